/*
 * Shows the variant picker, giving each of ten buttons the font loaded from the assets and this
 * class as click listener. A click writes the variant's options to the private preferences file
 * also named in GameActivity, then starts GameActivity with the game type and a new-game flag of
 * true, and closes this screen. The Klondike and Vegas buttons write the same two flags and differ
 * in KlondikeStyleNormal. The three Spider-family games differ only in the SpiderSuits count, and
 * TriPeaks and Forty Thieves write no options at all.
 */
package ixrator.puzzle.solitaire;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ixrator.puzzle.solitaire.base.BaseActivity;

public class GameTypesActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_types);

        final TextView text = (TextView)findViewById(R.id.textViewGameName);
        // Loaded once and shared by the title and all ten buttons; createFromAsset throws if the
        // font asset cannot be found.
        final Typeface type = Typeface.createFromAsset(getAssets(), "font_type.otf");
        text.setTypeface(type);
        // One variable is reused for every button because each needs only the typeface and the
        // click listener.
        Button button;
        button = (Button) findViewById(R.id.buttonKlondikeDeal1);
        button.setTypeface(type);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.buttonKlondikeDeal3);
        button.setTypeface(type);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.blackWidow);
        button.setTypeface(type);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.buttonSpider);
        button.setTypeface(type);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.fortyThieves);
        button.setTypeface(type);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.buttonTarantula);
        button.setTypeface(type);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.buttonTriPeaks);
        button.setTypeface(type);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.buttonVegasDeal1);
        button.setTypeface(type);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.buttonVegasDeal3);
        button.setTypeface(type);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.buttonFreecell);
        button.setTypeface(type);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Opened on every click; each case that has options stores them with apply before starting
        // the game.
        SharedPreferences settings = getSharedPreferences("example.puzzle.solitaire.prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A view id that matches no case writes nothing and starts nothing.
        switch (v.getId()) {
            case R.id.buttonKlondikeDeal1: {
                // Draw-three off and KlondikeStyleNormal on; the Vegas deal-one button writes the
                // same draw flag with the style flag false.
                editor.putBoolean("KlondikeDealThree", false);
                editor.putBoolean("KlondikeStyleNormal", true);
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so the game launched next already sees these values.
                editor.apply();

                final Intent intent2 = new Intent(GameTypesActivity.this, GameActivity.class);
                // Both extra keys must match the ones GameActivity.onCreate reads; a true new-game
                // flag makes its onStart deal a fresh game.
                intent2.putExtra("example.puzzle.solitaire.game.types", GameTypes.KLONDIKE_DEALONE);
                intent2.putExtra("example.puzzle.solitaire.game.play.new.game", true);
                // With CLEAR_TOP, an existing GameActivity in the task has the activities above it
                // removed instead of another copy being stacked on top.
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                // Finishing the picker keeps it off the back stack, so back from the game does not
                // return here.
                finish();
                break;
            }
            case R.id.buttonKlondikeDeal3: {
                // Same as deal one except that draw-three is switched on.
                editor.putBoolean("KlondikeDealThree", true);
                editor.putBoolean("KlondikeStyleNormal", true);
                editor.apply();

                final Intent intent2 = new Intent(GameTypesActivity.this, GameActivity.class);
                intent2.putExtra("example.puzzle.solitaire.game.types", GameTypes.KLONDIKE_DEALTHREE);
                intent2.putExtra("example.puzzle.solitaire.game.play.new.game", true);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
            }
            case R.id.blackWidow: {
                // Black Widow, Spider and Tarantula share a rules number in GameActivity and are
                // told apart only by this count: 1 here, 4 for Spider, 2 for Tarantula.
                editor.putInt("SpiderSuits", 1);
                editor.apply();

                final Intent intent2 = new Intent(GameTypesActivity.this, GameActivity.class);
                intent2.putExtra("example.puzzle.solitaire.game.types", GameTypes.BLACKWIDOW);
                intent2.putExtra("example.puzzle.solitaire.game.play.new.game", true);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
            }
            case R.id.buttonSpider: {
                editor.putInt("SpiderSuits", 4);
                editor.apply();

                final Intent intent2 = new Intent(GameTypesActivity.this, GameActivity.class);
                intent2.putExtra("example.puzzle.solitaire.game.types", GameTypes.SPIDER);
                intent2.putExtra("example.puzzle.solitaire.game.play.new.game", true);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
            }
            case R.id.buttonTarantula: {
                editor.putInt("SpiderSuits", 2);
                editor.apply();

                final Intent intent2 = new Intent(GameTypesActivity.this, GameActivity.class);
                intent2.putExtra("example.puzzle.solitaire.game.types", GameTypes.TARANTULA);
                intent2.putExtra("example.puzzle.solitaire.game.play.new.game", true);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
            }
            case R.id.buttonTriPeaks: {
                // TriPeaks stores no options, so the editor opened above is never applied in this
                // case.
                final Intent intent2 = new Intent(GameTypesActivity.this, GameActivity.class);
                intent2.putExtra("example.puzzle.solitaire.game.types", GameTypes.TRIPEAKS);
                intent2.putExtra("example.puzzle.solitaire.game.play.new.game", true);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
            }
            case R.id.buttonVegasDeal1: {
                editor.putBoolean("KlondikeDealThree", false);
                // Vegas differs from the matching Klondike button only by storing
                // KlondikeStyleNormal as false.
                editor.putBoolean("KlondikeStyleNormal", false);
                editor.apply();

                final Intent intent2 = new Intent(GameTypesActivity.this, GameActivity.class);
                intent2.putExtra("example.puzzle.solitaire.game.types", GameTypes.VEGAS_DEALONE);
                intent2.putExtra("example.puzzle.solitaire.game.play.new.game", true);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
            }
            case R.id.buttonVegasDeal3: {
                editor.putBoolean("KlondikeDealThree", true);
                editor.putBoolean("KlondikeStyleNormal", false);
                editor.apply();

                final Intent intent2 = new Intent(GameTypesActivity.this, GameActivity.class);
                intent2.putExtra("example.puzzle.solitaire.game.types", GameTypes.VEGAS_DEALTHREE);
                intent2.putExtra("example.puzzle.solitaire.game.play.new.game", true);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
            }
            case R.id.fortyThieves: {
                // Forty Thieves, like TriPeaks, launches with no stored options.
                final Intent intent2 = new Intent(GameTypesActivity.this, GameActivity.class);
                intent2.putExtra("example.puzzle.solitaire.game.types", GameTypes.FORTYTHIEVES);
                intent2.putExtra("example.puzzle.solitaire.game.play.new.game", true);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
            }
            case R.id.buttonFreecell: {
                // Choosing Freecell here always resets FreecellBuildBySuit to false.
                editor.putBoolean("FreecellBuildBySuit", false);
                editor.apply();

                final Intent intent2 = new Intent(GameTypesActivity.this, GameActivity.class);
                intent2.putExtra("example.puzzle.solitaire.game.types", GameTypes.FREECELL);
                intent2.putExtra("example.puzzle.solitaire.game.play.new.game", true);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
            }
        }
    }
}
