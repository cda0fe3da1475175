/*
 * Gives the other game tests their helpers and checks a game from its start through a restart. A
 * board is an int[9][9] of colours 1 to 5, with 0 for free. restore builds GameActivity from a
 * Bundle holding field, points and time, and colours, marks and nextColours read the state back
 * from the Cell views and from the resource ids of their drawables. tap clicks a cell with
 * AsyncTask work run inline and then drains the main looper, so every move and its arrivals are
 * finished before the next assertion.
 */
package com.game.Lines;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Preview marks in colour order: index k holds colour k + 1, so index 3, pink, is colour 4.
	 */
	static final int[] PREV = {R.drawable.prev_blue, R.drawable.prev_green, R.drawable.prev_orange,
		R.drawable.prev_pink, R.drawable.prev_yellow};
	/**
	 * Drawables shown in the three next-ball slots, in the same colour order as PREV.
	 */
	static final int[] NEXT = {R.drawable.blue, R.drawable.green, R.drawable.orange, R.drawable.pink,
		R.drawable.yellow};

	/** A board from rows of digits (colour 1..5, '.' free); rows left out are free. */
	static int[][] field(String... rows) {
		int[][] f = new int[9][9];
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < rows[i].length(); j++)
				if (rows[i].charAt(j) != '.') f[i][j] = rows[i].charAt(j) - '0';
		return f;
	}

	/** Starts a game from a saved board, the way GameActivity comes back after a restart. */
	static GameActivity restore(int[][] field, int points) {
		// Passing a Bundle to setup makes it the saved instance state, so the activity rebuilds
		// this board instead of dealing a new game.
		return Robolectric.buildActivity(GameActivity.class).setup(saved(field, points)).get();
	}

	static Bundle saved(int[][] field, int points) {
		Bundle state = new Bundle();
		state.putSerializable("field", field);
		state.putInt("points", points);
		// The value is read from elapsedRealtime, the same clock a Chronometer base uses.
		state.putLong("time", SystemClock.elapsedRealtime());
		return state;
	}

	static Cell[][] cells(Activity game) {
		Cell[][] cells = new Cell[9][9];
		ViewGroup board = game.findViewById(R.id.myLayout);
		// The layout holds other views too; only Cell children are stored, each at its own getRowX
		// and getColY, so the array follows board positions whatever the child order, and any
		// position without a Cell stays null.
		for (int i = 0; i < board.getChildCount(); i++)
			if (board.getChildAt(i) instanceof Cell) {
				Cell c = (Cell) board.getChildAt(i);
				cells[c.getRowX()][c.getColY()] = c;
			}
		return cells;
	}

	static int[][] colours(Activity game) {
		int[][] f = new int[9][9];
		Cell[][] cells = cells(game);
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				f[i][j] = cells[i][j].getColorType();
		return f;
	}

	static int balls(Activity game) {
		int n = 0;
		for (int[] row : colours(game))
			for (int c : row)
				if (c != 0) n++;
		return n;
	}

	static int drawable(ImageView v) {
		// Robolectric records the resource id each drawable was created from, which is how every
		// colour on screen is compared here.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** Colour of the spot marked for the next arrival at each cell, 0 where none is. */
	static int[][] marks(Activity game) {
		int[][] m = new int[9][9];
		Cell[][] cells = cells(game);
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				for (int k = 0; k < 5; k++)
					if (cells[i][j].isEmpty() && drawable(cells[i][j]) == PREV[k]) m[i][j] = k + 1;
		return m;
	}

	static List<Integer> nextColours(Activity game) {
		List<Integer> next = new ArrayList<Integer>();
		for (int id : new int[] {R.id.next1, R.id.next2, R.id.next3})
			for (int k = 0; k < 5; k++)
				if (drawable((ImageView) game.findViewById(id)) == NEXT[k]) next.add(k + 1);
		return next;
	}

	static List<Integer> markColours(int[][] marks) {
		List<Integer> colours = new ArrayList<Integer>();
		for (int[] row : marks)
			for (int c : row)
				if (c != 0) colours.add(c);
		return colours;
	}

	static void tap(Activity game, int x, int y) {
		// Cell's animations run their background step at once, then post their result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		cells(game)[x][y].performClick();
		// Runs whatever the click and the animations posted, so the move and any arrivals are
		// complete on return.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void move(Activity game, int x1, int y1, int x2, int y2) {
		tap(game, x1, y1);
		tap(game, x2, y2);
	}

	static String points(Activity game) {
		return ((TextView) game.findViewById(R.id.scores)).getText().toString();
	}

	static List<Integer> sorted(List<Integer> l) {
		// Sorts in place by natural order and returns the same list, because marks and slots give
		// the colours in different orders.
		l.sort(null);
		return l;
	}

	@Test
	public void newGameLaysOutTheBoardWithThreeBallsAndTheNextThree() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		Cell[][] cells = cells(game);
		for (Cell[] row : cells)
			for (Cell c : row)
				assertTrue(c != null);
		// 9 cells of 26 px centred on the 320x470 screen.
		RelativeLayout.LayoutParams corner = (RelativeLayout.LayoutParams) cells[0][0].getLayoutParams();
		// Both margins centre the 9 × 26 = 234-pixel board: (320 − 234) / 2 = 43 and (470 − 234) /
		// 2 = 118.
		assertEquals(43, corner.leftMargin);
		assertEquals(118, corner.topMargin);
		assertEquals(43 + 8 * 26, ((RelativeLayout.LayoutParams) cells[8][8].getLayoutParams()).leftMargin);
		assertEquals(3, balls(game));
		List<Integer> marked = markColours(marks(game));
		assertEquals(3, marked.size());
		// The marked spots carry exactly the colours shown as next, in any order.
		assertEquals(sorted(nextColours(game)), sorted(marked));
		assertEquals("0", points(game));
		assertEquals(362, ((RelativeLayout.LayoutParams) game.findViewById(R.id.next1).getLayoutParams()).topMargin);
		assertEquals(3, ((RelativeLayout.LayoutParams) game.findViewById(R.id.stepback).getLayoutParams()).leftMargin);
		// Robolectric leaves the window GONE; a device shows it, and a shown chronometer ticks.
		game.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		// After 2.5 seconds the display reads 00:02 because the chronometer shows whole seconds.
		assertEquals("00:02", ((Chronometer) game.findViewById(R.id.chronometer)).getText().toString());
		// Sent to the background and back without being rebuilt, the clock goes on.
		controller.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
		game.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Would still read 00:02 had the clock stopped while the activity was in the background.
		assertNotEquals("00:02", ((Chronometer) game.findViewById(R.id.chronometer)).getText().toString());
	}

	@Test
	public void aMoveWithoutALineBringsTheNextBallsToTheMarkedSpots() {
		GameActivity game = restore(field("1"), 0);
		int[][] marks = marks(game);
		List<Integer> next = nextColours(game);
		// Walks up column 8 from row 8 to a cell without a mark, so the moved ball never lands on
		// a marked spot.
		int x = 8;
		while (marks[x][8] != 0) x--;
		move(game, 0, 0, x, 8);
		int[][] now = colours(game);
		assertEquals(0, now[0][0]);
		assertEquals(1, now[x][8]);
		// One moved ball plus three arrivals.
		assertEquals(4, balls(game));
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				if (marks[i][j] != 0) assertEquals(marks[i][j], now[i][j]);
		assertEquals(sorted(markColours(marks)), sorted(next));
		assertEquals(3, markColours(marks(game)).size());
		assertEquals(sorted(nextColours(game)), sorted(markColours(marks(game))));
	}

	@Test
	public void aLineOfFiveVanishesAndScoresWithoutNewBalls() {
		GameActivity game = restore(field("1111", "", "", "", "", "", "", "", "........1"), 0);
		// Moving the ball from (8,8) to (0,4) turns 1111 into five in a row, which vanish with no
		// arrivals and score 5 × (5 − 4) = 5.
		move(game, 8, 8, 0, 4);
		assertEquals(0, balls(game));
		assertEquals("5", points(game));
		assertTrue(cells(game)[0][0].getDrawable() instanceof TransitionDrawable);
	}

	@Test
	public void stepBackRestoresTheBoardAndPointsBeforeTheLastMove() {
		int[][] before = field("1111", "", "", "", "", "", "", "", "........1");
		// Starting at 3 points makes the step back restore a non-zero score: 3 + 5 = 8 after the
		// line.
		GameActivity game = restore(before, 3);
		move(game, 8, 8, 0, 4);
		assertEquals("8", points(game));
		game.findViewById(R.id.stepback).performClick();
		assertArrayEquals(before, colours(game));
		assertEquals("3", points(game));
		assertEquals(3, markColours(marks(game)).size());
		// The free cells are counted anew: the next move brings three balls onto free cells.
		move(game, 0, 0, 5, 0);
		// The five restored balls, with one moved and three arriving, make 8.
		assertEquals(8, balls(game));
		// A ball selected and then stepped back off its cell is no longer selected.
		tap(game, 5, 0);
		game.findViewById(R.id.stepback).performClick();
		// Had the selection survived, this tap would move a ball and the board would differ from
		// before.
		tap(game, 5, 1);
		assertArrayEquals(before, colours(game));
	}

	@Test
	public void aRestartKeepsTheBoardThePointsAndTheClock() {
		int[][] board = field("12", "", "....3");
		ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup(saved(board, 7));
		// The first instance's clock base, which the restored instance must keep even after 5
		// seconds.
		long base = ((Chronometer) first.get().findViewById(R.id.chronometer)).getBase();
		Bundle state = new Bundle();
		first.saveInstanceState(state);
		// Advances the clock, so a base recomputed from the current time would not match.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		GameActivity again = Robolectric.buildActivity(GameActivity.class).setup(state).get();
		assertArrayEquals(board, colours(again));
		assertEquals("7", points(again));
		assertEquals(base, ((Chronometer) again.findViewById(R.id.chronometer)).getBase());
	}

	@Test
	public void gameIconsOpenScoresAndTellSavingIsNotYetOffered() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		game.findViewById(R.id.save).performClick();
		assertEquals("This option will be available in the next version", ShadowToast.getTextOfLatestToast());
		game.findViewById(R.id.scoreicon).performClick();
		Intent scores = shadowOf(game).getNextStartedActivity();
		assertEquals(ScoresListActivity.class.getName(), scores.getComponent().getClassName());
	}
}
