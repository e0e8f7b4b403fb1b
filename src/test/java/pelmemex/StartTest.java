/*
 * Walks the start-up path through Player's helpers: the banner, then the splash on the game
 * canvas, then the main menu, whose rows are opened by key and by tap and left again with key -7.
 * An assertion on the current screen follows each input, so a failure points at the first
 * transition that went wrong.
 */
package pelmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static pelmemex.Player.*;

import org.junit.Test;

import bravadex.ChannelPromptScreen;
import bravadex.ExitConfirmScreen;
import bravadex.HelpScreen;
import bravadex.RankingScreen;
import bravadex.SoundToggleScreen;
import bravadex.Strings;
import unnamed.AdvertTorpedoLi;
import unnamed.MainMenuScreen;
import unnamed.SplashScreen;

public class StartTest {

	@Test
	public void bannerThenSplashThenMenu() throws Exception {
		launch();
		assertTrue(display.getCurrent() instanceof AdvertTorpedoLi);

		key(-5);
		// The banner hands control back on a thread of its own, so the switch to the canvas is
		// polled for rather than asserted straight after the key.
		waitFor(() -> display.getCurrent() == Midlet.gameCanvas && screen() instanceof SplashScreen);
		assertEquals("第一关  街头卖艺", Strings.stage1Title);
		assertTrue(GameCanvas.isRunning());

		key(53);
		assertTrue(screen() instanceof MainMenuScreen);
		assertFalse(Midlet.gameCanvas.paused);

		// up from the first item wraps to the last, exit
		key(-1, -5);
		assertTrue(screen() instanceof ExitConfirmScreen);
		key(-7);

		Class<?>[] items = {RankingScreen.class, HelpScreen.class, HelpScreen.class, ChannelPromptScreen.class, SoundToggleScreen.class};
		for (int i = 0; i < items.length; i++) {
			// The menu must come back with its first row selected, so item i takes i + 2 presses:
			// i = 0 lands on row 2, and i = 4 on row 6, the row the tap below opens as
			// SoundToggleScreen.
			for (int down = 0; down < i + 2; down++) {
				key(-2);
			}
			key(-5);
			assertSame(items[i], screen().getClass());
			key(-7);
			assertTrue(screen() instanceof MainMenuScreen);
		}

		// a tap on a row selects it, a second tap opens it: the seventh row, then the eighth
		MainMenuScreen menu = (MainMenuScreen) screen();
		int x = (Integer) get(menu, "menuX") + 10;
		int y = (Integer) get(menu, "menuY") + 130;
		tap(x, y);
		assertEquals(6, get(menu, "selected"));
		tap(x, y);
		assertTrue(screen() instanceof SoundToggleScreen);
		key(-7);
		tap(x, y + 20);
		assertEquals(7, get(menu, "selected"));
		tap(x, y + 20);
		assertTrue(screen() instanceof ExitConfirmScreen);
	}

	private static void tap(int x, int y) {
		on(() -> {
			Midlet.gameCanvas.pointerPressed(x, y);
			Midlet.gameCanvas.pointerReleased(x, y);
			return null;
		});
	}
}
