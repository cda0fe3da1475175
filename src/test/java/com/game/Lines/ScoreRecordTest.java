/*
 * Checks that ScoreRecord keeps only the ten highest scores, listed lowest first, and that a new
 * ScoreRecord reads back what an earlier one wrote.
 */
package com.game.Lines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScoreRecordTest {

	private static List<Integer> scores(ScoreRecord records) {
		List<Integer> scores = new ArrayList<Integer>();
		for (ScoreRecord.Record r : records.getRecordsList())
			scores.add(r.score);
		return scores;
	}

	@Test
	public void theTenBestAreKeptInOrderAcrossNewTables() throws Exception {
		ScoreRecord records = new ScoreRecord(RuntimeEnvironment.getApplication());
		records.getRecords();
		// Eleven scores: the lowest, 10, is pushed out, leaving 20 to 100 with 55 between them.
		int[] played = {50, 20, 90, 10, 70, 30, 100, 60, 40, 80, 55};
		for (int score : played)
			records.setNewRecord(score, "P" + score);
		ScoreRecord again = new ScoreRecord(RuntimeEnvironment.getApplication());
		// getRecords returns how many records it read back.
		assertEquals(10, again.getRecords());
		assertEquals(List.of(20, 30, 40, 50, 55, 60, 70, 80, 90, 100), scores(again));
		assertEquals("P20", again.getRecordsList().get(0).userName);
		assertEquals(20, again.getMinScore());
		// A tie with the lowest of ten is no record.
		again.setNewRecord(20, "Tie");
		ScoreRecord last = new ScoreRecord(RuntimeEnvironment.getApplication());
		last.getRecords();
		// Still ten records with P20 lowest, so the tie was not stored.
		assertEquals(10, last.getRecordsNum());
		assertEquals("P20", last.getRecordsList().get(0).userName);
	}
}
