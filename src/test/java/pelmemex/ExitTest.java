/*
 * Launches its own game and checks the menu item reached by one up from the first: an exit prompt
 * that -7 cancels. On -6 it turns to confirm mode, and a second -6 quits with a platform request.
 */
package pelmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelmemex.Player.*;

import org.junit.Test;

import bravadex.ExitConfirmScreen;
import unnamed.MainMenuScreen;

public class ExitTest {

	@Test
	public void backReturnsConfirmShowsTheChannelThenQuits() throws Exception {
		startGame();
		key(-1, -5);
		assertTrue(screen() instanceof ExitConfirmScreen);
		key(-7);
		assertTrue(screen() instanceof MainMenuScreen);

		key(-1, -5, -6);
		assertTrue((Boolean) get(screen(), "confirmMode"));
		assertEquals("MIDlet requests that the device handle the following URL: http://wap.channel.example", quitWith(-6));
	}
}
