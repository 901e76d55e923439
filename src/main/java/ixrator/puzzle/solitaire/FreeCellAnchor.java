package ixrator.puzzle.solitaire;

/**
 * A free cell: holds one card.
 */
class FreeCellAnchor extends CardAnchor {
    @Override
    public boolean CanDropCard(MoveCard moveCard, int overhangLeft) {
        Card card = moveCard.GetTopCard();
        return moveCard.GetCount() == 1
                && IsOverCard(card.GetX() + Card.WIDTH / 2, card.GetY() + Card.HEIGHT / 2, overhangLeft)
                && DropSingleCard(card);
    }

    @Override
    public boolean DropSingleCard(Card card) {
        return mCardCount == 0;
    }
}
