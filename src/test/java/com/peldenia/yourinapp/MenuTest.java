package com.peldenia.yourinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.peldenia.yourinapp.background.PollService;
import com.peldenia.yourinapp.categoria.PestaniasMultiples;
import com.peldenia.yourinapp.detalle.DetalleActivity;
import com.peldenia.yourinapp.negocio.CategoriaPlatoJSONSerializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void backend() throws Exception {
        Soporte.backend(true);
    }

    private static String tituloDelInterruptor(PestaniasMultiples activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_toggle_polling).getTitle().toString();
    }

    @Test
    public void theFirstRunSetsTheAlarmAndTheToggleFollowsIt() throws Exception {
        PestaniasMultiples activity = ListasTest.abrir(new Intent());
        assertTrue(PollService.isServiceAlarmOn(app));
        assertFalse(new CategoriaPlatoJSONSerializer(app, "notification.json").loadNotificacion());
        assertEquals(app.getString(R.string.stop_polling), tituloDelInterruptor(activity));

        shadowOf(activity).clickMenuItem(R.id.menu_item_toggle_polling);
        assertFalse(PollService.isServiceAlarmOn(app));
        assertEquals(app.getString(R.string.start_polling), tituloDelInterruptor(activity));
        shadowOf(activity).clickMenuItem(R.id.menu_item_toggle_polling);
        assertTrue(PollService.isServiceAlarmOn(app));
        assertEquals(app.getString(R.string.stop_polling), tituloDelInterruptor(activity));
    }

    @Test
    public void aboutUsShowsTheMakersFromTheListsAndTheLauncher() {
        PestaniasMultiples activity = ListasTest.abrir(new Intent());
        shadowOf(activity).clickMenuItem(R.id.menu_item_sobre);
        activity.getSupportFragmentManager().executePendingTransactions();
        TextView texto = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(texto.getText().toString().contains("Example Co."));

        MainActivity inicio = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(shadowOf(inicio).getOptionsMenu().findItem(R.id.menu_item_sobre));
        shadowOf(inicio).clickMenuItem(R.id.menu_item_sobre);
        inicio.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(inicio.getSupportFragmentManager().findFragmentByTag("About us"));
    }

    @Test
    public void upGoesFromAListToTheLauncherAndFromADetailToTheTabs() throws Exception {
        PestaniasMultiples lista = ListasTest.abrir(new Intent());
        shadowOf(lista).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());

        DetalleActivity detalle = DetalleTest.detalle(2, 3, "Café Grano");
        shadowOf(detalle).clickMenuItem(android.R.id.home);
        Intent subida = shadowOf(detalle).getNextStartedActivity();
        assertEquals(PestaniasMultiples.class.getName(), subida.getComponent().getClassName());
        assertEquals(2, subida.getSerializableExtra("section_number"));
    }
}
