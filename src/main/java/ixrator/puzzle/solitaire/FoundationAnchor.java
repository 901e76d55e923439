package ixrator.puzzle.solitaire;

/**
 * A foundation, built up by suit from the Ace. Where the rules fill it themselves (Spider), no
 * card is dropped on it or taken from it.
 */
class FoundationAnchor extends CardAnchor {
    private final boolean mPlayable;

    FoundationAnchor(boolean playable) {
        mPlayable = playable;
    }

    @Override
    public Card GrabCard(float x, float y) {
        return mPlayable ? super.GrabCard(x, y) : null;
    }

    @Override
    public boolean TapCard(float x, float y) {
        return false;
    }

    @Override
    public boolean DropSingleCard(Card card) {
        if (!mPlayable) {
            return false;
        }
        Card top = GetTopCard();
        return top == null ? card.GetValue() == 1
                : top.GetSuit() == card.GetSuit() && card.GetValue() == top.GetValue() + 1;
    }
}
