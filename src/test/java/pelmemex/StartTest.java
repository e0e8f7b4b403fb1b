package pelmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static pelmemex.Player.*;

import org.junit.Test;

import bravadex.ChannelPromptScreen;
import bravadex.ExitConfirmScreen;
import bravadex.HelpScreen;
import bravadex.RankingScreen;
import bravadex.SoundToggleScreen;
import bravadex.Strings;
import unnamed.AdvertTorpedoLi;
import unnamed.MainMenuScreen;
import unnamed.SplashScreen;

public class StartTest {

	@Test
	public void bannerThenSplashThenMenu() throws Exception {
		launch();
		assertTrue(display.getCurrent() instanceof AdvertTorpedoLi);

		key(-5);
		waitFor(() -> display.getCurrent() == Midlet.gameCanvas && screen() instanceof SplashScreen);
		assertEquals("第一关  街头卖艺", Strings.stage1Title);
		assertTrue(GameCanvas.isRunning());

		key(53);
		assertTrue(screen() instanceof MainMenuScreen);
		assertFalse(Midlet.gameCanvas.paused);

		// up from the first item wraps to the last, exit
		key(-1, -5);
		assertTrue(screen() instanceof ExitConfirmScreen);
		key(-7);

		Class<?>[] items = {RankingScreen.class, HelpScreen.class, HelpScreen.class, ChannelPromptScreen.class, SoundToggleScreen.class};
		for (int i = 0; i < items.length; i++) {
			for (int down = 0; down < i + 2; down++) {
				key(-2);
			}
			key(-5);
			assertSame(items[i], screen().getClass());
			key(-7);
			assertTrue(screen() instanceof MainMenuScreen);
		}
	}
}
