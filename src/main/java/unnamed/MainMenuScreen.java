/*
 * Draws the main menu and handles its eight items, chosen by key presses or by taps. The selected
 * index drives both the butterfly cursor position and the action. getFrameRate() cycles the
 * cursor's three animation frames. When a saved stage exists, choosing item 0 raises a
 * confirmation overlay. The overlay's accept path resets the stage and score, saves them through
 * SettingsStore, and opens the StoryScreen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import bravadex.ChannelPromptScreen;
import bravadex.ExitConfirmScreen;
import bravadex.GameData;
import bravadex.HelpScreen;
import bravadex.RankingScreen;
import bravadex.SoundToggleScreen;
import bravadex.StoryScreen;
import bravadex.Strings;
import pelmemex.Audio;
import pelmemex.GameCanvas;
import pelmemex.Layout;
import pelmemex.Midlet;

public final class MainMenuScreen extends TimedScreen
{
	public static boolean soundEnabled = false;
	private boolean confirming = false;
	/**
	 * Set to 1 when Audio.enabled is true at construction, otherwise 0.
	 */
	public static int soundSetting = 0;
	
	private Image backImage;
	private Image titleImage;
	private Image butterflyImage;
	
	private int titleHeight;
	private int butterflyFrameWidth;
	private int butterflyHeight;
	
	/**
	 * Row height in pixels, shared by the cursor position and the tap bands.
	 */
	private int itemSpacing = 20;
	private int menuX;
	private int menuY;
	/**
	 * Menu index from 0 to 7, wrapping at both ends.
	 */
	private int selected;
	/**
	 * Butterfly frame from 0 to 2.
	 */
	private int frame;
	/**
	 * Tick counter from 0 to 6 that drives the frame.
	 */
	private int animTick;

	public MainMenuScreen()
	{
		try
		{
			backImage = Image.createImage("/back.jpg");
			titleImage = Image.createImage("/menuText_chs.png");
			butterflyImage = Image.createImage("/butterfly.png");
			
			titleHeight = titleImage.getHeight();
			// The butterfly image is a strip of three frames.
			butterflyFrameWidth = butterflyImage.getWidth() / 3;
			butterflyHeight = butterflyImage.getHeight();
			
			// Menu text starts one frame width in, which leaves room for the cursor drawn at x -1.
			menuX = butterflyFrameWidth;
			// Uses a fixed 240 rather than the screen height; for example, a title 160 high gives
			// menuY 240 - 120 = 120.
			menuY = 240 - titleHeight * 3 / 4;
			
			selected = 0;
			
			// Net effect: soundSetting becomes 1 exactly when Audio.enabled is true.
			if (Audio.enabled)
			{
				if (Audio.enabled)
				{
                    soundSetting = 1;
				}
			}
			else
			{
                soundSetting = 0;
			}
		}
		catch (IOException e)
		{
            e.printStackTrace();
		}
	}

	public final void render(GraphicsWrapper g)
	{
		g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);

        g.drawImage(titleImage, menuX, menuY, Graphics.LEFT | Graphics.TOP);
		// Cursor y is menuY + selected * 20, so item 3 sits 60 pixels below menuY.
		g.drawRegion(butterflyImage, frame * butterflyFrameWidth, 0, butterflyFrameWidth, butterflyHeight, 0, -1, menuY + selected * itemSpacing, Graphics.LEFT | Graphics.TOP);
		
		//new game confirmation overlay
		if (confirming)
		{
			g.setFont(Layout.fontSmall);
			g.setColor(0);
			// The overlay blacks out the whole menu before the prompt and the two soft labels are
			// drawn.
			g.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
			
			g.setColor(0xffff00);
			g.drawString("\u60a8\u786e\u5b9a\u8981\u5f00\u59cb\u65b0\u7684\u6e38\u620f\u5417\uff1f", Layout.screenWidth / 2, Layout.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
			
			g.setColor(0xffffff);
			g.drawString(Strings.okLabel, 0, Layout.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString(Strings.backLabel, Layout.screenWidth, Layout.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	public final void onKey(int keyCode) {
		switch (keyCode)
		{
		// Key -2 and KEY_NUM8 move forward; from 7 the selection wraps to 0.
		case -2:
		case Canvas.KEY_NUM8:
			selected++;
			
			if (selected > 7)
			{
				selected = 0;
			}
			
			break;
			
		// Key -1 and KEY_NUM2 move back; from 0 the selection wraps to 7.
		case -1:
		case Canvas.KEY_NUM2:
			selected--;
			
			if (selected < 0)
			{
				selected = 7;
			}
			
			break;
			
		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			// Confirming a new game starts the story and skips the switch below.
			if (confirming)
			{
				GameData.stage = 0;
				GameData.score = 0;
				
				if (SettingsStore.open())
				{
					SettingsStore.writeStage(GameData.stage);
					SettingsStore.writeScore(GameData.score);
				}
				
				GameCanvas.setScreen(new StoryScreen());
				break;
			}
			
			switch (selected)
			{
			// Stage 0 means there is no progress to lose, so the story opens at once; otherwise
			// the overlay asks first.
			case 0:
				if (GameData.stage == 0)
				{
					GameCanvas.setScreen(new StoryScreen());
				}
				else
				{
					confirming = true;
				}
				
				break;
				
			case 1:
				GameCanvas.setScreen(new StoryScreen());
				break;
				
			case 2:
				GameCanvas.setScreen(new RankingScreen());
				break;
				
			case 3:
				GameCanvas.setScreen(new HelpScreen(1));
				break;
				
			case 4:
				GameCanvas.setScreen(new HelpScreen(2));
				break;
				
			case 5:
				GameCanvas.setScreen(new ChannelPromptScreen());
				break;
				
			case 6:
				GameCanvas.setScreen(new SoundToggleScreen(this));
				break;
				
			case 7:
				GameCanvas.setScreen(new ExitConfirmScreen());
				break;
			}
			
			break;
			
		// Key -7 only dismisses the overlay and otherwise does nothing.
		case -7:
			if (confirming)
			{
				confirming = false;
			}
			
			break;
		}
	}

	public static void startGame()
	{
		// Stages 0 to 5 map to three names that repeat every three stages. Any other stage keeps
		// the previous musicName.
		if (GameData.stage == 0 || GameData.stage == 3)
		{
            GameData.musicName = "Flying";
		}
		else if (GameData.stage == 1 || GameData.stage == 4)
		{
            GameData.musicName = "Spring";
		}
		else if (GameData.stage == 2 || GameData.stage == 5)
		{
            GameData.musicName = "Dirrty";
		}
		// The game screen is set before the canvas is shown, so the first paint already has it.
		GameCanvas.setScreen(new DanceGameScreen());
		Midlet.showGameCanvas();
	}

	//advances the butterfly animation
	public final int getFrameRate() {
		// The counter cycles from 0 to 6; frame becomes 0 at tick 0, 1 at tick 2 and 2 at tick 4.
		if (animTick == 0)
		{
			frame = 0;
		}
		else if (animTick == 2)
		{
            frame = 1;
		}
		else if (animTick == 4)
		{
            frame = 2;
		}
		
		animTick++;
		
		if (animTick > 6)
		{
            animTick = 0;
		}
		
		return 30;
	}

	/**
	 * Each item owns a 20-pixel band between x menuX - 5 and menuX + 80, exclusive. For example, y
	 * = menuY + 30 falls in item 1. A y exactly on a band edge such as menuY + 20 hits no item.
	 * Item 5 opens on the first tap. The bands are tested even while the overlay is shown.
	 */
	public final void onPointerReleased(int x, int y)
	{
		try {
			//a tap on an unselected item selects it, a tap on the selected one opens it
			if (x > menuX - 5 && x < menuX + 80 && y > menuY - 5 &&
			    y < menuY + itemSpacing)
			{
				if (selected == 0)
				{
					if (GameData.stage == 0)
					{
						GameCanvas.setScreen(new StoryScreen());
					}
					else
					{
						confirming = true;
					}
				}
				else
				{
					selected = 0;
				}
			}
			else if (x > menuX - 5 && x < menuX + 80 && y > menuY + itemSpacing && y < menuY + (itemSpacing << 1))
			{
				if (selected == 1)
				{
					GameCanvas.setScreen(new StoryScreen());
				}
				else
				{
					selected = 1;
				}
			}
			else if (x > menuX - 5 && x < menuX + 80 && y > menuY + (itemSpacing << 1) && y < menuY + itemSpacing * 3)
			{
				if (selected == 2)
				{
					GameCanvas.setScreen(new RankingScreen());
				}
				else
				{
					selected = 2;
				}
			}
			else if (x > menuX - 5 && x < menuX + 80 && y > menuY + itemSpacing * 3 && y < menuY + (itemSpacing << 2))
			{
				if (selected == 3)
				{
					GameCanvas.setScreen(new HelpScreen(1));
				}
				else
				{
					selected = 3;
				}
			}
			else if (x > menuX - 5 && x < menuX + 80 && y > menuY + (itemSpacing << 2) && y < menuY + itemSpacing * 5)
			{
				if (selected == 4)
				{
					GameCanvas.setScreen(new HelpScreen(2));
				}
				else
				{
					selected = 4;
				}
			}
			else if (x > menuX - 5 && x < menuX + 80 && y > menuY + itemSpacing * 5 && y < menuY + itemSpacing * 6)
			{
                GameCanvas.setScreen(new ChannelPromptScreen());
			}
			else if (x > menuX - 5 && x < menuX + 80 && y > menuY + itemSpacing * 6 && y < menuY + itemSpacing * 7)
			{
				if (selected == 6)
				{
					GameCanvas.setScreen(new SoundToggleScreen(this));
				}
				else
				{
					selected = 6;
				}
			}
			else if (x > menuX - 5 && x < menuX + 80 && y > menuY + itemSpacing * 7 && y < menuY + (itemSpacing << 3))
			{
				if (selected == 7)
				{
					GameCanvas.setScreen(new ExitConfirmScreen());
				}
				else
				{
					selected = 7;
				}
			}

			// The overlay's soft labels are the bottom 40 by 30 corners: the right corner cancels
			// and the left corner accepts.
			if (x > Layout.screenWidth - 40 && y > Layout.screenHeight - 30 && confirming)
			{
				confirming = false;
			}

			if (x < 40 && y > Layout.screenHeight - 30 && confirming)
			{
				GameData.stage = 0;
				GameData.score = 0;

				if (SettingsStore.open())
				{
					SettingsStore.writeStage(GameData.stage);
					SettingsStore.writeScore(GameData.score);
				}

				GameCanvas.setScreen(new StoryScreen());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
