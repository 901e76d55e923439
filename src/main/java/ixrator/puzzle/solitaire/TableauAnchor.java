package ixrator.puzzle.solitaire;

import android.graphics.Canvas;

import java.util.Arrays;

/**
 * A tableau pile: face-down cards under face-up ones, fanned downwards to fit mMaxHeight. Cards
 * are built down by rank, in alternate colours, by suit or regardless of suit (mBuild); a run
 * moves together when it is built by mMove, up to the rules' limit; an empty pile takes any card,
 * or only a King.
 */
class TableauAnchor extends CardAnchor {
    static final int BUILD_ALT_COLOR = 0;
    static final int BUILD_SUIT = 1;
    static final int BUILD_ANY = 2;

    private final int mBuild;
    private final int mMove;
    private final boolean mKingOnly;
    private int mMaxHeight = Integer.MAX_VALUE;

    TableauAnchor(int build, int move, boolean kingOnly) {
        mBuild = build;
        mMove = move;
        mKingOnly = kingOnly;
    }

    /** Whether upper may lie on lower by the given rule. */
    static boolean Fits(Card lower, Card upper, int rule) {
        if (upper.GetValue() != lower.GetValue() - 1) {
            return false;
        }
        if (rule == BUILD_SUIT) {
            return upper.GetSuit() == lower.GetSuit();
        }
        return rule == BUILD_ANY || upper.IsRed() != lower.IsRed();
    }

    @Override
    public void SetMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        SetPosition(mX, mY);
    }

    @Override
    protected void SetCardPosition(int cardNum) {
        int showing = mCardCount - mHiddenCount;
        int spacing = Card.HEIGHT / 4;
        if (showing > 1) {
            spacing = Math.max(2, Math.min(spacing,
                    (mMaxHeight - mHiddenCount * Card.HIDDEN_SPACING - Card.HEIGHT) / (showing - 1)));
        }
        int hidden = Math.min(cardNum, mHiddenCount);
        mCard[cardNum].SetPosition(mX, mY + hidden * Card.HIDDEN_SPACING + (cardNum - hidden) * spacing);
    }

    /** Takes the face-up run from the card under the point, when it may move together. */
    @Override
    public boolean GrabCards(float x, float y, MoveCard moveCard) {
        int index = -1;
        for (int i = mCardCount - 1; i >= mHiddenCount; i--) {
            float top = mCard[i].GetY();
            if (x >= mX && x <= mX + Card.WIDTH && y >= top && y <= top + Card.HEIGHT) {
                index = i;
                break;
            }
        }
        if (index < 0 || mCardCount - index > mRules.GetMaxMove(null)) {
            return false;
        }
        for (int i = index + 1; i < mCardCount; i++) {
            if (!Fits(mCard[i - 1], mCard[i], mMove)) {
                return false;
            }
        }
        Card[] run = Arrays.copyOfRange(mCard, index, mCardCount);
        Arrays.fill(mCard, index, mCardCount, null);
        mCardCount = index;
        SetPosition(mX, mY);
        moveCard.Init(this, run);
        return true;
    }

    @Override
    public boolean CanDropCard(MoveCard moveCard, int overhangLeft) {
        Card card = moveCard.GetTopCard();
        return IsOverCard(card.GetX() + Card.WIDTH / 2, card.GetY() + Card.HEIGHT / 2, overhangLeft)
                && CanPlace(card, moveCard.GetCount());
    }

    @Override
    public boolean DropSingleCard(Card card) {
        return CanPlace(card, 1);
    }

    private boolean CanPlace(Card card, int count) {
        if (count > mRules.GetMaxMove(this)) {
            return false;
        }
        Card top = GetTopCard();
        if (top == null) {
            return !mKingOnly || card.GetValue() == 13;
        }
        return mHiddenCount < mCardCount && Fits(top, card, mBuild);
    }

    @Override
    public void Draw(DrawMaster drawMaster, Canvas canvas) {
        if (mCardCount == 0) {
            drawMaster.DrawEmptyAnchor(canvas, mX, mY);
        }
        for (int i = 0; i < mCardCount; i++) {
            if (i < mHiddenCount) {
                drawMaster.DrawHiddenCard(canvas, mCard[i]);
            } else {
                drawMaster.DrawCard(canvas, mCard[i], i + 1 < mCardCount ? mCard[i + 1].GetY() - mCard[i].GetY() : Card.HEIGHT);
            }
        }
    }
}
