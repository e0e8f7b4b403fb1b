package unnamed;

import javax.microedition.lcdui.Image;

public final class AssetLoader
{
	//the image at a resource path, or null when there is none
	public static Image load(String path)
	{
		try
		{
			return Image.createImage(path);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
