/*
 * Meters young-mode usage by checking once per timer tick. It keeps the minute count and the last
 * check time in UserSettings and opens a rest or protect screen when the allowed minutes are used
 * up or the hour falls in the protection window. loadSettings reads the limits from stored JSON
 * and starts the timer. startRestActivity stops the timer, and onDestroy stops it and unregisters
 * the observer. The activity passed in must be a FragmentActivity, because it is cast to one to
 * reach the lifecycle.
 */
package com.km.app.home.view;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.torlebex.qmmodulecore.appinfo.entity.DelayConfigResponse.YoungModelSetting;
import com.torlebex.qmutil.DateTimeUtil;
import com.torlebex.qmutil.TextUtil;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unnamed.BookShelfManager;
import unnamed.GsonProvider;
import unnamed.RxTimer;
import unnamed.TimerCallback;
import unnamed.UserSettings;

/**
 * 青少年模式使用时间统计
 */
public class HomeYoungUseTimeTask implements LifecycleObserver {

    private static final int DEFAULT_START_PROTECT_TIME = 22;
    private static final int DEFAULT_END_PROTECT_TIME = 8;
    private static final int DEFAULT_MAX_USE_TIME = 40;

    /**
     * 保护开始时间 24小时 22:00;
     */
    public int startProtectHour = DEFAULT_START_PROTECT_TIME;
    /**
     * 保护结束时间 24小时 08:00;
     */
    public int endProtectHour = DEFAULT_END_PROTECT_TIME;
    /**
     * 可以使用的最大时长;默认40分钟
     */
    public int maxUseMinutes = DEFAULT_MAX_USE_TIME;
    /**
     * Shared by both conversions in checkUseTime, so the hour of lastTime must be read before the
     * calendar is reset to the current time.
     */
    public final Calendar calendar;
    public YoungModelSetting youngModelSetting;
    public Activity mActivity;
    /**
     * Handle of the running timer. startTimer checks it so that no second timer is created.
     */
    public Disposable mTimerDisposable;

    public HomeYoungUseTimeTask(Activity activity) {
        mActivity = activity;
        ((FragmentActivity) activity).getLifecycle().addObserver(this);
        calendar = Calendar.getInstance();
    }

    /**
     * 关闭青少年模式 RestActivity .
     */
    public final void closeRestActivity() {
        // With no BookShelfManager instance the close request is skipped.
        if (BookShelfManager.getInstance() == null) {
            return;
        }
        BookShelfManager.getInstance().closeYoungRestOrProtectActivity();
    }

    public final void checkUseTime() {
        // Each counted tick adds one, so the count is in minutes under the one-minute period used
        // by startTimer.
        int count = UserSettings.getInstance().getUseCount(); //已经使用的时长
        long lastTime = UserSettings.getInstance().getLastUseTime(); //上次记录时间
        boolean isLimitTime = UserSettings.getInstance().isRestMode(); //当时是否是限制时间
        long currTime = System.currentTimeMillis(); //当前时间
        calendar.setTimeInMillis(lastTime);
        int lastTimeHour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.setTimeInMillis(currTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        //1、判断是否在一天
        if (!DateTimeUtil.isInSameDay(lastTime, currTime)) {
            //1.1、不在一天，当前时间在结束保护之后
            if (hour >= endProtectHour) {
                closeRestActivity();
                count = 0;
                isLimitTime = false;
            } else if (lastTimeHour >= endProtectHour && lastTimeHour < startProtectHour) {//1.2 上一次记录时间在开启保护之前
                closeRestActivity();
                count = 0;
                isLimitTime = false;
            } else if (lastTimeHour >= 0 && lastTimeHour < endProtectHour && hour >= 0 && hour < endProtectHour) {//1.3、上一次记录时间在结束保护之前
                closeRestActivity();
                count = 0;
                isLimitTime = false;
            }
        } else {
            //2、在同一天 --- 限定时间模式到开启时间切换判断
            if (lastTimeHour < endProtectHour && hour >= endProtectHour) {
                closeRestActivity();
                count = 0;
                isLimitTime = false;
            } else if (lastTimeHour < startProtectHour && hour >= startProtectHour) { //开启时间到限定时间切换判断
                closeRestActivity();
                count = 0;
                isLimitTime = false;
            }
        }
        //3、是否在限定时间内
        if (hour >= endProtectHour && hour < startProtectHour) {
            if (count >= maxUseMinutes) {
                startRestActivity(0);
            } else {
                // lastUseTime advances only on ticks that count, so a tick that opens the rest
                // screen leaves the stored time unchanged.
                UserSettings.getInstance().setUseCount(count + 1);
                UserSettings.getInstance().setLastUseTime(currTime); //设置当前时间为上次使用时间
            }
        } else {   //4、是否在开启时间内
            // Outside usable hours, counting continues only while the stored rest-mode flag is set
            // and was not cleared by a day change above; otherwise the protect screen (type 1)
            // opens straight away.
            if (isLimitTime) {
                if (count >= maxUseMinutes) {
                    startRestActivity(1);
                } else {
                    UserSettings.getInstance().setUseCount(count + 1);
                    UserSettings.getInstance().setLastUseTime(currTime); //设置当前时间为上次使用时间
                }
            } else {
                startRestActivity(1);
            }
        }
    }

    /**
     * Re-reads the limits; startTimer inside loadSettings ignores the request if a timer is
     * already live.
     */
    public void onConfigChanged() {
        loadSettings();
    }

    public final void loadSettings() {
        String json = UserSettings.getInstance().getYoungSettingJson();
        // With no stored JSON, the current limits stay and the timer is not started here.
        if (TextUtil.isEmpty(json)) {
            return;
        }
        youngModelSetting = GsonProvider.getInstance().getGson().fromJson(json, YoungModelSetting.class);
        if (youngModelSetting == null) {
            return;
        }
        // If any of the three values fails to parse, all three return to the defaults, so parsed
        // and default values are never mixed.
        try {
            maxUseMinutes = Integer.parseInt(youngModelSetting.getMax_use_time());
            startProtectHour = Integer.parseInt(youngModelSetting.getStart_protect_time());
            endProtectHour = Integer.parseInt(youngModelSetting.getEnd_protect_time());
        } catch (Exception e) {
            maxUseMinutes = DEFAULT_MAX_USE_TIME;
            startProtectHour = DEFAULT_START_PROTECT_TIME;
            endProtectHour = DEFAULT_END_PROTECT_TIME;
        }

        startTimer();
    }

    /**
     * 启动青少年模式 RestActivity 并停止计时
     *
     * @param type 0 可用时段内使用时长已满  1 保护时段内
     */
    public final void startRestActivity(int type) {
        // When the manager is missing this returns before stopTimer, so the timer keeps checking
        // every tick.
        if (BookShelfManager.getInstance() == null) {
            return;
        }
        BookShelfManager.getInstance().startYoungRestOrProtectActivity(mActivity, type);
        // Stopping after the launch means no further checks run while the rest screen is shown.
        stopTimer();
    }

    public final void startTimer() {
        // Skips starting when a live timer already exists.
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            return;
        }
        // Each tick runs checkUseTime on the period given here, one minute.
        mTimerDisposable = RxTimer.interval(0, 1, TimeUnit.MINUTES, new TimerCallback<Object>() {
            @Override
            public Object execute() {
                checkUseTime();
                return null;
            }
        });
    }

    public final void stopTimer() {
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
        }
    }

    /**
     * 开启或停止计时
     *
     * @param isEnable 是否开启
     */
    public void setTimerEnabled(boolean isEnable) {
        if (isEnable) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    /**
     * Stops the timer so ticks no longer reach the destroyed activity, then detaches from its
     * lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        stopTimer();
        ((FragmentActivity) mActivity).getLifecycle().removeObserver(this);

    }


}
