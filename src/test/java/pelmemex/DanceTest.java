/*
 * Plays dance levels in the emulator: on-time, wrong and tapped arrows, the items opening at 200
 * points, the pause menu, and sound toggling when the song can't be opened. All tests share one
 * MIDlet, and each starts from the menu with stage 0, so enterDance plays the first level.
 */
package pelmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pelmemex.Player.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import bravadex.GameData;
import unnamed.DanceGameScreen;
import unnamed.ItemSprite;
import unnamed.MainMenuScreen;
import unnamed.NoteTrack;
import unnamed.SettingsStore;

public class DanceTest {

	@BeforeClass
	public static void start() throws Exception {
		startGame();
	}

	@Before
	public void backToMenu() throws Exception {
		// When a test left the canvas stopped, -6 is pressed once before backing out to the menu.
		if (!GameCanvas.isRunning()) {
			key(-6);
		}
		menu();
		GameData.stage = 0;
	}

	@Test
	public void arrowsScoreOnTimeMissOtherwiseAndItemsOpenAt200() throws Exception {
		DanceGameScreen dance = enterDance();
		int[] note = note(dance, 0);
		at(dance, note[0], note[1]);
		assertEquals(10, score());

		note = note(dance, 1);
		// A key of another direction (-4 becomes -1, any other code the next one down) is a miss:
		// no points and one miss counted.
		at(dance, note[0], note[1] == -4 ? -1 : note[1] - 1);
		assertEquals(10, score());
		assertEquals(1, get(dance, "missCount"));

		// a tap on the target plays its arrow
		note = note(dance, 2);
		Object buttons = get(get(dance, "noteTrack"), "buttons");
		int size = (Integer) get(buttons, "size");
		// The target's centre is its corner from baseX and baseY, indexed by direction, plus half
		// its size.
		int x = ((int[]) get(buttons, "baseX"))[-note[1]] + size / 2;
		int y = ((int[]) get(buttons, "baseY"))[-note[1]] + size / 2;
		on(() -> {
			clock(dance, note(dance, 2)[0]);
			Midlet.gameCanvas.pointerPressed(x, y);
			Midlet.gameCanvas.pointerReleased(x, y);
			return null;
		});
		assertEquals(20, score());

		// Notes 0 and 2 gave 20, so 18 more perfects, notes 3 to 20, reach 200 and leave note 21
		// for the item check.
		for (int i = 3; score() < 200; i++) {
			note = note(dance, i);
			at(dance, note[0], note[1]);
		}
		frame();
		ItemSprite[] lanes = ((NoteTrack) get(dance, "noteTrack")).lanes;
		// At 200 points the first lane's state is 1, while the second stays at 0.
		assertEquals(1, lanes[0].getState());
		assertEquals(0, lanes[1].getState());

		// the * key starts the first lane: any direction now counts
		key(42);
		assertEquals(2, lanes[0].getState());
		assertTrue(NoteTrack.relaxedJudging);
		note = note(dance, 21);
		// With relaxed judging a wrong direction still scores 10, giving 210.
		at(dance, note[0], note[1] == -4 ? -1 : note[1] - 1);
		assertEquals(210, score());
	}

	@Test
	public void pauseMenuHelpAndSoundThenContinue() throws Exception {
		DanceGameScreen dance = enterDance();
		key(-6);
		assertFalse(GameCanvas.isRunning());
		// While paused, the elapsed time stays the same across a 50 ms sleep.
		int paused = dance.getElapsedTime();
		Thread.sleep(50);
		assertEquals(paused, dance.getElapsedTime());

		key(-2, -5);
		assertTrue(Midlet.gameCanvas.showHelpOverlay);
		// Help pages wrap: right from 1 goes to 2, two more rights go past 3 back to 1, and left
		// from 1 goes to 3.
		key(-4);
		assertEquals(2, Midlet.gameCanvas.helpPage);
		key(-4, -4);
		assertEquals(1, Midlet.gameCanvas.helpPage);
		key(-3);
		assertEquals(3, Midlet.gameCanvas.helpPage);
		key(-7);
		assertFalse(Midlet.gameCanvas.showHelpOverlay);

		key(-2, -5);
		assertTrue(Midlet.gameCanvas.showSoundOverlay);
		flipSound();
		key(-7);
		assertFalse(Midlet.gameCanvas.showSoundOverlay);

		key(-1, -1, -5);
		assertTrue(GameCanvas.isRunning());
		Thread.sleep(50);
		assertTrue(dance.getElapsedTime() > paused);
		assertTrue(dance.getElapsedTime() < paused + 5000);
	}

	@Test
	public void soundTogglesWhenTheSongCannotBeOpened() throws Exception {
		// a name from the music list, played as a file, which the emulator does not open
		GameData.musicName = "a.mp3";
		on(() -> {
			GameCanvas.setScreen(new DanceGameScreen());
			return null;
		});
		key(-6, -2, -2, -5);
		assertTrue(Midlet.gameCanvas.showSoundOverlay);
		boolean sound = flipSound();

		// the bottom-left corner toggles it back
		on(() -> {
			// The bottom-left corner toggles sound once more, so it is back to its value from
			// before flipSound.
			Midlet.gameCanvas.pointerReleased(10, Layout.screenHeight - 10);
			return null;
		});
		assertEquals(sound, Audio.enabled);
		key(-7, -1, -1, -5);
		assertTrue(GameCanvas.isRunning());
	}

	//the sound overlay's left soft key flips the setting and stores it
	private static boolean flipSound() {
		boolean sound = Audio.enabled;
		key(-6);
		assertEquals(!sound, Audio.enabled);
		SettingsStore.open();
		// The stored flag is 1 for sound on and 0 for off.
		assertEquals(sound ? 0 : 1, SettingsStore.readFlag());
		SettingsStore.close();
		return sound;
	}
}
