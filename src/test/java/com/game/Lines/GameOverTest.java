/*
 * Plays the last move of a full board and follows the screen that the game starts next. That is
 * the game-over screen when ten stored records already reach the score, or the name prompt
 * otherwise, which then leads to the scores list. Records are checked through new ScoreRecord
 * objects reading the application's files directory. The tests rely on each one starting with no
 * stored records, as the empty list and the absent scores.txt show.
 */
package com.game.Lines;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static com.game.Lines.GameTest.move;
import static com.game.Lines.GameTest.restore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The end of a game, the record table and the scores list. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Plays the last move of a game worth 7 points and returns the screen that follows it. */
	private Intent lastMove() {
		// No two neighbours share a colour, so no line can form; three cells are free.
		int[][] board = new int[9][9];
		// The value (i + 2j) mod 5 + 1 changes by 1 per step in i, by 2 per step in j and by 3 or
		// 1 diagonally, never by a multiple of 5, so no two adjacent cells match; board[0][0] is 1
		// and board[0][2] is 5.
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				board[i][j] = (i + 2 * j) % 5 + 1;
		// Once the move frees (0,0), three cells are free again, and the three arrivals fill them.
		board[0][1] = board[4][4] = board[8][7] = 0;
		GameActivity game = restore(board, 7);
		move(game, 0, 0, 0, 1);
		assertTrue(game.isFinishing());
		// The intent the game started as it finished; which screen it names depends on whether 7
		// beats the stored table.
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void aFullBoardWithoutARecordEndsTheGame() throws Exception {
		ScoreRecord records = new ScoreRecord(app);
		records.getRecords();
		// Ten entries of 7 fill the table, and a tie with the lowest of ten is no record, so a
		// game worth 7 reaches the game-over screen.
		for (int i = 0; i < 10; i++)
			records.setNewRecord(7, "P" + i);
		Intent over = lastMove();
		assertEquals(GameOverActivity.class.getName(), over.getComponent().getClassName());
		GameOverActivity screen = Robolectric.buildActivity(GameOverActivity.class, over).setup().get();
		// The time is passed to the screen in the GAME_TIME extra, so the expected text is built
		// from that same extra.
		assertEquals("Game over!\nYou scored: 7\nTime: " + over.getStringExtra("GAME_TIME"),
			((TextView) screen.findViewById(R.id.gmaoverText)).getText().toString());
		screen.findViewById(R.id.imageView).performClick();
		assertTrue(screen.isFinishing());
		// A fresh screen is built because the first one is already finishing after its close
		// click.
		screen = Robolectric.buildActivity(GameOverActivity.class, over).setup().get();
		screen.findViewById(R.id.imageView1).performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aFullBoardWithARecordAsksForAName() throws Exception {
		Intent record = lastMove();
		assertEquals(NewRecordActivity.class.getName(), record.getComponent().getClassName());
		NewRecordActivity ask = Robolectric.buildActivity(NewRecordActivity.class, record).setup().get();
		ask.findViewById(R.id.cancelButton).performClick();
		assertTrue(ask.isFinishing());
		// Cancel stores nothing, so the scores file still does not exist.
		assertFalse(new File(app.getFilesDir(), "scores.txt").exists());
		ask = Robolectric.buildActivity(NewRecordActivity.class, record).setup().get();
		((EditText) ask.findViewById(R.id.userName)).setText("  Ann ");
		ask.findViewById(R.id.OKButton).performClick();
		assertEquals(ScoresListActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ask.isFinishing());
		ScoreRecord records = new ScoreRecord(app);
		assertEquals(1, records.getRecords());
		assertEquals(7, records.getRecordsList().get(0).score);
		assertEquals("Ann", records.getRecordsList().get(0).userName);
	}

	@Test
	public void theScoresListShowsTheRecordsLowestFirst() throws Exception {
		ListView list = Robolectric.buildActivity(ScoresListActivity.class).setup().get().findViewById(R.id.listView);
		assertEquals(0, list.getAdapter().getCount());
		ScoreRecord records = new ScoreRecord(app);
		records.getRecords();
		records.setNewRecord(30, "Bob");
		records.setNewRecord(12, "Ann");
		// A new screen is built so that the list reflects the two records just stored.
		ScoresListActivity scores = Robolectric.buildActivity(ScoresListActivity.class).setup().get();
		list = scores.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// Rows come lowest score first, though Bob's 30 was added before Ann's 12.
		String[] names = {"Ann", "Bob"}, points = {"12", "30"};
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.uname)).getText().toString());
			assertEquals(points[i], ((TextView) row.findViewById(R.id.points)).getText().toString());
		}
		// A one-element array lets the anonymous callback count destroy events.
		final int[] destroyed = {0};
		scores.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity a) { destroyed[0]++; }
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		});
		scores.findViewById(R.id.OKbutton).performClick();
		assertTrue(scores.isFinishing());
		// OK only finishes; the system destroys the screen after that.
		assertEquals(0, destroyed[0]);
	}
}
