/*
 * Checks the menu's about, help and sound screens on one shared MIDlet, with each test starting
 * from the main menu's first item.
 */
package pelmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static pelmemex.Player.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import bravadex.HelpScreen;
import bravadex.SoundToggleScreen;
import unnamed.MainMenuScreen;
import unnamed.SettingsStore;

public class ScreensTest {

	@BeforeClass
	public static void start() throws Exception {
		startGame();
	}

	@Before
	public void backToMenu() throws Exception {
		menu();
	}

	private static int page() throws Exception {
		// About (mode 1) keeps its page on the screen object, while help (mode 2) keeps it in a
		// static field of HelpScreen.
		return (Integer) get(screen(), "mode") == 1 ? (Integer) get(screen(), "pageIndex") : field(HelpScreen.class, "subPageIndex").getInt(null);
	}

	@Test
	public void aboutAndHelpTurnThreePages() throws Exception {
		for (int mode = 1; mode <= 2; mode++) {
			// Three downs reach about; one more reaches help.
			key(-2, -2, -2);
			if (mode == 2) {
				key(-2);
			}
			key(-5);
			assertEquals(mode, get(screen(), "mode"));
			assertEquals(1, page());
			// Both screens turn three pages that wrap at either end.
			key(-4);
			assertEquals(2, page());
			key(-4, -4);
			assertEquals(1, page());
			key(-3);
			assertEquals(3, page());
			key(-7);
			assertTrue(screen() instanceof MainMenuScreen);
		}
	}

	@Test
	public void soundScreenFlipsAndStoresTheSetting() throws Exception {
		MainMenuScreen menu = (MainMenuScreen) screen();
		key(-1, -1, -5);
		assertTrue(screen() instanceof SoundToggleScreen);
		// the stored setting is the one in force and shown
		SettingsStore.open();
		boolean sound = SettingsStore.readFlag() == 1;
		SettingsStore.close();
		assertEquals(sound, pelmemex.Audio.enabled);
		// The label shows the same setting that the store and Audio hold.
		assertEquals(sound ? "音乐 开" : "音乐 关", get(screen(), "currentLabel"));
		key(-6);
		assertEquals(!sound, pelmemex.Audio.enabled);
		SettingsStore.open();
		assertEquals(sound ? 0 : 1, SettingsStore.readFlag());
		SettingsStore.close();
		key(-7);
		// Backing out returns to the same menu object, not to a new one.
		assertSame(menu, screen());

		// a new menu keeps the setting
		key(-2, -2, -5, -7, -1, -1, -5);
		assertEquals(sound ? "音乐 关" : "音乐 开", get(screen(), "currentLabel"));
		// Flipping once more restores the setting for later tests.
		key(-6);
	}
}
