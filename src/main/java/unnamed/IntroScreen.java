package unnamed;

import bravadex.GameData;
import bravadex.Strings;
import pelmemex.GameCanvas;
import pelmemex.Midlet;

public final class IntroScreen extends TimedScreen
{
	private int frameCount;
	private int titleEnd;
	private int interval;
	
	public IntroScreen()
	{
		frameCount = 0;
		
		// titleEnd is counted in getFrameRate calls, not milliseconds.
		titleEnd = 60;
		interval = 40;
	}

	public final void render(GraphicsWrapper g)
	{
		GameCanvas.setScreen(new SplashScreen());
		
		// The prompt appears once more than 60 ticks have passed, unless GameData.firstRun is
		// set.
		if (frameCount > titleEnd && !GameData.firstRun)
		{
			Midlet.showDisplayable(new PromptForm(0,Strings.disclaimerTitle, Strings.disclaimerBody));
		}
		
	}

    //counts frames
	public final int getFrameRate() {
		frameCount++;
		
			return 30;
	}

	public final void onKey(int keyCode) { }
}
