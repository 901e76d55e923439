package ixrator.puzzle.solitaire;

import java.util.List;
import java.util.Random;

/**
 * Spider (4 suits), Tarantula (2) and Black Widow (1): two decks of that many suits in ten piles,
 * built down regardless of suit; only a run of one suit moves together. The stock deals a card to
 * each pile, not while a pile is empty. A full King-to-Ace run of one suit leaves for the
 * foundations; all eight there win.
 */
class Spider extends Rules {
    Spider(int suits) {
        mOption = new int[]{suits};
        mAnchor = new CardAnchor[19];
        mAnchor[0] = new StockAnchor();
        for (int i = 0; i < 8; i++) {
            mAnchor[1 + i] = new FoundationAnchor(false);
        }
        for (int i = 0; i < 10; i++) {
            mAnchor[9 + i] = new TableauAnchor(TableauAnchor.BUILD_ANY, TableauAnchor.BUILD_SUIT, false);
        }
    }

    @Override
    protected void DealCards(Random random) {
        List<Card> deck = Deck(2, mOption[0], random);
        int next = 0;
        for (int pile = 0; pile < 10; pile++) {
            int count = pile < 4 ? 6 : 5;
            for (int i = 0; i < count; i++) {
                mAnchor[9 + pile].AddCard(deck.get(next++));
            }
            mAnchor[9 + pile].SetHiddenCount(count - 1);
        }
        DealToStock(deck, next);
    }

    @Override
    protected int Columns() {
        return 10;
    }

    @Override
    protected void Layout(int width, int height) {
        mAnchor[0].SetPosition(ColX(0), RowY(0));
        for (int i = 0; i < 8; i++) {
            mAnchor[1 + i].SetPosition(ColX(2 + i), RowY(0));
        }
        for (int i = 0; i < 10; i++) {
            mAnchor[9 + i].SetPosition(ColX(i), RowY(1));
        }
    }

    @Override
    protected void OnEvent(int event, CardAnchor anchor) {
        if (event != EVENT_DEAL) {
            super.OnEvent(event, anchor);
            return;
        }
        for (int i = 0; i < 10; i++) {
            if (mAnchor[9 + i].GetCount() == 0) {
                return;
            }
        }
        for (int i = 0; i < 10 && mAnchor[0].GetCount() > 0; i++) {
            mAnchor[9 + i].AddCard(mAnchor[0].PopCard());
        }
    }

    /** Full runs leave for the foundations before uncovered cards are turned up. */
    @Override
    public void AfterAction(boolean autoMove) {
        for (int i = 0; i < 10; i++) {
            CardAnchor pile = mAnchor[9 + i];
            int start = pile.GetCount() - 13;
            boolean full = start >= pile.GetHiddenCount() && pile.GetCard(start).GetValue() == 13;
            for (int c = start + 1; full && c < pile.GetCount(); c++) {
                full = TableauAnchor.Fits(pile.GetCard(c - 1), pile.GetCard(c), TableauAnchor.BUILD_SUIT);
            }
            if (full) {
                CardAnchor home = mAnchor[1];
                for (int f = 1; home.GetCount() > 0; f++) {
                    home = mAnchor[1 + f];
                }
                Card[] run = new Card[13];
                for (int c = 12; c >= 0; c--) {
                    run[c] = pile.PopCard();
                }
                for (Card card : run) {
                    home.AddCard(card);
                }
            }
        }
        super.AfterAction(autoMove);
    }
}
