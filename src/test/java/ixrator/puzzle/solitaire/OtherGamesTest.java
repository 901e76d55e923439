/*
 * Plays the other solitaire variants with the same chooser and gesture helpers as GameTest,
 * through one GameTest instance that also supplies its settings. Each test checks the deal by
 * counting all cards and face-up cards over a range of anchors. It then loads a small position
 * with SetState and checks which moves the variant's rules accept. It checks either by gesture or
 * by calling an anchor's DropSingleCard directly.
 */
package ixrator.puzzle.solitaire;

import static ixrator.puzzle.solitaire.GameTest.drag;
import static ixrator.puzzle.solitaire.GameTest.tap;
import static ixrator.puzzle.solitaire.GameTest.touch;
import static ixrator.puzzle.solitaire.GameTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class OtherGamesTest {
    private final GameTest game = new GameTest();

    private Rules play(int button) {
        return view(game.play(button)).mRules;
    }

    /**
     * Sums anchors from up to, but not including, to: index 0 holds the total card count and index
     * 1 the face-up count.
     */
    private static int[] count(Rules rules, int from, int to) {
        int[] cards = new int[2];
        for (int i = from; i < to; i++) {
            cards[0] += rules.mAnchor[i].GetCount();
            cards[1] += rules.mAnchor[i].GetCount() - rules.mAnchor[i].GetHiddenCount();
        }
        return cards;
    }

    /**
     * Distinct suits across every anchor; tells the one-, two- and four-suit spider deals apart.
     */
    private static Set<Integer> suits(Rules rules) {
        Set<Integer> suits = new HashSet<>();
        for (CardAnchor anchor : rules.mAnchor) {
            for (int i = 0; i < anchor.GetCount(); i++) {
                suits.add(anchor.GetCard(i).GetSuit());
            }
        }
        return suits;
    }

    @Test
    public void spiderDealsItsSuitsBuildsAnySuitAndSendsFullRunsHome() {
        Rules spider = play(R.id.buttonSpider);
        // Anchors 9 to 18 are the ten spider piles: 54 cards dealt, one face up on each.
        assertEquals(54, count(spider, 9, 19)[0]);
        assertEquals(10, count(spider, 9, 19)[1]);
        assertEquals(4, suits(spider).size());
        // A stock tap deals one more card to each of the ten piles, 54 + 10 = 64.
        tap(view(spider), spider.mAnchor[0]);
        assertEquals(64, count(spider, 9, 19)[0]);
        assertEquals(2, suits(play(R.id.buttonTarantula)).size());
        Rules widow = play(R.id.blackWidow);
        assertEquals(1, suits(widow).size());
        // King to 2 of spades; Ace of spades; 9 of hearts; 5 of hearts
        widow.SetState("1|0:;0:;0:;0:;0:;0:;0:;0:;0:;0:12,11,10,9,8,7,6,5,4,3,2,1;0:0;0:21;0:17;0:;0:;0:;0:;0:;0:");
        // The 5 of hearts on the 9 of hearts is refused, and the 5 stays.
        drag(view(widow), widow.mAnchor[12], widow.mAnchor[11]);
        assertEquals(1, widow.mAnchor[12].GetCount());
        // Laying the Ace on the 2 completes King to Ace, so the whole run of 13 leaves anchor 9
        // for anchor 1.
        drag(view(widow), widow.mAnchor[10], widow.mAnchor[9]);
        assertEquals(0, widow.mAnchor[9].GetCount());
        assertEquals(13, widow.mAnchor[1].GetCount());
        // The stock is empty, so tapping it deals nothing onto the emptied pile.
        tap(view(widow), widow.mAnchor[0]);
        assertEquals(0, widow.mAnchor[9].GetCount());
    }

    @Test
    public void aRunFromASqueezedPileMovesWithTheFingerAndDrops() {
        Rules widow = play(R.id.blackWidow);
        SolitaireView view = view(widow);
        // 15 face-up spades ending 3, 2, Ace; a 4 of spades on the next pile
        widow.SetState("1|0:;0:;0:;0:;0:;0:;0:;0:;0:;0:12,11,10,9,8,7,6,5,4,3,12,11,2,1,0;0:3;0:;0:;0:;0:;0:;0:;0:;0:");
        CardAnchor pile = widow.mAnchor[9];
        // Index 12 is the 3; indexes 13 and 14 are the 2 and the Ace.
        Card three = pile.GetCard(12);
        Card ace = pile.GetCard(14);
        float x = three.GetX(), y = three.GetY(), fan = ace.GetY() - y;
        // With 15 cards the pile is squeezed, so each card sits less than half a card height below
        // the one before it.
        assertTrue(fan < Card.HEIGHT / 2f);
        touch(view, MotionEvent.ACTION_DOWN, x + 5, y + 2, 0);
        // Twenty moves of 3 px carry the finger 60 px on both axes.
        for (int step = 1; step <= 20; step++) {
            touch(view, MotionEvent.ACTION_MOVE, x + 5 + 3 * step, y + 2 + 3 * step, 10 * step);
        }
        assertEquals(x + 60, three.GetX(), 0.01);
        assertEquals(y + 60, three.GetY(), 0.01);
        // The run moves as a block: the Ace keeps its squeezed offset from the 3.
        assertEquals(fan, ace.GetY() - three.GetY(), 0.01);
        // Cancelling puts the held run back before the real drag.
        touch(view, MotionEvent.ACTION_CANCEL, x, y, 300);
        drag(view, pile, 12, widow.mAnchor[10]);
        // The 3, 2 and Ace land on the 4: 1 + 3 = 4 cards, leaving 15 - 3 = 12.
        assertEquals(4, widow.mAnchor[10].GetCount());
        assertEquals(12, pile.GetCount());
    }

    @Test
    public void fortyThievesBuildsBySuitOneCardAtATime() {
        Rules thieves = play(R.id.fortyThieves);
        // Anchors 10 to 19 are the ten piles, with all 40 dealt cards face up; 64 stay in the
        // stock at anchor 0.
        assertEquals(40, count(thieves, 10, 20)[1]);
        assertEquals(64, thieves.mAnchor[0].GetCount());
        tap(view(thieves), thieves.mAnchor[0]);
        assertEquals(1, thieves.mAnchor[1].GetCount());
        // 9 of spades; 8 of hearts; 8 of spades under 7 of spades
        thieves.SetState("|0:;0:;0:;0:;0:;0:;0:;0:;0:;0:;0:8;0:20;0:7,6;0:;0:;0:;0:;0:;0:;0:");
        // The 8 of hearts is off-suit for the 9 of spades.
        assertFalse(thieves.mAnchor[10].DropSingleCard(thieves.mAnchor[11].GetTopCard()));
        assertTrue(thieves.mAnchor[10].DropSingleCard(thieves.mAnchor[12].GetCard(0)));
        // The 7 of spades alone goes to the empty anchor 13.
        drag(view(thieves), thieves.mAnchor[12], thieves.mAnchor[13]);
        assertEquals(1, thieves.mAnchor[13].GetCount());
        // A maximum move of 1 means no run can move as a block.
        assertEquals(1, thieves.GetMaxMove(thieves.mAnchor[10]));
    }

    @Test
    public void freecellBuildsByColourOrSuitAndLimitsRunsByFreeCells() {
        Rules cells = play(R.id.buttonFreecell);
        // Anchors 4 to 11 are the eight piles, holding all 52 cards face up.
        assertEquals(52, count(cells, 4, 12)[1]);
        // 8 of spades; 6 of spades on 7 of hearts; 7 of spades; one free cell
        String table = "|0:;0:;0:;0:;0:7;0:19,5;0:6;0:1;0:2;0:3;0:4;0:8;0:9;0:10;0:11;0:";
        // Filling the table's last empty slot leaves no free cell. The two-card run at anchor 5 is
        // then too long to move, and anchor 4 keeps its one card.
        cells.SetState("0" + table.replace(";0:11;0:", ";0:11;0:12"));
        // The 7 of spades on the 8 of spades is the same colour, so the default colour rule
        // refuses it.
        assertFalse(cells.mAnchor[4].DropSingleCard(cells.mAnchor[6].GetTopCard()));
        drag(view(cells), cells.mAnchor[5], 0, cells.mAnchor[4]);
        assertEquals(1, cells.mAnchor[4].GetCount());
        cells.SetState("0" + table);
        // With the free cell open, the same two-card run moves: 1 + 2 = 3 cards.
        drag(view(cells), cells.mAnchor[5], 0, cells.mAnchor[4]);
        assertEquals(3, cells.mAnchor[4].GetCount());

        game.settings.edit().putBoolean("FreecellBuildBySuit", true).commit();
        // A second rules object on the same view reads the build-by-suit setting just committed.
        Rules bySuit = Rules.Create(2, view(cells), game.settings);
        bySuit.SetState("1" + table);
        // Under build by suit, the red 7 is refused and the 7 of spades is accepted.
        assertFalse(bySuit.mAnchor[4].DropSingleCard(bySuit.mAnchor[5].GetCard(0)));
        assertTrue(bySuit.mAnchor[4].DropSingleCard(bySuit.mAnchor[6].GetTopCard()));
    }

    @Test
    public void triPeaksWrapsKingAndAceAndPlaysTappedCards() {
        Rules peaks = play(R.id.buttonTriPeaks);
        // Anchors 2 to 8 show 28 face-up cards, and one card starts on the waste.
        assertEquals(28, count(peaks, 2, 9)[1]);
        assertEquals(1, peaks.mAnchor[1].GetCount());
        GolfWrapCardsWaste waste = (GolfWrapCardsWaste) peaks.mAnchor[1];
        peaks.SetState("|0:;0:0;0:;0:;0:;0:;0:;0:;0:");
        // After the card stored as 0, the waste accepts new Card(13, 1) and refuses Card(5, 1);
        // after card 12 it accepts Card(1, 1).
        assertTrue(waste.CanBuildCard(new Card(13, 1)));
        assertFalse(waste.CanBuildCard(new Card(5, 1)));
        peaks.SetState("|0:;0:12;0:;0:;0:;0:;0:;0:;0:");
        assertTrue(waste.CanBuildCard(new Card(1, 1)));
        // stock 8 of clubs; waste 5 of spades; piles: 9 of hearts, then 6 of hearts on 7 of clubs
        peaks.SetState("|0:33;0:4;0:21;0:32,18;0:;0:;0:;0:;0:");
        // The 9 of hearts is not next to the 5 on the waste, so the tap leaves it on its pile.
        tap(view(peaks), peaks.mAnchor[2]);
        assertEquals(1, peaks.mAnchor[2].GetCount());
        // The 6 and then the 7 go onto the waste: 1 + 2 = 3 cards.
        tap(view(peaks), peaks.mAnchor[3]);
        tap(view(peaks), peaks.mAnchor[3]);
        assertEquals(3, waste.GetCount());
        // Turning the 8 of clubs onto the waste makes the 9 playable. With every pile cleared the
        // game is won, and type 5 records the win and its time.
        tap(view(peaks), peaks.mAnchor[0]);
        tap(view(peaks), peaks.mAnchor[2]);
        assertEquals(5, waste.GetCount());
        assertEquals(1, game.settings.getInt("5Wins", 0));
        assertTrue(game.settings.getInt("5Time", -1) >= 0);
    }
}
