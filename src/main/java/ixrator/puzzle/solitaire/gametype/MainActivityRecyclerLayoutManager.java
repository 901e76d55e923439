/*
 * Grid layout manager for the main screen. It takes its column count from a resource in
 * multi-column mode and uses two columns otherwise. The FullSpanLookup it attaches reads the
 * resource count back through getMaxSpanCount.
 */
package ixrator.puzzle.solitaire.gametype;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import adapter.MainRecyclerAdapter;
import ixrator.puzzle.solitaire.R;

public final class MainActivityRecyclerLayoutManager extends GridLayoutManager {

    private final int spanCount;

    public MainActivityRecyclerLayoutManager(@NonNull Context context, @NonNull MainRecyclerAdapter recyclerAdapter, boolean multiColumn) {
        super(context, (multiColumn ? context.getResources().getInteger(R.integer.recycler_span_count) : 2));
        // Stored from the resource even in two-column mode, so there it can differ from the grid's
        // actual span count.
        this.spanCount = context.getResources().getInteger(R.integer.recycler_span_count);
        setSpanSizeLookup(new FullSpanLookup(recyclerAdapter, multiColumn, this));
    }

    public static final int getMaxSpanCount(MainActivityRecyclerLayoutManager instance) {
        return instance.spanCount;
    }
}
