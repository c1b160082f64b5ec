/*
 * Tests the weekly reminder. A start schedules one alarm for Saturday at 19:00, more than a day
 * ahead. Firing it posts one notification and schedules the next alarm a week later, and opening
 * that notification logs an event under the FlurryAgent tag that names the notification id. Time
 * zone and locale are process-wide defaults changed here, so restore() resets both after each
 * test.
 */
package com.garvevio.forinstagram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Milliseconds: 3,600,000, 86,400,000 and 604,800,000.
     */
    static final long HOUR = 60 * 60 * 1000L, DAY = 24 * HOUR, WEEK = 7 * DAY;
    TimeZone zone = TimeZone.getDefault();
    Locale locale = Locale.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Counts FlurryAgent log lines whose message is exactly "logEvent " plus the event name, as
     * captured by ShadowLog.
     */
    static int opened(String event) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            n += item.msg.equals("logEvent " + event) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void weeklyReminderOpensTheApp() throws Exception {
        AppRun.start();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm first = scheduled.get(0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(first.triggerAtTime);
        assertEquals(Calendar.SATURDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(first.triggerAtTime - System.currentTimeMillis() > DAY);
        // Starting again still leaves a single alarm, so restarts do not stack reminders.
        AppRun.start();
        assertEquals(1, alarms().getScheduledAlarms().size());

        // Sends the alarm's PendingIntent by hand, as the alarm would at its time.
        first.operation.send();
        AppRun.settle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        ShadowAlarmManager.ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        // The next alarm is a week from now, within a minute, and uses a new PendingIntent.
        assertEquals(System.currentTimeMillis() + WEEK, next.triggerAtTime, 60 * 1000);
        assertNotSame(first.operation, next.operation);

        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // -1 is returned only if the notification carries no id.
        int id = open.getIntExtra("notifikacija_id", -1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, open).setup();
        c.pause().resume();
        assertEquals(1, opened("notif_id_" + id + "_opened"));
        // Opened again while the app runs.
        c.newIntent(new Intent(c.get(), MainActivity.class).putExtra("notifikacija_id", id));
        c.pause().resume();
        assertEquals(2, opened("notif_id_" + id + "_opened"));
    }

    /** Sets the default time zone so that it is now the given local day and hour. */
    static void itIsNow(int dayOfWeek, int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        Calendar wanted = (Calendar) utc.clone();
        wanted.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        wanted.set(Calendar.HOUR_OF_DAY, hour);
        wanted.set(Calendar.MINUTE, 0);
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted.getTimeInMillis() - utc.getTimeInMillis()), "test"));
    }

    @Test
    public void reminderDateIsTheNextSaturdayAtLeastADayAhead() {
        // Fixes Sunday as the first day of the week for calendars built from the default locale.
        Locale.setDefault(Locale.US);
        MainActivity a = AppRun.start().get();
        // Saturday 10:00 is 9 hours before 19:00, under a day, so it moves to next week: 7 days 9
        // hours, or 7. Saturday 20:00 gives 6 days 23 hours, or 6. Friday 20:00 is 23 hours away,
        // so 7 days 23 hours, or 7. Friday 18:00 gives 25 hours, or 1. Sunday 10:00 gives 6 days 9
        // hours, or 6.
        int[][] cases = {
                // day, hour, days to the reminder rounded down
                {Calendar.SATURDAY, 10, 7}, {Calendar.SATURDAY, 20, 6}, {Calendar.FRIDAY, 20, 7}, {Calendar.FRIDAY, 18, 1}, {Calendar.SUNDAY, 10, 6}};
        for (int[] c : cases) {
            itIsNow(c[0], c[1]);
            Calendar when = a.VratiDatumZaNotif();
            long ahead = when.getTimeInMillis() - System.currentTimeMillis();
            assertEquals(Calendar.SATURDAY, when.get(Calendar.DAY_OF_WEEK));
            assertEquals(19, when.get(Calendar.HOUR_OF_DAY));
            // Integer division rounds the days down.
            assertEquals(c[2], ahead / DAY);
        }
    }
}
