/*
 * Checks the date helpers against instants built in a fixed time zone, the encoder's keyed and
 * keyless round trips, the device level tiers for reported memory, and the window-insets callback.
 * The static state these helpers depend on is reset by hand: the default time zone, and two
 * private caches in DevicesUtil that would otherwise hold the first level computed.
 */
package com.torlebex.qmutil;

import android.app.ActivityManager;
import android.content.Context;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.torlebex.qmsdk.tools.encryption.EncryptionUtil;
import com.torlebex.qmutil.devices.DevicesUtil;
import com.torlebex.qmutil.devices.screen.ApplyWindowInsetsListener;
import com.torlebex.qmutil.devices.screen.KMScreenInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private static long at(int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds too, so two calls for the same minute give
        // equal millis; month - 1 is needed because Calendar months start at 0.
        calendar.clear();
        calendar.set(2024, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void dayComparisons() {
        TimeZone zone = TimeZone.getDefault();
        // at() and the helpers both read the default zone, so fixing it puts the day boundaries
        // where the test expects them; finally restores the old zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            long morning = at(3, 10, 0, 30);
            long night = at(3, 10, 23, 30);
            long nextDay = at(3, 11, 0, 10);
            long monthLater = at(4, 10, 0, 30);
            assertTrue(DateTimeUtil.isInSameDay(morning, night));
            assertTrue(DateTimeUtil.isInSameDay2(morning, night));
            assertTrue(DateTimeUtil.isSameDayOfMillis(night, morning));
            // 23:30 and 00:10 the next day are 40 minutes apart, yet they count as different days.
            assertFalse(DateTimeUtil.isInSameDay(night, nextDay));
            assertFalse(DateTimeUtil.isInSameDay2(night, nextDay));
            assertFalse(DateTimeUtil.isSameDayOfMillis(night, nextDay));
            // The same day of the month one month later must still differ, so more than the day
            // field is compared.
            assertFalse(DateTimeUtil.isInSameDay(morning, monthLater));
            assertFalse(DateTimeUtil.isInSameDay2(morning, monthLater));
            assertFalse(DateTimeUtil.isSevenDayOfSeconds(monthLater / 1000, morning / 1000));
            assertEquals(0, DateTimeUtil.getNaturalDays(morning, night));
            // A 40-minute gap across midnight counts as one natural day, with the later time
            // passed first.
            assertEquals(1, DateTimeUtil.getNaturalDays(nextDay, night));
            // 10:00 to 08:00 two days later is only 46 hours, but it crosses two day boundaries,
            // giving 2.
            assertEquals(2, DateTimeUtil.getNaturalDays(at(3, 11, 10, 0), at(3, 13, 8, 0)));
            assertEquals(at(3, 10, 12, 30), DateTimeUtil.getlongdate("2024-03-10 12:30:00"));
            // The result is the second time minus the first: one hour is 3,600,000 ms.
            assertEquals(3600000, DateTimeUtil.getDefferences("2024-03-10 11:00:00", "2024-03-10 12:00:00"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void encryptionUtilRoundTrips() {
        // The text holds +, / and =, which also occur in standard Base64, so the round trip would
        // show if those characters were mangled in either direction.
        String text = "{\"user\":\"a+b/c=\",\"n\":42}";
        assertEquals(text, EncryptionUtil.strDeCode("key", EncryptionUtil.strCode("key", text)));
        assertEquals(text, EncryptionUtil.strDeCode(EncryptionUtil.strCode(text)));
    }

    private static DevicesUtil.LEVEL levelWithMemory(Context context, long totalMem) throws Exception {
        for (String cache : new String[] {"sLevelCache", "sTotalMemory"}) {
            Field field = DevicesUtil.class.getDeclaredField(cache);
            field.setAccessible(true);
            // sLevelCache is set to null and sTotalMemory to 0, so getLevel recomputes from the
            // memory info set below.
            field.set(null, "sLevelCache".equals(cache) ? null : (Object) 0L);
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = totalMem;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        return DevicesUtil.getLevel(context);
    }

    @Test
    public void deviceLevelFollowsMemory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Kept as long because 6 * gb is about 6.4 billion, beyond the int range.
        long gb = 1024L * 1024 * 1024;
        assertEquals(DevicesUtil.LEVEL.BEST, levelWithMemory(context, 6 * gb));
        assertEquals(DevicesUtil.LEVEL.HIGH, levelWithMemory(context, 3 * gb));
        assertEquals(DevicesUtil.LEVEL.BAD, levelWithMemory(context, gb / 2));
    }

    @Test
    public void insetsListenerReportsTheBars() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        KMScreenInfoUtil.setApplyWindowInsetsListener(activity, new ApplyWindowInsetsListener.Callback() {
            @Override
            public void statusBarCallback(int height, int gravity) {
                heard.add("status " + height + " " + gravity);
            }
        });
        activity.getWindow().getDecorView().requestApplyInsets();
        // Insets are dispatched on the main looper, so it must idle before the callback has run;
        // the reported status is height 0 at Gravity.BOTTOM.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("[status 0 " + Gravity.BOTTOM + "]", heard.toString());
    }
}
