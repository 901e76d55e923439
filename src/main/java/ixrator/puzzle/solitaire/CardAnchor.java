package ixrator.puzzle.solitaire;

import android.graphics.Canvas;

/**
 * A place on the table that holds a pile of cards, all at the anchor's position. Subclasses fan
 * the cards out and set what may be taken and dropped; here the top card may be taken when it is
 * face up, and one card dropped where DropSingleCard allows, which is nowhere. The first mHiddenCount cards lie face down.
 */
public class CardAnchor {
    protected Card[] mCard = new Card[120];
    protected int mCardCount;
    protected int mHiddenCount;
    protected float mX;
    protected float mY;
    protected Rules mRules;

    public void SetRules(Rules rules) {
        mRules = rules;
    }

    public int GetCount() {
        return mCardCount;
    }

    public int GetHiddenCount() {
        return mHiddenCount;
    }

    public void SetHiddenCount(int count) {
        mHiddenCount = Math.min(count, mCardCount);
    }

    public Card GetTopCard() {
        return mCardCount > 0 ? mCard[mCardCount - 1] : null;
    }

    public Card GetCard(int index) {
        return mCard[index];
    }

    public float GetX() {
        return mX;
    }

    public float GetY() {
        return mY;
    }

    public void SetPosition(float x, float y) {
        mX = x;
        mY = y;
        for (int i = 0; i < mCardCount; i++) {
            SetCardPosition(i);
        }
    }

    protected void SetCardPosition(int cardNum) {
        mCard[cardNum].SetPosition(mX, mY);
    }

    public void SetMaxHeight(int maxHeight) {
    }

    public void AddCard(Card card) {
        mCard[mCardCount++] = card;
        SetPosition(mX, mY);
    }

    public Card PopCard() {
        if (mCardCount == 0) {
            return null;
        }
        Card card = mCard[--mCardCount];
        mCard[mCardCount] = null;
        mHiddenCount = Math.min(mHiddenCount, mCardCount);
        SetPosition(mX, mY);
        return card;
    }

    /** Whether the point is over the top card, or over the anchor's place when it is empty. */
    public boolean IsOverCard(float x, float y) {
        return IsOverCard(x, y, 0);
    }

    /** As IsOverCard(x, y), with overhang more room on the left and right. */
    public boolean IsOverCard(float x, float y, int overhang) {
        float left = mCardCount > 0 ? mCard[mCardCount - 1].GetX() : mX;
        float top = mCardCount > 0 ? mCard[mCardCount - 1].GetY() : mY;
        return x >= left - overhang && x <= left + Card.WIDTH + overhang && y >= top && y <= top + Card.HEIGHT;
    }

    /** Takes the card under the point, if it may be taken. */
    public Card GrabCard(float x, float y) {
        if (mCardCount > mHiddenCount && IsOverCard(x, y)) {
            return PopCard();
        }
        return null;
    }

    /** Takes the card or run under the point into moveCard; true when something was taken. */
    public boolean GrabCards(float x, float y, MoveCard moveCard) {
        Card card = GrabCard(x, y);
        if (card == null) {
            return false;
        }
        moveCard.Init(this, new Card[]{card});
        return true;
    }

    /** A tap on the top card asks the rules to send it where it can go. */
    public boolean TapCard(float x, float y) {
        if (mCardCount > mHiddenCount && IsOverCard(x, y)) {
            mRules.EventAlert(Rules.EVENT_SMART_MOVE, this);
            return true;
        }
        return false;
    }

    /** One card, over this anchor, that DropSingleCard takes. */
    public boolean CanDropCard(MoveCard moveCard, int overhangLeft) {
        Card card = moveCard.GetTopCard();
        return moveCard.GetCount() == 1
                && IsOverCard(card.GetX() + Card.WIDTH / 2, card.GetY() + Card.HEIGHT / 2, overhangLeft)
                && DropSingleCard(card);
    }

    /** Whether this one card may be put here; nothing is moved. */
    public boolean DropSingleCard(Card card) {
        return false;
    }

    public void Draw(DrawMaster drawMaster, Canvas canvas) {
        if (mCardCount == 0) {
            drawMaster.DrawEmptyAnchor(canvas, mX, mY);
        } else if (mHiddenCount == mCardCount) {
            drawMaster.DrawHiddenCard(canvas, mCard[mCardCount - 1]);
        } else {
            drawMaster.DrawCard(canvas, mCard[mCardCount - 1]);
        }
    }
}
