package ixrator.puzzle.solitaire;

/**
 * One playing card: its rank (1 = Ace to 13 = King), suit and place on the table. The sizes are
 * shared by every card and set from the view's size by Rules.Resize.
 */
public class Card {
    public static final int SUIT_SPADES = 0;
    public static final int SUIT_HEARTS = 1;
    public static final int SUIT_CLUBS = 2;
    public static final int SUIT_DIAMONDS = 3;

    public static int WIDTH = 60;
    public static int HEIGHT = 84;
    public static int HIDDEN_SPACING = 8;
    public static int SMALL_SPACING = 16;

    private final int mValue;
    private final int mSuit;
    private float mX;
    private float mY;

    public Card(int value, int suit) {
        mValue = value;
        mSuit = suit;
    }

    /** Sizes the cards to the given width; the rest follows from it. */
    public static void SetSize(int width) {
        WIDTH = Math.max(width, 8);
        HEIGHT = WIDTH * 7 / 5;
        HIDDEN_SPACING = Math.max(HEIGHT / 10, 2);
        SMALL_SPACING = Math.max(HEIGHT / 5, 3);
    }

    public int GetValue() {
        return mValue;
    }

    public int GetSuit() {
        return mSuit;
    }

    public boolean IsRed() {
        return mSuit == SUIT_HEARTS || mSuit == SUIT_DIAMONDS;
    }

    public void SetPosition(float x, float y) {
        mX = x;
        mY = y;
    }

    public void MovePosition(float dx, float dy) {
        mX += dx;
        mY += dy;
    }

    public float GetX() {
        return mX;
    }

    public float GetY() {
        return mY;
    }

    /** A short code of rank and suit, as saved games store the card. */
    public int GetCode() {
        return mSuit * 13 + mValue - 1;
    }

    public static Card FromCode(int code) {
        return new Card(code % 13 + 1, code / 13);
    }
}
