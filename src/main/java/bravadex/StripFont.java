package bravadex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsWrapper;

/**
 * A font cut from one strip of count equal glyphs, the first of which is the character first.
 */
public final class StripFont
{
	private Image strip;
	private char first;

	public int letterWidth;
	public int letterHeight;

	public StripFont(Image strip, char first, int count)
	{
		this.strip = strip;
		this.first = first;
		letterWidth = strip.getWidth() / count;
		letterHeight = strip.getHeight();
	}

	//draws text glyph by glyph, starting at x when fromLeft is true and ending at x when it is false
	public final void drawText(GraphicsWrapper g, String text, int x, int y, boolean fromLeft)
	{
		int dx = fromLeft ? x : x - text.length() * letterWidth;

		for (int i = 0; i < text.length(); i++)
		{
			g.drawRegion(strip, (text.charAt(i) - first) * letterWidth, 0, letterWidth, letterHeight, 0, dx, y, Graphics.LEFT | Graphics.TOP);
			dx += letterWidth;
		}
	}
}
