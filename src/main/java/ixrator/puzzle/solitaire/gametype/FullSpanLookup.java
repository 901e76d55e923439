/*
 * Decides how many grid cells each main-screen item occupies, based on the adapter's view type at
 * that position.
 */
package ixrator.puzzle.solitaire.gametype;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import adapter.MainRecyclerAdapter;

import items.RecyclerItem;

public final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {

    final MainRecyclerAdapter adapter;
    final boolean multiColumn;
    final MainActivityRecyclerLayoutManager manager;

    FullSpanLookup(@NonNull MainRecyclerAdapter adapter, boolean multiColumn, MainActivityRecyclerLayoutManager manager) {
        this.adapter = adapter;
        this.multiColumn = multiColumn;
        this.manager = manager;
    }

    // labels and nested lists take the whole row, other items one cell
    @Override
    public int getSpanSize(int position) {
        int viewType = adapter.getItemViewType(position);
        // The full-width values mirror the manager's constructor: the resource count when
        // multi-column and 2 otherwise, so a span never exceeds the grid's column count. With a
        // count of 3, for example, a label takes 3 cells and every other item 1, so three items
        // fit in a row.
        if (viewType == RecyclerItem.Type.LABEL.ordinal() || viewType == RecyclerItem.Type.NESTED_RECYCLER_VIEW.ordinal())
            return multiColumn ? MainActivityRecyclerLayoutManager
                    .getMaxSpanCount(manager) : 2;
        else
            return 1;
    }
}
