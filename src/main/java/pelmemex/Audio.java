package pelmemex;

import unnamed.MainMenuScreen;

/**
 * The sound switch. It is loaded step by step at start-up.
 */
public final class Audio
{
	public static boolean enabled;
	public boolean loaded;

	public Audio(Midlet midlet, GameCanvas canvas)
	{
	}

	//takes the saved sound setting, read into MainMenuScreen.soundSetting, into enabled
	public final void step()
	{
		enabled = MainMenuScreen.soundSetting == 1;
		loaded = true;
	}
}
