package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pelmemex.Layout;

/**
 * Four square buttons are cut from one image. Index 0 of the arrays is never used, so each array
 * needs at least five entries.
 */
public final class HitButtons 
{
	private Image image;
	
    private int[] positions;
    int size;
    int gap;
    int count;
    int[]baseX;
    int[]baseY;

	//the image holds the four buttons side by side, each as wide as the image is high
	public HitButtons(Image image)
	{
		this.image = image;
		count = 4;
		size = image.getHeight();
		gap = 10;
		positions = new int[count + 1];
		baseX = new int[count + 1];
		baseY = new int[count + 1];
		
		for (int i = 1; i <= count; i++)
		{
			positions[i] = (i - 1) * size;
		}
		
		layout();
	}
	
	//a row across the middle of the screen, buttons 1 to 4 from the left
	final void layout()
	{
		int left = (Layout.screenWidth - count * size - (count - 1) * gap) / 2;
		
		for (int i = 1; i <= count; i++)
		{
			baseX[i] = left + (i - 1) * (size + gap);
			baseY[i] = (Layout.screenHeight - size) / 2;
		}
	}

	//draws buttons 1 to 4
	final void draw(GraphicsWrapper graphics)
	{
		drawButton(graphics,1);
		drawButton(graphics,2);
		drawButton(graphics,3);
		drawButton(graphics,4);
	}
	
	private void drawButton(GraphicsWrapper g,int index)
	{
        g.drawRegion(image, positions[index], 0, size, size, 0, baseX[index],baseY[index],Graphics.LEFT | Graphics.TOP);
	}
	
	//returns -1 to -4 for the button under the point, 0 for none
	public final int hitTest(int x, int y)
	{
		// Buttons are tested in order, so where they overlap the lower id wins, and only that
		// button is moved.
		if(checkHit(x, y, 1))
		{
			return -1;
		}
		
		if(checkHit(x, y, 2))
		{
			
			return -2;
		}
		
		if(checkHit(x, y, 3))
		{
			return -3;
		}
		
		if(checkHit(x, y, 4))
		{
			return -4;
		}
		return 0;
	}
	
	//true when the point lies inside button id; a hit button is moved by 2 pixels
	private boolean checkHit(int x, int y, int id)
	{
		boolean result = false;
		
		// The bounds are exclusive, so a point exactly on a button's edge is not a hit.
		if (x > baseX[id] && y > baseY[id] &&
			x < baseX[id] + size && y < baseY[id] + size)
		{
			result = true;
			
			// The shift adds up on every hit and is never undone here.
			baseX[id] = baseX[id] + 2;
			baseY[id] = baseY[id] + 2;
		}
		
		return result;
	}
}
