/*
 * Runs one dance battle against a computer opponent, then the name entry that follows the final
 * stage. onShow loads the images, builds the score displays and the NoteTrack, and starts the
 * music; it must run first, because every other method uses what it creates. getFrameRate does the
 * per-frame work: dancer animation, the player's and the CPU's scoring, lane item countdowns, and
 * the result and stage progression after endTime. render and onKey then split three ways: name
 * entry while dancing is false, the pause menu and overlays while GameCanvas is not running, and
 * live play otherwise. Static score, player and mediaStartTime, and NoteTrack's static countdown
 * and flags, are shared with other screens and with NoteTrack.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import bravadex.GameData;
import bravadex.RankingScreen;
import bravadex.Stage;
import bravadex.StoryScreen;
import bravadex.Strings;
import bravadex.StripFont;
import pelmemex.Audio;
import pelmemex.GameCanvas;
import pelmemex.Layout;
import pelmemex.Log;
import pelmemex.Midlet;

public final class DanceGameScreen extends PlainScreen {

	/**
	 * Taken from the player in onShow; it stays null when there is no music or when player setup
	 * threw, so the sound toggles check it before use.
	 */
	private VolumeControl volumeControl;
	/**
	 * True after a judged hit (results 1-3) and false after a judged miss (4-5); keys that produce
	 * no judgement leave it unchanged. It decides whether the left dancer animates.
	 */
	private boolean lastKeyHit = false;
	/**
	 * Together with idleLimit, this sends the left dancer back to its idle frame after 5000 ms
	 * without a key press in play.
	 */
	private long lastInputTime = System.currentTimeMillis();
	private long frameTime = System.currentTimeMillis();
	private long idleLimit = 5000;
	/**
	 * 1 draws both dancers on their first frame; 2 animates them. getFrameRate sets it from the
	 * elapsed time.
	 */
	private int phase;
	private Image[] danceFrames;
	private Image[] altFrames;
	/**
	 * The frame indices advance only when more than frameInterval (200 ms) has passed since this
	 * time, whatever the render rate is.
	 */
	private long lastFrameSwitch = System.currentTimeMillis();
	private long nowMillis = System.currentTimeMillis();
	private int frameIndex = 0;
	private int altFrameIndex = 0;
	private long frameInterval;
	/**
	 * While true, the left dancer is drawn with danceFrames[0] instead of following frameIndex.
	 */
	private boolean usingFirstFrames = true;
	/**
	 * Twelve steps of 200 ms put the return to phase 1 at 190000 - 2400 = 187600 ms.
	 */
	private long stepDuration = 200;
	private int resultFrameWidth;
	private int resultFrameHeight;
	/**
	 * -1000 matches no key code, so it means that no key has been pressed since the last update().
	 */
	private int lastKey = -1000;
	private Image langBackground;
	private Image letterSheet;
	private Image arrowImage;
	private Image arrowLightImage;
	/**
	 * Letter indices run from 0 to 25 (A to Z). Only the first three are drawn and saved with the
	 * score.
	 */
	private int firstLetter = 0;
	private int secondLetter = 0;
	private int thirdLetter = 0;
	private int fourthLetter = 0;
	private int fifthLetter = 0;
	private int sixthLetter = 0;
	/**
	 * The cursor starts at 93 and moves in steps of 18, wrapping between 93 and 129, so it stops
	 * only at 93, 111 and 129, which are the first three cursor cases in onKey.
	 */
	private int cursorBaseX = 91;
	private int cursorX = cursorBaseX + 2;
	private StripFont letterSet;
	/**
	 * True during play and the result display. getFrameRate sets it to false only after the final
	 * stage is won, which switches render and onKey to name entry.
	 */
	private boolean dancing = true;
	private int finalScore;
	/**
	 * The player's media time saved on pause and restored on resume. Leaving for the main menu
	 * resets it to 0.
	 */
	public static long mediaStartTime = -1;
	public static Player player;
	/**
	 * Counts the score thresholds 200, 400 and 600 already passed. Each one opens lanes 0, 1 and 2
	 * in turn.
	 */
	private int milestone = 0;
	private boolean bonusActive;
	private static boolean lastWon = false;
	private Random random = new Random();
	private Image background;
	private int pulseStep = 0;
	private boolean showGuide = false;
	private NoteTrack noteTrack;
	private boolean highlight;
	private ScoreDisplay scoreDisplay;
	private ScoreDisplay cpuScoreDisplay;
	private Image scoreBar;
	private Image scoreBarCpu;
	private Image girlHead;
	private Image hitEffects[] = new Image[2];
	private Image hitCaptions[] = new Image[2];
	private Image resultImage = null;
	private int missCount;
	/**
	 * Static so that addScore can add to it from outside. onShow resets it for each new dance.
	 */
	private static int score;
	private int cpuScore;
	private Stage stage;
	/**
	 * While it is positive, getFrameRate adds one point for every 10 ms since the mark. For
	 * example, a mark of 20000 and an elapsed time of 20350 add 35 points and move the mark to
	 * 20350.
	 */
	private int scoreMark;
	/**
	 * Index 0 is the player and index 1 is the CPU. The start value of -10000 keeps hit feedback
	 * off screen at the beginning.
	 */
	private int[] lastHitTime = { -10000, -10000 };
	/**
	 * For up to 50 ms after a hit, render draws the effect image; from 50 ms to 300 ms it draws
	 * the caption image instead.
	 */
	private int perfectWindow = 50;
	private int coolWindow = 300;
	private int[] streak = new int[2];
	/**
	 * animTick cycles through 0-11 and animFrame = animTick / 3 gives 0-3, one frame of the
	 * four-frame result strip.
	 */
	private int animTick = 0;
	private int animFrame = 0;
	/**
	 * Set to 1 by any key pressed after endTime. getFrameRate waits for it before leaving the
	 * result.
	 */
	private int finishFlag = 0;
	private int endTime = 200000;
	/**
	 * One row per stage, holding percentages that sum to 100 for the CPU's outcomes: miss (+1),
	 * bad (+1), cool (+4), cool (+8), perfect (+12). Row 2, for example, gives 70% +4, 20% +8 and
	 * 10% +12.
	 */
	private int hitChances[][] = { { 0, 0, 100, 0, 0 }, { 0, 0, 85, 15, 0 },
			{ 0, 0, 70, 20, 10 }, { 0, 0, 55, 30, 15 }, { 0, 0, 40, 40, 20 },
			{ 0, 0, 20, 50, 30 } };
	private int[] waveform;

	/**
	 * onShow
	 */
	public final void onShow() {

		// An IOException in the next block is swallowed, so any image after the failing one stays
		// null.
		stage = new Stage();

		try {

			frameInterval = 200;
			phase = 1;
			danceFrames = new Image[3];
			altFrames = new Image[3];

			for (int i = 0; i < danceFrames.length; i++) {

				// Loads /a1-/a3 for the left dancer and /b1-/b3 for the right one.
				danceFrames[i] = Image.createImage("/a" + (i + 1) + ".png");
				altFrames[i] = Image.createImage("/b" + (i + 1) + ".png");
			}

			// Reset here because score is static and would otherwise carry over from the previous
			// dance.
			score = 0;

			// Stages 3-5 reuse the backgrounds of stages 0-2. Any other stage value leaves
			// background null.
			switch (GameData.stage) {
			case 0:
			case 3:
				background = Image.createImage("/sce2-1.jpg");
				break;
			case 1:
			case 4:
				background = Image.createImage("/sce1-1.jpg");
				break;
			case 2:
			case 5:
				background = Image.createImage("/sce0-1.jpg");
				break;
			}

		} catch (IOException e2) {

		}

		try {

			langBackground = Image.createImage("/LangSelect.jpg");
			letterSheet = Image.createImage("/setting/ABC.png");
			letterSet = new StripFont(letterSheet, 'A', 26);
			arrowImage = Image.createImage("/setting/s02.png");
			arrowLightImage = Image.createImage("/setting/s02light.png");
			girlHead = Image.createImage("/girlhead.png");
			scoreBar = Image.createImage("/scorebar.png");
			scoreBarCpu = Image.createImage("/scorebarCPU.png");

			// Loaded once and kept in GameData for later screens. Even indices are captions and
			// odd indices are effects, in pairs for miss, bad, cool, cool and perfect.
			if (GameData.hitImages == null) {

				String[] resNames = { "/miss_1.png", "/miss_2.png",
						"/bad_1.png", "/bad_2.png", "/cool_1.png",
						"/cool_2.png", "/cool_1.png", "/cool_2.png",
						"/perfect_1.png", "/perfect_2.png" };
				GameData.hitImages = new Image[resNames.length];

				for (int i = 0; i < resNames.length; i++) {

					GameData.hitImages[i] = Image.createImage(resNames[i]);
				}
			}

			// Both sides start showing the miss pair until their first judgement.
			hitEffects[0] = GameData.hitImages[1];
			hitCaptions[0] = GameData.hitImages[0];
			hitEffects[1] = GameData.hitImages[1];
			hitCaptions[1] = GameData.hitImages[0];

		}

		catch (IOException e1) {

			e1.printStackTrace();
		}

		// The player's display is reversed at x = 112, and the CPU's mirrors it at screenWidth -
		// 112.
		scoreDisplay = new ScoreDisplay(new BitmapFont("/number-2.png", 10));
		scoreDisplay.reversed = true;
		scoreDisplay.x = 112;
		scoreDisplay.y = 19;

		cpuScoreDisplay = new ScoreDisplay(new BitmapFont("/number-2.png", 10));
		cpuScoreDisplay.reversed = false;
		cpuScoreDisplay.x = Layout.screenWidth - 112;
		cpuScoreDisplay.y = 19;

		Log.log("", "");
		noteTrack = new NoteTrack(10000, 190000, 2400, 0.120f);

		// An empty musicName skips setup, and the static player then still holds whatever the
		// previous screen left in it.
		if (!GameData.musicName.equals("")) {

			try {

				String songIdentifier = "";
				// The three built-in names load a bundled MIDI resource. Any other name is opened
				// as a file on the root of drive E.
				if (GameData.musicName.equals("Flying")) {

					songIdentifier = "Flying";
				}

				if (GameData.musicName.equals("Spring")) {

					songIdentifier = "Spring";
				}

				if (GameData.musicName.equals("Dirrty")) {

					songIdentifier = "Dirrty";
				}

				if (!songIdentifier.equals("")) {

					player = Manager.createPlayer(getClass()
							.getResourceAsStream("/" + songIdentifier),
							"audio/midi");
				} else {

					player = Manager.createPlayer("file:///E:/"
							+ GameData.musicName);
				}

				// realize and prefetch come before getControl and start, which need a realized
				// player. Any exception abandons the music without a message.
				player.realize();
				player.prefetch();
				volumeControl = (VolumeControl) player.getControl("VolumeControl");

				// A soundSetting other than 0 or 1 leaves the player's default volume.
				if (MainMenuScreen.soundSetting == 1) {

					volumeControl.setLevel(50);
				}

				else if (MainMenuScreen.soundSetting == 0) {

					volumeControl.setLevel(0);
				}

				player.start();

			} catch (Exception exception) {

			}
		}

		start();
	}

	/**
	 * Drops the images and closes the music player.
	 */
	public final void onHide() {

		// If player is null, close() throws; the exception is caught and the method returns with
		// the images already dropped.
		try {

			danceFrames = null;
			altFrames = null;
			background = null;
			player.close();
			return;
		} catch (Exception e) {

			return;
		}
	}

	public final void render(GraphicsWrapper graphicsWrapper) {

		// Name entry: the cursor frame, up and down arrows lit by lastKey, three letter cells and
		// the OK label.
		if (!dancing) {

			try {

				graphicsWrapper.setColor(0);
				graphicsWrapper.fillRect(0, 0, Layout.screenWidth,
						Layout.screenHeight);
				graphicsWrapper.drawImage(langBackground, 0, 0, 20);
				graphicsWrapper.setColor(0xffff00);
				graphicsWrapper.drawString("左右键选择位置",
						Layout.screenWidth / 2, 125, 17);
				graphicsWrapper.drawString("上下键选择字母",
						Layout.screenWidth / 2, 155, 17);
				graphicsWrapper.setColor(0xffffff);
				graphicsWrapper.drawString(Strings.tapLetterHint,
						Layout.screenWidth / 2, 20, 17);
				graphicsWrapper.drawString(Strings.tapLetterHint,
						Layout.screenWidth / 2, 21, 17);
				graphicsWrapper.setColor(0x88ff);
				// The frame spans the three letter cells that are drawn and saved.
				graphicsWrapper.drawRect(cursorBaseX - 2, 79,
						letterSet.letterWidth * 3 + 2, letterSet.letterHeight);

				// The upper arrow is lit only while the last key is up (-1 or 2). update() resets
				// lastKey to -1000, which matches no key.
				if (lastKey != -1 && lastKey != Canvas.KEY_NUM2) {

					graphicsWrapper.drawImage(arrowImage, cursorX, 67, 20);
				} else {

					graphicsWrapper.drawImage(arrowLightImage, cursorX, 67, 20);
				}

				// the lower arrow is the upper one drawn flipped
				if (lastKey != -2 && lastKey != Canvas.KEY_NUM8)
					graphicsWrapper.drawRegion(arrowImage, 0, 0, 12, 11, 1,
							cursorX, 96, 20);
				else
					graphicsWrapper.drawRegion(arrowLightImage, 0, 0, 12, 10,
							1, cursorX, 96, 20);

				// letter 1 display
				graphicsWrapper.setClip(cursorBaseX, 80, letterSet.letterWidth,
						letterSet.letterHeight);
				graphicsWrapper.drawImage(letterSheet, cursorBaseX
						- letterSet.letterWidth * firstLetter, 80, 20);

				// letter 2 display
				graphicsWrapper.setClip(cursorBaseX + letterSet.letterWidth,
						80, letterSet.letterWidth, letterSet.letterHeight);
				graphicsWrapper.drawImage(letterSheet, cursorBaseX
						+ letterSet.letterWidth - letterSet.letterWidth
						* secondLetter, 80, 20);

				// letter 3 display
				graphicsWrapper.setClip(
						cursorBaseX + (letterSet.letterWidth << 1), 80,
						letterSet.letterWidth, letterSet.letterHeight);
				graphicsWrapper.drawImage(letterSheet, cursorBaseX
						+ (letterSet.letterWidth << 1) - letterSet.letterWidth
						* thirdLetter, 80, 20);

				graphicsWrapper.setColor(0xffffff);
				graphicsWrapper.setFont(Layout.fontSmall);
				// The clip is reset so that the OK label is not cut by the last letter's clip.
				graphicsWrapper.setClip(0, 0, Layout.screenWidth,
						Layout.screenHeight);
				graphicsWrapper.drawString(Strings.okLabel, 0,
						Layout.screenHeight, 36);
				return;
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		} else {

			int elapsedMillis = getElapsedTime();
			graphicsWrapper.drawImage(background, 0, 0, 0);

			if (highlight) {

				graphicsWrapper.setFont(Layout.fontSmall);
				graphicsWrapper.setColor(0xffffff);
			}

			graphicsWrapper.drawImage(scoreBar, 0, 0, 20);
			graphicsWrapper.drawImage(scoreBarCpu, Layout.screenWidth - 116, 0,
					20);
			graphicsWrapper.drawImage(girlHead, 5, 16, 20);

			// In phase 2 the right dancer always animates; the left one animates only after a
			// recent hit.
			switch (phase) {
			case 1:
				graphicsWrapper.drawImage(danceFrames[0], -10, 90, 0);
				graphicsWrapper.drawImage(altFrames[0], 90, 90, 0);
				break;
			case 2:
				graphicsWrapper.drawImage(altFrames[altFrameIndex], 90, 90, 0);
				if (usingFirstFrames)
					graphicsWrapper.drawImage(danceFrames[0], -10, 90, 0);
				else
					graphicsWrapper.drawImage(danceFrames[frameIndex], -10, 90,
							0);
				break;
			}

			scoreDisplay.draw(graphicsWrapper);
			cpuScoreDisplay.draw(graphicsWrapper);

			// resultImage exists only after endTime; animFrame picks one of its four frames.
			if (resultImage != null)
				graphicsWrapper.drawRegion(resultImage, animFrame
						* resultFrameWidth, 0, resultFrameWidth,
						resultFrameHeight, 0, 20, 80, 20);

			// Once the song time has passed, notes and hit feedback are no longer drawn.
			if (elapsedMillis > endTime)
				return;

			noteTrack.draw(graphicsWrapper);

			// Both sides' feedback shows only when a direction key has been pressed since the last
			// update(), because update() resets lastKey.
			if (lastKey == -2 || lastKey == -1 || lastKey == -3 || lastKey == -4
					|| lastKey == Canvas.KEY_NUM2 || lastKey == Canvas.KEY_NUM4 || lastKey == Canvas.KEY_NUM6
					|| lastKey == Canvas.KEY_NUM8) {

				if (elapsedMillis - lastHitTime[0] < perfectWindow) {

					graphicsWrapper.drawImage(hitEffects[0], 18, 200, 20);
				} else if (elapsedMillis - lastHitTime[0] < coolWindow)
					graphicsWrapper.drawImage(hitCaptions[0], 18, 200, 20);

				if (elapsedMillis - lastHitTime[1] < perfectWindow) {

					graphicsWrapper.drawImage(hitEffects[1], 102, 28, 20);
				} else if (elapsedMillis - lastHitTime[1] < coolWindow)
					graphicsWrapper.drawImage(hitCaptions[1], 102, 28, 20);
			}

			// Draws a random jagged vertical line of 200-219 points. It starts at an x of 0-639,
			// each point moves x by 2 or -2 as y goes down, and about one frame in ten it is
			// yellow.
			if (bonusActive) {

				int lineCount = Math.abs(random.nextInt()) % 20 + 200;
				waveform = new int[lineCount];
				waveform[0] = Math.abs(random.nextInt()) % 640;

				for (int lineIdx = 1; lineIdx < lineCount; lineIdx++) {

					waveform[lineIdx] = waveform[lineIdx - 1]
							+ (random.nextInt() > 0 ? 2 : -2);
				}

				if (random.nextInt(10) == 1) {

					graphicsWrapper.setColor(0xffff00);
				} else {

					graphicsWrapper.setColor(0xffffff);
				}

				for (int lineIdx = 0; lineIdx < waveform.length - 1; lineIdx++) {

					graphicsWrapper.drawLine(waveform[lineIdx], lineIdx + 5,
							waveform[lineIdx + 1], lineIdx + 7);
				}
			}

			graphicsWrapper.setColor(0xffffff);
			graphicsWrapper.setFont(Layout.fontSmall);

			// While paused, a black screen with the resume label covers the whole scene.
			if (GameCanvas.isRunning()) {

				graphicsWrapper.drawString("暂停", 0, Layout.screenHeight, 36);
				graphicsWrapper.drawString(Strings.backLabel, Layout.screenWidth,
						Layout.screenHeight, 40);
				return;
			}

			graphicsWrapper.setColor(0);
			graphicsWrapper.fillRect(0, 0, Layout.screenWidth,
					Layout.screenHeight);
			graphicsWrapper.setColor(0xffff00);
			graphicsWrapper.drawString("游戏已暂停！", Layout.screenWidth / 2,
					Layout.screenHeight / 2, 17);
			graphicsWrapper.setColor(0xffffff);
			graphicsWrapper.drawString("恢复", 0, Layout.screenHeight, 36);
		}
	}

	/**
	 * Called between frames. Clearing lastKey limits arrow highlighting and hit feedback to frames
	 * that follow a key press.
	 */
	public final void update() {

		lastKey = -1000;
	}

	/**
	 * getFrameRate
	 */
	public final int getFrameRate() {

		// Both timestamps come from the same moment: frameTime feeds the idle check and nowMillis
		// feeds the frame switch.
		int elapsedMillis = getElapsedTime();
		frameTime = System.currentTimeMillis();
		nowMillis = System.currentTimeMillis();
		if (nowMillis - lastFrameSwitch > frameInterval) {

			frameIndex++;
			altFrameIndex++;

			// Both index arrays hold three frames, so each index cycles 0, 1, 2.
			if (frameIndex > danceFrames.length - 1)
				frameIndex = 0;

			if (altFrameIndex > altFrames.length - 1)
				altFrameIndex = 0;

			lastFrameSwitch = nowMillis;
		}

		animTick++;

		if (animTick >= 12)
			animTick = 0;

		animFrame = animTick / 3;
		// At exactly 10300 ms neither branch runs and the phase stays as it was.
		if (elapsedMillis < 10300)
			phase = 1;
		else if (elapsedMillis > 10300) {

			if (phase == 1) {

				// On entering phase 2 both dancers start on frame 1.
				frameIndex = 1;
				altFrameIndex = 1;
			}

			phase = 2;
			if (phase == 2) {

				// After a hit the left dancer copies the right dancer's index to stay in step;
				// after a miss it drops back to its idle frame.
				if (lastKeyHit) {

					usingFirstFrames = false;
					frameIndex = altFrameIndex;
				} else if (!lastKeyHit) {

					if (!usingFirstFrames)
						frameIndex = 0;

					usingFirstFrames = true;
				}
				if (frameTime - lastInputTime > idleLimit) {

					if (!usingFirstFrames)
						frameIndex = 0;
					usingFirstFrames = true;
				}
			}
		}

		// From 187600 ms this runs after the phase choice above and overrides it every frame, so
		// both dancers stand on frame 0 until the end.
		if (elapsedMillis >= 190000 - stepDuration * 12) {

			if (phase == 2) {

				frameIndex = 0;
				altFrameIndex = 0;
			}
			phase = 1;
		}

		if (elapsedMillis >= 10300 && elapsedMillis < 190000) {

			if (elapsedMillis >= 190000) {

				scoreMark = 0;
			}
		}

		if (elapsedMillis >= endTime) {

			try {

				// The result is decided only once. A tie counts as a loss because the player's
				// score must be strictly higher.
				if (resultImage == null) {

					if (score > cpuScore) {

						resultImage = Image.createImage("/win.png");
						resultFrameWidth = resultImage.getWidth() / 4;
						resultFrameHeight = resultImage.getHeight();
						lastWon = true;
						// Winning stage 0 restarts the campaign total, to which this dance's score
						// is added below.
						if (GameData.stage == 0)

							GameData.score = 0;
					} else {

						resultImage = Image.createImage("/lose.png");
						resultFrameWidth = resultImage.getWidth() / 4;
						resultFrameHeight = resultImage.getHeight();
						lastWon = false;
					}
				}

			} catch (IOException e) {

				e.printStackTrace();
			}

			// finishFlag is set by a key press after endTime, so this waits at least 5 s and then
			// for a key. The dancing check stops it from running again once name entry has begun.
			if (elapsedMillis >= endTime + 5000 && finishFlag == 1 && dancing) {

				try {

					// Only a playing player is stopped.
					if (player != null && player.getState() == Player.STARTED)

						player.stop();
					// dancing is set to true first, so only the final level's branch turns it false
					// for name entry.
					dancing = true;

					if (lastWon) {

						// The new total is saved before the stage changes, so it is kept even if
						// the stage write fails.
						GameData.score += score;

						if (SettingsStore.open()) {

							SettingsStore.writeScore(GameData.score);
							SettingsStore.close();
						}

						// The final stage wraps the stage back to 0 and opens name entry with the
						// campaign total. Earlier stages advance and go to the story screen.
						if (GameData.stage == 5) {

							GameData.stage = 0;
							finalScore = GameData.score;
							dancing = false;
						} else if (GameData.stage < 5) {

							GameData.stage++;

							GameCanvas.setScreen(new StoryScreen());
						}

						if (SettingsStore.open()) {

							SettingsStore.writeStage(GameData.stage);
							SettingsStore.close();
						}

					} else {

						// On a loss the stage is not advanced, so the same stage comes back after
						// the story.
						GameCanvas.setScreen(new StoryScreen());
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			// Returning early skips all scoring and lane logic once the song time has passed.
			return 30;
		}

		if (scoreMark > 0) {

			score += (elapsedMillis - scoreMark) / 10;
			scoreMark = elapsedMillis;
		}

		// Only the sign is used: a non-negative value means a beat is due, and the CPU rolls for
		// it.
		int pendingBeat = noteTrack.nextNote(elapsedMillis);

		if (pendingBeat >= 0) {

			int r = Math.abs(random.nextInt()) % 100;
			// rule holds cumulative thresholds over r in 0-99. For stage 1 ({0,0,85,15,0}) they
			// are 0, 0, 85, 100, 100, so r = 90 falls in the fourth band and gives +8.
			int[] rule = new int[6];
			// GameData.stage indexes hitChances directly, so it must stay within 0 to 5.
			rule[0] = hitChances[GameData.stage][0];
			rule[1] = rule[0] + hitChances[GameData.stage][1];
			rule[2] = rule[1] + hitChances[GameData.stage][2];
			rule[3] = rule[2] + hitChances[GameData.stage][3];
			rule[4] = rule[3] + hitChances[GameData.stage][4];
			lastHitTime[1] = elapsedMillis;

			if (r < rule[0]) {

				cpuScore++;
				hitCaptions[1] = GameData.hitImages[0];
				hitEffects[1] = GameData.hitImages[1];
				streak[1] = 0;
			} else if (r < rule[1]) {

				cpuScore++;
				hitCaptions[1] = GameData.hitImages[2];
				hitEffects[1] = GameData.hitImages[3];
				streak[1] = 0;
			} else if (r < rule[2]) {

				cpuScore += 4;
				hitCaptions[1] = GameData.hitImages[4];
				hitEffects[1] = GameData.hitImages[5];
				streak[1]++;
			} else if (r < rule[3]) {

				cpuScore += 8;
				hitCaptions[1] = GameData.hitImages[6];
				hitEffects[1] = GameData.hitImages[7];
				streak[1]++;
			} else if (r < rule[4]) {

				cpuScore += 12;
				hitCaptions[1] = GameData.hitImages[8];
				hitEffects[1] = GameData.hitImages[9];
				streak[1]++;
			}
		}

		scoreDisplay.setValue(score);
		cpuScoreDisplay.setValue(cpuScore);

		// A false result counts a missed note for the player and breaks the player's streak.
		if (!noteTrack.advance(elapsedMillis)) {

			streak[0] = 0;
			missCount++;
		}

		// nextInt() can be negative, and negative values give negative remainders, so this fires
		// on about one frame in 80 while the guide is off.
		if (!showGuide && random.nextInt() % 40 == 1)
			advancePulse();

		// The else-if chain passes at most one threshold per frame. A score that jumps past 400
		// opens lane 0 on one frame and lane 1 on the next.
		if (score >= 200 && milestone == 0) {

			milestone = 1;
			setLaneState(0, 1, false);
		} else if (score >= 400 && milestone == 1) {

			milestone = 2;
			setLaneState(1, 1, false);
		} else if (score >= 600 && milestone == 2) {

			milestone = 3;
			setLaneState(2, 1, false);
		}

		// itemCountdown is shared by all lanes and drops once per frame for each lane in state 2.
		// When it reaches 0, that lane moves to state 3, the countdown and both flags are reset,
		// and the loop stops so no other lane is decremented in the same frame.
		for (int laneIdx = 2; laneIdx >= 0; laneIdx--) {

			// Lanes are checked from 2 down to 0, so lane 2 is decremented first.
			if (noteTrack.lanes[laneIdx].getState() == 2) {

				NoteTrack.itemCountdown--;
				if (NoteTrack.pendingHit) {

					bonusActive = true;
				}
				if (NoteTrack.itemCountdown == 0) {

					setLaneState(laneIdx, 3, false);
					NoteTrack.itemCountdown = 100;
					NoteTrack.pendingHit = false;
					NoteTrack.relaxedJudging = false;
					bonusActive = false;
					break;
				}
			}
		}

		return 30;
	}

	/**
	 * onKey
	 */
	public final void onKey(int keyCode) {

		// Name-entry keys: left and right move the cursor, up and down change the letter under it,
		// and -6 saves the name and opens the ranking.
		if (!dancing) {

			try {

				lastKey = keyCode;
				switch (keyCode) {

				case -4:
				case Canvas.KEY_NUM6:
					cursorX += 18;

					if (cursorX > cursorBaseX + 36 + 2)
						cursorX = cursorBaseX + 2;
					break;

				case -3: // 4
				case Canvas.KEY_NUM4:
					cursorX -= 18;

					if (cursorX < cursorBaseX)
						cursorX = cursorBaseX + 36 + 2;
					break;

				case -2:
				case Canvas.KEY_NUM8:
					// Down steps forward through the alphabet and wraps Z to A; up below steps
					// back and wraps A to Z.
					switch (cursorX) {

					case 93:
						firstLetter++;
						if (firstLetter > 25)
							firstLetter = 0;
						break;

					case 111:
						secondLetter++;
						if (secondLetter > 25)
							secondLetter = 0;
						break;

					case 129:
						thirdLetter++;
						if (thirdLetter > 25)
							thirdLetter = 0;
						break;

					case 147:
						fourthLetter++;
						if (fourthLetter > 25)
							fourthLetter = 0;
						break;

					case 165:
						fifthLetter++;
						if (fifthLetter > 25)
							fifthLetter = 0;
						break;

					case 183:
						sixthLetter++;
						if (sixthLetter > 25)
							sixthLetter = 0;
						break;
					}
					break;

				case -1:
				case Canvas.KEY_NUM2:
					switch (cursorX) {

					case 93:
						firstLetter--;
						if (firstLetter < 0)
							firstLetter = 25;
						break;

					case 111:
						secondLetter--;
						if (secondLetter < 0)
							secondLetter = 25;
						break;

					case 129:
						thirdLetter--;
						if (thirdLetter < 0)
							thirdLetter = 25;
						break;

					case 147:
						fourthLetter--;
						if (fourthLetter < 0)
							fourthLetter = 25;
						break;

					case 165:
						fifthLetter--;
						if (fifthLetter < 0)
							fifthLetter = 25;
						break;

					case 183:
						sixthLetter--;
						if (sixthLetter < 0)
							sixthLetter = 25;
						break;
					}
					break;

				case -6:
					// Only the first three letters form the saved name.
					String text = letterOf(firstLetter) + letterOf(secondLetter) + letterOf(thirdLetter);
					recordScore(finalScore, text);
					GameCanvas.setScreen(new RankingScreen());
					break;
				}

			} catch (Exception ex) {

				ex.printStackTrace();
			}

		} else if (!GameCanvas.isRunning()) {

			// Paused: the sound overlay, then the help overlay, take keys before the pause menu
			// does.
			if (Midlet.gameCanvas.showSoundOverlay) {

				try {

					switch (keyCode) {

					case -7: // back
						Midlet.gameCanvas.showSoundOverlay = false;
						break;

					case -6: // sound
						if (MainMenuScreen.soundSetting == 1) {

							MainMenuScreen.soundSetting = 0;
							if (volumeControl != null)
								volumeControl.setLevel(0);
							Midlet.gameCanvas.soundLabel = Midlet.gameCanvas.soundOffText;
							Audio.enabled = false;
						} else if (MainMenuScreen.soundSetting == 0) {

							MainMenuScreen.soundSetting = 1;
							if (volumeControl != null)
								volumeControl.setLevel(50);
							Midlet.gameCanvas.soundLabel = Midlet.gameCanvas.soundOnText;
							Audio.enabled = true;
						}
						if (SettingsStore.open()) {

							SettingsStore.writeFlag((byte) MainMenuScreen.soundSetting);
							SettingsStore.close();
						}
						break;
					}
					Midlet.gameCanvas.requestRepaint();
				} catch (Exception ex) {

					ex.printStackTrace();
				}
			} else if (Midlet.gameCanvas.showHelpOverlay) {

				try {

					switch (keyCode) {

					case -7: // back
						Midlet.gameCanvas.showHelpOverlay = false;
						break;

					case -4: // 6
					case Canvas.KEY_NUM6:
						// Help pages cycle through 1-3 in both directions.
						Midlet.gameCanvas.helpPage++;
						if (Midlet.gameCanvas.helpPage > 3)
							Midlet.gameCanvas.helpPage = 1;
						break;

					case -3: // 4
					case Canvas.KEY_NUM4:
						Midlet.gameCanvas.helpPage--;
						if (Midlet.gameCanvas.helpPage < 1)
							Midlet.gameCanvas.helpPage = 3;
						break;
					}
					Midlet.gameCanvas.requestRepaint();
				} catch (Exception ex) {

					ex.printStackTrace();
				}
			} else
				handleMenuKey(keyCode);
		} else {

			// Live play. Every key here refreshes the idle timer and lastKey, and the player's
			// feedback time at the end.
			lastInputTime = System.currentTimeMillis();

			lastKey = keyCode;

			int judgeResult = 0;

			int elapsedMillis = getElapsedTime();

			if (elapsedMillis >= endTime) {

				// After the song, any key only allows the result to finish; it does not count as a
				// judgement.
				finishFlag = 1;
			} else {

				switch (keyCode) {

				case -7:
					if (GameCanvas.isRunning()) {

						mediaStartTime = 0;
						GameCanvas.setScreen(new MainMenuScreen());
					}
					break;

				case -1:
				case Canvas.KEY_NUM2:
					// Each direction key judges its own lane number (1 up, 2 down, 3 left, 4
					// right) against the current song time.
					judgeResult = noteTrack.judge(1, elapsedMillis);
					break;

				case -2:
				case Canvas.KEY_NUM8:
					judgeResult = noteTrack.judge(2, elapsedMillis);
					break;

				case -3:
				case Canvas.KEY_NUM4:
					judgeResult = noteTrack.judge(3, elapsedMillis);
					break;

				case -4:
				case Canvas.KEY_NUM6:
					judgeResult = noteTrack.judge(4, elapsedMillis);
					break;

				case -6:
					highlight = !highlight;
					// This branch runs only while the canvas is running, so the soft key takes the
					// pause path: it stops the canvas, saves the media time and stops the music.
					if (!GameCanvas.isRunning()) {

						Midlet.gameCanvas.start();
						resume();
						try {

							if (player != null) {

								// A closed player cannot be repositioned or started.
								if (player.getState() != Player.CLOSED) {

									player.setMediaTime(mediaStartTime);
									player.start();
								}
							}
						} catch (MediaException e) {

							e.printStackTrace();
						}
					} else {

						GameCanvas.stop();
						pause();
						try {

							if (player != null && player.getState() == Player.STARTED) {

								mediaStartTime = player.getMediaTime();
								player.stop();
							}
						} catch (MediaException e) {

							e.printStackTrace();
						}
					}
					Midlet.gameCanvas.requestRepaint();
					break;

				// # , * and 0 open lanes 2, 0 and 1, with the same rule as the item taps in
				// onPointerReleased.
				case Canvas.KEY_POUND:
					// A key activates a lane only after the lane has been opened and while no
					// countdown is running, that is, with itemCountdown back at 100.
					if (noteTrack.lanes[2].getState() == 1
							&& NoteTrack.itemCountdown == 100) {

						setLaneState(2, 2, true);
					}
					break;

				case Canvas.KEY_STAR:
					if (noteTrack.lanes[0].getState() == 1
							&& NoteTrack.itemCountdown == 100) {

						setLaneState(0, 2, true);
					}
					break;

				case Canvas.KEY_NUM0:
					if (noteTrack.lanes[1].getState() == 1
							&& NoteTrack.itemCountdown == 100) {

						setLaneState(1, 2, true);
					}
					break;

				case Canvas.KEY_NUM1:
					// showGuide only suppresses the random pulse steps in getFrameRate.
					showGuide = !showGuide;
					break;

				case Canvas.KEY_NUM3:
					advancePulse();
					break;
				}

				// Result 1 gives +10 (perfect), 2 gives +4 and 3 gives +2 (both cool images), 4 is
				// a miss and 5 is a bad; both 4 and 5 reset the streak. 0 means no judgement.
				switch (judgeResult) {

				case 1:
					score += 10;
					hitCaptions[0] = GameData.hitImages[8];
					hitEffects[0] = GameData.hitImages[9];
					streak[0]++;
					break;

				case 2:
					score += 4;
					hitCaptions[0] = GameData.hitImages[6];
					hitEffects[0] = GameData.hitImages[7];
					streak[0]++;
					break;

				case 3:
					score += 2;
					hitCaptions[0] = GameData.hitImages[4];
					hitEffects[0] = GameData.hitImages[5];
					streak[0]++;
					break;

				case 4:
					missCount++;
					hitCaptions[0] = GameData.hitImages[0];
					hitEffects[0] = GameData.hitImages[1];
					streak[0] = 0;
					break;

				case 5:
					missCount++;
					hitCaptions[0] = GameData.hitImages[2];
					hitEffects[0] = GameData.hitImages[3];
					streak[0] = 0;
					break;
				}

				if (judgeResult == 3 || judgeResult == 2 || judgeResult == 1)

					lastKeyHit = true;
				else if (judgeResult == 4 || judgeResult == 5)

					lastKeyHit = false;

				// Updated for every key in play, even one without a judgement, so the previous
				// images can flash again.
				lastHitTime[0] = elapsedMillis;
			}
		}

		Midlet.gameCanvas.requestRepaint();
	}

	public final void onPointerPressed(int x, int y) {

		// Forwarded to NoteTrack at once; everything else waits for the release.
		noteTrack.tapTarget(x, y);
	}

	public final void onPointerReleased(int x, int y) {

		// The bottom-right 40x30 corner acts as back: it leaves play for the main menu, or closes
		// an open overlay while paused.
		if (x > Layout.screenWidth - 40 && y > Layout.screenHeight - 30) {

			if (GameCanvas.isRunning()) {

				mediaStartTime = 0;
				GameCanvas.setScreen(new MainMenuScreen());
			} else if (!GameCanvas.isRunning()) {

				if (Midlet.gameCanvas.showSoundOverlay)

					Midlet.gameCanvas.showSoundOverlay = false;
				else if (Midlet.gameCanvas.showHelpOverlay)

					Midlet.gameCanvas.showHelpOverlay = false;
			}
			Midlet.gameCanvas.requestRepaint();
		}

		// The bottom-left corner acts as the left soft key: it saves the name, pauses play, or
		// while paused toggles sound or picks the menu item by sending key -5.
		if (x < 40 && y > Layout.screenHeight - 30) {

			if (!dancing) {

				String text = letterOf(firstLetter) + letterOf(secondLetter) + letterOf(thirdLetter);
				recordScore(finalScore, text);
				GameCanvas.setScreen(new RankingScreen());
				Midlet.gameCanvas.requestRepaint();
			} else {

				highlight = !highlight;
				if (!GameCanvas.isRunning()) {

					if (Midlet.gameCanvas.showSoundOverlay) {

						if (MainMenuScreen.soundSetting == 1) {

							MainMenuScreen.soundSetting = 0;
							if (volumeControl != null)
								volumeControl.setLevel(0);
							Midlet.gameCanvas.soundLabel = Midlet.gameCanvas.soundOffText;
							Audio.enabled = false;
						} else if (MainMenuScreen.soundSetting == 0) {

							MainMenuScreen.soundSetting = 1;
							if (volumeControl != null)
								volumeControl.setLevel(50);
							Midlet.gameCanvas.soundLabel = Midlet.gameCanvas.soundOnText;
							Audio.enabled = true;
						}
						if (SettingsStore.open()) {

							SettingsStore.writeFlag((byte) MainMenuScreen.soundSetting);
							SettingsStore.close();
						}
						Midlet.gameCanvas.requestRepaint();
					} else
						handleMenuKey(-5);
					Midlet.gameCanvas.requestRepaint();
				}

				else {

					GameCanvas.stop();
					pause();

					try {

						if (player != null && player.getState() == Player.STARTED) {

							mediaStartTime = player.getMediaTime();
							player.stop();
						}
					} catch (MediaException e) {

						e.printStackTrace();
					}
				}
				Midlet.gameCanvas.requestRepaint();
			}
		}

		if (dancing && GameCanvas.isRunning()) {

			// Each item's tap area runs from 5 px left of its own position to 5 px left of the
			// next one; the last item is 38 px wide. Taps open lanes with the same rule as the
			// keys.
			if (x > ItemSprite.positions[0][0] - 5
					&& x < ItemSprite.positions[1][0] - 5
					&& y > ItemSprite.positions[0][1] - 5
					&& noteTrack.lanes[0].getState() == 1
					&& NoteTrack.itemCountdown == 100) {

				setLaneState(0, 2, true);
			}

			if (x > ItemSprite.positions[1][0] - 5
					&& x < ItemSprite.positions[2][0] - 5
					&& y > ItemSprite.positions[1][1] - 5
					&& noteTrack.lanes[1].getState() == 1
					&& NoteTrack.itemCountdown == 100) {

				setLaneState(1, 2, true);
			}

			if (x > ItemSprite.positions[2][0] - 5
					&& x < ItemSprite.positions[2][0] + 33
					&& y > ItemSprite.positions[2][1] - 5
					&& noteTrack.lanes[2].getState() == 1
					&& NoteTrack.itemCountdown == 100) {

				setLaneState(2, 2, true);
			}
		}
		// Runs after every release in every mode.
		noteTrack.layoutTargets();
		Midlet.gameCanvas.requestRepaint();
	}

	/**
	 * Toggles pulseStep between 0 and 1.
	 */
	private void advancePulse() {

		pulseStep++;
		if (pulseStep >= 2)
			pulseStep = 0;
	}

	/**
	 * 65 is 'A', so index 0 gives "A" and index 25 gives "Z".
	 */
	private static String letterOf(int index) {

		char[] chars = { (char) (index + 65) };
		return String.valueOf(chars);
	}

	/**
	 * Adds the score to a ten-entry table and reports whether it made the list. The new entry goes
	 * in an eleventh slot and is swapped upward while it is strictly higher, so a tie stays below
	 * the older entry. This single pass places it correctly only if readScores returns slots 0-9
	 * in descending order. Slot 10 ends up with the entry that drops off the list, and the result
	 * is score >= that entry. For example, with a lowest stored score of 50, a new 70 moves up, 50
	 * drops out, and the method returns true. If the store cannot be opened, highestStored stays
	 * 0.
	 */
	private static boolean recordScore(int score, String name) {

		int highestStored = 0;
		if (HighScoreStore.open()) {

			String names[] = new String[11];
			int scores[] = new int[11];
			HighScoreStore.readScores(names, scores);
			scores[10] = score;
			names[10] = name;

			for (int i = 9; i >= 0; i--) {

				if (scores[i] < scores[i + 1]) {

					String s = names[i];
					names[i] = names[i + 1];
					names[i + 1] = s;
					int p = scores[i];
					scores[i] = scores[i + 1];
					scores[i + 1] = p;
				} else
					break;
			}

			for (int j = 0; j < 10; j++)

				HighScoreStore.writeScore(j + 1, names[j], scores[j]);

			HighScoreStore.close();
			highestStored = scores[10];
		}

		if (score >= highestStored)

			return true;
		return false;
	}

	/**
	 * Lets other classes add to the current dance's score.
	 */
	public static void addScore(int points) {

		score += points;
	}

	/**
	 * State 3 is final: a lane in it is never changed again. A type-0 lane sets relaxedJudging and
	 * a type-1 lane sets pendingHit; other types change only the state. Opening a lane with flag
	 * false clears the flag.
	 */
	private void setLaneState(int laneIdx, int newState, boolean flag) {

		if (noteTrack.lanes[laneIdx].getState() == 3)

			return;
		noteTrack.lanes[laneIdx].setState(newState);
		switch (noteTrack.lanes[laneIdx].getType()) {

		case 0:
			NoteTrack.relaxedJudging = flag;
			return;

		case 1:
			NoteTrack.pendingHit = flag;
			break;
		}
	}

    /**
     * handleMenuKey(int key)
     *
     * 按钮监听函数
     */
    private void handleMenuKey(int key) {
        try {
            switch (key) {

            case -1: // UP
            case Canvas.KEY_NUM2: // UP
                Midlet.gameCanvas.selectedIndex--;
                if (Midlet.gameCanvas.selectedIndex < 0) {
                    Midlet.gameCanvas.selectedIndex = 3;
                }
                break;

            case -2: // DOWN
            case Canvas.KEY_NUM8: // DOWN
                Midlet.gameCanvas.selectedIndex++;
                if (Midlet.gameCanvas.selectedIndex > 3) {
                    Midlet.gameCanvas.selectedIndex = 0;
                }
                break;

            case -6:
            case -5:
            case Canvas.KEY_NUM5:
                switch (Midlet.gameCanvas.selectedIndex) {
                case 0:
                    highlight = !highlight;
                    if (!GameCanvas.isRunning()) {
                        Midlet.gameCanvas.start();
                        // Resuming restores the saved media time before starting the player,
                        // unless the player is already closed.
                        resume();
                        try {
                            if (player != null
                                    && player.getState() != Player.CLOSED) {
                                player.setMediaTime(mediaStartTime);
                                player.start();
                            }
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case 1:
                    Midlet.gameCanvas.showHelpOverlay = true;
                    break;
                case 2:
                    Midlet.gameCanvas.showSoundOverlay = true;
                    break;
                case 3:
                    if (!GameCanvas.isRunning()) {
                        Midlet.gameCanvas.start();
                    }
                    GameCanvas.setScreen(new MainMenuScreen());
                    break;
                }
                break;
            }
            Midlet.gameCanvas.requestRepaint();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
