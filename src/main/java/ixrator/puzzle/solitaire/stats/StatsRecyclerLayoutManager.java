/*
 * Stats grid with two columns in multi-column mode and one otherwise. Every item takes a single
 * cell, so in two-column mode the rows fill in pairs.
 */
package ixrator.puzzle.solitaire.stats;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

public final class StatsRecyclerLayoutManager extends GridLayoutManager {

    public StatsRecyclerLayoutManager(@NonNull Context context, boolean multiColumn) {
        super(context, multiColumn ? 2 : 1);
        setSpanSizeLookup(new SingleSpanLookup());
    }
}
