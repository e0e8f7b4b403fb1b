package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pelmemex.GameCanvas;

/**
 * The arrows of one dance level. Each note has a time in ms and a direction, 1 up, 2 down, 3 left
 * and 4 right, the same numbers as the HitButtons that serve as its targets.
 */
public final class NoteTrack
{
	/**
	 * The countdown of an item in use; 100 while none is running.
	 */
	public static int itemCountdown = 100;
	//set by the bomb item: every arrow on screen is cleared as a perfect
	public static boolean pendingHit;
	//set by the correct item: any direction key counts for the nearest arrow
	public static boolean relaxedJudging;

	public ItemSprite[] lanes;

	int[] times;
	int[] directions;
	private boolean[] gone;
	private int count;
	private int cpuNext;
	private int travelTime;
	private float speed;
	private int now;
	private Image arrowImage;
	private HitButtons buttons;

	/**
	 * Notes run from firstTime to lastTime, on whole steps of 200 ms, 2 to 5 steps apart. A note
	 * shows travelTime ms before its time and moves speed px per ms up to its target. A new track
	 * starts with no item in use.
	 */
	public NoteTrack(int firstTime, int lastTime, int travelTime, float speed)
	{
		this.travelTime = travelTime;
		this.speed = speed;
		itemCountdown = 100;
		pendingHit = false;
		relaxedJudging = false;

		Random random = new Random();
		times = new int[(lastTime - firstTime) / 400 + 1];
		directions = new int[times.length];

		for (int t = firstTime; t <= lastTime; t += 200 * (2 + random.nextInt(4)))
		{
			times[count] = t;
			directions[count] = 1 + random.nextInt(4);
			count++;
		}

		gone = new boolean[count];

		try
		{
			arrowImage = Image.createImage("/arrows.png");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		buttons = new HitButtons(arrowImage);
		lanes = new ItemSprite[] {new ItemSprite(0, 0), new ItemSprite(1, 1), new ItemSprite(0, 2)};
	}

	public final void draw(GraphicsWrapper g)
	{
		buttons.draw(g);

		for (int i = 0; i < count; i++)
		{
			if (!gone[i] && times[i] - now <= travelTime)
			{
				int d = directions[i];
				g.drawRegion(arrowImage, (d - 1) * buttons.size, 0, buttons.size, buttons.size, 0, buttons.baseX[d], buttons.baseY[d] + (int) ((times[i] - now) * speed), Graphics.LEFT | Graphics.TOP);
			}
		}

		for (int i = 0; i < lanes.length; i++)
		{
			lanes[i].draw(g);
		}
	}

	/**
	 * Judges the unjudged note nearest to now, within 300 ms: 0 none, 1 perfect, 2 and 3 cool, 4
	 * miss (another direction), 5 bad.
	 */
	public final int judge(int direction, int now)
	{
		int nearest = -1;

		for (int i = 0; i < count; i++)
		{
			if (!gone[i] && Math.abs(times[i] - now) <= 300
					&& (nearest < 0 || Math.abs(times[i] - now) < Math.abs(times[nearest] - now)))
			{
				nearest = i;
			}
		}

		if (nearest < 0)
		{
			return 0;
		}

		gone[nearest] = true;

		if (directions[nearest] != direction && !relaxedJudging)
		{
			return 4;
		}

		int distance = Math.abs(times[nearest] - now);

		if (distance <= 50)
		{
			return 1;
		}

		if (distance <= 100)
		{
			return 2;
		}

		if (distance <= 200)
		{
			return 3;
		}

		return 5;
	}

	//false when a note went more than 300 ms past its time unjudged, one note per call
	public final boolean advance(int now)
	{
		this.now = now;

		for (int i = 0; i < count; i++)
		{
			if (gone[i])
			{
				continue;
			}

			if (pendingHit && times[i] - now <= travelTime)
			{
				gone[i] = true;
				DanceGameScreen.addScore(10);
			}
			else if (now - times[i] > 300)
			{
				gone[i] = true;
				return false;
			}
		}

		return true;
	}

	//the CPU dancer's next note whose time has come, each note once; -1 when none is due
	public final int nextNote(int now)
	{
		if (cpuNext < count && times[cpuNext] <= now)
		{
			return cpuNext++;
		}

		return -1;
	}

	//a tap on a target plays its arrow as the key does
	public final void tapTarget(int x, int y)
	{
		int key = buttons.hitTest(x, y);

		if (key != 0)
		{
			GameCanvas.dispatchKey(key);
		}
	}

	public final void layoutTargets()
	{
		buttons.layout();
	}
}
