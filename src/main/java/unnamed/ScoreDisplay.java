/*
 * Draws a non-negative integer with the glyphs of a BitmapFont. setValue() stores the decimal
 * digits lowest first, and draw() walks them in the order its alignment needs, stepping one glyph
 * width each time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScoreDisplay 
{
	private BitmapFont font;
	/**
	 * Ten slots hold every digit of the largest int, 2147483647.
	 */
	private int[] digits = new int[10];
	private int count;

	public int x;
	public int y;
 	public boolean reversed;
	
	public ScoreDisplay(BitmapFont font)
	{
		this.font = font;
		setValue(0);
	}
	
	public final void draw(GraphicsWrapper g)
	{
		if (reversed)//right aligned, drawn from the last digit leftwards
		{
			int dx = x;
			for (int i = 0; i < count; i++)
			{
	            g.drawRegion(font.image, font.offsets[digits[i]], 0, font.charWidth, font.charHeight, 0, dx, y, Graphics.RIGHT | Graphics.TOP);
	            
				dx -= font.charWidth;
			}
		}
		else
		{
			int dx = x;
	
			// Left aligned: the highest digit is drawn first and x grows to the right.
			for (int i = count - 1; i >= 0; i--)
			{
				g.drawRegion(font.image, font.offsets[digits[i]], 0, font.charWidth, font.charHeight, 0, dx, y, Graphics.LEFT | Graphics.TOP);
				
				dx += font.charWidth;
			}
		}
	}

	//splits value into decimal digits, lowest digit first
	public final void setValue(int value)
	{
		count = 0;
		
		do
		{
			// For example, 305 gives digits 5, 0, 3 with count 3, and 0 gives the single digit 0.
			// The value must be non-negative, because a negative remainder is no valid glyph
			// index.
			digits[count++] = value % 10;
			
		} while ((value /= 10) > 0);
	}
}
