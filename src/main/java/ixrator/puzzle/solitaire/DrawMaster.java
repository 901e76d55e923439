/*
 * Paints the solitaire table: a green background, cards as rounded rectangles sized by Card's
 * shared WIDTH and HEIGHT, an outline where a pile is empty, and a centered message box. A face
 * card is light with its rank and suit; a hidden card is a plain blue back. One RectF and four
 * Paints are reused by every call, so each draw sets the rectangle, and for text the color and
 * size, before it paints.
 */
package ixrator.puzzle.solitaire;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the table and the cards from plain shapes and text: a light face with rank and suit, a
 * solid back, an outline where a pile is empty.
 */
public class DrawMaster {
    /**
     * Indexed by rank minus one: rank 1 gives "A" and 13 gives "K".
     */
    private static final String[] RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    /**
     * One symbol per suit, indexed by Card's suit codes 0 to 3.
     */
    private static final String[] SUITS = {"\u2660", "\u2665", "\u2663", "\u2666"};

    private final Paint mFace = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdge = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public DrawMaster() {
        mFace.setColor(Color.rgb(250, 250, 245));
        mBack.setColor(Color.rgb(30, 70, 160));
        mEdge.setColor(Color.rgb(40, 40, 40));
        mEdge.setStyle(Paint.Style.STROKE);
        mEdge.setStrokeWidth(1.5f);
    }

    public void DrawTable(Canvas canvas) {
        canvas.drawColor(Color.rgb(20, 110, 50));
    }

    public void DrawCard(Canvas canvas, Card card) {
        DrawCard(canvas, card, Card.HEIGHT);
    }

    /** A card of which only the top strip pixels show: rank and suit fit in that strip. */
    public void DrawCard(Canvas canvas, Card card, float strip) {
        Rect(card.GetX(), card.GetY());
        // The corner radius is a tenth of the card width: 60 px wide gives 6.
        float round = Card.WIDTH / 10f;
        canvas.drawRoundRect(mRect, round, round, mFace);
        canvas.drawRoundRect(mRect, round, round, mEdge);
        mText.setColor(card.IsRed() ? Color.rgb(200, 20, 20) : Color.BLACK);
        // Text is a third of the card width but no taller than the visible strip: width 60 with a
        // 16 px strip gives 16, not 20.
        mText.setTextSize(Math.min(Card.WIDTH / 3f, strip));
        // Placing the baseline at minus ascent below the card's top puts the tops of the letters
        // at the card edge, 3 px in from the left.
        canvas.drawText(RANKS[card.GetValue() - 1] + SUITS[card.GetSuit()], card.GetX() + 3,
                card.GetY() - mText.ascent(), mText);
    }

    public void DrawHiddenCard(Canvas canvas, Card card) {
        Rect(card.GetX(), card.GetY());
        float round = Card.WIDTH / 10f;
        canvas.drawRoundRect(mRect, round, round, mBack);
        canvas.drawRoundRect(mRect, round, round, mEdge);
    }

    public void DrawEmptyAnchor(Canvas canvas, float x, float y) {
        Rect(x, y);
        canvas.drawRoundRect(mRect, Card.WIDTH / 10f, Card.WIDTH / 10f, mEdge);
    }

    /** A plain message box in the middle of the table. */
    public void DrawMessage(Canvas canvas, String text) {
        mText.setColor(Color.WHITE);
        // The text starts at a 18th of the canvas height, at least 12. If it is wider than 90% of
        // the canvas, it is scaled down in proportion: 1200 px of text on a 1000 px canvas is
        // scaled by 900/1200 = 0.75.
        mText.setTextSize(Math.max(canvas.getHeight() / 18f, 12));
        float width = mText.measureText(text);
        if (width > canvas.getWidth() * 0.9f) {
            mText.setTextSize(mText.getTextSize() * canvas.getWidth() * 0.9f / width);
            width = mText.measureText(text);
        }
        float x = (canvas.getWidth() - width) / 2;
        float y = canvas.getHeight() / 2f;
        // The box reaches 20 px past the text on each side, and its top is one text size above the
        // baseline.
        mRect.set(x - 20, y - mText.getTextSize() - 20, x + width + 20, y + 20);
        // mBack is shared with the card backs, so the alpha is set back to 255 after the box,
        // which keeps later backs opaque.
        mBack.setAlpha(230);
        canvas.drawRect(mRect, mBack);
        mBack.setAlpha(255);
        canvas.drawText(text, x, y, mText);
    }

    /**
     * Sets the shared rectangle to one card's size at x, y; each draw call sets it before
     * painting.
     */
    private void Rect(float x, float y) {
        mRect.set(x, y, x + Card.WIDTH, y + Card.HEIGHT);
    }
}
