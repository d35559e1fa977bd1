/*
 * Tracks sleep in two ways. The first is a source-change budget that countDown spends while
 * running. The second is a wall-clock timer whose delayed handler message exits the app.
 * getInstance also registers a SleepModeListener with PlayController; getFallbackInstance builds
 * one without it.
 */
package com.zaltaren.guangchangwu.ui.controller;

import android.os.Handler;
import android.os.Message;

import com.duoduo.common.util.ToastUtil;
import com.zaltaren.guangchangwu.core.config.PlayerConfig;

/**
 * 定时器
 */
public class SleepTimer {

    static class SleepHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // Exits only for the sleep message, and only while PlayerConfig.SLEEP_MODE is not -1.
            if(msg.what==134217881 && PlayerConfig.SLEEP_MODE!=-1){
                //时间到可以杀掉程序
                HomeDrawerController.exitApp();
            }
        }
    };

    private SleepTimer() {
    }

    public boolean isExpired(){
        return countDown(true);
    }

    private void registerStopListener() {
        PlayController.getInstance().addListener(new SleepModeListener(this));
    }

    private static SleepTimer sInstance;

    public static SleepTimer getInstance() {
        if (sInstance == null) {
            sInstance = new SleepTimer();
            sInstance.registerStopListener();
        }
        return sInstance;
    }

    private static SleepTimer fallbackInstance;

    public static SleepTimer getFallbackInstance() {
        if (fallbackInstance == null) {
            fallbackInstance = new SleepTimer();
        }
        return fallbackInstance;
    }

    public boolean isFinished() {
        return finished;
    }

    private boolean running = false;

    //播放定时，激发定时器倒计时
    private int tryCount = -1;

    private int time = 0;
    private boolean finished = false;

    /**
     * Spends one try per call while running; removeSource true reports expiry a call earlier, so
     * with tryCount 1 a true call drops it to 0 and returns true, while false needs it below 0.
     */
    boolean countDown(boolean removeSource) {
        if (running) {
            tryCount--;
            if (tryCount < 0 || (removeSource && tryCount <= 0)) {
                return true;
            }
        }
        return false;
    }

    public int getElapsed() {
        // Elapsed time is zeroed whenever the timer is not running.
        if (!running) {
            time = 0;
        }
        return time;
    }

    private Handler handler =new SleepHandler();

    public void onSleepStateChanged(boolean startNow, int minutes) {
    }

    public void reset() {
        finished = true;
        running = false;
        tryCount = -1;
        time = 0;
    }

    /**
     * 启动休眠
     */
    public void scheduleSleep(int delayMinute){
        String msg= PlayerConfig.Tips.TIP_CANCEL_SLEEP_BEFORE+delayMinute+ PlayerConfig.Tips.TIP_CANCEL_SLEEP_END;
        ToastUtil.show(msg);
        Message timerMessage= handler.obtainMessage(134217881);
        // Minutes become milliseconds in long arithmetic, e.g. 30 gives 1800000.
        long delayInMillis=delayMinute*1000L*60;
        handler.sendMessageDelayed(timerMessage,delayInMillis);
    }

    /**
     * 取消休眠
     */
    public void cancelSleep(){
        handler.removeMessages(134217881);
    }

    /**
     * 重新启动休眠
     */
    public void rescheduleSleep(int delayMinute){
        // Removing the pending message first keeps only one exit queued.
        handler.removeMessages(134217881);
        scheduleSleep(delayMinute);
    }
}
