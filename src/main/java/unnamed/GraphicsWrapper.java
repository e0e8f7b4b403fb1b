/*
 * Forwards drawing calls to the Graphics stored by setGraphics(). Because every method uses that
 * single field, setGraphics() must run before any draw call, and a null field makes each call
 * throw NullPointerException.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsWrapper
{
	/**
	 * Held by reference, so calls affect whatever Graphics was passed in last.
	 */
	private Graphics graphics;

	public final void setGraphics(Graphics graphics) {
		this.graphics = graphics;
	}
    
	public final void drawImage(Image image,int x,int y, int anchor) {
		graphics.drawImage(image, x, y, anchor);
	}
	
	//y_src is ignored; the region always starts at row 0
	public final void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
		graphics.drawRegion(src, x_src, 0, width, height, transform, x_dest, y_dest, anchor);
	}
	
	public final void drawString(String text,int x, int y, int anchor) {
		graphics.drawString(text, x, y, anchor);
	}

    /**
     * Takes a 0xRRGGBB value, for example 0xffff00 for yellow.
     */
    public final void setColor(int RGB) {
		graphics.setColor(RGB);
	}
	
	public final void setFont(Font font) {
		graphics.setFont(font);
	}
	
	/**
	 * Later drawing is limited to this rectangle until the clip is changed again.
	 */
	public final void setClip(int x, int y, int width, int height) {
		graphics.setClip(x, y, width, height);
	}
	
	//x and y are ignored; fills from the origin
	public final void fillRect(int x,int y, int width, int height) {
        graphics.fillRect(0, 0,width, height);
	}
	
	//y is ignored; the rectangle is drawn at y 79
	public final void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x, 79, width, height);
	}
	
	public final void drawLine(int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}
}
