package ixrator.puzzle.solitaire;

import android.graphics.Canvas;

/**
 * The cards being dragged, in pile order: GetTopCard is the one that lands on the target pile.
 */
public class MoveCard {
    private Card[] mCards = new Card[0];
    private CardAnchor mOrigin;

    public void Init(CardAnchor origin, Card[] cards) {
        mOrigin = origin;
        mCards = cards;
    }

    public boolean HasCards() {
        return mCards.length > 0;
    }

    public int GetCount() {
        return mCards.length;
    }

    public Card GetTopCard() {
        return mCards[0];
    }

    public CardAnchor GetOrigin() {
        return mOrigin;
    }

    public void MovePosition(float dx, float dy) {
        for (Card card : mCards) {
            card.MovePosition(dx, dy);
        }
    }

    /** Puts the cards on the anchor and empties this. */
    public void DropOn(CardAnchor anchor) {
        Card[] cards = mCards;
        mCards = new Card[0];
        for (Card card : cards) {
            anchor.AddCard(card);
        }
    }

    /** Puts the cards back where they came from. */
    public void Release() {
        DropOn(mOrigin);
    }

    public void Draw(DrawMaster drawMaster, Canvas canvas) {
        for (Card card : mCards) {
            drawMaster.DrawCard(canvas, card);
        }
    }
}
