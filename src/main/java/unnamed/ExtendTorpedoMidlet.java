/*
 * Wraps the DanceNightAngel MIDlet so that it can show the advSlip displayable before the game
 * starts. originCanvas records the first displayable seen. startApp() either shows advSlip or runs
 * the superclass start. startOriginApp() later puts originCanvas back on screen and restarts the
 * superclass when it is not shown.
 */
package unnamed;

import bravadex.DanceNightAngel;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/*
 *扩展dance_elf类,添加方法 
 *
 */

public class ExtendTorpedoMidlet extends DanceNightAngel {
	
	AdvertTorpedoLi advSlip=AdvertTorpedoLi.Instance(this);
	/**
	 * Captured while the MIDlet object is constructed, before startApp() runs.
	 */
	Displayable originCanvas=Display.getDisplay(this).getCurrent();
	public void destroyApp(boolean unconditional) {
		
		super.destroyApp(unconditional);
	}

	public void pauseApp() {
		super.pauseApp();
	}

	public void startApp() {
		//如果要在启动广告条后返回原程序，应检查originCanvas是不是advSlip，
		//是的话说明已经被设了广告条 ，调用super.startApp()进入原来程序，否则尝试设置广告条
		Displayable current=Display.getDisplay(this).getCurrent();
		
		// originCanvas equals advSlip only if it was captured while advSlip was current, so the
		// superclass starts directly.
		if(originCanvas==advSlip) super.startApp();
		else{
			if(current!=null&&originCanvas==null) originCanvas=current;
			//设置好originCanvas,第一次的界面被设成了originCanvas，之后不会再次被设置。
			if(advSlip.isStartScreen()){
				Display.getDisplay(this).setCurrent(advSlip);	//设置logo广告条
			}
			else super.startApp();
		}
	}
//供广告条调用，从广告条返回原来的canvas界面并启动原来程序
	public void startOriginApp(){
		// With nothing recorded yet, the superclass start runs first so that it installs its own
		// screen. The loop then re-reads the current displayable for as long as advSlip is still
		// current.
		if(originCanvas==null) {
			super.startApp();
			originCanvas=Display.getDisplay(this).getCurrent();
			while(originCanvas==advSlip) originCanvas=Display.getDisplay(this).getCurrent();
		}
		if(Display.getDisplay(this).getCurrent()!=originCanvas) Display.getDisplay(this).setCurrent(originCanvas);	//设置原来程序的画布
		//原来的画布没有显示时再启动一次，为了防止出现黑屏
			if(!originCanvas.isShown()){
				super.startApp();
			}
	}
	public void destroyOriginApp() {
		destroyApp(true);
	}
}
