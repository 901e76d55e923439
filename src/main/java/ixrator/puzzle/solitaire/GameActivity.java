/*
 * Hosts one solitaire game: onCreate reads the game type and a new-game flag from the launching
 * intent, or from saved instance state when the stored save is marked valid. It then maps the type
 * to a rules number with getGameRulesByGameTypes. onStart starts and initialises the SolitaireView
 * with those rules, onResume reloads the saved game when not starting fresh, and onPause saves it.
 * A win reported through onGameWin makes the next back press show an interstitial ad if one has
 * loaded, and dismissing it calls onBackPressed again to leave.
 */
package ixrator.puzzle.solitaire;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ixrator.puzzle.solitaire.base.BaseActivity;

public class GameActivity extends BaseActivity implements View.OnClickListener, SolitaireView.OnGameWin {
    /**
     * Private preferences file holding the save-valid and played-before flags; GameTypesActivity
     * writes its rule options to a file of the same name.
     */
    private SharedPreferences mSettings;
    private SharedPreferences mSharedPreferences;

    private SolitaireView mSolitaireView;
    /**
     * True when onStart should deal a fresh game rather than continue the saved one; it is cleared
     * whenever state is saved.
     */
    boolean m_newGame;
    int m_gameType = GameTypes.KLONDIKE_DEALONE;
    int m_gameTypeRules = 0;
    /**
     * Set only by onGameWin, reset on every onResume and when a new game starts; it decides
     * whether back shows the interstitial.
     */
    boolean m_gamewin = false;
    private AdView mAdView;
    /**
     * Null until the ad finishes loading and again once it is dismissed, so each loaded ad is
     * shown at most once.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Filled from the package info in onCreate; it stays empty if that lookup fails.
     */
    public static String VERSION_NAME = "";

    public SharedPreferences GetSettings() {
        return mSettings;
    }

    public SharedPreferences GetSharedPreferences() {
        return mSharedPreferences;
    }

    public int GetGameType() {
        return m_gameType;
    }

    public int GetGameTypeRules() {
        return m_gameTypeRules;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, otherwise the framework
        // throws.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSettings = getSharedPreferences("example.puzzle.solitaire.prefs", Context.MODE_PRIVATE);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.main);

        // Clearing the ad reference before calling onBackPressed makes that call take the super
        // branch and close the screen instead of showing the same ad again.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        onBackPressed();
                    }
                };

        // Loading is asynchronous; if it fails the field stays null and back simply exits.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    }
                }
        );

        mSolitaireView = (SolitaireView)findViewById(R.id.solitaire);

        mSolitaireView.SetTextView((TextView)findViewById(R.id.text));
        mSolitaireView.setOnGameWinListener(this);

        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ((ImageButton)findViewById(R.id.restartButton)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.undoButton)).setOnClickListener(this);

        registerForContextMenu(mSolitaireView);
        try {
            VERSION_NAME = GameActivity.this.getPackageManager().getPackageInfo(GameActivity.this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Solitaire.java", e.getMessage());
        }

        // A fresh launch takes its settings from the intent; with no extras the type defaults to
        // Klondike deal-one and the new-game flag to true.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            m_gameType = intent.getIntExtra("example.puzzle.solitaire.game.types", GameTypes.KLONDIKE_DEALONE);
            m_gameTypeRules = getGameRulesByGameTypes(m_gameType);
            m_newGame = intent.getBooleanExtra("example.puzzle.solitaire.game.play.new.game", true);
        } else {
            // After recreation the fields are restored only when the stored game is valid;
            // otherwise m_newGame stays false and the rules stay 0, so onStart leaves the view
            // alone.
            if (mSettings.getBoolean("SolitaireSaveValid", false)) {
                if (savedInstanceState.containsKey("m_newGame")) {
                    m_newGame = savedInstanceState.getBoolean("m_newGame");
                }
                if (savedInstanceState.containsKey("m_gameType")) {
                    m_gameType = savedInstanceState.getInt("m_gameType");
                }
                if (savedInstanceState.containsKey("m_gameTypeRules")) {
                    m_gameTypeRules = savedInstanceState.getInt("m_gameTypeRules");
                }
            }
        }
    }

    public void onGameWin() {
        m_gamewin = true;
    }

    @Override
    protected void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Marking the game as no longer new makes both this instance and a recreated one restore
        // the save in onResume instead of dealing again.
        m_newGame = false;
        outState.putBoolean("m_newGame", false);
        outState.putInt("m_gameType", m_gameType);
        outState.putInt("m_gameTypeRules", m_gameTypeRules);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (m_newGame) {
            mSolitaireView.onStart(m_gameTypeRules);
            mSolitaireView.InitGame(m_gameTypeRules);
            m_gamewin = false;
            SplashScreen();
        } else {
            // Continuing a game only prepares the view when a valid save exists; the saved layout
            // itself is loaded later in onResume.
            if (mSettings.getBoolean("SolitaireSaveValid", false)) {
                mSolitaireView.onStart(m_gameTypeRules);
                mSolitaireView.InitGame(m_gameTypeRules);
            }
        }
    }

    private void SplashScreen() {
        // The splash keeps appearing until PlayedBefore is stored as true; nothing in this class
        // sets it.
        if (!mSettings.getBoolean("PlayedBefore", false)) {
            mSolitaireView.DisplaySplash();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSolitaireView.onPause();
        // Saving on every pause is what lets onResume and a recreated activity continue the game.
        mSolitaireView.SaveGame();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        m_gamewin = false;
        // Restore the saved game when returning to a game in progress
        if ((mSolitaireView != null) && (!m_newGame)) {
            if (mSettings.getBoolean("SolitaireSaveValid", false)) {
                // The splash check and the view's resume run only when LoadSave reports success.
                if (mSolitaireView.LoadSave()) {
                    SplashScreen();
                    mSolitaireView.onResume();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only after a win and only if loading has finished; in every other case
        // back behaves normally.
        if (m_gamewin && (mInterstitialAd != null)) {
            mInterstitialAd.show(GameActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.restartButton) {
            new AlertDialog.Builder(GameActivity.this)
                    .setTitle(R.string.restart_game_dialog_title)
                    .setMessage(R.string.restart_game_dialog_message)
                    .setPositiveButton(R.string.restart_game_dialog_positive_button, (dialog, which) -> mSolitaireView.RestartGame())
                    .setNegativeButton(R.string.restart_game_dialog_negative_button, null)
                    .create().show();
        } else if (id == R.id.undoButton) {
            // Undo needs no confirmation, unlike restart, which runs only from the dialog's
            // positive button.
            mSolitaireView.Undo();
        }
    }

    // Maps a game type to the rules set used by the solitaire view
    private int getGameRulesByGameTypes(int m_gameType) {
        int rules = 0;
        // For example SPIDER (3) gives 5 and FREECELL (9) gives 2; a value outside the listed
        // types reaches default and returns 0.
        switch (m_gameType) {
            case GameTypes.KLONDIKE_DEALONE:
            case GameTypes.KLONDIKE_DEALTHREE:
            case GameTypes.VEGAS_DEALONE:
            case GameTypes.VEGAS_DEALTHREE:
                rules = 4;
                break;
            case GameTypes.BLACKWIDOW:
            case GameTypes.SPIDER:
            case GameTypes.TARANTULA:
                rules = 5;
                break;
            case GameTypes.TRIPEAKS:
                rules = 6;
                break;
            case GameTypes.FORTYTHIEVES:
                rules = 1;
                break;
            case GameTypes.FREECELL:
                rules = 2;
                break;
            default:
                break;
        }
        return rules;
    }

    protected @StyleRes int getActivityTheme() {
        return R.style.AppTheme_GameActivity;
    }
}
