/*
 * Launches its own game and checks the menu's sixth item: -7 backs out to the menu, and -6 makes a
 * platform request and quits, which quitWith reads back.
 */
package pelmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelmemex.Player.*;

import org.junit.Test;

import bravadex.ChannelPromptScreen;
import unnamed.MainMenuScreen;

public class ChannelTest {

	@Test
	public void backReturnsConfirmAsksForTheAddressAndQuits() throws Exception {
		startGame();
		key(-2, -2, -2, -2, -2, -5);
		assertTrue(screen() instanceof ChannelPromptScreen);
		key(-7);
		assertTrue(screen() instanceof MainMenuScreen);

		key(-2, -2, -2, -2, -2, -5);
		assertEquals("MIDlet requests that the device handle the following URL: http://wap.channel.example", quitWith(-6));
	}
}
