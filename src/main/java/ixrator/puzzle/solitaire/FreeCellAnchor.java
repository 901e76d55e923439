package ixrator.puzzle.solitaire;

/**
 * A free cell: holds one card.
 */
class FreeCellAnchor extends CardAnchor {
    @Override
    public boolean DropSingleCard(Card card) {
        return mCardCount == 0;
    }
}
