/*
 * Draws one of two item icons in a fixed slot, with the picture chosen by the type given at
 * construction. The owner sets the state: 1 shows the first frame in place and briefly flashes the
 * second frame at a fixed spot, and 2 blinks the second frame and alternates two effect images.
 * Each draw call advances the animation, so timing follows how often draw is called.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ItemSprite {

    // The item image holds two frames side by side; halfWidth is one frame's width.
    private int halfWidth;
    private int frameHeight;
    private Image image;
    private Image effectOn;
    private Image effectOff;
    private int type;
    private int state;
    private int slot;
    private boolean blink;
    private int frameCount;

    /**
     * Top-left screen coordinates indexed by slot, so slot must be 0, 1 or 2.
     */
    public static final int[][] positions = {{68, 295}, {106, 295}, {144, 295}};

    public ItemSprite(int type, int slot) {
        this.type = type;
        this.slot = slot;
        this.state = 0;

        try {
            switch (this.type) {
                case 0:
                    this.image = Image.createImage("/item1.png");
                    this.effectOn = Image.createImage("/setting/correct1.png");
                    this.effectOff = Image.createImage("/setting/correct2.png");
                    break;
                case 1:
                    this.image = Image.createImage("/item2.png");
                    this.effectOn = Image.createImage("/setting/bomb1.png");
                    this.effectOff = Image.createImage("/setting/bomb2.png");
                    break;
            }

            // Only types 0 and 1 load images; any other type stops here with both frame sizes left
            // at zero.
            if (this.image == null) {
                return;
            }

            this.halfWidth = this.image.getWidth() / 2;
            this.frameHeight = this.image.getHeight();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void setState(int state) {
        this.state = state;
    }
    
    public final int getState() {
        return this.state;
    }

    public final int getType() {
        return this.type;
    }

    public final void draw(GraphicsWrapper g) {
        if (this.state == 1) {
            
            // Anchor 20 is TOP | LEFT, so each coordinate pair is the frame's top-left corner.
            g.drawRegion(this.image, 0, 0, this.halfWidth, this.frameHeight, 0, positions[this.slot][0], positions[this.slot][1], 20);
            // True on counts 0, 2, 4, 6 and 8, giving five flashes; frameCount is never reset, so
            // once it passes 9 later calls draw no flash.
            if (this.frameCount < 10 && this.frameCount % 2 == 0) {
                g.drawRegion(this.image, this.halfWidth, 0, this.halfWidth, this.frameHeight, 0, 60, 104, 20);
            }
            
            frameCount++;
        } else if (this.state == 2) {
            // blink flips every call, so the second frame shows on alternate draws, or on every
            // draw while NoteTrack.itemCountdown is below 5.
            if (this.blink || NoteTrack.itemCountdown < 5) {
                // Drawn 3 pixels left and 6 up from the slot position.
                g.drawRegion(this.image, this.halfWidth, 0, this.halfWidth, this.frameHeight, 0, positions[this.slot][0] - 3, positions[this.slot][1] - 6, 20);
            }

            // The two effect images swap on each call, in step with blink.
            if (this.blink) {
                g.drawImage(this.effectOn, 15, 40, 20);
            } else {
                g.drawImage(this.effectOff, 15, 40, 20);
            }
            
            this.blink = !this.blink;
        }
    }
}
