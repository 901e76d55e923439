/*
 * Shows and plays one card game on top of a Rules object, which must be set by InitGame or
 * LoadSave before touches or layout do anything. A touch snapshots the rules state on ACTION_DOWN,
 * grabs cards into mMoveCard once the finger passes the touch slop, then drops, flings or taps on
 * ACTION_UP. FinishAction then lets the rules make their own moves, pushes the snapshot as one
 * undo step if anything changed, and checks for a win. Play time is mElapsed plus the current
 * running span since mResumedAt, and mTick refreshes the text line once a second while the clock
 * runs.
 */
package ixrator.puzzle.solitaire;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Random;

import ixrator.puzzle.solitaire.utils.SerializableNames;

/**
 * The card table of GameActivity: deals and draws a game of the given rules, moves cards by drag,
 * tap and fling, keeps undo, restart and the saved game, the time and score line, and records
 * attempts, wins and best times per game type in GameActivity's settings file.
 */
public class SolitaireView extends View {
    public interface OnGameWin {
        void onGameWin();
    }

    /**
     * Null until InitGame or LoadSave; onTouchEvent, Resize and UpdateText skip their work while
     * it is null.
     */
    Rules mRules;
    private int mRulesNumber;
    int mGameType;
    private final DrawMaster mDrawMaster = new DrawMaster();
    private final MoveCard mMoveCard = new MoveCard();
    /**
     * Stack of GetState strings, one per finished action that changed the state; Started clears
     * it.
     */
    private final ArrayDeque<String> mUndo = new ArrayDeque<>();
    /**
     * State right after the deal, which RestartGame restores and SaveGame keeps.
     */
    private String mStartState;
    /**
     * State taken at ACTION_DOWN, compared in FinishAction to decide whether the touch made an
     * undo step.
     */
    private String mActionState;
    private TextView mTextView;
    private OnGameWin mWinListener;
    private boolean mSplash;
    private boolean mWon;
    private boolean mRunning;
    /**
     * Milliseconds from finished running spans; with mElapsed 30000, resumed at uptime 100000 and
     * now 105000, Elapsed() gives 35000.
     */
    private long mElapsed;
    private long mResumedAt;
    private float mDownX, mDownY, mLastX, mLastY;
    private CardAnchor mDownAnchor;
    /**
     * Set once the finger has passed the touch slop; after that, lifting it is not a tap.
     */
    private boolean mMoved;
    private boolean mFlung;
    private final GestureDetector mGestures;
    /**
     * Reposts itself every 1000 ms only while the clock runs; onPause removes it.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            UpdateText();
            if (mRunning) {
                postDelayed(this, 1000);
            }
        }
    };

    public SolitaireView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector only records that this touch was a fling, and Drop reads that.
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mFlung = true;
                return true;
            }
        });
    }

    /**
     * The context must be a GameActivity, or this cast throws ClassCastException.
     */
    private GameActivity Game() {
        return (GameActivity) getContext();
    }

    private SharedPreferences Settings() {
        return Game().GetSettings();
    }

    private int AutoMove() {
        // The preference is stored as a string, parsed to int, and defaults to fling-only.
        return Integer.parseInt(Game().GetSharedPreferences().getString(SerializableNames.PREF_AUTO_MOVE,
                String.valueOf(SerializableNames.PREF_AUTO_MOVE_FLING_ONLY)));
    }

    public void SetTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnGameWinListener(OnGameWin listener) {
        mWinListener = listener;
    }

    /** Readies the view for a game of these rules; InitGame or LoadSave then sets it up. */
    public void onStart(int rules) {
        mRulesNumber = rules;
    }

    /** Deals a new game; a game the player asked for counts as an attempt of its type. */
    public void InitGame(int rules) {
        mRulesNumber = rules;
        mGameType = Game().GetGameType();
        mRules = Rules.Create(rules, this, Settings());
        mRules.Deal(new Random());
        mStartState = mRules.GetState();
        Started(0);
        // A fresh deal counts as an attempt only when GameActivity's m_newGame flag is set.
        if (Game().m_newGame) {
            CountAttempt();
        }
    }

    private void CountAttempt() {
        // Keys are prefixed by game type, for example "3Attempts" for type 3.
        String key = mGameType + "Attempts";
        Settings().edit().putInt(key, Settings().getInt(key, 0) + 1).apply();
    }

    private void Started(long elapsed) {
        mUndo.clear();
        mWon = false;
        mElapsed = elapsed;
        // Clearing mRunning first makes onResume take a fresh mResumedAt instead of keeping an old
        // running span.
        mRunning = false;
        onResume();
        Resize();
    }

    public void DisplaySplash() {
        mSplash = true;
        invalidate();
    }

    public void onPause() {
        // Dragged cards go back to their origin, so a pause never leaves cards held in mMoveCard.
        mMoveCard.Release();
        if (mRunning) {
            // Folds the running span into mElapsed so the clock stays frozen while paused.
            mElapsed += SystemClock.uptimeMillis() - mResumedAt;
            mRunning = false;
        }
        removeCallbacks(mTick);
    }

    public void onResume() {
        // A won game's clock stays stopped, but the tick is still posted once to refresh the text.
        if (!mRunning && !mWon) {
            mResumedAt = SystemClock.uptimeMillis();
            mRunning = true;
        }
        // Removing before posting keeps only one tick chain alive.
        removeCallbacks(mTick);
        post(mTick);
    }

    private long Elapsed() {
        return mElapsed + (mRunning ? SystemClock.uptimeMillis() - mResumedAt : 0);
    }

    /** Keeps the game, its type, rules and time; a won game leaves nothing to continue. */
    public void SaveGame() {
        if (mRules == null) {
            return;
        }
        SharedPreferences.Editor editor = Settings().edit();
        // For a won game only the valid flag is cleared, and the other save keys are left as they
        // were.
        editor.putBoolean("SolitaireSaveValid", !mWon);
        if (!mWon) {
            editor.putString("SolitaireSaveState", mRules.GetState())
                    .putString("SolitaireSaveStart", mStartState)
                    .putInt("SolitaireSaveType", mGameType)
                    .putInt("SolitaireSaveRules", mRulesNumber)
                    .putLong("SolitaireSaveTime", Elapsed());
        }
        editor.apply();
    }

    /** Brings back the saved game of its own type and rules; false when there is none to load. */
    public boolean LoadSave() {
        SharedPreferences settings = Settings();
        String state = settings.getString("SolitaireSaveState", null);
        if (!settings.getBoolean("SolitaireSaveValid", false) || state == null) {
            return false;
        }
        int rulesNumber = settings.getInt("SolitaireSaveRules", 0);
        Rules rules = Rules.Create(rulesNumber, this, settings);
        // SetState throws on malformed numbers or on state that belongs to other rules, and the
        // current game is kept because mRules is replaced only after success.
        try {
            rules.SetState(state);
        } catch (RuntimeException e) {
            return false;
        }
        mRules = rules;
        mRulesNumber = rulesNumber;
        mGameType = settings.getInt("SolitaireSaveType", 0);
        // Without a saved start, a restart goes back to the loaded state.
        mStartState = settings.getString("SolitaireSaveStart", state);
        Started(settings.getLong("SolitaireSaveTime", 0));
        return true;
    }

    /** Deals the same cards again from the start, another attempt of its type. */
    public void RestartGame() {
        if (mRules != null) {
            mRules.SetState(mStartState);
            Started(0);
            CountAttempt();
        }
    }

    /** Takes back the last move. */
    public void Undo() {
        if (!mUndo.isEmpty()) {
            // Only the cards change; the clock, the win flag and the attempt counts stay as they
            // are.
            mRules.SetState(mUndo.pop());
            Refresh();
        }
    }

    /** Records a win once: the listener, Wins and the best time of the game's type. */
    void CheckWin() {
        // mWon makes a win count only once, even though every finished action calls this.
        if (mWon || !mRules.IsWin()) {
            return;
        }
        // Pausing first freezes the clock, so Elapsed() below returns exactly mElapsed.
        onPause();
        mWon = true;
        SharedPreferences settings = Settings();
        // -1 means no best time yet; the time is in milliseconds, narrowed to int.
        int best = settings.getInt(mGameType + "Time", -1);
        int time = (int) Elapsed();
        SharedPreferences.Editor editor = settings.edit()
                .putInt(mGameType + "Wins", settings.getInt(mGameType + "Wins", 0) + 1)
                .putBoolean("SolitaireSaveValid", false);
        if (best == -1 || time < best) {
            editor.putInt(mGameType + "Time", time);
        }
        editor.apply();
        if (mWinListener != null) {
            mWinListener.onGameWin();
        }
    }

    private void Resize() {
        // Before the view has a width, layout is skipped; onSizeChanged calls this again once it
        // does.
        if (mRules != null && getWidth() > 0) {
            String size = Game().GetSharedPreferences().getString(SerializableNames.PREF_CARD_ART_SIZE,
                    String.valueOf(SerializableNames.PREF_CARD_ART_SIZE_NORMAL));
            mRules.Resize(getWidth(), getHeight(), Integer.parseInt(size) == SerializableNames.PREF_CARD_ART_SIZE_LARGE);
        }
        Refresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Resize();
    }

    private void Refresh() {
        UpdateText();
        invalidate();
    }

    private void UpdateText() {
        if (mTextView == null || mRules == null) {
            return;
        }
        String text = mRules.GetText();
        if (Game().GetSharedPreferences().getBoolean(SerializableNames.PREF_SHOW_TIME, true)) {
            long seconds = Elapsed() / 1000;
            // For example, 125 seconds shows as 2 minutes and 5 seconds, and trim drops the
            // spacing when the rules give no text.
            text = getContext().getString(R.string.game_time, seconds / 60, seconds % 60) + "   " + text;
        }
        mTextView.setText(text.trim());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mDrawMaster.DrawTable(canvas);
        if (mRules != null) {
            for (CardAnchor anchor : mRules.mAnchor) {
                anchor.Draw(mDrawMaster, canvas);
            }
        }
        // Dragged cards are drawn after the anchors so they stay on top.
        mMoveCard.Draw(mDrawMaster, canvas);
        if (mSplash) {
            mDrawMaster.DrawMessage(canvas, getContext().getString(R.string.splash_text));
        }
    }

    /**
     * Hits a card-sized box at the anchor, widened to reach the top card when the pile is fanned
     * out; the first anchor in array order wins, and null means no anchor.
     */
    private CardAnchor AnchorAt(float x, float y) {
        for (CardAnchor anchor : mRules.mAnchor) {
            float right = anchor.GetX() + Card.WIDTH;
            float bottom = anchor.GetY() + Card.HEIGHT;
            if (anchor.GetCount() > 0) {
                Card top = anchor.GetTopCard();
                right = Math.max(right, top.GetX() + Card.WIDTH);
                bottom = Math.max(bottom, top.GetY() + Card.HEIGHT);
            }
            if (x >= anchor.GetX() && x <= right && y >= anchor.GetY() && y <= bottom) {
                return anchor;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRules == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // While the splash shows, every touch is consumed; lifting the finger dismisses it and
        // records PlayedBefore.
        if (mSplash) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mSplash = false;
                Settings().edit().putBoolean("PlayedBefore", true).apply();
                invalidate();
            }
            return true;
        }
        // The detector sees each event before the switch, so a fling is already flagged when
        // ACTION_UP reaches Drop.
        mGestures.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mMoved = false;
                mFlung = false;
                mActionState = mRules.GetState();
                mDownAnchor = AnchorAt(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Cards are grabbed once, at the first move past the slop, using the down point so
                // the card first touched is taken.
                if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > slop) {
                    mMoved = true;
                    if (mDownAnchor != null) {
                        mDownAnchor.GrabCards(mDownX, mDownY, mMoveCard);
                    }
                }
                if (mMoveCard.HasCards()) {
                    // Moves by the change since the last event, not since the down point.
                    mMoveCard.MovePosition(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mMoveCard.HasCards()) {
                    Drop();
                } else if (!mMoved && mDownAnchor != null) {
                    mDownAnchor.TapCard(x, y);
                }
                // Runs after taps and no-op touches too; an undo step is pushed only if the state
                // changed.
                FinishAction();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch puts the cards back and skips FinishAction, so it leaves no
                // undo step and no rule moves.
                if (mMoveCard.HasCards()) {
                    mMoveCard.Release();
                }
                Refresh();
                return true;
            default:
                return true;
        }
    }

    /** Drops the dragged cards where the rules allow, a flung card on a foundation, else puts them back. */
    private void Drop() {
        CardAnchor origin = mMoveCard.GetOrigin();
        // A fling sends a single card to the first foundation that takes it, unless auto-move is
        // set to never; ToFoundation drops it itself.
        if (mFlung && mMoveCard.GetCount() == 1 && AutoMove() != SerializableNames.PREF_AUTO_MOVE_NEVER
                && mRules.ToFoundation(mMoveCard.GetTopCard(), mMoveCard)) {
            return;
        }
        for (CardAnchor anchor : mRules.mAnchor) {
            // The first anchor other than the origin that accepts the cards, in anchor order, gets
            // them.
            if (anchor != origin && anchor.CanDropCard(mMoveCard, Card.WIDTH / 2)) {
                mMoveCard.DropOn(anchor);
                return;
            }
        }
        mMoveCard.Release();
    }

    /** After a move: the rules' own moves, one undo step when anything changed, the win check. */
    private void FinishAction() {
        // Automatic moves to the foundations run only with the always setting; turning up
        // uncovered cards happens either way.
        mRules.AfterAction(AutoMove() == SerializableNames.PREF_AUTO_MOVE_ALWAYS);
        if (!mRules.GetState().equals(mActionState)) {
            mUndo.push(mActionState);
        }
        CheckWin();
        Refresh();
    }
}
