package pelmemex;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import unnamed.DanceGameScreen;
import unnamed.HighScoreStore;
import unnamed.MainMenuScreen;
import unnamed.SplashScreen;
import unnamed.TimedScreen;

/**
 * Plays the MIDlet that MicroEmulator's headless mode starts in this JVM. Keys and taps go through
 * the emulator's event queue; checks and frames run on its event thread, between the game's own
 * frames.
 */
public final class Player {
	static MIDlet midlet;
	static Display display;

	//starts the MIDlet; its banner is then current
	public static void launch() throws Exception {
		Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--appclassloader", "system", "unnamed.ExtendTorpedoMidlet"});
		midlet = Midlet.instance;
		display = Display.getDisplay(midlet);
		waitFor(() -> display.getCurrent() != null);
	}

	//from the banner through the splash to the main menu
	static void startGame() throws Exception {
		launch();
		key(-5);
		waitFor(() -> screen() instanceof SplashScreen);
		key(-5);
		assertTrue(screen() instanceof MainMenuScreen);
	}

	//back out to the main menu, with its first item selected
	static void menu() throws Exception {
		for (int i = 0; i < 3 && !(screen() instanceof MainMenuScreen); i++) {
			key(-7);
		}
		while ((Integer) get(screen(), "selected") != 0) {
			key(-1);
		}
	}

	//presses a key that quits; the emulator then stops the event thread, so this polls for the
	//platform request, which MicroEmulator's headless mode hands on as a message
	static String quitWith(int code) throws Exception {
		Vector<String> messages = new Vector<String>();
		Message.addListener((level, title, text, error) -> messages.addElement(text));
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(code);
		for (int i = 0; i < 200 && (messages.isEmpty() || Midlet.instance != null); i++) {
			Thread.sleep(50);
		}
		assertNull(Midlet.instance);
		return messages.isEmpty() ? null : messages.elementAt(0);
	}

	//read after key or on, which wait for the event thread
	static TimedScreen screen() {
		return GameCanvas.currentScreen;
	}

	static void key(int... codes) {
		DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		for (int code : codes) {
			access.keyPressed(code);
			access.keyReleased(code);
		}
		on(() -> null);
	}

	//runs on the event thread and hands back the result
	static <T> T on(Callable<T> call) {
		SynchronousQueue<Object[]> result = new SynchronousQueue<Object[]>();
		display.callSerially(() -> {
			Object[] r = new Object[2];
			try {
				r[0] = call.call();
			} catch (Throwable t) {
				r[1] = t;
			}
			try {
				result.put(r);
			} catch (InterruptedException e) {
			}
		});
		try {
			Object[] r = result.poll(20, TimeUnit.SECONDS);
			if (r == null) {
				throw new AssertionError("the event thread did not answer");
			}
			if (r[1] != null) {
				throw new AssertionError(r[1]);
			}
			@SuppressWarnings("unchecked")
			T value = (T) r[0];
			return value;
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (on(condition)) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	//one frame of the canvas, drawn off screen
	static Image frame() {
		return on(() -> {
			Image image = Image.createImage(Layout.screenWidth, Layout.screenHeight);
			Midlet.gameCanvas.paint(image.getGraphics());
			return image;
		});
	}

	//moves the screen's clock so that it reads elapsed ms now
	static void clock(TimedScreen screen, int elapsed) throws Exception {
		field(TimedScreen.class, "startTime").setLong(screen, System.currentTimeMillis() - elapsed);
	}

	//from the main menu: continue the career, then the story's left soft key
	static DanceGameScreen enterDance() throws Exception {
		key(-2, -5, -6);
		waitFor(() -> screen() instanceof DanceGameScreen);
		return (DanceGameScreen) screen();
	}

	//note i of the level's track: its time, and the key of its direction (-1 up … -4 right)
	static int[] note(DanceGameScreen dance, int i) throws Exception {
		Object track = get(dance, "noteTrack");
		return new int[] {((int[]) get(track, "times"))[i], -((int[]) get(track, "directions"))[i]};
	}

	//sets the screen's clock to time, then presses the keys
	static void at(DanceGameScreen dance, int time, int... codes) {
		on(() -> {
			clock(dance, time);
			for (int code : codes) {
				Midlet.gameCanvas.keyPressed(code);
			}
			return null;
		});
	}

	//the score of the level in play
	public static int score() throws Exception {
		return field(DanceGameScreen.class, "score").getInt(null);
	}

	//the level's end: the result, a key, then the 5 s wait
	static void finish(DanceGameScreen dance) throws Exception {
		at(dance, 200000);
		frame();
		key(-5);
		at(dance, 205000);
		frame();
	}

	//the stored top ten
	public static void topTen(String[] names, int[] scores) {
		HighScoreStore.open();
		HighScoreStore.readScores(names, scores);
		HighScoreStore.close();
	}

	static Object get(Object o, String name) throws Exception {
		return field(o.getClass(), name).get(o);
	}

	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
