/*
 * Base screen with empty hooks for showing, hiding, drawing, keys and pointer events, plus a clock
 * that can be paused. getElapsedTime() counts from start() and freezes while paused, and resume()
 * shifts the start so that no paused time is counted.
 */
package unnamed;

public class TimedScreen
{
	private long startTime=0;
    
	private long pausedTime=0;

	public void onShow() { }

	public void onHide() { }

	public void render(GraphicsWrapper g) { }
	
	public int getFrameRate() {
        return 30;        //30 by default
    }
	public final int getElapsedTime() {
		// A pausedTime of 0 means the clock is running; any other value is the frozen elapsed
		// time. Before start(), startTime is 0, so the result is the epoch milliseconds cast to
		// int.
		if(pausedTime==0) return (int) (System.currentTimeMillis() - startTime);
		else return (int)pausedTime;
	}

	public final void start() {
		startTime = System.currentTimeMillis();
	}
	
	public final void pause() {
		// If elapsed time is exactly 0 when this runs, pausedTime stays 0 and the clock keeps
		// running.
		if(pausedTime==0) { pausedTime = getElapsedTime(); } //stop time measurement
	}

	public final void resume() {
	    if(pausedTime>0){
	    	// For example, paused at 1200 ms and resumed later, elapsed time continues from 1200.
	    	startTime = System.currentTimeMillis()-pausedTime;
	    	pausedTime=0;
	    }
	}
	public void onKey(int keyCode) {}
	
	public void update() { }

	public void onPointerPressed(int x, int y) { }
	
	public void onPointerReleased(int x, int y) { }
}
