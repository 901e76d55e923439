package ixrator.puzzle.solitaire;

import java.util.List;
import java.util.Random;

/**
 * Klondike, and Vegas when not KlondikeStyleNormal: a stock, a waste, four foundations and seven
 * piles built down in alternate colours, a King to an empty pile. The stock deals one or three
 * cards; Klondike turns the waste over without limit, Vegas twice in three-card games (three
 * passes in all) and never in one-card games, and scores 5 for each card on the foundations less
 * 52 for the deck.
 */
class NormalSolitaire extends Rules {
    private static final int DEAL_THREE = 0;
    private static final int STYLE_NORMAL = 1;
    private static final int PASSES = 2;

    NormalSolitaire(boolean dealThree, boolean styleNormal) {
        mOption = new int[]{dealThree ? 1 : 0, styleNormal ? 1 : 0, 0};
        mAnchor = new CardAnchor[13];
        mAnchor[0] = new StockAnchor();
        mAnchor[1] = new WasteAnchor(dealThree ? 3 : 1);
        for (int i = 0; i < 4; i++) {
            mAnchor[2 + i] = new FoundationAnchor(true);
        }
        for (int i = 0; i < 7; i++) {
            mAnchor[6 + i] = new TableauAnchor(TableauAnchor.BUILD_ALT_COLOR, TableauAnchor.BUILD_ALT_COLOR, true);
        }
    }

    @Override
    protected void DealCards(Random random) {
        List<Card> deck = Deck(1, 4, random);
        int next = 0;
        for (int pile = 0; pile < 7; pile++) {
            for (int i = 0; i <= pile; i++) {
                mAnchor[6 + pile].AddCard(deck.get(next++));
            }
            mAnchor[6 + pile].SetHiddenCount(pile);
        }
        DealToStock(deck, next);
    }

    @Override
    protected int Columns() {
        return 7;
    }

    @Override
    protected void Layout(int width, int height) {
        mAnchor[0].SetPosition(ColX(0), RowY(0));
        mAnchor[1].SetPosition(ColX(1), RowY(0));
        for (int i = 0; i < 4; i++) {
            mAnchor[2 + i].SetPosition(ColX(3 + i), RowY(0));
        }
        for (int i = 0; i < 7; i++) {
            mAnchor[6 + i].SetPosition(ColX(i), RowY(1));
        }
    }

    boolean IsVegas() {
        return mOption[STYLE_NORMAL] == 0;
    }

    /** Times the waste may still be turned over; Integer.MAX_VALUE in Klondike. */
    int RedealsLeft() {
        return IsVegas() ? (mOption[DEAL_THREE] == 1 ? 2 : 0) - mOption[PASSES] : Integer.MAX_VALUE;
    }

    int Score() {
        int home = 0;
        for (int i = 0; i < 4; i++) {
            home += mAnchor[2 + i].GetCount();
        }
        return 5 * home - 52;
    }

    @Override
    protected void OnEvent(int event, CardAnchor anchor) {
        if (event != EVENT_DEAL) {
            super.OnEvent(event, anchor);
        } else if (mAnchor[0].GetCount() > 0) {
            for (int i = mOption[DEAL_THREE] == 1 ? 3 : 1; i > 0 && mAnchor[0].GetCount() > 0; i--) {
                mAnchor[1].AddCard(mAnchor[0].PopCard());
            }
        } else if (mAnchor[1].GetCount() > 0 && RedealsLeft() > 0) {
            while (mAnchor[1].GetCount() > 0) {
                mAnchor[0].AddCard(mAnchor[1].PopCard());
            }
            mOption[PASSES]++;
        }
    }

    @Override
    public String GetText() {
        return IsVegas() ? mView.getContext().getString(R.string.vegas_score, Score()) : "";
    }
}
