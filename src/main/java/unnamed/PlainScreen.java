/*
 * A TimedScreen with no overrides, inheriting every empty hook and the 30 frame rate.
 */
package unnamed;

public class PlainScreen extends TimedScreen
{
	public PlainScreen()
	{
		super();
	}
}
