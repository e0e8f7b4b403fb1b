/*
 * Asks whether to leave the game for the game channel, over a centred logo. onShow loads the logo
 * once and caches its size. render paints a black screen, the logo, two centred white lines and
 * the soft-key labels. onKey and onPointerReleased either return to a new MainMenuScreen or ask
 * the platform to open wapUrl and then quit. onHide drops the logo, so the next onShow loads it
 * again.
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

//访问游戏频道的提示界面
public final class ChannelPromptScreen extends TimedScreen {
    
	private String wapUrl;
    private int labelAnchor;
    private String[] messages;
    private int lineHeight;
    private Image logo;
    private int logoWidth;
    private int logoHeight;

    public ChannelPromptScreen() {
    	this.wapUrl="http://wap.channel.example";
        this.logo = null;
        // 17 is Graphics.TOP | Graphics.HCENTER, so each message is centred on its x and hangs
        // down from its y.
        this.labelAnchor = 17;
        this.messages = new String[]{"您确定访问游戏频道","并退出游戏吗？"};
        //每行的高度
        this.lineHeight = 18;
    }

    public final void onShow() {
    	try{
        if(this.logo == null) {
           this.logo = Image.createImage("/logo/last.png");
        }

        if(this.logo == null) {
        } else {
           // The size is cached because render needs it on every frame to centre the logo.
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
        //刷新屏幕
        g.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
        if(this.logo != null) {
        	//背景图居中
           g.drawImage(this.logo, (Layout.screenWidth - this.logoWidth) / 2, (Layout.screenHeight - this.logoHeight) / 2, 0);
        }

        int line;
        for(g.setColor(16777215), line = 0; line < this.messages.length; ++line) {
           // The block of lines is centred vertically: with two lines, a line height of 18 and a
           // 320-pixel screen, the first top edge is (320 - 18) / 2 = 151 and the second is 169.
           g.drawString(this.messages[line], Layout.screenWidth / 2, (Layout.screenHeight - this.lineHeight * (this.messages.length - 1)) / 2 + line * this.lineHeight, this.labelAnchor);
        }
        // Anchor 36 is BOTTOM | LEFT and 40 is BOTTOM | RIGHT, which puts the two labels in the
        // lower corners.
        g.drawString(Strings.confirmLabel, 0, Layout.screenHeight, 36);
        g.drawString(Strings.backLabel, Layout.screenWidth, Layout.screenHeight, 40);
      }catch(Exception ex){
    	  ex.printStackTrace();
      }
    }

    //右软键返回游戏主菜单画面，左软键访问游戏频道并退出
    public final void onKey(int key) {try{
        switch(key) {
        case -7:
           GameCanvas.setScreen(new MainMenuScreen());
           break;
        case -6:
           try {
         //请求平台打开网址
              Midlet.instance.platformRequest(this.wapUrl);
              // quit is reached only if platformRequest did not throw.
              Midlet.quit();
           } catch (ConnectionNotFoundException ex) {
              ex.printStackTrace();
           }
        }
      }catch(Exception ex){
    	  ex.printStackTrace();
      }
    }

    public final void onPointerReleased(int x, int y) {try{
        // The 40 by 30 pixel zones in the bottom corners match where the two labels are drawn, and
        // on a 240-pixel screen they cannot overlap.
        if(x > Layout.screenWidth - 40 && y > Layout.screenHeight - 30) {
           GameCanvas.setScreen(new MainMenuScreen());
        }

        if(x < 40 && y > Layout.screenHeight - 30) {
           // Here a ConnectionNotFoundException from platformRequest is handled by the outer
           // catch, so quit is skipped.
           Midlet.instance.platformRequest(this.wapUrl);
           Midlet.quit();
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
