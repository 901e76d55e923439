package ixrator.puzzle.solitaire;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * One solitaire game's rules: its anchors, its deal, the events its anchors send, where its
 * cards go by themselves and when it is won. Options (mOption) and anchors make up the state that
 * undo, restart and saved games keep.
 */
public abstract class Rules {
    public static final int EVENT_DEAL = 1;
    public static final int EVENT_CARD_ADDED = 2;
    public static final int EVENT_SMART_MOVE = 5;
    public static final int EVENT_STACK_TAPPED = 6;

    protected SolitaireView mView;
    protected CardAnchor[] mAnchor;
    protected int[] mOption = new int[0];
    /** While set, events are not acted on: cards are being dealt or restored. */
    private boolean mQuiet;

    /** The rules set by number, as GameActivity maps game types; 0 and unknown numbers play Klondike. */
    public static Rules Create(int rules, SolitaireView view, SharedPreferences settings) {
        Rules result;
        switch (rules) {
            case 1:
                result = new FortyThieves();
                break;
            case 2:
                result = new Freecell(settings.getBoolean("FreecellBuildBySuit", false));
                break;
            case 5:
                result = new Spider(settings.getInt("SpiderSuits", 4));
                break;
            case 6:
                result = new TriPeaks();
                break;
            default:
                result = new NormalSolitaire(settings.getBoolean("KlondikeDealThree", false),
                        settings.getBoolean("KlondikeStyleNormal", true));
                break;
        }
        result.mView = view;
        for (CardAnchor anchor : result.mAnchor) {
            anchor.SetRules(result);
        }
        return result;
    }

    /** decks times 52 cards, using the first suits suits only, shuffled. */
    protected static List<Card> Deck(int decks, int suits, Random random) {
        List<Card> deck = new ArrayList<>();
        for (int i = 0; i < decks * 4; i++) {
            for (int value = 1; value <= 13; value++) {
                deck.add(new Card(value, i % suits));
            }
        }
        Collections.shuffle(deck, random);
        return deck;
    }

    /** The cards from next on go to the stock, anchor 0. */
    protected void DealToStock(List<Card> deck, int next) {
        for (int i = next; i < deck.size(); i++) {
            mAnchor[0].AddCard(deck.get(i));
        }
    }

    /** Deals a new game. */
    public void Deal(Random random) {
        mQuiet = true;
        DealCards(random);
        mQuiet = false;
    }

    protected abstract void DealCards(Random random);

    /** Table columns that the layout needs. */
    protected abstract int Columns();

    /** Places the anchors; row 0 is at the top, row 1 below it. */
    protected abstract void Layout(int width, int height);

    protected float ColX(int col) {
        return Gap() + col * (Card.WIDTH + Gap());
    }

    protected float RowY(int row) {
        return Gap() + row * (Card.HEIGHT + Gap());
    }

    protected int Gap() {
        return Math.max(Card.WIDTH / 8, 2);
    }

    /** Sizes the cards to the table, larger ones when asked, and places the anchors. */
    public void Resize(int width, int height, boolean large) {
        int columns = Columns();
        int byWidth = width * 8 / (9 * columns + 1);
        int byHeight = height * 5 / 21;
        int size = Math.min(byWidth, byHeight);
        Card.SetSize(large ? size : size * 17 / 20);
        Layout(width, height);
        for (CardAnchor anchor : mAnchor) {
            anchor.SetMaxHeight((int) (height - anchor.GetY() - Gap()));
        }
    }

    public final void EventAlert(int event, CardAnchor anchor) {
        if (!mQuiet) {
            OnEvent(event, anchor);
        }
    }

    protected void OnEvent(int event, CardAnchor anchor) {
        if (event == EVENT_SMART_MOVE) {
            SmartMove(anchor);
        }
    }

    /** Sends the top card where it can go: a foundation, a pile it builds on, an empty place. */
    protected boolean SmartMove(CardAnchor from) {
        Card card = from.GetTopCard();
        for (int pass = 0; pass < 3; pass++) {
            for (CardAnchor to : mAnchor) {
                boolean foundation = to instanceof FoundationAnchor;
                boolean fits = pass == 0 ? foundation : !foundation && (pass == 1) == (to.GetCount() > 0);
                if (fits && to != from && to.DropSingleCard(card)) {
                    to.AddCard(from.PopCard());
                    return true;
                }
            }
        }
        return false;
    }

    /** Sends the card to a foundation that takes it; false when none does. */
    public boolean ToFoundation(Card card, MoveCard moveCard) {
        for (CardAnchor to : mAnchor) {
            if (to instanceof FoundationAnchor && to.DropSingleCard(card)) {
                moveCard.DropOn(to);
                return true;
            }
        }
        return false;
    }

    /** How many cards may move together onto dest (any pile when null). */
    public int GetMaxMove(CardAnchor dest) {
        return Integer.MAX_VALUE;
    }

    /** After each move: turns up uncovered cards and, when asked, plays what it can to the foundations. */
    public void AfterAction(boolean autoMove) {
        boolean moved = true;
        while (moved) {
            moved = false;
            for (CardAnchor anchor : mAnchor) {
                if (anchor instanceof TableauAnchor && anchor.GetCount() > 0 && anchor.GetHiddenCount() == anchor.GetCount()) {
                    anchor.SetHiddenCount(anchor.GetCount() - 1);
                    anchor.SetPosition(anchor.GetX(), anchor.GetY());
                }
            }
            for (CardAnchor from : mAnchor) {
                Card card = from.GetTopCard();
                if (autoMove && card != null && from.GetHiddenCount() < from.GetCount()
                        && !(from instanceof FoundationAnchor || from instanceof StockAnchor)) {
                    for (CardAnchor to : mAnchor) {
                        if (to instanceof FoundationAnchor && to.DropSingleCard(card)) {
                            to.AddCard(from.PopCard());
                            moved = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /** Won when every card is on the foundations. */
    public boolean IsWin() {
        int total = 0;
        int home = 0;
        for (CardAnchor anchor : mAnchor) {
            total += anchor.GetCount();
            home += anchor instanceof FoundationAnchor ? anchor.GetCount() : 0;
        }
        return home == total;
    }

    /** What the text line shows for this game, such as a score. */
    public String GetText() {
        return "";
    }

    /** Options and piles as text: "o1,o2|hidden:c,c,c;hidden:c,...". */
    public String GetState() {
        StringBuilder state = new StringBuilder();
        for (int i = 0; i < mOption.length; i++) {
            state.append(i > 0 ? "," : "").append(mOption[i]);
        }
        state.append('|');
        for (int a = 0; a < mAnchor.length; a++) {
            CardAnchor anchor = mAnchor[a];
            state.append(a > 0 ? ";" : "").append(anchor.GetHiddenCount()).append(':');
            for (int i = 0; i < anchor.GetCount(); i++) {
                state.append(i > 0 ? "," : "").append(anchor.GetCard(i).GetCode());
            }
        }
        return state.toString();
    }

    /** Restores what GetState gave. */
    public void SetState(String state) {
        String[] parts = state.split("\\|", -1);
        String[] options = parts[0].isEmpty() ? new String[0] : parts[0].split(",");
        String[] piles = parts[1].split(";", -1);
        if (options.length != mOption.length || piles.length != mAnchor.length) {
            throw new IllegalArgumentException("state of other rules");
        }
        for (int i = 0; i < options.length; i++) {
            mOption[i] = Integer.parseInt(options[i]);
        }
        mQuiet = true;
        try {
            for (int a = 0; a < piles.length; a++) {
                CardAnchor anchor = mAnchor[a];
                while (anchor.GetCount() > 0) {
                    anchor.PopCard();
                }
                String[] pile = piles[a].split(":", -1);
                for (String code : pile[1].isEmpty() ? new String[0] : pile[1].split(",")) {
                    anchor.AddCard(Card.FromCode(Integer.parseInt(code)));
                }
                anchor.SetHiddenCount(Integer.parseInt(pile[0]));
                anchor.SetPosition(anchor.GetX(), anchor.GetY());
            }
        } finally {
            mQuiet = false;
        }
    }
}
