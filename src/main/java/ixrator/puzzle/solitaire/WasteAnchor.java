package ixrator.puzzle.solitaire;

import android.graphics.Canvas;

/**
 * The waste: dealt cards face up, the last mShow of them fanned to the right; only the top one
 * may be taken.
 */
class WasteAnchor extends CardAnchor {
    private final int mShow;

    WasteAnchor(int show) {
        mShow = show;
    }

    @Override
    protected void SetCardPosition(int cardNum) {
        int fanned = Math.max(0, cardNum - Math.max(0, mCardCount - mShow));
        mCard[cardNum].SetPosition(mX + fanned * Card.SMALL_SPACING, mY);
    }

    @Override
    public void Draw(DrawMaster drawMaster, Canvas canvas) {
        if (mCardCount == 0) {
            drawMaster.DrawEmptyAnchor(canvas, mX, mY);
        }
        for (int i = Math.max(0, mCardCount - mShow); i < mCardCount; i++) {
            drawMaster.DrawCard(canvas, mCard[i]);
        }
    }
}
