/*
 * A plain divider line under each row, inset by the margin on both sides.
 */
package statslist;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class StatsItemDecoration extends RecyclerView.ItemDecoration {
    private final int margin;
    private final Paint paint = new Paint();

    public StatsItemDecoration(int margin) {
        this.margin = margin;
        // ARGB colour: black with alpha 0x33, about 20 percent opaque.
        paint.setColor(0x33000000);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Reserves one pixel below every row, so the line has its own space and does not cover the
        // next row.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Loops over attached children only, which are the visible rows. For each it fills a
        // one-pixel band in the reserved space, from left plus margin to right minus margin.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() + margin, child.getBottom(), child.getRight() - margin, child.getBottom() + 1, paint);
        }
    }
}
