/*
 * Each alarm posts a notification whose tap opens MainActivity, then calls Zakazi for one week
 * after now, so the reminder repeats by rescheduling itself rather than through a repeating alarm.
 * Zakazi also sets the first alarm.
 */
package notificationhelper;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.garvevio.forinstagram.MainActivity;
import com.garvevio.forinstagram.R;

/**
 * The weekly reminder: posts the notification that opens the app, then schedules itself again a
 * week later.
 */
public class NotifReceiver extends BroadcastReceiver {
    public static final int NOTIFIKACIJA_ID = 1;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    static final long NEDELJA_U_MILISEKUNDAMA = 7L * 24 * 60 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent otvori = new Intent(context, MainActivity.class);
        otvori.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        otvori.putExtra("notifikacija_id", NOTIFIKACIJA_ID);
        // FLAG_UPDATE_CURRENT lets a later alarm reuse the same PendingIntent with fresh extras.
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFIKACIJA_ID, otvori, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.notif_title))
                .setContentText(context.getString(R.string.notif_text))
                .setContentIntent(pi)
                .setAutoCancel(true);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the same id replaces a reminder that is still shown.
        nm.notify(NOTIFIKACIJA_ID, nb.build());

        // The next time counts from when this alarm actually ran, so any delay carries into later
        // weeks.
        Zakazi(context, System.currentTimeMillis() + NEDELJA_U_MILISEKUNDAMA);
    }

    /** Schedules the reminder at the given time; the first schedule and each repeat go through here. */
    public static void Zakazi(Context context, long vreme) {
        Intent intent = new Intent(context, NotifReceiver.class);
        // The fixed request code with FLAG_CANCEL_CURRENT cancels the earlier PendingIntent, so
        // only the newest schedule stays pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // From KitKat on, set() may be deferred by the system, so setExact keeps the chosen time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, vreme, pendingIntent);

        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, vreme, pendingIntent);

        }
    }
}
