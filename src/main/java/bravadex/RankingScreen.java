/*
 * Shows the ten stored high scores over a background image, and returns to the main menu on key
 * code -7 or on a tap in the bottom-right corner. The constructor reads names and scores from
 * HighScoreStore once and loads the images and two strip fonts. render then draws a title, one row
 * per rank and a back label.
 */
package bravadex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pelmemex.GameCanvas;
import pelmemex.Layout;

import unnamed.GraphicsWrapper;
import unnamed.HighScoreStore;
import unnamed.MainMenuScreen;
import unnamed.TimedScreen;

/**
 * Ranking screen, shows the top ten scores.
 */
public final class RankingScreen extends TimedScreen {
	private static final byte NUMBER_COUNT = 10;

	private Image background;
	private Image fontImage;

	private StripFont numberFont;
	private StripFont letterFont;
	
	private int scoreX;
	private int scoreY;
	private int rowSpacing;

	/**
	 * Array of score strings, initialized from HighScoreStore
	 */
	private String[] scoreTexts = new String[NUMBER_COUNT];
	/**
	 * Array of score names, initialized from HighScoreStore
	 */
	private String[] playerNames = new String[NUMBER_COUNT];

	/**
	 * If the store fails to open, both arrays stay filled with nulls; render then throws on the
	 * first row and prints the stack trace.
	 */
	public RankingScreen() {
		if (HighScoreStore.open() == true) {
			int[] scores = new int[NUMBER_COUNT];
			HighScoreStore.readScores(playerNames, scores);
			HighScoreStore.close();
			for (int i = 0; i < NUMBER_COUNT; i++) {
				// Scores are turned into text once here, so render does no number formatting.
				scoreTexts[i] = String.valueOf(scores[i]);
			}
		}
		
		try {
			background = Image.createImage("/LangSelect.jpg");
			fontImage = Image.createImage("/setting/ABC.png");
			// Each font covers a run of characters starting at the given one: 26 letters from
			// 'A', 10 digits from '0'.
			letterFont = new StripFont(fontImage, 'A', 26);
			numberFont = new StripFont(Image.createImage("/setting/number-2.png"), '0', 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		scoreX = 20;
		
		scoreY = 50;
		
		rowSpacing = 20;
	}

	/**
	 * Any exception in drawing is caught and printed, so a missing image or name ends that frame
	 * early.
	 */
	public final void render(GraphicsWrapper graphics) {
		try {
			graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

			graphics.setColor(0xffffff);
			graphics.setFont(Layout.fontDefault);

			// The title is drawn twice, one pixel apart vertically.
			graphics.drawString(Strings.rankingLabel, Layout.screenWidth / 2, 
					6, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString(Strings.rankingLabel, Layout.screenWidth / 2, 
					7, Graphics.TOP | Graphics.HCENTER);
			for (int i = 0; i < NUMBER_COUNT; i++) {
				// Row i is drawn at y = 50 + 20 * i, so rank 1 is at y 50 and rank 10 at y 230. On
				// each row the rank is drawn at x 20, the name at x 70 and the score at x 204.
				numberFont.drawText(graphics, 
						(i + 1) + "", scoreX, 
						scoreY + rowSpacing * i, true);
				letterFont.drawText(graphics, 
						playerNames[i], scoreX + 50, 
						scoreY + rowSpacing * i, true);
				numberFont.drawText(graphics, 
						scoreTexts[i], scoreX + 184, 
						scoreY + rowSpacing * i, false);
			}
			
			graphics.setFont(Layout.fontSmall);
			
			graphics.drawString(Strings.backLabel, Layout.screenWidth,
					Layout.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onKey(int keyCode) {
		switch (keyCode) {
			case -7:
				GameCanvas.setScreen(new MainMenuScreen());
				break;
		}
	}

	public final void onPointerReleased(int x, int y) {
		try {
			// The hit area is the 40 by 30 corner where the back label is drawn. On a 240 by 320
			// screen that means x above 200 and y above 290, with both bounds strict.
			if (x > Layout.screenWidth - 40
					&& y > Layout.screenHeight - 30) {
				GameCanvas.setScreen(new MainMenuScreen());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
