/*
 * Shows per-game win statistics, read from a private shared preferences file, as a list plus an
 * overall total. Each game is identified by an integer id, and its numbers are stored under keys
 * made by appending "Wins", "Attempts" or "Time" to that id. The list is rebuilt in onResume
 * rather than onCreate, so stats recorded elsewhere appear each time the screen returns to the
 * foreground. Where the total is shown depends on the multi-pane flag read in onCreate.
 */
package ixrator.puzzle.solitaire.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import ixrator.puzzle.solitaire.base.BaseActivity;
import ixrator.puzzle.solitaire.R;
import statslist.StatsAdapter;
import statslist.StatsItem;
import statslist.StatsItemDecoration;
import util.UiUtils;

import java.util.ArrayList;
import java.util.Locale;

public class StatsActivity extends BaseActivity {

    /**
     * Reused across resumes and refilled from scratch each time; this same list object is passed
     * to the adapter.
     */
    private final ArrayList<StatsItem> items =
            new ArrayList<>();

    private StatsAdapter adapter = null;

    private ActionBar actionBar;
    private TextView totalWinsView;
    private boolean multiPane;
    private SharedPreferences prefs;

    /**
     * The key is the decimal id followed by "Wins", so id 9 reads "9Wins". A game that was never
     * played reads 0.
     */
    private int getWins(int key) {
        String keyStr = Integer.toString(key) + "Wins";
        return prefs.getInt(keyStr, 0);
    }

    private int getAttempts(int key) {
        String keyStr = Integer.toString(key) + "Attempts";
        return prefs.getInt(keyStr, 0);
    }

    private String formatTime(int key) {
        String keyStr = Integer.toString(key) + "Time";
        // -1 marks that no time was recorded, which is shown as "N/A".
        int time = prefs.getInt(keyStr, -1);
        String timeStr = "N/A";
        if (time != -1) {
            // The time is in milliseconds. For 125000, seconds = 125 % 60 = 5 and minutes = 2,
            // giving "2:05". Minutes are not wrapped into hours, so 3900000 gives "65:00".
            int sec = (time / 1000) % 60;
            int min = time / 60000;
            timeStr = String.format(Locale.US, "%d:%02d", min, sec);
        }
        return timeStr;
    }

    private float winRate(int wins, int attempts) {
        // Gives a percentage, so 3 wins in 4 attempts gives 75.0. Zero attempts gives 0; float
        // division by zero would instead yield NaN or infinity.
        float rate = 0;
        if (attempts > 0)
            rate = ((float) wins / attempts) * 100;
        return rate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("example.puzzle.solitaire.prefs", Context.MODE_PRIVATE);
        // Read once and kept, because onResume uses it to choose where the total goes.
        multiPane = UiUtils.isMultiPane(this);
        setContentView(R.layout.activity_stats);
        findViewById(R.id.stats_table_part).setVisibility(View.GONE);
        // The total number of games is shown in the action bar in the multi-pane mode.
        // In the single-pane mode it is shown in a separate view
        totalWinsView = findViewById(R.id.total_wins);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Hidden once here; in this mode onResume writes the total to the action bar instead.
        if (multiPane) {
            totalWinsView.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = findViewById(R.id.stats_list);
        StatsRecyclerLayoutManager layoutManager =
                new StatsRecyclerLayoutManager(this, multiPane);
        recyclerView.setLayoutManager(layoutManager);
        int dividerMargin = getResources().getDimensionPixelSize(R.dimen.divider_margin);
        recyclerView.addItemDecoration(new StatsItemDecoration(dividerMargin));
        adapter = new StatsAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refresh stats
        items.clear();
        // Rows are added in display order, and each block pairs a game id with its name resource,
        // in the order 0, 1, 9, 5, 8, 3, 2, 4, 6, 7. A new game needs its own block here and its
        // attempts added to the total below.
        int klondikeWins = getWins(0);
        int klondikeAttempts = getAttempts(0);
        float klondikeAverage = winRate(klondikeWins, klondikeAttempts);
        String klondikeTimeStr = formatTime(0);
        StatsItem item =
                new StatsItem(R.string.game_klondike,
                        klondikeWins, klondikeAttempts, klondikeAverage, klondikeTimeStr);
        items.add(item);
        int vegasWins = getWins(1);
        int vegasAttempts = getAttempts(1);
        float vegasAverage = winRate(vegasWins, vegasAttempts);
        String vegasTimeStr = formatTime(1);
        StatsItem itemVegas =
                new StatsItem(R.string.game_vegas,
                        vegasWins, vegasAttempts, vegasAverage, vegasTimeStr);
        items.add(itemVegas);
        int _3x3Wins = getWins(9);
        int _3x3Attempts = getAttempts(9);
        float _3x3Average = winRate(_3x3Wins, _3x3Attempts);
        String _3x3TimeStr = formatTime(9);
        StatsItem item3x3 =
                new StatsItem(R.string.game_3x3,
                        _3x3Wins, _3x3Attempts, _3x3Average, _3x3TimeStr);
        items.add(item3x3);
        {
            int wins = getWins(5);
            int attempts = getAttempts(5);
            float winRate = winRate(wins, attempts);
            String time = formatTime(5);
            items.add(new StatsItem(R.string.game_pyramid, wins, attempts, winRate, time));
        }
        {
            int wins = getWins(8);
            int attempts = getAttempts(8);
            float winRate = winRate(wins, attempts);
            String time = formatTime(8);
            items.add(new StatsItem(R.string.game_thoughtful, wins, attempts, winRate, time));
        }
        {
            int wins = getWins(3);
            int attempts = getAttempts(3);
            float winRate = winRate(wins, attempts);
            String time = formatTime(3);
            items.add(new StatsItem(R.string.game_golf, wins, attempts, winRate, time));
        }
        {
            int wins = getWins(2);
            int attempts = getAttempts(2);
            float winRate = winRate(wins, attempts);
            String time = formatTime(2);
            items.add(new StatsItem(R.string.game_big_deal, wins, attempts, winRate, time));
        }
        {
            int wins = getWins(4);
            int attempts = getAttempts(4);
            float winRate = winRate(wins, attempts);
            String time = formatTime(4);
            items.add(new StatsItem(R.string.game_canfield, wins, attempts, winRate, time));
        }
        {
            int wins = getWins(6);
            int attempts = getAttempts(6);
            float winRate = winRate(wins, attempts);
            String time = formatTime(6);
            items.add(new StatsItem(R.string.game_spider, wins, attempts, winRate, time));
        }
        {
            int wins = getWins(7);
            int attempts = getAttempts(7);
            float winRate = winRate(wins, attempts);
            String time = formatTime(7);
            items.add(new StatsItem(R.string.game_type_7, wins, attempts, winRate, time));
        }
        adapter.setItems(items);
        // Sums attempts, not wins, over all ten ids. The first three reuse values already read;
        // the rest are read again from preferences.
        int totalAttempts = klondikeAttempts + vegasAttempts + _3x3Attempts
                + getAttempts(5) + getAttempts(8)
                + getAttempts(3) + getAttempts(2)
                + getAttempts(4) + getAttempts(6) + getAttempts(7);
        if (multiPane) {
            actionBar.setSubtitle(getString(R.string.total_wins, totalAttempts));
        } else {
            // Cleared in single-pane mode so the bar shows no total while the separate view
            // carries it.
            actionBar.setSubtitle("");
            totalWinsView.setText(getString(R.string.total_wins, totalAttempts));
        }
    }
}
