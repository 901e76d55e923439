/*
 * Shows StatsItems, one row each: the game's name, wins, attempts, win rate and best time.
 */
package statslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ixrator.puzzle.solitaire.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps its own list of rows. setItems replaces that list wholesale and redraws every row.
 */
public final class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.Holder> {
    private final LayoutInflater inflater;
    /**
     * Filled by copying the caller's list, so later edits to that list reach no row until setItems
     * is called again.
     */
    private final List<StatsItem> items = new ArrayList<>();

    public StatsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<StatsItem> newItems) {
        items.clear();
        items.addAll(newItems);
        // Uses no per-item diff; every bound row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(inflater.inflate(R.layout.stats_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StatsItem item = items.get(position);
        holder.name.setText(item.nameRes);
        // The rate is already a percentage and is formatted with two decimals in Locale.US, so the
        // separator is always a point. For example, 37.5 becomes "37.50". Wins, attempts and the
        // time string go in as they are.
        holder.values.setText(holder.itemView.getContext().getString(R.string.stats_item_values,
                item.wins, item.attempts, String.format(Locale.US, "%.2f", item.rate), item.time));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the two text views at creation, so binding does no view lookup.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView values;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.stats_item_name);
            values = view.findViewById(R.id.stats_item_values);
        }
    }
}
