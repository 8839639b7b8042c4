/*
 * Wraps a CountDownTimer whose tick interval equals its duration, so only the finish callback
 * matters. The bRunning flag makes repeated start or cancel calls do nothing.
 */
package com.sylemex.module.common;

import android.os.CountDownTimer;

public class TimerUtil {

	private static final String TAG = "###" + TimerUtil.class.getSimpleName() + "###";

	private TimerFinishListener finishListener = null;
	private CountDownTimer timer = null;
	private boolean bRunning = false;
	
	
	public TimerUtil(long time, final TimerFinishListener finishListener){
		// With interval equal to time, no useful ticks arrive between start and finish, so onTick
		// is left empty.
		timer = new CountDownTimer(time, time) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				// The flag is cleared before the listener runs, so the listener can call start()
				// again to restart the timer.
				bRunning = false;
				finishListener.onFinishTimer();
			}
		};
		
		this.finishListener = finishListener;
	}
	
	public void start(){
		if(timer != null && !bRunning){
			timer.start();
			bRunning = true;
		}
	}
	
	public void cancel(){
		if(timer != null && bRunning){
			timer.cancel();
			bRunning = false;
			
			LOG.w(TAG, "Timer Cancelled.");
		}
	}

	public boolean isRunning(){
		return bRunning;
	}
	
	public interface TimerFinishListener {
		public void onFinishTimer();
	}
}
