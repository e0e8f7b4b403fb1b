/*
 * Shows the startup image with a blinking hint line. onShow() loads the image and starts the
 * inherited clock. getFrameRate() flips the blink state from that clock. Any key or tap replaces
 * the screen with MainMenuScreen and drops the image reference.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import bravadex.Strings;
import pelmemex.GameCanvas;
import pelmemex.Layout;

public final class SplashScreen extends TimedScreen
{
	private Image image;
	
	private boolean blinkOn;
	private int lastBlinkTime;
	
	public final void onShow()
	{
		try
		{
			image = Image.createImage("/startup.jpg");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// Without start(), getElapsedTime() would count from 0 and the first toggle timing would
		// be wrong.
		start();
	}

	final public void render(GraphicsWrapper g)
	{
		g.drawImage(image,0,0,Graphics.LEFT | Graphics.TOP);
		g.setColor(0xffffff);
		g.setFont(Layout.fontSmall);
		
		if (blinkOn)
		{
			// Drawn at a fixed y of 290, whatever the screen height.
			g.drawString(Strings.pressAnyKeyStartHint,Layout.screenWidth / 2,290,Graphics.TOP | Graphics.HCENTER);
		}
	}
    
	//toggles the hint text every 500 ms
	final public int getFrameRate()
	{
		int now = getElapsedTime();
		
		// The gap must exceed 500 ms; for example, the last toggle at 0 and now at 501 flips the
		// state.
		if (now - lastBlinkTime > 500)
		{
        	blinkOn = !blinkOn;  //original state is off
        	lastBlinkTime = now;
		}

	    return 30;
	}

	public final void onKey(int keyCode)
	{
	     GameCanvas.setScreen(new MainMenuScreen());  
	     image=null;
	     System.gc();
		
	}

	public final void onPointerReleased(int x, int y)
	{
		GameCanvas.setScreen(new MainMenuScreen());  
		image=null;
		System.gc();
	}
}
