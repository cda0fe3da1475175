/*
 * Checks the main menu and the rules screen under Robolectric: the full-screen flag, where each
 * button is placed on a 320x470 screen, which screen each button starts, and how the rules text is
 * sized and closed. click builds a fresh menu for every button, so the started activity it reads
 * comes from that one click. placed reads a view's RelativeLayout margins, which the layout code
 * sets.
 */
package com.game.Lines;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private MenuActivity menu() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	private RelativeLayout.LayoutParams placed(MenuActivity m, int id) {
		return (RelativeLayout.LayoutParams) m.findViewById(id).getLayoutParams();
	}

	private Intent click(int id) {
		MenuActivity m = menu();
		m.findViewById(id).performClick();
		// Null when the click started no activity.
		return shadowOf(m).getNextStartedActivity();
	}

	@Test
	public void menuOpensFullScreenWithItsButtonsPlaced() {
		MenuActivity m = menu();
		// Full screen is a bit among the window's flags, so it is tested with a mask.
		assertTrue((m.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(m.findViewById(R.id.adView) instanceof AdView);
		// 320x470 screen: a column of 160x40 buttons centred, exit and rate in the bottom corners.
		assertEquals(75, placed(m, R.id.newgame).leftMargin);
		assertEquals(155, placed(m, R.id.newgame).topMargin);
		assertEquals(195, placed(m, R.id.saved).topMargin);
		assertEquals(238, placed(m, R.id.scores).topMargin);
		assertEquals(281, placed(m, R.id.help).topMargin);
		assertEquals(10, placed(m, R.id.exit).leftMargin);
		assertEquals(395, placed(m, R.id.exit).topMargin);
		assertEquals(220, placed(m, R.id.rate).leftMargin);
	}

	@Test
	public void menuButtonsStartTheirScreens() {
		assertEquals(GameActivity.class.getName(), click(R.id.newgame).getComponent().getClassName());
		assertEquals(ScoresListActivity.class.getName(), click(R.id.scores).getComponent().getClassName());
		assertEquals(RulesActivity.class.getName(), click(R.id.help).getComponent().getClassName());
	}

	@Test
	public void rateOpensTheStoreListing() {
		Intent rate = click(R.id.rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The listing opens through a VIEW intent whose URL carries the package name.
		assertEquals("https://play.google.com/store/apps/details?id=com.game.Lines", rate.getDataString());
	}

	@Test
	public void savedGamesAreNotYetOffered() {
		// Saved games start no activity and only show a toast.
		assertNull(click(R.id.saved));
		assertEquals("This option will be available in the next version", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitFinishesTheMenu() {
		MenuActivity m = menu();
		assertFalse(m.isFinishing());
		m.findViewById(R.id.exit).performClick();
		assertTrue(m.isFinishing());
	}

	@Test
	public void rulesShowTheHelpTextSizedFromTheBackAndClose() {
		RulesActivity r = Robolectric.buildActivity(RulesActivity.class).setup().get();
		TextView rules = r.findViewById(R.id.ruleText);
		String text = rules.getText().toString();
		// The help text is rendered from HTML, so its content shows but its tags do not.
		assertTrue(text.contains("N x (N - 4)"));
		assertFalse(text.contains("<p>"));
		// dialog_back is 300x360: the text takes 90% of its width and 80% of its height.
		assertEquals(270, rules.getLayoutParams().width);
		assertEquals(288, rules.getLayoutParams().height);
		assertTrue(rules.getMovementMethod() instanceof ScrollingMovementMethod);
		((ViewGroup) rules.getParent()).getChildAt(1).performClick();
		// The click above went to the text's sibling at index 1 in its parent, which closes the
		// screen.
		assertTrue(r.isFinishing());
	}
}
