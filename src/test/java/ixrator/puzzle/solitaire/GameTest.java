/*
 * Drives the solitaire screens the way a player would. Robolectric builds the chooser, main menu
 * and game activities, and moves are made by feeding synthetic touch events to the game view
 * rather than by calling the rules. Each test reads the result through the rules' anchors, the
 * GetState string and the app's shared preferences, which the activities write as a side effect.
 * The static gesture helpers tap, drag, fling and touch are shared with OtherGamesTest. touch
 * keeps the gesture start time in a static field, so every gesture must begin with ACTION_DOWN.
 */
package ixrator.puzzle.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameTest {
    /**
     * Four foundation lists for SetState. The last three hold 13 cards each, but the first runs 0
     * to 11 and so lacks card 12. The win tests place card 12 alone on a tableau pile, so one tap
     * completes the game.
     */
    static final String FOUNDATIONS_BUT_KING = "0:0,1,2,3,4,5,6,7,8,9,10,11;0:13,14,15,16,17,18,19,20,21,22,23,24,25;"
            + "0:26,27,28,29,30,31,32,33,34,35,36,37,38;0:39,40,41,42,43,44,45,46,47,48,49,50,51";
    /**
     * The same preferences file the activities write. Tests seed flags such as SolitaireSaveValid
     * here and read back per-type counters keyed by the game-type number, e.g. 0Attempts or 1Wins.
     */
    final SharedPreferences settings = RuntimeEnvironment.getApplication()
            .getSharedPreferences("example.puzzle.solitaire.prefs", Context.MODE_PRIVATE);

    @Test
    public void chooserButtonsWriteTheirOptionsAndStartTheirGame() {
        // Each pair is a chooser button and the game-type number it must put in the intent; the
        // loop also checks the settings two of the buttons write.
        int[][] buttons = {{R.id.buttonKlondikeDeal1, 0}, {R.id.buttonKlondikeDeal3, 1}, {R.id.blackWidow, 2},
                {R.id.buttonSpider, 3}, {R.id.buttonTarantula, 4}, {R.id.buttonTriPeaks, 5}, {R.id.buttonVegasDeal1, 6},
                {R.id.buttonVegasDeal3, 7}, {R.id.fortyThieves, 8}, {R.id.buttonFreecell, 9}};
        for (int[] button : buttons) {
            Intent intent = choose(button[0]);
            assertEquals(button[1], intent.getIntExtra("example.puzzle.solitaire.game.types", -1));
            assertTrue(intent.getBooleanExtra("example.puzzle.solitaire.game.play.new.game", false));
            // Type 7, the Vegas draw-three button, must turn draw three on and normal Klondike
            // style off; type 4, Tarantula, must set two spider suits.
            if (button[1] == 7) {
                assertTrue(settings.getBoolean("KlondikeDealThree", false));
                assertFalse(settings.getBoolean("KlondikeStyleNormal", true));
            } else if (button[1] == 4) {
                assertEquals(2, settings.getInt("SpiderSuits", 0));
            }
        }
    }

    @Test
    public void mainMenuShowsContinueOnlyWithASaveAndStartsEachScreen() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        // Continue is hidden while no valid save flag is stored.
        assertEquals(View.GONE, menu.findViewById(R.id.buttonContinue).getVisibility());
        settings.edit().putBoolean("SolitaireSaveValid", true).commit();
        // The menu is set up again after the flag is committed, so it reads the new value.
        menu = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.buttonContinue).getVisibility());
        Object[][] buttons = {{R.id.buttonPlay, GameTypesActivity.class}, {R.id.buttonContinue, GameActivity.class},
                {R.id.imageButtonSettings, ixrator.puzzle.solitaire.settings.SettingsActivity.class},
                {R.id.imageButtonStats, StatsActivity.class}, {R.id.imageButtonHelp, HelpActivity.class}};
        for (Object[] button : buttons) {
            menu.findViewById((Integer) button[0]).performClick();
            // getNextStartedActivity pops the intent the click would have started, so each click
            // is checked against its own target class.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
            if (button[1] == GameActivity.class) {
                // Continue must resume the saved game, so its intent asks for no new deal.
                assertFalse(started.getBooleanExtra("example.puzzle.solitaire.game.play.new.game", true));
            }
        }
    }

    @Test
    public void newKlondikeGameDealsAndCountsAnAttempt() {
        Rules rules = view(play(R.id.buttonKlondikeDeal1)).mRules;
        int cards = 0;
        int faceUp = 0;
        // Anchors 6 to 12 are the seven tableau piles: 1+2+...+7 = 28 cards with one face-up card
        // on each, and the other 52 - 28 = 24 stay in anchor 0.
        for (int i = 6; i < 13; i++) {
            cards += rules.mAnchor[i].GetCount();
            faceUp += rules.mAnchor[i].GetCount() - rules.mAnchor[i].GetHiddenCount();
        }
        assertEquals(28, cards);
        assertEquals(7, faceUp);
        assertEquals(24, rules.mAnchor[0].GetCount());
        // Dealing a new game already counts one attempt for type 0.
        assertEquals(1, settings.getInt("0Attempts", 0));
    }

    @Test
    public void dropsFollowTheRulesAndUndoTakesThemBack() {
        SolitaireView view = view(play(R.id.buttonKlondikeDeal1));
        Rules rules = view.mRules;
        // 8 of spades; 6 of spades under 7 of hearts; 7 of clubs; Ace of hearts on the waste
        rules.SetState("0,1,0|0:;0:13;0:;0:;0:;0:;0:7;1:5,19;0:32;0:;0:;0:;0:");
        // Anchors follow the order of the comment above: 6 holds the 8 of spades, 7 the hidden 6
        // under the 7 of hearts, 8 the 7 of clubs, and 1 the Ace.
        String start = rules.GetState();
        // The 7 of clubs on the 8 of spades is black on black, so the drop is refused and the
        // state string is unchanged.
        drag(view, rules.mAnchor[8], rules.mAnchor[6]);
        assertEquals(1, rules.mAnchor[8].GetCount());
        assertEquals(start, rules.GetState());
        // The red 7 on the black 8 is accepted, and the hidden 6 left on anchor 7 is turned face
        // up.
        drag(view, rules.mAnchor[7], rules.mAnchor[6]);
        assertEquals(2, rules.mAnchor[6].GetCount());
        assertEquals(0, rules.mAnchor[7].GetHiddenCount());
        String moved = rules.GetState();
        // A fling of the waste Ace sends it to the foundation at anchor 2.
        fling(view, rules.mAnchor[1]);
        assertEquals(1, rules.mAnchor[2].GetCount());
        // The 7 of clubs dropped on the empty anchor 9 stays where it was.
        drag(view, rules.mAnchor[8], rules.mAnchor[9]);
        assertEquals(1, rules.mAnchor[8].GetCount());
        // The first undo takes back only the fling, so the refused drop left no undo step. The
        // second undo takes back the move together with the card it turned over.
        view.Undo();
        assertEquals(moved, rules.GetState());
        view.Undo();
        assertEquals(start, rules.GetState());
    }

    @Test
    public void drawThreeAndVegasScoreAndPasses() {
        Rules rules = view(play(R.id.buttonKlondikeDeal3)).mRules;
        // In draw three, a single tap on the stock turns three cards onto the waste.
        tap(view(rules), rules.mAnchor[0]);
        assertEquals(3, rules.mAnchor[1].GetCount());
        GameActivity vegas = play(R.id.buttonVegasDeal1);
        SolitaireView view = view(vegas);
        // A new Vegas game starts in debt, shown as $-52 in the status text.
        assertTrue(((TextView) vegas.findViewById(R.id.text)).getText().toString().contains("$-52"));
        // 25 taps against a 24-card stock. The last tap meets an empty stock, and the waste still
        // holds all 24, so no second pass is dealt.
        for (int i = 0; i < 25; i++) {
            tap(view, view.mRules.mAnchor[0]);
        }
        assertEquals(24, view.mRules.mAnchor[1].GetCount());
        // Only one card, on the waste; tapping it moves the shown score from $-52 to $-47, five
        // for that one card.
        view.mRules.SetState("0,0,0|0:;0:0;0:;0:;0:;0:;0:;0:;0:;0:;0:;0:;0:");
        tap(view, view.mRules.mAnchor[1]);
        assertTrue(((TextView) vegas.findViewById(R.id.text)).getText().toString().contains("$-47"));
    }

    @Test
    public void restartDealsTheSameCardsAgain() {
        GameActivity game = play(R.id.buttonKlondikeDeal1);
        SolitaireView view = view(game);
        String dealt = view.mRules.GetState();
        // The stock is tapped first, so the state differs from the deal before restarting.
        tap(view, view.mRules.mAnchor[0]);
        game.findViewById(R.id.restartButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The restart finishes only after the main looper runs its queued work, so the state is
        // read after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dealt, view.mRules.GetState());
    }

    @Test
    public void aWinCallsTheListenerAndRecordsTheResult() {
        GameActivity game = play(R.id.buttonKlondikeDeal3);
        SolitaireView view = view(game);
        // Every card but one is on a foundation; tapping anchor 6 plays the last card and wins.
        view.mRules.SetState("1,1,0|0:;0:;" + FOUNDATIONS_BUT_KING + ";0:12;0:;0:;0:;0:;0:;0:");
        tap(view, view.mRules.mAnchor[6]);
        assertTrue(game.m_gamewin);
        assertEquals(1, settings.getInt("1Wins", 0));
        assertEquals(1, settings.getInt("1Attempts", 0));
        // Any non-negative time passes; the test only checks that a time was recorded.
        assertTrue(settings.getInt("1Time", -1) >= 0);
        // A won game leaves no save for Continue to resume.
        assertFalse(settings.getBoolean("SolitaireSaveValid", true));
        // Winning again after RestartGame shows that the restart counts a new attempt and that a
        // second win adds to the first.
        view.RestartGame();
        view.mRules.SetState("1,1,0|0:;0:;" + FOUNDATIONS_BUT_KING + ";0:12;0:;0:;0:;0:;0:;0:");
        tap(view, view.mRules.mAnchor[6]);
        assertEquals(2, settings.getInt("1Wins", 0));
        assertEquals(2, settings.getInt("1Attempts", 0));
    }

    @Test
    public void pausedGameContinuesFromTheMainMenuAsItWas() {
        Intent intent = choose(R.id.buttonVegasDeal3);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        SolitaireView view = view(controller.get());
        // After a stock tap the state differs from the fresh deal, and this state is what Continue
        // must bring back.
        tap(view, view.mRules.mAnchor[0]);
        String state = view.mRules.GetState();
        Card held = view.mRules.mAnchor[6].GetTopCard();
        // The top card of anchor 6 is picked up and moved but never released, so the activity is
        // torn down mid-drag. The restored state must still be the one read before the drag.
        touch(view, MotionEvent.ACTION_DOWN, held.GetX() + 5, held.GetY() + 5, 0);
        touch(view, MotionEvent.ACTION_MOVE, held.GetX() + 50, held.GetY() + 50, 100);
        controller.pause().stop().destroy();

        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        menu.findViewById(R.id.buttonContinue).performClick();
        GameActivity continued = Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals(state, view(continued).mRules.GetState());
        // The game type comes back from the save, not from a chooser intent, and continuing adds
        // no attempt.
        assertEquals(7, view(continued).mGameType);
        assertEquals(1, settings.getInt("7Attempts", 0));
    }

    /**
     * Returns the intent the chooser would start, without starting it, so callers can inspect its
     * extras or build GameActivity from it.
     */
    Intent choose(int button) {
        GameTypesActivity chooser = Robolectric.setupActivity(GameTypesActivity.class);
        chooser.findViewById(button).performClick();
        return shadowOf(chooser).getNextStartedActivity();
    }

    /**
     * Starts a game from a chooser button; PlayedBefore is committed first, so the game activity
     * finds it set from its first setup step.
     */
    GameActivity play(int button) {
        settings.edit().putBoolean("PlayedBefore", true).commit();
        return Robolectric.buildActivity(GameActivity.class, choose(button)).setup().get();
    }

    static SolitaireView view(GameActivity game) {
        return game.findViewById(R.id.solitaire);
    }

    static SolitaireView view(Rules rules) {
        return rules.mView;
    }

    /**
     * Aims at the middle of the top card, or of the anchor's own spot when it is empty, and
     * releases 50 ms later without moving, so the view sees a tap.
     */
    static void tap(SolitaireView view, CardAnchor anchor) {
        Card top = anchor.GetTopCard();
        float x = (top == null ? anchor.GetX() : top.GetX()) + Card.WIDTH / 2f;
        float y = (top == null ? anchor.GetY() : top.GetY()) + Card.HEIGHT / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(view, MotionEvent.ACTION_UP, x, y, 50);
    }

    static void drag(SolitaireView view, CardAnchor from, CardAnchor to) {
        // Grabs the top card of from.
        drag(view, from, from.GetCount() - 1, to);
    }

    /** Drags from the card at index of from onto the top card of to. */
    static void drag(SolitaireView view, CardAnchor from, int index, CardAnchor to) {
        Card card = from.GetCard(index);
        Card target = to.GetTopCard();
        float x = card.GetX() + Card.WIDTH / 2f;
        // Grabs 2 px below the card's top edge, which stays visible even when later cards cover
        // the rest of it in a fanned pile.
        float y = card.GetY() + 2;
        float dx = (target == null ? to.GetX() : target.GetX()) - card.GetX();
        // The finger travels by the gap between the two top-left corners plus a quarter card
        // height, so the dragged card ends overlapping the target; an empty target uses the
        // anchor's own position.
        float dy = (target == null ? to.GetY() : target.GetY()) - card.GetY() + Card.HEIGHT / 4f;
        touch(view, MotionEvent.ACTION_DOWN, x, y, 0);
        // Four moves 300 ms apart and a release at 1300 ms make a slow drag, unlike fling, which
        // covers 180 px in 30 ms.
        for (int step = 1; step <= 4; step++) {
            touch(view, MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4, 300 * step);
        }
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy, 1300);
    }

    static void fling(SolitaireView view, CardAnchor from) {
        Card card = from.GetTopCard();
        float x = card.GetX() + Card.WIDTH / 2f;
        float y = card.GetY() + Card.HEIGHT / 2f;
        // Fast diagonal motion from the card's centre, which the view reads as a fling rather than
        // a drop.
        touch(view, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(view, MotionEvent.ACTION_MOVE, x + 60, y + 60, 10);
        touch(view, MotionEvent.ACTION_MOVE, x + 120, y + 120, 20);
        touch(view, MotionEvent.ACTION_UP, x + 180, y + 180, 30);
    }

    /**
     * Start time of the current gesture, shared by all events until the next ACTION_DOWN.
     */
    private static long downTime;

    /**
     * Each event is stamped downTime + at, so at is the offset in ms from the gesture's start. A
     * gesture that does not begin with ACTION_DOWN reuses the previous start time.
     */
    static void touch(SolitaireView view, int action, float x, float y, long at) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        view.onTouchEvent(MotionEvent.obtain(downTime, downTime + at, action, x, y, 0));
    }
}
