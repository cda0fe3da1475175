/*
 * Shows the final score and time from the launching intent's extras in a custom font. The menu
 * button just closes the screen; the new-game button starts a fresh GameActivity and closes this
 * one.
 */
package com.game.Lines;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class GameOverActivity extends Activity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameover_layout);
		
        Intent i = getIntent();
		Bundle bundle = i.getExtras();
		// Reads the CUR_SCORES and GAME_TIME extras that gameOverAlert puts in the intent.
		int scored = bundle.getInt("CUR_SCORES");
		TextView pt = (TextView) findViewById(R.id.gmaoverText);
		String nm = "Game over!\nYou scored: " + String.valueOf(scored) + "\nTime: " + bundle.getString("GAME_TIME");
		pt.setText(nm.toCharArray(), 0, nm.length());
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/scrubble.ttf");
		pt.setTypeface(tf);
		
	}
	
	public void onMenuClick(View v) {
		finish();
	}
	
	public void onNewGameClick(View v) {
		// No saved state is passed, so the new GameActivity's onCreate skips the restore step.
		Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
		finish();
	}
}
