package ixrator.puzzle.solitaire;

import java.util.List;
import java.util.Random;

/**
 * TriPeaks: seven GolfStack piles of four face-up cards and a GolfWrapCardsWaste. A tapped pile
 * sends its top card to the waste when it is a rank above or below the waste's, King and Ace
 * wrapping; the stock deals one card to the waste. Won when the piles are empty.
 */
class TriPeaks extends Rules {
    TriPeaks() {
        mAnchor = new CardAnchor[9];
        mAnchor[0] = new StockAnchor();
        mAnchor[1] = new GolfWrapCardsWaste();
        for (int i = 0; i < 7; i++) {
            mAnchor[2 + i] = new GolfStack();
        }
    }

    @Override
    protected void DealCards(Random random) {
        List<Card> deck = Deck(1, 4, random);
        for (int i = 0; i < 28; i++) {
            mAnchor[2 + i % 7].AddCard(deck.get(i));
        }
        mAnchor[1].AddCard(deck.get(28));
        DealToStock(deck, 29);
    }

    @Override
    protected int Columns() {
        return 7;
    }

    @Override
    protected void Layout(int width, int height) {
        for (int i = 0; i < 7; i++) {
            mAnchor[2 + i].SetPosition(ColX(i), RowY(0));
        }
        float bottom = height - Card.HEIGHT - Gap();
        mAnchor[0].SetPosition(ColX(2), bottom);
        mAnchor[1].SetPosition(ColX(4), bottom);
    }

    @Override
    public void Resize(int width, int height, boolean large) {
        super.Resize(width, height, large);
        for (int i = 0; i < 7; i++) {
            mAnchor[2 + i].SetMaxHeight((int) (mAnchor[0].GetY() - RowY(0) - Gap()));
        }
    }

    @Override
    protected void OnEvent(int event, CardAnchor anchor) {
        GolfWrapCardsWaste waste = (GolfWrapCardsWaste) mAnchor[1];
        if (event == EVENT_DEAL && mAnchor[0].GetCount() > 0) {
            waste.AddCard(mAnchor[0].PopCard());
        } else if (event == EVENT_STACK_TAPPED && waste.CanBuildCard(anchor.GetTopCard())) {
            waste.AddCard(anchor.PopCard());
        } else if (event == EVENT_CARD_ADDED) {
            mView.CheckWin();
        }
    }

    @Override
    public boolean IsWin() {
        for (int i = 0; i < 7; i++) {
            if (mAnchor[2 + i].GetCount() > 0) {
                return false;
            }
        }
        return true;
    }
}
