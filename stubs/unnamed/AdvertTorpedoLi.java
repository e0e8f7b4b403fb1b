/*
 * Stand-in for the ad-banner SDK that ExtendTorpedoMidlet wraps the game in; the SDK itself is
 * not part of this project. It shows one line in place of the banner, and any key or tap on it
 * goes back into the game through the midlet's startOriginApp(), on a thread of its own: that
 * call waits for the display to change, which the event thread does.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class AdvertTorpedoLi extends Canvas implements Runnable
{
	private ExtendTorpedoMidlet midlet;

	private AdvertTorpedoLi(ExtendTorpedoMidlet midlet)
	{
		this.midlet = midlet;
	}

	public static AdvertTorpedoLi Instance(ExtendTorpedoMidlet midlet)
	{
		return new AdvertTorpedoLi(midlet);
	}

	//the banner is shown before the game
	public boolean isStartScreen()
	{
		return true;
	}

	protected void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xffffff);
		g.drawString("[ad banner stand-in]", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
	}

	public void run()
	{
		midlet.startOriginApp();
	}

	protected void keyPressed(int keyCode)
	{
		new Thread(this).start();
	}

	protected void pointerPressed(int x, int y)
	{
		new Thread(this).start();
	}
}
