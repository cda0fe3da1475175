/*
 * Shows one board square as an image and tracks whether it holds a ball and which color it is, 1
 * to 5, with 0 meaning empty. The constructor places the square in a RelativeLayout by margins
 * taken from its row and column. setColorType, setPrevColorType and setEmpty swap the image at
 * once. setEmptyAnimated clears the square through ChangeCellTask, whose onPostExecute writes the
 * final color and empty flag back on the main thread and shows the transition drawable.
 */
package com.game.Lines;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint("HandlerLeak")
public class Cell extends ImageView {
	
	/**
	 * Grid row and column given to the constructor. They set the layout margins only there, so the
	 * setters change the stored position but do not move the view.
	 */
	private int rowX;
	private int colY;
	private int cornerX;
	private int cornerY;
	private boolean selected = false;
	private boolean empty = true;
	private static final int BLUE = 1;
	private static final int GREEN = 2;
	private static final int ORANGE = 3;
	private static final int PINK = 4;
	private static final int YELLOW = 5;
	
	private int colorType = 0; // Color type (1 ... 5) or empty (0)
	
	@SuppressLint("NewApi")
	public Cell(Context context, int row, int col, int lmarg, int tmarg, int width, int height) {
		super(context);
		rowX = row;
		colY = col;	
		setImageResource(R.drawable.cell);
		/* Create LayoutParams */
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
	    		RelativeLayout.LayoutParams.WRAP_CONTENT,
	    		RelativeLayout.LayoutParams.WRAP_CONTENT);
	    /* Set left/top margins */
	    lp.leftMargin = col*width + lmarg;
	    // Each margin is the cell size times the index plus the board's corner offset. For
	    // example, col 2, width 40 and lmarg 100 give leftMargin 180.
	    lp.topMargin = row*height + tmarg;
	    setLayoutParams(lp);
	}
	
	// Set ball color
	
	public void setColorType(int colType) {
		colorType = colType;
		// Only a positive color clears the empty flag. A value of 0 or outside 1 to 5 leaves both
		// the flag and the current image as they were; setEmpty(true) is the call that clears a
		// cell.
		if (colorType > 0) empty = false;
		
		switch(colType) {
			case BLUE:
				setImageResource(R.drawable.cell_blue);
				break;
			case GREEN: // Green cell
				setImageResource(R.drawable.cell_green);
				break;
			case ORANGE: // Orange cell
				setImageResource(R.drawable.cell_orange);
				break;
			case PINK: // Pink cell
				setImageResource(R.drawable.cell_pink);
				break;
			case YELLOW: // Yellow cell
				setImageResource(R.drawable.cell_yellow);
				break;
		}
	}
	
	/**
	 * Shows the small preview image for a color without touching colorType or empty, so the cell
	 * still counts as it did before.
	 */
	public void setPrevColorType(int colType) {
		
		switch(colType) {
			case BLUE:
				setImageResource(R.drawable.prev_blue);
				break;
			case GREEN: // Green cell
				setImageResource(R.drawable.prev_green);
				break;
			case ORANGE: // Orange cell
				setImageResource(R.drawable.prev_orange);
				break;
			case PINK: // Pink cell
				setImageResource(R.drawable.prev_pink);
				break;
			case YELLOW: // Yellow cell
				setImageResource(R.drawable.prev_yellow);
				break;
		}
	}
	
	public int getRowX() {
		return rowX;
	}
	
	public void setRowX(int x) {
		rowX = x;
	}
	
	public int getColY() {
		return colY;
	}
	
	public void setColY(int y) {
		colY = y;
	}
	
	public int getColorType() {
		return colorType;
	}
	
	public boolean isEmpty() {
		return empty;
	}
	
	/**
	 * Passing false only changes the flag; colorType and the image keep their old values.
	 */
	public void setEmpty(boolean empty) {
		this.empty = empty;
		if (this.empty) {
			colorType = 0;
			setImageResource(R.drawable.cell);
		}
	}
	
	public void setEmptyAnimated(boolean empty) {
		// The old color is saved before colorType is reset, because the task needs it to pick the
		// empty_ transition that fades that ball out.
		int oldType = colorType;		
		this.empty = empty;		
		// colorType and empty change right away, so isEmpty() is already true while the fade runs,
		// and onPostExecute later writes the same values again. Passing false changes only the
		// flag and starts no animation.
		if (this.empty) {
			colorType = 0;
			try {
				new ChangeCellTask().execute(oldType, 0);
			} catch(Exception e) {
					Log.i("Exception from thread: ", e.getMessage());	
			}
		} 
	}
	
	// Animate Cell
	private class ChangeCellTask extends AsyncTask <Integer, Void, Integer> {
		
		/**
		 * Default transition, kept when neither argument matches a color case, for instance when
		 * both are 0.
		 */
		private TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(R.drawable.set_blue);
		
		@SuppressWarnings("deprecation")
		@Override
	    protected Integer doInBackground(Integer... changes) {
			// The arguments are (old color, new color). An old color of 0 picks the set_ drawable
			// for the new color, and a new color of 0 picks the empty_ drawable for the old one.
			// setEmptyAnimated always passes (old, 0).
			if (changes[0] == 0) { // if empty
				switch (changes[1]) {
					case BLUE:
						transition = (TransitionDrawable) getResources().getDrawable(R.drawable.set_blue);
						break;
					case GREEN:
						transition = (TransitionDrawable) getResources().getDrawable(R.drawable.set_green);
						break;
					case ORANGE:
						transition = (TransitionDrawable) getResources().getDrawable(R.drawable.set_orange);
						break;
					case PINK:
						transition = (TransitionDrawable) getResources().getDrawable(R.drawable.set_pink);
						break;
					case YELLOW:
						transition = (TransitionDrawable) getResources().getDrawable(R.drawable.set_yellow);
						break;
				}
			}
			if (changes[1] == 0) { // if empty
				switch (changes[0]) {
					case BLUE:
						transition = (TransitionDrawable) getResources().getDrawable(R.drawable.empty_blue);
						break;
					case GREEN:
						transition = (TransitionDrawable) getResources().getDrawable(R.drawable.empty_green);
						break;
					case ORANGE:
						transition = (TransitionDrawable) getResources().getDrawable(R.drawable.empty_orange);
						break;
					case PINK:
						transition = (TransitionDrawable) getResources().getDrawable(R.drawable.empty_pink);
						break;
					case YELLOW:
						transition = (TransitionDrawable) getResources().getDrawable(R.drawable.empty_yellow);
						break;
				}
			}
			
			
			// Starts a 400 ms transition on the drawable before it is attached to the view. The
			// returned new color goes to onPostExecute.
			transition.startTransition(400);
			return changes[1];
		}
				
		// Called from main thread
		protected void onPostExecute(Integer i) {	
			
			// Runs on the main thread, so the view's fields and image change on the thread Android
			// requires. Any positive color marks the cell as full.
			colorType = i;			
			if (i > 0) {
				empty = false;
			} else {
				empty = true;
			}
			setImageDrawable(transition);
	    }
	}
}
