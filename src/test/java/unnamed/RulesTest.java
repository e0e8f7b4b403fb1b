/*
 * Exercises judging, misses, CPU note hand-out and the bomb on one NoteTrack, then the high-score
 * table, settings records and text wrapping. In these cases judge gives 1, 2 or 3 as the hit moves
 * further from the note time, 4 for a wrong direction, and 0 for a judged note or one still 301 ms
 * away.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import pelmemex.Layout;
import pelmemex.Player;

public class RulesTest {

	//the MIDlet shows its banner only; the device is what these tests need
	@BeforeClass
	public static void device() throws Exception {
		Player.launch();
	}

	/**
	 * JUnit makes a new instance for each test, so every test starts from a fresh track, and t and
	 * d refer to that track's own arrays.
	 */
	private NoteTrack track = new NoteTrack(10000, 190000, 2400, 0.120f);
	private int[] t = track.times;
	private int[] d = track.directions;

	@Test
	public void judgingWindows() {
		assertEquals(0, track.judge(d[0], t[0] - 301));
		assertEquals(1, track.judge(d[0], t[0] + 50));
		// a judged note is gone
		assertEquals(0, track.judge(d[0], t[0]));
		assertEquals(2, track.judge(d[1], t[1] - 100));
		assertEquals(3, track.judge(d[2], t[2] - 200));
		// One millisecond past the -200 offset that still gives 3, the result is 5; the 301 ms
		// early press above left the note in place.
		assertEquals(5, track.judge(d[3], t[3] - 201));
		assertEquals(4, track.judge(d[4] % 4 + 1, t[4]));
		NoteTrack.relaxedJudging = true;
		assertEquals(1, track.judge(d[5] % 4 + 1, t[5]));
	}

	@Test
	public void aNoteUnjudgedPast300msIsMissedOnce() {
		// advance returns false only on its first call more than 300 ms after an unjudged note;
		// after that it returns true, and the missed note can no longer be judged.
		assertTrue(track.advance(t[0] + 300));
		assertFalse(track.advance(t[0] + 301));
		assertTrue(track.advance(t[0] + 301));
		assertEquals(0, track.judge(d[0], t[0]));
	}

	@Test
	public void theCpuGetsEachNoteOnce() {
		// At t[1], nextNote gives 0, then 1, then -1.
		assertEquals(-1, track.nextNote(t[0] - 1));
		assertEquals(0, track.nextNote(t[1]));
		assertEquals(1, track.nextNote(t[1]));
		assertEquals(-1, track.nextNote(t[1]));
	}

	@Test
	public void aBombClearsTheArrowsOnScreenAsPerfects() throws Exception {
		int onScreen = 0;
		// Counts the notes timed within 2400 of the first, the span passed to the constructor; the
		// bomb should clear exactly these at 10 points each.
		while (t[onScreen] <= t[0] + 2400) {
			onScreen++;
		}
		int before = Player.score();

		NoteTrack.pendingHit = true;
		assertTrue(track.advance(t[0]));
		assertEquals(before + 10 * onScreen, Player.score());
		NoteTrack.pendingHit = false;
		assertEquals(0, track.judge(d[onScreen - 1], t[onScreen - 1]));
		assertEquals(1, track.judge(d[onScreen], t[onScreen]));
	}

	@Test
	public void aNewScoreRanksBelowAnEqualOlderOne() throws Exception {
		HighScoreStore.open();
		for (int i = 0; i < 10; i++) {
			HighScoreStore.writeScore(i + 1, "OLD", 100 - 10 * i);
		}
		HighScoreStore.close();
		Method record = DanceGameScreen.class.getDeclaredMethod("recordScore", int.class, String.class);
		record.setAccessible(true);
		// recordScore is private and static, hence reflection and a null receiver. Against 100
		// down to 10, the new 90 goes after the older 90, 5 misses the table, 200 goes first, and
		// 20 and 10 drop off.
		record.invoke(null, 90, "NEW");
		record.invoke(null, 5, "LOW");
		record.invoke(null, 200, "TOP");

		String[] names = new String[10];
		int[] scores = new int[10];
		Player.topTen(names, scores);
		assertArrayEquals(new String[] {"TOP", "OLD", "OLD", "NEW", "OLD", "OLD", "OLD", "OLD", "OLD", "OLD"}, names);
		assertArrayEquals(new int[] {200, 100, 90, 90, 80, 70, 60, 50, 40, 30}, scores);
	}

	@Test
	public void settingsRecordsRoundTrip() {
		assertTrue(SettingsStore.open());
		SettingsStore.writeStage(5);
		SettingsStore.writeScore(123456);
		SettingsStore.writeFlag((byte) 0);
		SettingsStore.writeFirstRun(false);
		SettingsStore.writeProfile(0, 0, 0, "22");
		SettingsStore.close();

		assertTrue(SettingsStore.open());
		assertEquals(5, SettingsStore.readStage());
		assertEquals(123456, SettingsStore.readScore());
		assertEquals(0, SettingsStore.readFlag());
		// the first-run flag is stored as 1 whatever it is given
		assertTrue(SettingsStore.readFirstRun());
		assertEquals("22", SettingsStore.readProfile(new int[3]));
		SettingsStore.close();
	}

	@Test
	public void wrapBreaksOncePastTheWidthAndAtNewlines() {
		String text = "跳舞是我的生命，为梦想我一直努力着，但一直没遇到好机会，我无法将才华完全展示。";
		String[] lines = Layout.wrapText(text, 100);
		String all = "";
		for (int i = 0; i < lines.length; i++) {
			// Each line but the last must only just overflow: wider than 100, yet no wider than
			// 100 without its last character.
			if (i < lines.length - 1) {
				assertTrue(Layout.fontSmall.stringWidth(lines[i]) > 100);
				assertTrue(Layout.fontSmall.stringWidth(lines[i].substring(0, lines[i].length() - 1)) <= 100);
			}
			all += lines[i];
		}
		assertTrue(lines.length > 2);
		assertEquals(text, all);

		// A width of -1 breaks only at newlines.
		assertArrayEquals(new String[] {"ab", "cd"}, Layout.wrapText("ab\ncd", -1));
		// two newlines leave an empty line, and a last one adds none
		assertArrayEquals(new String[] {"ab", "", "cd"}, Layout.wrapText("ab\n\ncd\n", -1));
		// a lone '.' left at the end is dropped
		assertArrayEquals(new String[] {"ab"}, Layout.wrapText("ab\n.", -1));
	}
}
