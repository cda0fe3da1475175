package com.game.Lines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.game.Lines.GameTest.balls;
import static com.game.Lines.GameTest.colours;
import static com.game.Lines.GameTest.field;
import static com.game.Lines.GameTest.marks;
import static com.game.Lines.GameTest.move;
import static com.game.Lines.GameTest.points;
import static com.game.Lines.GameTest.restore;
import static com.game.Lines.GameTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the board: path search, selection and lines. */
@RunWith(RobolectricTestRunner.class)
public class GameFieldTest {

	@Test
	public void ballsMoveOnlyAlongFreeCells() {
		// Walled in by other balls: the move is refused and nothing arrives.
		int[][] walled = field("12", "2");
		GameActivity game = restore(walled, 0);
		move(game, 0, 0, 8, 8);
		assertArrayEquals(walled, colours(game));
		// A wall down column 2 with a gap at the bottom only: the ball goes round it.
		game = restore(field("..1", "..2", "..1", "..2", "3.1", "..2", "..1", "..2"), 0);
		move(game, 4, 0, 4, 4);
		assertEquals(0, colours(game)[4][0]);
		assertEquals(3, colours(game)[4][4]);
	}

	@Test
	public void tappingAnotherBallSelectsItInstead() {
		GameActivity game = restore(field("1.......2"), 0);
		tap(game, 0, 0);
		move(game, 0, 8, 4, 4);
		assertEquals(1, colours(game)[0][0]);
		assertEquals(0, colours(game)[0][8]);
		assertEquals(2, colours(game)[4][4]);
	}

	@Test
	public void aBallMovedOntoAMarkedSpotSendsThatArrivalElsewhere() {
		GameActivity game = restore(field("1"), 0);
		int[][] marks = marks(game);
		int x = 0, y = 0;
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				if (marks[i][j] != 0) { x = i; y = j; }
		move(game, 0, 0, x, y);
		assertEquals(1, colours(game)[x][y]);
		assertEquals(4, balls(game));
	}

	@Test
	public void linesOfFiveOrMoreVanishInEachDirection() {
		// {board rows..., mover row and column, target row and column, points}
		Object[][] cases = {
			{field("1", "1", "1", "1", "", "", "", "", "........1"), 8, 8, 4, 0, "5"},
			{field("1", ".1", "..1", "...1", "", "", "", "", "........1"), 8, 8, 4, 4, "5"},
			{field("....1", "...1", "..1", ".1", "", "", "", "", "........1"), 8, 8, 4, 0, "5"},
			// A row and a column crossing at the moved ball: 9 balls, the shared one once, 9*(9-4).
			{field("....1", "....1", "....1", "....1", "1111", "", "", "", "........1"), 8, 8, 4, 4, "45"},
		};
		for (Object[] c : cases) {
			GameActivity game = restore((int[][]) c[0], 0);
			move(game, (Integer) c[1], (Integer) c[2], (Integer) c[3], (Integer) c[4]);
			assertEquals(0, balls(game));
			assertEquals(c[5], points(game));
		}
	}

	@Test
	public void fourInARowStay() {
		GameActivity game = restore(field("111.2", "", "", "", "", "", "", "", "........1"), 0);
		move(game, 8, 8, 0, 3);
		assertEquals("0", points(game));
		assertEquals(5 + 3, balls(game));
	}

	@Test
	public void anArrivalThatMakesALineVanishesWithIt() {
		// Rows 0, 2, 4, 6, 8 hold eight blue balls round a free middle cell; the other rows are full,
		// and no line can form but through a blue arrival.
		String blue = "1111.1111", orange = "242434242", yellow = "242454242";
		int[][] board = field(blue, orange, blue, yellow, blue, orange, blue, yellow, blue);
		GameActivity game = null;
		int[][] marks = null;
		for (int tries = 0; tries < 50 && !markedBlue(marks); tries++) {
			game = restore(board, 0);
			marks = marks(game);
		}
		assertTrue(markedBlue(marks));
		int lines = 0, free = -1;
		for (int r = 0; r < 9; r += 2)
			if (marks[r][4] == 1) lines++;
			else if (marks[r][4] == 0) free = r;
		move(game, free == 8 ? 7 : free + 1, 4, free, 4);
		assertEquals(String.valueOf(lines * 45), points(game));
		for (int r = 0; r < 9; r += 2)
			if (marks[r][4] == 1) assertEquals(0, colours(game)[r][0]);
	}

	private static boolean markedBlue(int[][] marks) {
		if (marks != null)
			for (int r = 0; r < 9; r += 2)
				if (marks[r][4] == 1) return true;
		return false;
	}
}
