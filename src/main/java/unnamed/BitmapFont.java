package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

//digit font cut from one image strip of equal-width glyphs
public final class BitmapFont
{
	Image image;
	int[] offsets;
	int charWidth;
	int charHeight;
	private int charCount;

	//the strip always holds 10 glyphs; charCount is not used
	public BitmapFont(String path, int charCount)
	{
		try
		{
		    // A failed load leaves image and offsets null, so any later drawing with this font
		    // fails.
		    initGlyphs(Image.createImage(path), 10);
		}
		catch (IOException e)
		{
			System.out.println("Load BitmapFont " + path + "Failed.");
		}
	}

	private void initGlyphs(Image image, int charCount)
	{
		this.image = image;
		this.charCount = charCount;
		
		// For example, a 105-pixel strip gives charWidth 10, offsets 0 to 90, and 5 unused
		// columns.
		offsets = new int[this.charCount];
		
		//calc char width and height
		charWidth = this.image.getWidth() / this.charCount;
		charHeight = this.image.getHeight();
		
		//calc offsets
		for (int i = 0; i < this.charCount; i++)
		{
			offsets[i] = i * charWidth;
		}
	}
}
