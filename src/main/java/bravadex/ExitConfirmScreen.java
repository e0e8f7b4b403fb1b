/*
 * Two-step exit screen drawn over the same centred logo. While confirmMode is false it asks
 * whether to quit, and back returns to a new MainMenuScreen. Confirming sets confirmMode, and the
 * screen then shows three lines about the game channel. In that state key -6 opens wapUrl and
 * quits, while key -7 quits directly. Taps in the bottom corners become the same key codes, so
 * touch and keys share one state path. confirmMode is only ever set to true here, so each new
 * instance starts at the question.
 */
package bravadex;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import pelmemex.GameCanvas;
import pelmemex.Layout;
import pelmemex.Midlet;

import unnamed.GraphicsWrapper;
import unnamed.MainMenuScreen;
import unnamed.TimedScreen;

//退出界面
public final class ExitConfirmScreen extends TimedScreen {
    
	/**
	 * false while the quit question is shown, true once it has been confirmed.
	 */
	private boolean confirmMode;
    private String[] menuItems;
    private int lineHeight;
    private String wapUrl;
    private Image logo;
    private int logoWidth;
    private int logoHeight;
    private int labelAnchor;
    private String exitPrompt;

    public ExitConfirmScreen() {
    	this.confirmMode = false;
        this.menuItems = new String[]{"更多精彩游戏", "尽在游戏频道", "wap.channel.example"};
        this.lineHeight = 18;
        this.wapUrl = "http://wap.channel.example";
        this.logo = null;
        this.labelAnchor = 17;
        this.exitPrompt = "您确定退出游戏吗？";
 
    }

    public final void onShow() {try{
        if(this.logo == null) {
           this.logo = Image.createImage("/logo/last.png");
        }

        if(this.logo == null) {
        } else {
           this.logoWidth = this.logo.getWidth();
           this.logoHeight = this.logo.getHeight();
        }
      }catch(Exception ex){
    	  ex.printStackTrace();
      }
    }

    public final void render(GraphicsWrapper g) {try{
        g.setFont(Layout.fontSmall);
        g.setColor(0);
        g.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
        g.setColor(16777215);
        if(this.logo != null) {
           g.drawImage(this.logo, (Layout.screenWidth - this.logoWidth) / 2, (Layout.screenHeight - this.logoHeight) / 2, 0);
        }

        int line;
        if(!this.confirmMode) {
           g.drawString(this.exitPrompt, Layout.screenWidth / 2, Layout.screenHeight / 2, this.labelAnchor);
           g.drawString(Strings.confirmLabel, 0, Layout.screenHeight, 36);
           g.drawString(Strings.backLabel, Layout.screenWidth, Layout.screenHeight, 40);
        }

        if(this.confirmMode) {
           for(line = 0; line < this.menuItems.length; ++line) {
              // For three items at 18 pixels on a 320-pixel screen, the first top edge is (320 -
              // 36) / 2 = 142, then 160 and 178.
              g.drawString(this.menuItems[line], Layout.screenWidth / 2, (Layout.screenHeight - this.lineHeight * (this.menuItems.length - 1)) / 2 + line * this.lineHeight, this.labelAnchor);
           }

           g.drawString(Strings.confirmLabel, 0, Layout.screenHeight, 36);
           g.drawString(Strings.exitLabel, Layout.screenWidth, Layout.screenHeight, 40);
        }
      }catch(Exception ex){
    	  ex.printStackTrace();
      }
    }

    public final void onKey(int key) {try{
        switch(key) {
        case -7:
           if(!this.confirmMode) {
              GameCanvas.setScreen(new MainMenuScreen());
           } else if(this.confirmMode) {
              Midlet.quit();
           }

           // Without this return the -7 case would fall through into the -6 branch.
           return;
        case -6:
           if(!this.confirmMode) {
              this.confirmMode = true;
              // Returning here keeps the same press from also opening the URL in the branch below.
              return;
           }

           if(this.confirmMode) {
              try {
                 Midlet.instance.platformRequest(this.wapUrl);
                 Midlet.quit();
              } catch (ConnectionNotFoundException ex) {
                 ex.printStackTrace();
              }
           }
        }
      }catch(Exception ex){
    	  ex.printStackTrace();
      }
    }

    public final void onPointerReleased(int x, int y) {try{
        if(x > Layout.screenWidth - 40 && y > Layout.screenHeight - 30) {
           // Taps reuse onKey so the two-stage logic lives in one place.
           this.onKey(-7);
        }

        if(x < 40 && y > Layout.screenHeight - 30) {
           this.onKey(-6);
        }
      }catch(Exception ex){
    	  ex.printStackTrace();
      }
    }

    public final void onHide() {try{
        if(this.logo == null) {
        } else {
           this.logo = null;
        }
      }catch(Exception ex){
    	  ex.printStackTrace();
      }
    }
}
