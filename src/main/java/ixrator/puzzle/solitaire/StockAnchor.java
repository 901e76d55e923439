package ixrator.puzzle.solitaire;

/**
 * The stock: face-down cards that the rules deal from when it is tapped, also when it is empty.
 */
class StockAnchor extends CardAnchor {
    @Override
    public void AddCard(Card card) {
        super.AddCard(card);
        mHiddenCount = mCardCount;
    }

    @Override
    public Card GrabCard(float x, float y) {
        return null;
    }

    @Override
    public boolean TapCard(float x, float y) {
        if (IsOverCard(x, y)) {
            mRules.EventAlert(Rules.EVENT_DEAL, this);
            return true;
        }
        return false;
    }
}
