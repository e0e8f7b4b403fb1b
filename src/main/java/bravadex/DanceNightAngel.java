/*
 * Game entry point: the constructor loads saved settings into GameData and builds the GameCanvas
 * with an IntroScreen as its first screen. startApp creates the audio only on its first call and
 * steps it until loaded. On every call it then initialises Strings, switches the canvas to full
 * screen, copies the canvas size into GameData and Layout, and shows the canvas.
 */
package bravadex;

import pelmemex.GameCanvas;
import pelmemex.Midlet;

import unnamed.IntroScreen;
import unnamed.MainMenuScreen;
import unnamed.SettingsStore;

/**
 * 入口中点，执行这个类的方法就可以启动游戏。
 */
public class DanceNightAngel extends Midlet  {
	
	/**
	 * Static and cleared at the end of the first startApp, so later calls on a resumed app skip
	 * audio creation.
	 */
	private static boolean initialized = true;

	private pelmemex.Audio audio;

	public DanceNightAngel() {
        // Defaults used when the settings store cannot be opened.
        GameData.stage = 0;
		
		GameData.playerName = "";
		
		if (SettingsStore.open()) {
			SettingsStore.readString(1);
			SettingsStore.readString(2);
			SettingsStore.readString(3);
			SettingsStore.readProfile(GameData.profile);
			
			GameData.firstRun = SettingsStore.readFirstRun();
			// The flag is read only when readFirstRun returns true; otherwise sound setting 1 is
			// forced and stored.
			if (GameData.firstRun == false) {
				MainMenuScreen.soundSetting = 1;
				SettingsStore.writeFlag((byte) 1);
			} else {
				MainMenuScreen.soundSetting = SettingsStore.readFlag();
			}

			// Stage and score are read after the sound flag, and the store is closed only on this
			// success path.
			GameData.stage = SettingsStore.readStage();
			GameData.score = SettingsStore.readScore();
			SettingsStore.close();
		}
		
		gameCanvas = new GameCanvas(new IntroScreen());
		
    }

	public void startApp() {
		if (initialized) {
			audio = new pelmemex.Audio(this, gameCanvas);
			// step until loading has finished
			while (audio.loaded == false) {
				audio.step();
			}	
			
			initialized = false;
		}
		
        Strings.init();
		
        // Full screen mode is set before reading the size, so the width and height stored below
        // reflect the full screen.
        gameCanvas.setFullScreenMode(true);

        GameData.width = gameCanvas.getWidth();
        GameData.height = gameCanvas.getHeight();
		pelmemex.Layout.screenWidth = GameData.width;
		pelmemex.Layout.screenHeight = GameData.height;
		// start runs only when the canvas is not paused.
		if (gameCanvas.paused == false)
			gameCanvas.start();
		pelmemex.Midlet.showDisplayable(gameCanvas);
    }

}
