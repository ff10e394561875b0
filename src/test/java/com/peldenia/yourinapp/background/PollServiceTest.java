package com.peldenia.yourinapp.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.peldenia.yourinapp.MainActivity;
import com.peldenia.yourinapp.Soporte;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PollServiceTest {

    @Test
    public void aNewPromotionIsNotifiedOnce() throws Exception {
        Soporte.backend(true);
        NotificationManager avisos = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PollService service = Robolectric.setupService(PollService.class);

        service.onHandleIntent(new Intent());
        Notification aviso = shadowOf(avisos).getAllNotifications().get(0);
        assertEquals("Dos cafés por uno", shadowOf(aviso).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());

        avisos.cancelAll();
        service.onHandleIntent(new Intent());
        assertEquals(0, shadowOf(avisos).size());
    }
}
