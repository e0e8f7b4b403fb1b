/*
 * Holds the fixed 240 by 320 screen size, the shared fonts that Midlet fills in, and the music
 * file extensions. It also splits text into lines no wider than a pixel width, measured with a
 * small system font.
 */
package pelmemex;

import javax.microedition.lcdui.Font;

//界面设置

public final class Layout {
	//用于测量文本宽度的字体
	private static Font textFont;
			
	private static int glyphWidth;
	
	public static int screenWidth;
	public static int screenHeight;
	public static Font fontSmall;
	public static Font fontDefault;
	public static String[] musicExtensions;

	static {
	   textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	   glyphWidth = textFont.charWidth('e');
		screenWidth = 240;
		//屏幕高度
		screenHeight = 320;
		
		//MP3\MP4\AAC\AMR\MIDI\WMA 音乐格式
		musicExtensions = new String[]{".mp3", ".mp4", ".aac", ".amr", ".mid", ".wma"};
	}

	//字符串行换行处理
	public static final String[] wrapText(String text, int maxWidth) {
		String[] result = null;

		try {
			// At most 50 lines fit; a longer text ends in the catch, and the method returns null.
			String[] lines = new String[50];
			int lineCount = 0;
			char[] chars = text.toCharArray();
			//当前行的字符缓冲区
			char[] buffer = new char[maxWidth / glyphWidth + 50];
			int len = 0;

			for(int i = 0; i < chars.length; ++i) {
				// A line is cut only once the buffered text is already wider than maxWidth, before
				// the current char is added. A maxWidth of -1 turns width wrapping off, so only
				// newlines split.
				if(chars[i] == '\n' || maxWidth != -1 && textFont.stringWidth( new String(buffer, 0, len)) > maxWidth) {
				   lines[lineCount] = new String(buffer, 0, len);
				   len = 0;
					++lineCount;

					if(chars[i] == '\n') {
						continue;
					}
				}

				buffer[len++] = chars[i];
			}

			// A trailing remainder that is just a single '.' is dropped.
			if(len > 0 && (len > 1 || buffer[0] != '.')) {
			    lines[lineCount] = new String(buffer, 0, len);
				++lineCount;
			}

			result = new String[lineCount];
			System.arraycopy(lines, 0, result, 0, lineCount);
		}catch(Exception ex){
	    	  ex.printStackTrace();
	      	}
		
		System.gc();
		return result;
	}
}
