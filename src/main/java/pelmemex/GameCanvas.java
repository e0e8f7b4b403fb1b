/*
 * Hosts the current TimedScreen and a pause menu on one MIDP canvas. The static running flag
 * drives a repaint thread that sleeps for the current screen's frame rate between frames. While
 * running, paint renders the current screen into a shared GraphicsWrapper under lock. Once
 * stopped, paint pauses a DanceGameScreen and its player, then draws the pause menu, covered by
 * the sound or help page when those flags are set. Key and pointer events go straight to
 * currentScreen. setScreen swaps screens under the same lock. The overlay flags, selectedIndex and
 * helpPage are public and only read here.
 */
package pelmemex;

import bravadex.Strings;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;

import unnamed.DanceGameScreen;
import unnamed.GraphicsWrapper;
import unnamed.MainMenuScreen;
import unnamed.TimedScreen;

//游戏界面Canvas抓取，绘画和渲染

public final class GameCanvas extends Canvas implements Runnable {
	public boolean paused;
	private int labelAnchor;
	public String soundOnText;
	public String soundOffText;
	public String soundLabel;
	public boolean showSoundOverlay;
	public boolean showHelpOverlay;
    private String[] menuItems;
	private String cursorText;
	public int selectedIndex;
	private int lineHeight;
	private int cursorX;
	private int menuTopY;
	private static boolean running;
	protected static TimedScreen currentScreen;
	/**
	 * Milliseconds the loop sleeps between repaints, refreshed from the current screen's
	 * getFrameRate on every running frame.
	 */
	private static int frameDelay;
	private static GraphicsWrapper frameBuffer;
	/**
	 * A zero-length array used only as the monitor shared by setScreen and the running branch of
	 * paint.
	 */
	private static byte[] lock;
	private String[] helpIntroLines;
	private String[] helpControlLines;
	private String[] helpRuleLines;
	private String[] currentHelpLines;
	public int helpPage;

	public GameCanvas(TimedScreen screen) {
		this.paused = false;
		this.labelAnchor = 17;
		this.soundOnText = "音乐 开";
		this.soundOffText = "音乐 关";
		this.showSoundOverlay = false;
		this.showHelpOverlay = false;
		this.menuItems = new String[]{"继续游戏", "游戏帮助", "游戏设置", "回主菜单"};
		this.cursorText = "-> ";
		this.selectedIndex = 0;
		this.lineHeight = 15;
		this.cursorX = Layout.screenWidth / 2 - 40;
		// Top of the first pause-menu line: with four items at 15 pixels on a 320-pixel screen,
		// (320 - 45) / 2 = 137, so the cursor rows are 137, 152, 167 and 182.
		this.menuTopY = (Layout.screenHeight - this.lineHeight * (this.menuItems.length - 1)) / 2;
		this.helpIntroLines = new String[]{"", "玩家开始新游戏后开始闯关，", "一共6关，逐级挑战来完成", "比赛，展开绚丽的舞蹈生涯。"};
		this.helpControlLines = new String[]{"", "点击相应的道具图标使用", "道具。上下左右箭头分别", "对应4个方向键", ""};
		this.helpRuleLines = new String[]{"", "当箭头到达屏幕中心位置时，", "针对箭头的方向来按相对应", "按键达到正确的得分效果。"};
		this.currentHelpLines = this.helpIntroLines;
		this.helpPage = 1;
		currentScreen = screen;
		// The first screen is set directly because setScreen calls onHide on the current screen,
		// which is still null here.
		screen.onShow();
	}

	//重绘循环
	public final void run() {
		// start launches a new thread on each call, and this loop ends once running turns false.
		while(running) {
			this.repaint();

			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException ex) {
			}
		}

	}

	public final void start() {
		this.paused = false;
		running = true;
		(new Thread(this)).start();
	}

	public static void stop() {
		running = false;
	}

	public static boolean isRunning() {
		return running;
	}

    //把按键分发给当前屏幕
	public static void dispatchKey(int key) {
		currentScreen.onKey(key);
	}

	//切换屏幕
	public static void setScreen(TimedScreen screen) {
		//临界区
		synchronized(lock) {
		   // The old screen hides before the new one shows, so it can drop its images before the
		   // next screen loads its own.
		   currentScreen.onHide();
              //设置为空
			currentScreen = null;
			//回收内存
			System.gc();
			currentScreen = screen;
			screen.onShow();
		}
   }

	protected final void keyPressed(int keyCode) {
		currentScreen.onKey(keyCode);
	}

	protected final void keyReleased(int keyCode) {
		// Releasing a key advances the current screen through update, not onKey.
		currentScreen.update();
	}

	protected final void pointerPressed(int x, int y) {
		currentScreen.onPointerPressed(x, y);
		Log.pointerPressed(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		currentScreen.onPointerReleased(x, y);
	}

	//运行时绘制当前屏幕，暂停时绘制暂停菜单及其设置、帮助页面
	protected final void paint(Graphics g) {
		if(!running) {
			// The music position is saved before the player stops, so playback can pick up from
			// there.
			if(currentScreen instanceof DanceGameScreen) {
				currentScreen.pause();

		    try {
			if(DanceGameScreen.player != null) {
				DanceGameScreen.mediaStartTime = DanceGameScreen.player.getMediaTime();
			    DanceGameScreen.player.stop();
			      }
			    } catch (MediaException ex) {
			    	ex.printStackTrace();
			      }
		    }

		try {
			g.setFont(Layout.fontSmall);
			g.setColor(0);
			g.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
			g.setColor(16777215);

			int i;
			for(i = 0; i < this.menuItems.length; ++i) {
				// This uses the same centring formula as menuTopY, so the cursor at selectedIndex
				// lines up with its item.
				g.drawString(this.menuItems[i], Layout.screenWidth / 2, (Layout.screenHeight - this.lineHeight * (this.menuItems.length - 1)) / 2 + i * this.lineHeight, this.labelAnchor);
			}

			g.drawString(this.cursorText, this.cursorX, this.menuTopY + this.selectedIndex * this.lineHeight, this.labelAnchor);
			g.drawString(Strings.confirmLabel, 0, Layout.screenHeight, 36);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	// The overlay clears the screen again, covering the pause menu drawn earlier in the same
	// paint.
	if(this.showSoundOverlay) {
		try {
		if(MainMenuScreen.soundSetting==1) {
			this.soundLabel = this.soundOnText;
		} else if(MainMenuScreen.soundSetting==0) {
			this.soundLabel = this.soundOffText;
		}

		g.setFont(Layout.fontSmall);
		g.setColor(0);
		g.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
		g.setColor(16777215);
		g.drawString(this.soundLabel, Layout.screenWidth / 2, Layout.screenHeight / 2, this.labelAnchor);
		g.drawString("更改", 0, Layout.screenHeight, 36);
		g.drawString(Strings.backLabel, Layout.screenWidth, Layout.screenHeight, 40);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	if(this.showHelpOverlay) {
			try {
				g.setFont(Layout.fontSmall);
				g.setColor(0);
				g.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
				g.setColor(16777215);
				// A page outside 1 to 3 keeps the last page's lines and draws no title.
				switch(this.helpPage) {
				case 1:
					this.currentHelpLines = this.helpIntroLines;
					g.drawString("<  游戏简介  >", Layout.screenWidth / 2, 5, this.labelAnchor);
					break;
				case 2:
					this.currentHelpLines = this.helpControlLines;
					g.drawString("<  操作方法  >", Layout.screenWidth / 2, 5, this.labelAnchor);
					break;
				case 3:
					this.currentHelpLines = this.helpRuleLines;
					g.drawString("<  游戏规则  >", Layout.screenWidth / 2, 5, this.labelAnchor);
				}

				for(int i = 0; i < this.currentHelpLines.length; ++i) {
					// The control page has five entries, so its first top edge is (320 - 60) / 2 =
					// 130.
					g.drawString(this.currentHelpLines[i], Layout.screenWidth / 2, (Layout.screenHeight - this.lineHeight * (this.currentHelpLines.length - 1)) / 2 + i * this.lineHeight, this.labelAnchor);
				}

				// Anchor 33 is BOTTOM | HCENTER: the page number sits just left of centre and the
				// yellow "/3" just right of it.
				g.drawString(String.valueOf(this.helpPage), Layout.screenWidth / 2 - 5, Layout.screenHeight, 33);
				g.setColor(16776960);
				g.drawString("/3", Layout.screenWidth / 2 + 4, Layout.screenHeight, 33);
				g.setColor(16777215);
				g.drawString(Strings.backLabel, Layout.screenWidth, Layout.screenHeight, 40);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		  }
    }else{
	// The lock keeps setScreen from swapping currentScreen while a frame is rendered into the
	// shared frameBuffer.
	synchronized(lock) {
	    frameBuffer.setGraphics(g);
	    if(currentScreen != null) {
		frameDelay = currentScreen.getFrameRate();
		currentScreen.render(frameBuffer);
		   } else {
		   // With no screen set, the loop falls back to a 30 ms delay.
		   frameDelay = 30;
		   }

	    Log.render(frameBuffer);
	   }            
    }
    }

	//画布被隐藏时停止重绘线程并显示暂停菜单
	public final void hideNotify() {
		this.paused = true;
		// Stopping the loop makes the next paint draw the pause menu. showNotify does not restart
		// it, so start must be called to resume.
		running = false;
		this.repaint();
	}

	public final void showNotify() {
	}

    public final void requestRepaint() {
    	this.repaint();
    }

	static {
		currentScreen = null;
		frameDelay = 0;
		frameBuffer = new GraphicsWrapper();
		lock = new byte[0];
	}

}
