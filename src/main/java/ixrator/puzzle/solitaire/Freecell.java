package ixrator.puzzle.solitaire;

import java.util.List;
import java.util.Random;

/**
 * FreeCell: one deck in eight face-up piles, four free cells and four foundations. Piles are built
 * down in alternate colours, or by suit; an empty pile takes any card. A run moves as far as the
 * free cells and the other empty piles allow: (free cells + 1) times 2 for each empty pile.
 */
class Freecell extends Rules {
    Freecell(boolean buildBySuit) {
        mOption = new int[]{buildBySuit ? 1 : 0};
        int build = buildBySuit ? TableauAnchor.BUILD_SUIT : TableauAnchor.BUILD_ALT_COLOR;
        mAnchor = new CardAnchor[16];
        for (int i = 0; i < 4; i++) {
            mAnchor[i] = new FoundationAnchor(true);
            mAnchor[12 + i] = new FreeCellAnchor();
        }
        for (int i = 0; i < 8; i++) {
            mAnchor[4 + i] = new TableauAnchor(build, build, false);
        }
    }

    @Override
    protected void DealCards(Random random) {
        List<Card> deck = Deck(1, 4, random);
        for (int i = 0; i < deck.size(); i++) {
            mAnchor[4 + i % 8].AddCard(deck.get(i));
        }
    }

    @Override
    protected int Columns() {
        return 8;
    }

    @Override
    protected void Layout(int width, int height) {
        for (int i = 0; i < 4; i++) {
            mAnchor[12 + i].SetPosition(ColX(i), RowY(0));
            mAnchor[i].SetPosition(ColX(4 + i), RowY(0));
        }
        for (int i = 0; i < 8; i++) {
            mAnchor[4 + i].SetPosition(ColX(i), RowY(1));
        }
    }

    @Override
    public int GetMaxMove(CardAnchor dest) {
        int free = 0;
        int empty = 0;
        for (int i = 0; i < 4; i++) {
            free += mAnchor[12 + i].GetCount() == 0 ? 1 : 0;
        }
        for (int i = 0; i < 8; i++) {
            empty += mAnchor[4 + i].GetCount() == 0 && mAnchor[4 + i] != dest ? 1 : 0;
        }
        return (free + 1) << empty;
    }
}
