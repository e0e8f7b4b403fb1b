/*
 * Plays a horizontal strip of equal-width frames once, timed by the wall clock. start() sets the
 * frame to 0 and stamps startTime, advance() turns elapsed milliseconds into a frame index, and
 * draw() shows that frame only while it is below frameCount and playing is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite
{
	private Image image;
	private int frameOffset;
	private int frameWidth;
	private int frameHeight;
	private int frameCount;
	private int currentFrame;
	private long startTime;
	
	/**
	 * Frames per millisecond, multiplied by elapsed time in advance().
	 */
	public float speed;

	public int x;
	public int y;
	
	private boolean playing;
	
    public AnimatedSprite(Image image, int offset, int width, int height)
	{
		this.image = image;
		frameOffset=0;
        frameWidth = width;
        frameCount=4;
        frameHeight=image.getHeight();
        
        // Starting past the last frame keeps draw() silent until start() is called.
        currentFrame = frameCount;
	}
    
    //draw the current frame
	public final void draw(GraphicsWrapper g)
	{
		if (currentFrame < frameCount && playing)
		{
			// Source x steps one frame width per frame; for example, frame 2 at width 32 reads
			// from x 64.
			g.drawRegion(image, frameOffset + frameWidth * currentFrame,0, frameWidth, frameHeight, 0, x, y, Graphics.LEFT | Graphics.TOP);
		}
	}
	
    //play once
	public final void start(boolean play)
	{
		playing = play;
		
		currentFrame = 0;
		startTime = System.currentTimeMillis();
	}
	
    //advances the frame by elapsed time; true while frames remain
	public final boolean advance()
	{
		// For example, speed 0.01 after 250 ms gives 2.5, which truncates to frame 2; a speed of 0
		// holds frame 0, so advance() keeps returning true.
		currentFrame = (int)((System.currentTimeMillis() - startTime) * speed);
		
		if (currentFrame < frameCount)
		{
			return true;
		}
		
		return false;
	}
}
