/*
 * Shows the music setting and lets the player flip it. onShow picks the on or off label from the
 * shared MainMenuScreen.soundSetting. Key -6 flips that value together with Audio.enabled and
 * writes it as one byte through SettingsStore. Key -7 goes back to the screen given to the
 * constructor. Taps in the bottom corners map to the same two keys.
 */
package bravadex;

import pelmemex.Audio;
import pelmemex.GameCanvas;
import pelmemex.Layout;

import unnamed.GraphicsWrapper;
import unnamed.MainMenuScreen;
import unnamed.SettingsStore;
import unnamed.TimedScreen;

//游戏音乐设置
public final class SoundToggleScreen extends TimedScreen {
   
	private int labelAnchor;
    private String soundOnText;
    private String soundOffText;
    private String currentLabel;
    /**
     * The parent is returned to as it is rather than rebuilt, so setScreen calls its onShow again
     * and it keeps its own fields.
     */
    private TimedScreen parentScreen;

    public SoundToggleScreen(TimedScreen parent) {
        this.labelAnchor = 17;
        this.soundOnText = "音乐 开";
        this.soundOffText = "音乐 关";
        parentScreen = parent;
    }

    /**
     * The label follows MainMenuScreen.soundSetting: 1 is on and 0 is off. Any other value keeps the
     * previous label.
     */
    public final void onShow() {try{
    	  if(MainMenuScreen.soundSetting==1){
    		  this.currentLabel = this.soundOnText;
    	  }else if(MainMenuScreen.soundSetting==0){
    		  this.currentLabel = this.soundOffText;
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
        g.drawString(this.currentLabel, Layout.screenWidth / 2, Layout.screenHeight / 2, this.labelAnchor);
        // Anchor 36 puts this label at the bottom left, the corner that onPointerReleased maps to
        // key -6.
        g.drawString("更改", 0, Layout.screenHeight, 36);
        g.drawString(Strings.backLabel, Layout.screenWidth, Layout.screenHeight, 40);
      }catch(Exception ex){
    	  ex.printStackTrace();
      }
    }
    //切换音乐开关并保存设置
    public final void onKey(int key) {try{
        switch (key) {
            case -6:
                // soundSetting and Audio.enabled flip together, so the pause overlay in GameCanvas,
                // which reads soundSetting, shows the same setting.
                if (MainMenuScreen.soundSetting == 1) {
                	MainMenuScreen.soundSetting= 0;
                    this.currentLabel = this.soundOffText;
                    Audio.enabled = false;
                } else if (MainMenuScreen.soundSetting== 0) {
                	MainMenuScreen.soundSetting= 1;
                    this.currentLabel = this.soundOnText;
                    Audio.enabled = true;
                }
           //存储Flag信息
                if (SettingsStore.open()) {
                    SettingsStore.writeFlag((byte)MainMenuScreen.soundSetting);
                    SettingsStore.close();
                }
            return;
            case -7:
                GameCanvas.setScreen(this.parentScreen);
                return;
        }
      }catch(Exception ex){
    	  ex.printStackTrace();
      }
    }

    public final void onPointerReleased(int x, int y) {try{
        if(x > Layout.screenWidth - 40 && y > Layout.screenHeight - 30) {
           this.onKey(-7);
        }
        
        if(x < 40 && y > Layout.screenHeight - 30) {
            this.onKey(-6);
         }
      }catch(Exception ex){
    	  ex.printStackTrace();
      }
    }

    /**
     * There is nothing to release, since this screen holds no image.
     */
    public final void onHide() {
    }

}
