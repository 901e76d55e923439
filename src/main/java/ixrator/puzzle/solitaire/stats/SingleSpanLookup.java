/*
 * Span lookup that gives every position exactly one grid cell, whatever the item.
 */
package ixrator.puzzle.solitaire.stats;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SingleSpanLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public int getSpanSize(final int position) {
        return 1;
    }

    SingleSpanLookup() {
    }
}
