package ixrator.puzzle.solitaire;

import java.util.List;
import java.util.Random;

/**
 * Forty Thieves: two decks, ten piles of four face-up cards built down by suit, one card moved at
 * a time, an empty pile takes any card; eight foundations up by suit from the Ace. The stock deals
 * one card to the waste, with no pass back.
 */
class FortyThieves extends Rules {
    FortyThieves() {
        mAnchor = new CardAnchor[20];
        mAnchor[0] = new StockAnchor();
        mAnchor[1] = new WasteAnchor(1);
        for (int i = 0; i < 8; i++) {
            mAnchor[2 + i] = new FoundationAnchor(true);
        }
        for (int i = 0; i < 10; i++) {
            mAnchor[10 + i] = new TableauAnchor(TableauAnchor.BUILD_SUIT, TableauAnchor.BUILD_SUIT, false);
        }
    }

    @Override
    protected void DealCards(Random random) {
        List<Card> deck = Deck(2, 4, random);
        int next = 0;
        for (int pile = 0; pile < 10; pile++) {
            for (int i = 0; i < 4; i++) {
                mAnchor[10 + pile].AddCard(deck.get(next++));
            }
        }
        DealToStock(deck, next);
    }

    @Override
    protected int Columns() {
        return 10;
    }

    @Override
    protected void Layout(int width, int height) {
        for (int i = 0; i < 10; i++) {
            mAnchor[i].SetPosition(ColX(i), RowY(0));
            mAnchor[10 + i].SetPosition(ColX(i), RowY(1));
        }
    }

    @Override
    public int GetMaxMove(CardAnchor dest) {
        return 1;
    }

    @Override
    protected void OnEvent(int event, CardAnchor anchor) {
        if (event != EVENT_DEAL) {
            super.OnEvent(event, anchor);
        } else if (mAnchor[0].GetCount() > 0) {
            mAnchor[1].AddCard(mAnchor[0].PopCard());
        }
    }
}
