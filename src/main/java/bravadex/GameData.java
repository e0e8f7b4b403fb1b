package bravadex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's shared state. stage (record 7) and score (record 8) are the saved career stage and
 * running total.
 */
public final class GameData
{
	public static int stage;
	public static int score;
	public static int defaultStage = 0;
	public static String musicName = "";
	public static boolean firstRun;
	public static String playerName;
	public static int[] profile = new int[3];
	public static int width;
	public static int height;
	public static Image[] hitImages;

	public static int selectedMusicIndex;
	public static String musicMarks = "";
	//the five counters of record 6
	public static int[] counters = new int[5];
	/**
	 * For each part of the dancer's look, its image paths, the default first.
	 */
	public static String[][] defaultParts = {
		{"/part/face0.png"}, {"/part/hair0.png"}, {"/part/top0.png"},
		{"/part/pants0.png"}, {"/part/shoes0.png"}, {"/part/suit0.png"}};
	public static Dancer character = new Dancer();

	//the dancer's look, one image for each part, drawn over each other in part order
	public static final class Dancer
	{
		public Image[] parts = new Image[7];
		public Image picture;

		//rebuilds picture from the parts that are not empty
		public final void refresh()
		{
			int w = 1;
			int h = 1;

			for (int i = 0; i < parts.length; i++)
			{
				if (parts[i] != null)
				{
					w = Math.max(w, parts[i].getWidth());
					h = Math.max(h, parts[i].getHeight());
				}
			}

			picture = Image.createImage(w, h);
			Graphics g = picture.getGraphics();

			for (int i = 0; i < parts.length; i++)
			{
				if (parts[i] != null)
				{
					g.drawImage(parts[i], 0, 0, Graphics.LEFT | Graphics.TOP);
				}
			}
		}
	}
}
