package pelmemex;

import javax.microedition.lcdui.Graphics;

import unnamed.GraphicsWrapper;

/**
 * Debug log. Lines go to standard output; while visible is on, the last one is also drawn in the
 * top-left corner after each frame.
 */
public final class Log
{
	public static boolean visible = false;
	private static String lastLine = "";

	public static void log(String tag, String message)
	{
		lastLine = tag + " " + message;
		System.out.println(lastLine);
	}

	public static void pointerPressed(int x, int y)
	{
		log("pointer", x + "," + y);
	}

	public static void render(GraphicsWrapper g)
	{
		if (visible)
		{
			g.setColor(0xffffff);
			g.drawString(lastLine, 0, 0, Graphics.LEFT | Graphics.TOP);
		}
	}
}
