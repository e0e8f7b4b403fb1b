/*
 * Plays the career through the emulator: a new game over a saved career, the story screen for a
 * stage, saving after a won or lost level, name entry after the last stage, and the ranking
 * screen. All tests share one launched MIDlet, and before each one the menu is backed out to its
 * first item. Stored records carry over between tests, so a test that needs a known career writes
 * it first with saveCareer.
 */
package pelmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pelmemex.Player.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import bravadex.GameData;
import bravadex.RankingScreen;
import bravadex.StoryScreen;
import bravadex.Strings;
import unnamed.DanceGameScreen;
import unnamed.MainMenuScreen;
import unnamed.SettingsStore;

public class CareerTest {

	@BeforeClass
	public static void start() throws Exception {
		startGame();
	}

	@Before
	public void backToMenu() throws Exception {
		menu();
	}

	/**
	 * Sets both the in-memory career and the stored records, so a screen sees the same stage and
	 * score whichever one it reads.
	 */
	private static void saveCareer(int stage, int score) {
		GameData.stage = stage;
		GameData.score = score;
		SettingsStore.open();
		SettingsStore.writeStage(stage);
		SettingsStore.writeScore(score);
		SettingsStore.close();
	}

	private static void assertSaved(int stage, int score) {
		SettingsStore.open();
		assertEquals(stage, SettingsStore.readStage());
		assertEquals(score, SettingsStore.readScore());
		SettingsStore.close();
	}

	@Test
	public void newGameOverASavedCareerAsksFirst() throws Exception {
		saveCareer(3, 77);
		// With a saved career, the first menu item asks before starting over; -7 cancels and keeps
		// stage 3.
		key(-5);
		assertTrue((Boolean) get(screen(), "confirming"));
		key(-7);
		assertFalse((Boolean) get(screen(), "confirming"));
		assertEquals(3, GameData.stage);

		// moving the selection under the prompt does not change what confirming starts
		key(-5, -2, -2, -6);
		// Confirming starts the story at stage 0 with score 0, both in memory and in the store.
		assertTrue(screen() instanceof StoryScreen);
		assertEquals(0, GameData.stage);
		assertEquals(0, GameData.score);
		assertSaved(0, 0);
	}

	@Test
	public void storyShowsTheStageThenStartsItsSong() throws Exception {
		saveCareer(1, 0);
		// Down then select continues the career; saved stage index 1 shows the second stage's
		// title.
		key(-2, -5);
		frame();
		assertEquals(Strings.stage2Title, get(screen(), "title"));
		String[] lines = (String[]) get(screen(), "lines");
		assertTrue(lines.length > 1);
		for (int i = 0; i < lines.length; i++) {
			// Every wrapped line stays more than 10 px narrower than the screen.
			assertTrue(Layout.fontSmall.stringWidth(lines[i]) < Layout.screenWidth - 10);
		}
		key(-7);
		assertTrue(screen() instanceof MainMenuScreen);

		enterDance();
		assertEquals("Spring", GameData.musicName);
	}

	@Test
	public void winningALevelSavesTheNextStageLosingKeepsIt() throws Exception {
		saveCareer(0, 500);
		DanceGameScreen dance = enterDance();
		// Winning from stage 0 stores stage 1 and makes the level's 10 points the whole score, so
		// the saved 500 is gone.
		beatTheCpu(dance);
		finish(dance);
		assertTrue(screen() instanceof StoryScreen);
		assertEquals(1, GameData.stage);
		assertEquals(10, GameData.score);
		assertSaved(1, 10);

		// Playing the next level without a single hit loses: the stage and the saved score stay at
		// 1 and 10.
		finish(enterDanceFromStory());
		assertTrue(screen() instanceof StoryScreen);
		assertEquals(1, GameData.stage);
		assertSaved(1, 10);
	}

	//plays the first note on time, then puts the clock back before it, so the CPU scores nothing
	private static void beatTheCpu(DanceGameScreen dance) throws Exception {
		int[] first = note(dance, 0);
		on(() -> {
			clock(dance, first[0]);
			// The key is pressed at exactly the note's time, a distance of 0, so it is judged
			// perfect for 10 points.
			Midlet.gameCanvas.keyPressed(first[1]);
			clock(dance, 0);
			return null;
		});
	}

	private static DanceGameScreen enterDanceFromStory() throws Exception {
		key(-6);
		waitFor(() -> screen() instanceof DanceGameScreen);
		return (DanceGameScreen) screen();
	}

	@Test
	public void theSixthStageWonEntersTheNameIntoTheTopTen() throws Exception {
		saveCareer(5, 100);
		DanceGameScreen dance = enterDance();
		assertEquals("Dirrty", GameData.musicName);
		beatTheCpu(dance);
		finish(dance);
		// Winning the sixth stage ends the dancing and stores a new career at stage 0 with 100 +
		// 10 = 110.
		assertFalse((Boolean) get(dance, "dancing"));
		assertSaved(0, 110);

		// B, then C on the second letter, then Z on the third
		key(-2, -4, -2, -2, -4, -1, -6);
		assertTrue(screen() instanceof RankingScreen);
		String[] names = new String[10];
		int[] scores = new int[10];
		topTen(names, scores);
		// The new 110 takes the top row, and the earlier leader, AAA, moves down to second.
		assertEquals("BCZ", names[0]);
		assertEquals(110, scores[0]);
		assertEquals("AAA", names[1]);
	}

	@Test
	public void rankingShowsTheStoredTable() throws Exception {
		key(-2, -2, -5);
		assertTrue(screen() instanceof RankingScreen);
		String[] names = new String[10];
		int[] scores = new int[10];
		topTen(names, scores);
		String[] shownNames = (String[]) get(screen(), "playerNames");
		String[] shownScores = (String[]) get(screen(), "scoreTexts");
		for (int i = 0; i < 10; i++) {
			assertEquals(names[i], shownNames[i]);
			assertEquals(String.valueOf(scores[i]), shownScores[i]);
		}

		// the last row: its name from x 70, its score ending at x 204
		Image frame = frame();
		int[] pixel = new int[1];
		// On the last row, x 71 is white name text and x 202 is the yellow score, while x 206 lies
		// past the score's right end at 204.
		frame.getRGB(pixel, 0, 1, 71, 231, 1, 1);
		assertEquals(0xffffff, pixel[0] & 0xffffff);
		frame.getRGB(pixel, 0, 1, 202, 231, 1, 1);
		assertEquals(0xffff80, pixel[0] & 0xffffff);
		frame.getRGB(pixel, 0, 1, 206, 231, 1, 1);
		assertFalse((pixel[0] & 0xffffff) == 0xffff80);

		key(-7);
		assertTrue(screen() instanceof MainMenuScreen);
	}
}
