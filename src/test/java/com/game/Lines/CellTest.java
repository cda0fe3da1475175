/*
 * Drives one board Cell through Robolectric and checks that its drawable and colour follow its
 * state: a preview mark leaves the cell empty with colour 0, a ball fills it, and emptying clears
 * both. The animated case needs AsyncTask work run inline and the main looper idled before the
 * fading drawable shows.
 */
package com.game.Lines;

import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static com.game.Lines.GameTest.drawable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CellTest {

	private final Cell cell = new Cell(RuntimeEnvironment.getApplication(), 0, 0, 0, 0, 26, 26);

	@Test
	public void aBallTakesTheCellAndAMarkLeavesItFree() {
		// Colour 4 maps to the pink resources, both for the preview mark and for the ball.
		cell.setPrevColorType(4);
		assertEquals(R.drawable.prev_pink, drawable(cell));
		assertTrue(cell.isEmpty());
		assertEquals(0, cell.getColorType());
		cell.setColorType(4);
		assertEquals(R.drawable.cell_pink, drawable(cell));
		assertFalse(cell.isEmpty());
		// Passing false to a filled cell keeps its colour; only true resets it to 0 and to the
		// plain cell drawable.
		cell.setEmpty(false);
		assertEquals(4, cell.getColorType());
		cell.setEmpty(true);
		assertEquals(R.drawable.cell, drawable(cell));
		assertEquals(0, cell.getColorType());
	}

	@Test
	public void anAnimatedEmptyingFreesTheCellAtOnceAndFadesTheBall() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		cell.setColorType(2);
		cell.setEmptyAnimated(false);
		assertEquals(2, cell.getColorType());
		// The cell is free and colourless straight after the call; idling the looper only swaps in
		// the fade.
		cell.setEmptyAnimated(true);
		assertTrue(cell.isEmpty());
		assertEquals(0, cell.getColorType());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cell.getDrawable() instanceof TransitionDrawable);
		assertTrue(cell.isEmpty());
		assertEquals(0, cell.getColorType());
	}
}
