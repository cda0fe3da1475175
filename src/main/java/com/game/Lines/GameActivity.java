/*
 * Runs one game screen. onCreate measures the cell bitmap, centers a 9 by 9 board on the display
 * and hands its top-left corner to GameField; setCoordinates then places the labels, three preview
 * cells and icons around that board, and the chronometer starts. When the activity is rebuilt,
 * onSaveInstanceState has stored GameField's step-back board, points and clock base, and onCreate
 * feeds them back through onStepback. gameOverAlert stops the clock, compares the score with the
 * ScoreRecord table and opens either the game-over or the new-record screen. recordAlert stores a
 * name through that same ScoreRecord.
 */
package com.game.Lines;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class GameActivity extends Activity {
	
	private GameField gameField;
	private ScoreRecord scoreRecord;
	private final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The clock is stopped while the activity is saved; onRestart or the next onCreate starts
		// it again.
		Chronometer c = (Chronometer) findViewById(R.id.chronometer);
		c.stop();
		
		outState.putString("GAME_TIME", c.getText().toString());
		if (gameField != null) {
			// preserve() runs before the step-back board and points are read, so the saved values
			// are what GameField holds after that call. With a null gameField, only the time text
			// is saved.
			gameField.preserve();
			outState.putSerializable("field", gameField.getStepbackCells());
			outState.putInt("points", gameField.getStepbackPoints());
			// The chronometer base, not the elapsed text, is saved, so the restored clock keeps
			// counting from the same start point.
			outState.putLong("time", c.getBase());
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from the background without being rebuilt: the clock stopped above runs again.
		((Chronometer) findViewById(R.id.chronometer)).start();
	}
	
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent in = getIntent();
        // requestWindowFeature must come before setContentView, because Android refuses window
        // features once content has been added.
        if (in != null) {       	
        	/* Remove title bar */
			requestWindowFeature(Window.FEATURE_NO_TITLE);        
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        }
        
        setContentView(R.layout.game);
        
        // Create GameField and start a game
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.myLayout);
        
		/* Get image cell size */
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the bitmap's size without allocating pixels; that size is
		// one board cell.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.cell, opt);
		int width = opt.outWidth;
		int height = opt.outHeight;
		
		int screen_h, screen_w;
		
		screen_h = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		screen_w = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		
		ImageView iv = (ImageView) findViewById(R.id.fieldCells);
		// The static field image in the layout is removed before the board is built.
		rl.removeView(iv);
		
		int[] xy = new int[2];
		// Top-left corner of the centered 9 by 9 board: half the screen minus half of nine cells.
		// For example, width 720 and cell 60 give 360 - 540/2 = 90. The product is taken before
		// halving, so odd sizes are rounded only once.
		xy[0] = screen_w/2 - opt.outWidth*9/2;
		xy[1] = screen_h/2 - opt.outHeight*9/2;
        gameField = new GameField(this, this, width, height, xy);
        
        Chronometer c = (Chronometer) findViewById(R.id.chronometer);
        c.setFormat("%s");
        
        // A new game starts with no restored state unless there is both a bundle and a saved
        // field.
        if ((savedInstanceState != null) && (savedInstanceState.getSerializable("field") != null)) {
	        int[][] field = (int[][]) savedInstanceState.getSerializable("field");
	        // The saved board and points are loaded as step-back state, and onStepback applies
	        // them, reusing the undo path to rebuild the restored game.
	        gameField.setStepbackCells(field);
	        gameField.setStepbackPoints(savedInstanceState.getInt("points"));
	        gameField.onStepback();
	        
	        long time = savedInstanceState.getLong("time");
	        // Restoring the old base keeps the time count measured from the original start.
	        c.setBase(time);
        }
        
        // Layout runs after GameField is built and before the clock starts.
        setCoordinates();
        
        c.start();
    }
	
	/**
	 * Places the header labels, the three preview cells and the three icons around the board. The
	 * margins come from the same screen and cell sizes that onCreate uses, so both must agree on
	 * the board's corner.
	 */
	public void setCoordinates() {
	    
		ImageView nextCells[] = new ImageView[3];		
		int screen_h, screen_w, orientation;
		
		screen_h = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		screen_w = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		orientation = getApplicationContext().getResources().getConfiguration().orientation;
		
		Log.d("Game activity", "Screen size: " + String.valueOf(screen_h) + ":" + String.valueOf(screen_w));
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.cell, opt);
		int width = opt.outWidth;
		int height = opt.outHeight;
		
		nextCells[0] = (ImageView) findViewById(R.id.next1);
		nextCells[1] = (ImageView) findViewById(R.id.next2);
		nextCells[2] = (ImageView) findViewById(R.id.next3);
		ImageView saveIcon = (ImageView) findViewById(R.id.save);
		ImageView stepbackIcon = (ImageView) findViewById(R.id.stepback);
		ImageView scoresIcon = (ImageView) findViewById(R.id.scoreicon);
        Chronometer c = (Chronometer) findViewById(R.id.chronometer);
        TextView pt = (TextView) findViewById(R.id.pointsText);
        TextView pv = (TextView) findViewById(R.id.scores);
        TextView tv = (TextView) findViewById(R.id.timeText);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/scrubble.ttf");
        tv.setTypeface(tf);
        pt.setTypeface(tf);
        pv.setTypeface(tf);
        c.setTypeface(tf);
			
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) c.getLayoutParams();
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) pt.getLayoutParams();
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) pv.getLayoutParams();
		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) nextCells[0].getLayoutParams();
		RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) nextCells[1].getLayoutParams();
		RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) nextCells[2].getLayoutParams();
		RelativeLayout.LayoutParams lp8 = (RelativeLayout.LayoutParams) saveIcon.getLayoutParams();
		RelativeLayout.LayoutParams lp9 = (RelativeLayout.LayoutParams) stepbackIcon.getLayoutParams();
		RelativeLayout.LayoutParams lp10 = (RelativeLayout.LayoutParams) scoresIcon.getLayoutParams();

		int w1, w2, w3, w4, w5;
		int h1, h7, h8;
		
		
		// measure(0, 0) asks each view for its natural size, so its width and height can be used
		// in the margins before the first layout pass.
		tv.measure(0, 0);
		lp.leftMargin = screen_w/2 - width*9/2;
		// The header row sits 5 px above the board. The time label starts at the board's left edge
		// and the chronometer follows it at w1 = label width + 10. For example, board left 90 and
		// label width 80 put the chronometer at 180.
		lp.topMargin = screen_h/2 - height*9/2 - tv.getMeasuredHeight()-5;
		tv.setLayoutParams(lp);
		w1 = tv.getMeasuredWidth() + 10;
		
		c.measure(0, 0);
		lp2.leftMargin = screen_w/2 - width*9/2 + w1;
		lp2.topMargin = screen_h/2 - height*9/2 - c.getMeasuredHeight()-5;
		c.setLayoutParams(lp2);
		w2 = c.getMeasuredWidth() + w1 + 15;
		
		
		pv.measure(0, 0);
		// The score value is right-aligned to the board's right edge, and the points label is
		// placed w3 (value width + 5) further left.
		lp4.leftMargin = screen_w/2 + width*9/2 - pv.getMeasuredWidth();
		lp4.topMargin = screen_h/2 - height*9/2 - pv.getMeasuredHeight()-5;
		pv.setLayoutParams(lp4);
		w3 = pv.getMeasuredWidth() + 5;
		
		pt.measure(0, 0);
		lp3.leftMargin = screen_w/2 + width*9/2 - pt.getMeasuredWidth() - w3;
		lp3.topMargin = screen_h/2 - height*9/2 - pt.getMeasuredHeight()-5;
		pt.setLayoutParams(lp3);
		
		// Landscape-like orientation values: next cells and icons go in columns beside the field
		if ((orientation == 0) || (orientation == 8) || (orientation == 6)
				 || (orientation == -1) || (orientation == 2)) {
				
				// Landscape case: the preview cells stack down the right of the board from its
				// top, each one the previous height + 10 lower. The icons stack down the left, 3
				// px apart, with the step-back icon shifted 5 px further out.
				h1 = 0;
	           nextCells[0].measure(0, 0);
	           lp5.leftMargin = screen_w/2 + width*9/2 + 5;
	           lp5.topMargin = screen_h/2 - height*9/2 + h1;
	           nextCells[0].setLayoutParams(lp5);
	           h1 = h1 + nextCells[0].getMeasuredHeight() + 10;

	           nextCells[1].measure(0, 0);
	           lp6.leftMargin = screen_w/2 + width*9/2 + 5;
	           lp6.topMargin = screen_h/2 - height*9/2 + h1;
	           nextCells[1].setLayoutParams(lp6);
	           h1 = h1 + nextCells[1].getMeasuredHeight() + 10;

	           nextCells[2].measure(0, 0);
	           lp7.leftMargin = screen_w/2 + width*9/2 + 5;
	           lp7.topMargin = screen_h/2 - height*9/2 + h1;
	           nextCells[2].setLayoutParams(lp7);
	           
	           h7 = 0;
	           stepbackIcon.measure(0, 0);
	           lp9.leftMargin = screen_w/2 - width*9/2 - stepbackIcon.getMeasuredWidth() - 5;
	           lp9.topMargin = screen_h/2 - height*9/2 + h7;
	           stepbackIcon.setLayoutParams(lp9);
	           h7 = h7 + stepbackIcon.getMeasuredHeight() + 3;
	           Log.d("Game activity", "Coords of stepback icon: " + String.valueOf(lp9.leftMargin) + ":" + String.valueOf(lp9.topMargin));

	           scoresIcon.measure(0, 0);
	           lp10.leftMargin = screen_w/2 - width*9/2 - scoresIcon.getMeasuredWidth();
	           lp10.topMargin = screen_h/2 - height*9/2 + h7;
	           scoresIcon.setLayoutParams(lp10);
	           h7 = h7 + scoresIcon.getMeasuredHeight() + 3;
	           Log.d("Game activity", "Coords of scores icon: " + String.valueOf(lp10.leftMargin) + ":" + String.valueOf(lp10.topMargin));
	           
	           saveIcon.measure(0, 0);
	           lp8.leftMargin = screen_w/2 - width*9/2 - saveIcon.getMeasuredWidth();
	           lp8.topMargin = screen_h/2 - height*9/2 + h7;
	           saveIcon.setLayoutParams(lp8);
	           Log.d("Game activity", "Coords of save icon: " + String.valueOf(lp8.leftMargin) + ":" + String.valueOf(lp8.topMargin));
	       }	else {
	            // Any other orientation value, such as portrait's 1: the preview cells sit in a
	            // row 10 px below the board, placed right to left from its right edge. w4 and w5
	            // sum the widths and 10 px gaps already used.
	            nextCells[0].measure(0, 0);
	            lp5.leftMargin = screen_w/2 + width*9/2 - nextCells[0].getMeasuredWidth();
	            lp5.topMargin = screen_h/2 + height*9/2 + 10;
	            nextCells[0].setLayoutParams(lp5);
	            w4 = nextCells[0].getMeasuredWidth() + 10;
	           
	            nextCells[1].measure(0, 0);
	            lp6.leftMargin = screen_w/2 + width*9/2 - w4 - nextCells[1].getMeasuredWidth();
	            lp6.topMargin = screen_h/2 + height*9/2 + 10;
	            nextCells[1].setLayoutParams(lp6);
	            w5 = nextCells[1].getMeasuredWidth() + w4 + 10;
	           
	            nextCells[2].measure(0, 0);
		        lp7.leftMargin = screen_w/2 + width*9/2 - w5 - nextCells[2].getMeasuredWidth();
		        lp7.topMargin = screen_h/2 + height*9/2 + 10;
		        nextCells[2].setLayoutParams(lp7);
	       
		        // Icons stack down the left of the board with 10 px gaps; h7 and h8 are the
		        // running offsets from the board top.
		        stepbackIcon.measure(0, 0);
		        lp9.leftMargin = screen_w/2 - width*9/2 - stepbackIcon.getMeasuredWidth();
		        lp9.topMargin = screen_h/2 - height*9/2;
		        stepbackIcon.setLayoutParams(lp9);
		        h7 = stepbackIcon.getMeasuredHeight() + 10;
		       
		        scoresIcon.measure(0, 0);
		        lp10.leftMargin = screen_w/2 - width*9/2 - scoresIcon.getMeasuredWidth();
		        lp10.topMargin = screen_h/2 - height*9/2 + h7;
		        scoresIcon.setLayoutParams(lp10);
		        h8 = scoresIcon.getMeasuredHeight() + h7 + 10;
		       
		        saveIcon.measure(0, 0);
		        lp8.leftMargin = screen_w/2 - width*9/2 - saveIcon.getMeasuredWidth();
		        lp8.topMargin = screen_h/2 - height*9/2 + h8;
		        saveIcon.setLayoutParams(lp8);
	       }
	}

	public void gameOverAlert() {
		
		// The clock is stopped first, so GAME_TIME carries the final time shown.
		Chronometer c = (Chronometer) findViewById(R.id.chronometer);
		c.stop();
		
		Bundle bundle = new Bundle();
		bundle.putInt("CUR_SCORES", gameField.getTotalPoints());
		bundle.putString("GAME_TIME", c.getText().toString());
		
		
		scoreRecord = new ScoreRecord(this);
		try {
			// A failed read is only printed, and the checks below then use whatever the table
			// holds.
			scoreRecord.getRecords();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.i("Your scored: ", String.valueOf(gameField.getTotalPoints()));
	
		// Game over applies only when the table already has 10 or more records and the score is no
		// higher than the lowest. For example, with a lowest score of 120, a score of 120 goes to
		// game over and 121 to the new-record screen; with 9 records, any score is a new record.
		if ((scoreRecord.getMinScore() >= gameField.getTotalPoints()) && (scoreRecord.getRecordsNum()>=10)) {
			Intent intent = new Intent(this, GameOverActivity.class);
	        intent.putExtras(bundle);
	        startActivity(intent);
			// finish() drops this screen, so Back does not return to the ended game.
			finish();
		} else {
			Intent intent = new Intent(this, NewRecordActivity.class);
	        intent.putExtras(bundle);
	        startActivity(intent);
			finish();
		}
	}

	/**
	 * Asks for a player name in a dialog that cannot be cancelled. It relies on the scoreRecord
	 * that gameOverAlert created.
	 */
	public void recordAlert() {
		
		View layout = View.inflate(this, R.layout.dialog_getname, null);
		final EditText un = (EditText) layout.findViewById(R.id.userName);
		TextView text = (TextView) layout.findViewById(R.id.enterText);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/scrubble.ttf");
		text.setTypeface(tf);
		final AlertDialog builder = new AlertDialog.Builder(this)
			.setView(layout)
			.setCancelable(false)
			.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The trimmed name and the current total go into the records; then the
						// score list opens and this activity ends.
						String uName = un.getText().toString().trim();
						try {
							scoreRecord.setNewRecord(gameField.getTotalPoints(), uName);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(getApplicationContext(), ScoresListActivity.class);
						startActivity(intent);
						GameActivity.this.finish();
						dialog.cancel();
					}
				})
			.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						GameActivity.this.finish();
						dialog.cancel();
					}
				})
			.create();
		// The attributes are copied and applied after show(), so the dialog window already exists
		// and is sized to its content.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    lp.copyFrom(builder.getWindow().getAttributes());
	    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    builder.show();
		builder.getWindow().setAttributes(lp);
	}
	
	/**
	 * Click handlers take one View, the form that android:onClick in a layout calls. The step-back
	 * button undoes through GameField.
	 */
	public void onStepback(View v) {
		gameField.onStepback();
	}
	
	public void onSave(View v) {
		String message = "This option will be available in the next version";
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	
	public void onScores(View v) {
		// The scores list opens on top and leaves this game in the back stack.
		Intent intent = new Intent(getApplicationContext(), ScoresListActivity.class);
		startActivity(intent);
	}
}
