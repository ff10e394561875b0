/*
 * Polls the promotions endpoint each time the alarm starts it, and posts a notification when the
 * first item returned has an id other than the one kept in default shared preferences.
 * setServiceAlarm schedules or cancels a repeating RTC alarm whose PendingIntent starts this
 * service. isServiceAlarmOn reports whether that PendingIntent still exists. The stored id is the
 * only state kept between runs, and it is written only after a notification has been posted.
 */
package com.peldenia.yourinapp.background;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.peldenia.yourinapp.MainActivity;
import com.peldenia.yourinapp.R;
import com.peldenia.yourinapp.centro.CentroComercialFetchr;
import com.peldenia.yourinapp.centro.CentroComercialItem;

import java.util.ArrayList;

/**
 * Started by a repeating alarm: polls the promotions list and notifies when the newest one, the
 * first in the list, has not been seen before.
 */
public class PollService extends IntentService {

    private static final String TAG = "PollService";
    private static final String ENDPOINT_PROMOCION = "http://api.example/api/promocion/";
    private static final int TIPO_PROMO = 3;
    private static final long POLL_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    private static final String PREF_LAST_RESULT_ID = "lastResultId";

    public PollService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<CentroComercialItem> items = new CentroComercialFetchr().fetchItems(ENDPOINT_PROMOCION, TIPO_PROMO);
        // An empty list also covers a failed fetch, since fetchItems logs the error and returns
        // what it read; nothing is stored then, so the next poll compares against the same id.
        if (items.isEmpty()) {
            return;
        }
        CentroComercialItem newest = items.get(0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With no id stored yet the default is -1, so the first item seen notifies unless its id
        // is -1; an item without an id never notifies and is never stored.
        if (newest.getIdYourin() == null || newest.getIdYourin() == prefs.getInt(PREF_LAST_RESULT_ID, -1)) {
            Log.i(TAG, "No new promotion");
            return;
        }
        Log.i(TAG, "New promotion: " + newest);

        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.centro_comercial_logo)
                .setContentTitle(getString(R.string.nueva_promo))
                .setContentText(newest.toString())
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(0, notification);

        // commit writes synchronously, which is acceptable here because onHandleIntent runs on the
        // IntentService worker thread.
        prefs.edit().putInt(PREF_LAST_RESULT_ID, newest.getIdYourin()).commit();
    }

    public static void setServiceAlarm(Context context, boolean isOn) {
        PendingIntent pi = PendingIntent.getService(context, 0, new Intent(context, PollService.class), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (isOn) {
            // RTC does not wake the device; the first run is due now, then one every fifteen
            // minutes.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), POLL_INTERVAL, pi);
        } else {
            alarmManager.cancel(pi);
            // Cancelling the PendingIntent itself is what makes isServiceAlarmOn return false
            // afterwards, because FLAG_NO_CREATE then finds no matching intent and yields null.
            pi.cancel();
        }
    }

    public static boolean isServiceAlarmOn(Context context) {
        PendingIntent pi = PendingIntent.getService(context, 0, new Intent(context, PollService.class), PendingIntent.FLAG_NO_CREATE);
        return pi != null;
    }
}
