package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

//the entries of one folder, listed through FileConnection
public final class FileLister
{
	private Vector names = new Vector();

	//path is a folder such as "E:/"; a folder that cannot be opened lists nothing
	public FileLister(String path)
	{
		try
		{
			FileConnection folder = (FileConnection) Connector.open("file:///" + path, Connector.READ);
			for (Enumeration e = folder.list(); e.hasMoreElements();)
			{
				names.addElement(e.nextElement());
			}
			folder.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final int getCount()
	{
		return names.size();
	}

	public final String getName(int i)
	{
		return (String) names.elementAt(i);
	}
}
