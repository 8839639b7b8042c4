/*
 * Wraps a CountDownTimer with a separate tick interval and forwards both the ticks and the finish
 * to one listener. A bRunning flag turns a start while running, or a cancel while stopped, into a
 * no-op.
 */
package com.sylemex.module.common;

import android.os.CountDownTimer;

public class TimerUtil2 {

	private static final String TAG = "###" + TimerUtil2.class.getSimpleName() + "###";

	private TimerFinishListener finishListener = null;
	private CountDownTimer timer = null;
	private boolean bRunning = false;
	
	
	public TimerUtil2(long millisInFuture, long countDownInterval, final TimerFinishListener finishListener){
		timer = new CountDownTimer(millisInFuture, countDownInterval) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Each tick passes the remaining milliseconds to the listener.
				finishListener.onTick(millisUntilFinished);
			}
			
			@Override
			public void onFinish() {
				// The flag is cleared before the finish callback, so the listener may restart the
				// timer from inside onFinishTimer.
				bRunning = false;
				finishListener.onFinishTimer();
			}
		};
		
		this.finishListener = finishListener;
	}
	
	public void start(){
		// A start while already running is ignored rather than restarting the countdown.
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
		public void onTick(long time);
		public void onFinishTimer();
	}
}
