/*
 * Shows a three-page text screen in one of two modes, and key -7 returns to the main menu. The
 * constructor loads the images and picks three line arrays by mode. onKey moves a page index with
 * wrap-around, and render draws the background, title, arrows, the current page's rows and a page
 * counter. update clears the remembered key so the arrow highlight fades. Mode 1 keeps its page in
 * an instance field, while mode 2 keeps it in a static field shared by every instance.
 */
package bravadex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import pelmemex.GameCanvas;
import pelmemex.Layout;
import unnamed.GraphicsWrapper;
import unnamed.MainMenuScreen;
import unnamed.TimedScreen;

public final class HelpScreen extends TimedScreen {
  private int mode;
  /**
   * Page for mode 2, ranging 1 to 3. It is static, so all HelpScreen instances see one value, and
   * the constructor resets it to 1 so each new screen opens on the first page.
   */
  private static int subPageIndex;

  /**
   * Page for mode 1, ranging 1 to 3 and wrapped by onKey.
   */
  private int pageIndex;

  private String pageTitle;

  /**
   * Last key received, where -1000 means none. render compares it with the arrow keys, and update
   * puts it back to -1000.
   */
  private int lastKey = -1000;

  private int textY;

  private int textX;

  private int lineHeight;

  private String[] primaryLines;

  private String[] secondaryLines;

  private String[] tertiaryLines;

  private Image item1Image;

  private Image item2Image;

  private Image background;

  private Image arrowImage;

  private Image arrowLightImage;

  /**
   * Page-1 rows for mode 1, one array entry per row; empty strings leave a blank row.
   */
  private String[] aboutLines = { "热舞天使", 
    "版本v1.0.0", 
    "", "示例游戏工作室", 
    "版权所有", "", "公司网站", "www.developer.example" };

  private String[] companyLines = { "示例发行商中国地区独家发行", 
    "示例发行商是示例网旗下知名手", "机游戏品牌", "示例网(Nasdaq: EXMP)是中国", "手机娱乐先锋门户和中国领先", "的2.5G无线增值服务提供商 ", "" };

  private String[] contactLines = { "www.publisher.example", 
    "客服电话：", "    010-00000000", "service@publisher.example" };

  private String[] controlLines = { 
    "按键操作：", "左箭头：", 
    "   导航键左推或者数字4;", "右箭头：", 
    "   导航键右推或者数字6;", "上箭头：", 
    "   导航键上推或者数字2;", "下箭头：", 
    "   导航键下推或者数字8;", "确认键：", "   导航键按下或者数字5" };

  private String[] helpLines = { "说明：", 
    "", "游戏初期为职业生涯,共6关,", 
    "", "通过后进入自由模式,", 
    "", "可任意选择关卡、场景,", 
    "", "手机存储卡E:/目录下的MP3,", 
    "", "请到“设置”去搜索音乐。" };

  private String[] menuLines = { 
    "游戏菜单：", "玩家可以在“职业生涯”中锻炼", "自己挑战关卡；", 
    "玩家可以在“我型我秀”中更换", "服装；", 
    "在“设置”中可以选择场景更换", "音乐选择难度；", 
    "在“排行榜”中查看您的成绩;", 
    "在“关于”中查看公司信息;", 
    "在“退出”中退出游戏;", "用左右方向键选择要进的房间" };

  /**
   * All images load inside one try, so a failed load prints its trace and leaves that image and
   * every later one null. A mode other than 1 or 2 leaves the title and all three line arrays
   * null.
   */
  public HelpScreen(int mode)
  {
    this.mode = mode;

    try
    {
      if (this.background == null) {
        this.background = Image.createImage("/LangSelect.jpg");
      }
      if (this.arrowImage == null)
        this.arrowImage = Image.createImage("/setting/s2.png");
      if (this.arrowLightImage == null) {
        this.arrowLightImage = Image.createImage("/setting/s2light.png");
      }
      if (this.item1Image == null)
        this.item1Image = Image.createImage("/item1.png");
      if (this.item2Image == null) {
        this.item2Image = Image.createImage("/item2.png");
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    switch (mode) {
    case 2:
      this.pageTitle = Strings.helpLabel;
      this.primaryLines = this.controlLines;
      this.secondaryLines = this.helpLines;
      this.tertiaryLines = this.menuLines;
      break;
    case 1:
      this.pageTitle = Strings.aboutLabel;
      this.primaryLines = this.aboutLines;
      this.secondaryLines = this.companyLines;
      this.tertiaryLines = this.contactLines;
    }

    // Row i of a page is drawn at y = 60 + 20*i. For example, the last row of an 11-row page lands
    // at y = 260.
    this.textX = 2;
    this.textY = 60;
    this.lineHeight = 20;

    subPageIndex = 1;
    this.pageIndex = 1;
  }

  /**
   * Draws the background first so everything after paints over it. Any exception, such as a null
   * image or array, is printed and the rest of the frame is skipped.
   */
  public final void render(GraphicsWrapper g)
  {
    try
    {
      g.drawImage(this.background, 0, 0, 20);

      g.setColor(16777215);
      // Drawing the title twice, one pixel apart on both axes, thickens the strokes. 16777215 is
      // 0xFFFFFF white, and anchor 20 is TOP|LEFT.
      g.drawString(this.pageTitle, 98, 15, 20);
      g.drawString(this.pageTitle, 99, 16, 20);

      g.setFont(Layout.fontSmall);

      // Highlight the arrow of the last pressed direction
      if ((this.lastKey == -3) || (this.lastKey == Canvas.KEY_NUM4)) {
        g.drawImage(this.arrowLightImage, 1, 6, 20);
        // The right arrow reuses a 31x40 region of the left-arrow image with transform 2
        // (Sprite.TRANS_MIRROR), placed flush with the right screen edge.
        g.drawRegion(this.arrowImage, 0, 0, 31, 40, 2, Layout.screenWidth - 31, 6, 
          20);
      }
      else if ((this.lastKey == -4) || (this.lastKey == Canvas.KEY_NUM6)) {
        g.drawImage(this.arrowImage, 1, 6, 20);
        g.drawRegion(this.arrowLightImage, 0, 0, 31, 40, 2, Layout.screenWidth - 31, 6, 
          20);
      } else {
        g.drawImage(this.arrowImage, 1, 6, 20);
        g.drawRegion(this.arrowImage, 0, 0, 31, 40, 2, Layout.screenWidth - 31, 6, 
          20);
      }

      if (this.mode == 1) {
        switch (this.pageIndex) {
        case 1:
          for (int i = 0; i < this.primaryLines.length; i++)
            g.drawString(this.primaryLines[i], this.textX, this.textY + this.lineHeight * i, 
              20);
          break;
        case 2:
          for (int i = 0; i < this.secondaryLines.length; i++)
            g.drawString(this.secondaryLines[i], this.textX, this.textY + this.lineHeight * i, 
              20);
          break;
        case 3:
          for (int i = 0; i < this.tertiaryLines.length; i++) {
            g.drawString(this.tertiaryLines[i], this.textX, this.textY + this.lineHeight * i, 
              20);
          }

        }

        // The page number and "/3" sit either side of the horizontal centre on the bottom edge,
        // using anchor 33 (BOTTOM|HCENTER). The yellow 0xFFFF00 set after the number applies to
        // "/3" and to the back label drawn later.
        g
          .drawString(String.valueOf(this.pageIndex), 
          Layout.screenWidth / 2 - 7, Layout.screenHeight, 
          33);
        g.setColor(16776960);
        g.drawString("/3", Layout.screenWidth / 2 + 
          4, Layout.screenHeight, 33);
      }
      else if (this.mode == 2)
      {
        // Same layout as mode 1, but keyed on the static subPageIndex.
        switch (subPageIndex) {
        case 1:
          for (int i = 0; i < this.primaryLines.length; i++)
            g.drawString(this.primaryLines[i], this.textX, this.textY + this.lineHeight * i, 
              20);
          break;
        case 2:
          for (int i = 0; i < this.secondaryLines.length; i++)
            g.drawString(this.secondaryLines[i], this.textX, this.textY + this.lineHeight * i, 
              20);
          break;
        case 3:
          for (int i = 0; i < this.tertiaryLines.length; i++) {
            g.drawString(this.tertiaryLines[i], this.textX, this.textY + this.lineHeight * i, 
              20);
          }

        }

        g
          .drawString(String.valueOf(subPageIndex), 
          Layout.screenWidth / 2 - 7, Layout.screenHeight, 
          33);
        g.setColor(16776960);
        g.drawString("/3", Layout.screenWidth / 2 + 
          4, Layout.screenHeight, 33);
      }

      g.setFont(Layout.fontSmall);
      g.drawString(Strings.backLabel, 185, 290, 20);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Both counters wrap: a right key on page 3 gives page 1, and a left key on page 1 gives page 3.
   * Keys not listed only update lastKey.
   */
  public final void onKey(int keyCode)
  {
    try
    {
      this.lastKey = keyCode;
      switch (keyCode) {
      case Canvas.KEY_NUM6:
      case -4:
        if (this.mode == 2) {
          subPageIndex += 1;
          if (subPageIndex > 3) {
            subPageIndex = 1;
          }
        }
        else if (this.mode == 1) {
          this.pageIndex += 1;
          if (this.pageIndex > 3)
            this.pageIndex = 1;
        }
        break;
      case Canvas.KEY_NUM4:
      case -3:
        if (this.mode == 2) {
          subPageIndex -= 1;
          if (subPageIndex < 1) {
            subPageIndex = 3;
          }
        }
        else if (this.mode == 1) {
          this.pageIndex -= 1;
          if (this.pageIndex < 1)
            this.pageIndex = 3;
        }
        break;
      case -7:
        // Replaces this screen with a fresh main menu.
        GameCanvas.setScreen(new MainMenuScreen());
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Clears the key so the arrow highlight lasts only until the next update call.
   */
  public final void update() {
    this.lastKey = -1000;
  }
}
