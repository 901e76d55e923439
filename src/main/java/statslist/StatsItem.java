/*
 * One game's row of the stats list.
 */
package statslist;

/**
 * Values fixed at construction. nameRes is a string resource id, rate is a percentage shown with
 * two decimals, and time is shown as given.
 */
public final class StatsItem {
    public final int nameRes;
    public final int wins;
    public final int attempts;
    public final float rate;
    public final String time;

    public StatsItem(int nameRes, int wins, int attempts, float rate, String time) {
        this.nameRes = nameRes;
        this.wins = wins;
        this.attempts = attempts;
        this.rate = rate;
        this.time = time;
    }
}
