/*
 * A Form that shows a text under a title and is its own command listener. Either OK-type command
 * saves the first-run flag, switches the canvas to IntroScreen and shows it. The cancel-type
 * command quits the MIDlet.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import bravadex.Strings;
import pelmemex.GameCanvas;
import pelmemex.Midlet;

public final class PromptForm extends Form implements
CommandListener
{
	/**
	 * Static commands are shared by every instance, so commandAction() can match them by
	 * reference.
	 */
	private final static Command cmdStart = new Command(Strings.okLabel, Command.OK, 1);
	private final static Command cmdContinue = new Command(Strings.confirmLabel, Command.OK, 1);
	private final static Command cmdExit = new Command(Strings.exitLabel, Command.CANCEL, 1);
	
	private int type;
	
	public PromptForm(int type, String title, String text)
	{
		super(title);
		
        //the requested type is overridden, so exit and continue are always shown
        type = 0;
		this.type = type;
		
        if (this.type == 0)
		{
			addCommand(cmdExit);
			addCommand(cmdContinue);
		}
		else
		{
			addCommand(cmdStart);
		}
		
		setCommandListener(this);
		 
        append(text);
		
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		// Compares command identity; a different Command with the same label would not match.
		if (command == cmdStart || command == cmdContinue)
		{
			if (SettingsStore.open())
			{
				SettingsStore.writeFirstRun(true);
				// The store is closed right after the one write, since nothing else here uses it.
				SettingsStore.close();
			}
			
			GameCanvas.setScreen(new IntroScreen());
			Midlet.showGameCanvas();
		}
		else
		if (command == cmdExit)
		{
			Midlet.quit();
		}
	}
}
