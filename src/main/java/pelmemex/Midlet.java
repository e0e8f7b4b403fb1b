/*
 * Starts the program, publishes itself through instance and sets the two shared fonts. When the
 * system pauses it during a DanceGameScreen, pauseApp stops the repaint loop, pauses the screen,
 * saves the music position and stops the player. It then repaints, so the canvas draws its pause
 * menu.
 */
package pelmemex;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import unnamed.DanceGameScreen;

//初始化程序

public class Midlet extends MIDlet {

	public static Midlet instance;
	public static GameCanvas gameCanvas;

	public Midlet() {
		instance = this;
		//字体设置
		Layout.fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Layout.fontDefault= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	}

	public void startApp() {
	}

	//MIDlet's pauseApp method.
	public void pauseApp() {try{
		// gameCanvas must already be set; if it is not, the exception lands in the catch below.
		gameCanvas.paused = true;
		
		if(GameCanvas.currentScreen instanceof DanceGameScreen) {
		GameCanvas.stop();
		GameCanvas.currentScreen.pause();
		if(DanceGameScreen.player != null) {
		DanceGameScreen.mediaStartTime = DanceGameScreen.player.getMediaTime();
		DanceGameScreen.player.stop();
	}

	
	gameCanvas.requestRepaint();
	}
    }catch(Exception ex){
    ex.printStackTrace();
  }
}
	public void destroyApp(boolean unconditional) {
	}

	/**
	 * instance is null afterwards, so showDisplayable and showGameCanvas must not be called after
	 * quit.
	 */
	public static void quit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

	//显示指定的Displayable
	public static void showDisplayable(Displayable displayable) {
		Display.getDisplay(instance).setCurrent(displayable);
	}

	public static void showGameCanvas() {
		// Setting the canvas again while it is current would hide it first, and hideNotify stops the loop.
		if (Display.getDisplay(instance).getCurrent() != gameCanvas)
		Display.getDisplay(instance).setCurrent(gameCanvas);
	}
}
