/*
 * Shows the story text for the current career stage, with OK and back prompts. The constructor
 * loads the background and picks a title from GameData.stage. render wraps and draws that stage's
 * text every frame, and once confirmed shows a wait message and starts the game when the tick
 * counter equals 50. onKey confirms on key -6, returns to the main menu on -7, and ignores keys
 * after confirmation. getFrameRate advances the counter that render reads.
 */
package bravadex;

import javax.microedition.lcdui.Image;

import pelmemex.GameCanvas;
import pelmemex.Layout;
import unnamed.GraphicsWrapper;
import unnamed.MainMenuScreen;
import unnamed.TimedScreen;

public final class StoryScreen extends TimedScreen {
  /**
   * Six story passages, one per stage. render picks among them with the same stage + 1 switch used
   * for the title.
   */
  private String introText = "\u8df3\u821e\u662f\u6211\u7684\u751f\u547d\uff0c\u4e3a\u68a6\u60f3\u6211\u4e00\u76f4\u52aa\u529b\u7740\uff0c\u4f46\u4e00\u76f4\u6ca1\u9047\u5230\u597d\u673a\u4f1a\uff0c\u6211\u65e0\u6cd5\u5c06\u624d\u534e\u5b8c\u5168\u5c55\u793a\uff0c\u53ea\u6709\u5728\u8fd9\u4e2a\u7403\u573a\u5b64\u72ec\u8d77\u821e\u3002";
  private String recruitText = "\u6211\u7684\u821e\u8e48\u5f81\u670d\u4e86\u8fd9\u4e2a\u7403\u573a\uff0c\u5728\u8fd9\u91cc\u6211\u5c31\u662f\u5929\u7687\u5de8\u661f\uff0c\u4f46\u662f\u8fd9\u8fd8\u4e0d\u591f\uff01\u51e0\u4e2a\u7ecf\u7eaa\u4eba\u6765\u5230\u4e86\u9547\u4e0a\uff0c\u6211\u8981\u628a\u63e1\u8fd9\u4e2a\u673a\u4f1a\uff01";
  private String contestText = "\u5f97\u5230\u4e86\u7ecf\u7eaa\u4eba\u7684\u8d4f\u8bc6\uff0c\u6211\u6709\u673a\u4f1a\u53c2\u52a0\u4e00\u4e2a\u6d77\u6ee9\u5927\u8d5b\uff0c\u6211\u8981\u8ba9\u6240\u6709\u4eba\u770b\u5230\u6211\u7684\u5b9e\u529b\uff0c\u5c31\u7528\u6211\u81ea\u521b\u7684\u5fc5\u6740\u821e\u6b65\uff01";
  private String stageText = "\u6211\u7684\u821e\u8e48\u4ece\u7403\u573a\u6765\u5230\u6d77\u6ee9\uff0c\u5230\u4e86\u66f4\u5e7f\u5927\u7684\u821e\u53f0\uff0c\u4f46\u8fd9\u8fd8\u4e0d\u591f\uff0c\u6211\u8981\u66f4\u591a\u4eba\u770b\u5230\u6211\u7684\u821e\u6b65\uff0c\u6211\u8981\u66f4\u5e7f\u5927\u7684\u5929\u7a7a\uff01";
  private String signingText = "\u6211\u73b0\u5728\u5df2\u7ecf\u662f\u4e2a\u7b7e\u7ea6\u5927\u516c\u53f8\u7684\u821e\u8005\u4e86\uff0c\u6211\u7ec8\u4e8e\u6709\u4e0a\u5927\u821e\u53f0\u7684\u673a\u4f1a\uff0c\u4f46\u7b2c\u4e00\u6b21\u5927\u89c4\u6a21\u7684\u8868\u6f14\uff0c\u597d\u7d27\u5f20\u2026\u2026";
  private String finalText = "\u5929\u7687\u5de8\u661f\uff0c\u8fd9\u624d\u662f\u6211\u8981\u7684\u821e\u53f0\uff0c\u8fd9\u624d\u662f\u6211\u8981\u7684\u5929\u7a7a\uff01\u770b\u770b\u6211\u7684\u6700\u7ec8\u5fc5\u6740\u821e\u6b65\uff01\u5168\u4e16\u754c\u7684\u4eba\u4eec\uff0c\u4e56\u4e56\u7684\u770b\u6211\u8d77\u821e\u5427\uff01";
  private String title;
  /**
   * Set by key -6 and never cleared. It swaps the prompts for the wait message and makes onKey
   * ignore further keys.
   */
  private boolean confirmed;
  private Image background;
  /**
   * Cycles from 0 up to 50 and back to 0, and only getFrameRate advances it.
   */
  private int timer;
  private int textY;
  private int textX;
  private int lineHeight;
  private String[] lines;

  public StoryScreen() {
    try {
      this.background = Image.createImage("/LangSelect.jpg");
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Title of the current career stage
    switch (GameData.stage + 1) {
      case 1:
        this.title = Strings.stage1Title;
        break;
      case 2:
        this.title = Strings.stage2Title;
        break;
      case 3:
        this.title = Strings.stage3Title;
        break;
      case 4:
        this.title = Strings.stage4Title;
        break;
      case 5:
        this.title = Strings.stage5Title;
        break;
      case 6:
        this.title = Strings.stage6Title;
    }

    // Text starts 10 px from the left, and render wraps it at screenWidth - 40.
    this.textX = 10;
    this.textY = 80;
    this.lineHeight = 20;
  }

  public final void render(GraphicsWrapper g)
  {
    try {
      g.drawImage(this.background, 0, 0, 20);

      g.setColor(16777215);
      g.drawString(this.title, 35, 30, 20);
      g.drawString(this.title, 36, 31, 20);

      g.setFont(Layout.fontSmall);

      // wrapText runs on every frame and overwrites lines. Row i lands at y = 80 + 20*i, so the
      // fourth row is at 140.
      switch (GameData.stage + 1) {
        case 1:
          this.lines = Layout.wrapText(this.introText, Layout.screenWidth - 40);
          for (int i = 0; i < this.lines.length; i++)
            g.drawString(this.lines[i], this.textX, this.textY + this.lineHeight * i, 20);
          break;
        case 2:
          this.lines = Layout.wrapText(this.recruitText, Layout.screenWidth - 40);
          for (int i = 0; i < this.lines.length; i++)
            g.drawString(this.lines[i], this.textX, this.textY + this.lineHeight * i, 20);
          break;
        case 3:
          this.lines = Layout.wrapText(this.contestText, Layout.screenWidth - 40);
          for (int i = 0; i < this.lines.length; i++)
            g.drawString(this.lines[i], this.textX, this.textY + this.lineHeight * i, 20);
          break;
        case 4:
          this.lines = Layout.wrapText(this.stageText, Layout.screenWidth - 40);
          for (int i = 0; i < this.lines.length; i++)
            g.drawString(this.lines[i], this.textX, this.textY + this.lineHeight * i, 20);
          break;
        case 5:
          this.lines = Layout.wrapText(this.signingText, Layout.screenWidth - 40);
          for (int i = 0; i < this.lines.length; i++)
            g.drawString(this.lines[i], this.textX, this.textY + this.lineHeight * i, 20);
          break;
        case 6:
          this.lines = Layout.wrapText(this.finalText, Layout.screenWidth - 40);
          for (int i = 0; i < this.lines.length; i++) {
            g.drawString(this.lines[i], this.textX, this.textY + this.lineHeight * i, 20);
          }
      }
      // Before confirmation, OK sits at the bottom left and back at the bottom right, both at y =
      // 290.
      if (!this.confirmed)
      {
        g.setColor(16777215);

        g.setFont(Layout.fontSmall);
        g.drawString(Strings.okLabel, 10, 290, 
          20);
        g.drawString(Strings.backLabel, 185, 290, 
          20);
      }

      if (this.confirmed) {
        g.setColor(16776960);
        g.setFont(Layout.fontSmall);

        g.drawString(Strings.waitMessage, 85, 270, 
          20);
        // Start once the tick counter reaches its top value
        if (this.timer == 50) {
          // The counter equals 50 only once per 51 ticks, so the start can come up to 50 ticks
          // after confirmation. If no frame is rendered while the counter is 50, the start waits
          // another full cycle.
          MainMenuScreen.startGame();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Acts only while not confirmed. After -6 it returns at once, and after -7 it breaks out of the
   * switch.
   */
  public final void onKey(int key)
  {
    if (!this.confirmed)
      switch (key) {
      case -7:
        GameCanvas.setScreen(new MainMenuScreen());
        break;
      case -6:
        this.confirmed = true;
        return;
      }
  }

  /**
   * Advances the counter as a side effect: 49 becomes 50, while 50 becomes 51 and wraps to 0. The
   * returned value is always 30.
   */
  public final int getFrameRate()
  {
    this.timer += 1;
    if (this.timer > 50) this.timer = 0;
    return 30;
  }
}
