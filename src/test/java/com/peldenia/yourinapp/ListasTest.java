/*
 * Robolectric tests of PestaniasMultiples, the three-tab screen of centres, shops and promos. They
 * cover the loaded lists and badges, a centre filter, row clicks into the detail, an unreachable
 * backend, screens closed before their fetch ends, row thumbnails and the GPS dialog. The static
 * helpers are shared with DetalleTest and DetalleListTest: cargada selects a tab and returns its
 * fragment once the list has rows, and filas turns those rows into one comparable string.
 */
package com.peldenia.yourinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.yourinapp.categoria.CategoriaListFragment;
import com.peldenia.yourinapp.categoria.PestaniasMultiples;
import com.peldenia.yourinapp.centro.CentroComercialFetchr;
import com.peldenia.yourinapp.detalle.DetalleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ListasTest {

    @Before
    public void backend() throws Exception {
        Soporte.backend(true);
    }

    static PestaniasMultiples abrir(Intent intent) {
        // setup drives the new activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(PestaniasMultiples.class, intent).setup().get();
    }

    /** The tab's fragment once the backend's list has replaced the local one. */
    static CategoriaListFragment cargada(PestaniasMultiples activity, int pestania) throws Exception {
        activity.getActionBar().setSelectedNavigationItem(pestania);
        // The null check comes first because the pager only makes a tab's fragment once that tab
        // is selected or next to the selected one.
        Soporte.esperar(() -> pagina(activity, pestania) != null && pagina(activity, pestania).getListAdapter().getCount() > 0);
        return pagina(activity, pestania);
    }

    /** The tab's fragment, as the pager's adapter tags it; null until the page is made. */
    static CategoriaListFragment pagina(PestaniasMultiples activity, int pestania) {
        return (CategoriaListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pestania);
    }

    /** Each row as shown: the name, then the badges that are visible. */
    static String filas(CategoriaListFragment f) {
        StringBuilder s = new StringBuilder();
        ListView lista = f.getListView();
        for (int i = 0; i < f.getListAdapter().getCount(); i++) {
            View fila = f.getListAdapter().getView(i, null, lista);
            s.append(((TextView) fila.findViewById(R.id.categoriaPlato_list_item_nombreTextView)).getText());
            for (int id : new int[] {R.id.listNumTiendas, R.id.listNumPromos}) {
                TextView badge = (TextView) fila.findViewById(id);
                // A hidden badge adds nothing, so a row string such as "Centro Este|" means both
                // of that row's badges are hidden.
                s.append(badge.getVisibility() == View.VISIBLE ? badge.getText() : "");
            }
            s.append('|');
        }
        return s.toString();
    }

    @Test
    public void eachTabListsTheBackendItemsWithTheirCounts() throws Exception {
        PestaniasMultiples activity = abrir(new Intent());
        // Centre rows can show both badges after the name, while Centro Este shows none; promo
        // rows show no badge at all.
        assertEquals("Centro Norte (2)  (2) |Centro Sur (2)  (2) |Centro Este|", filas(cargada(activity, 0)));
        assertEquals("Zapatería Paso (1) |Librería Letra (1) |Café Grano (1) |", filas(cargada(activity, 1)));
        assertEquals("Dos cafés por uno|Libros al 10%|Rebajas de zapatos|", filas(cargada(activity, 2)));
    }

    @Test
    public void aCentreIdSelectsTheShopsTabFilteredByIt() throws Exception {
        // A centre id in the intent opens the screen on tab 1, listing only the shops of centre 2.
        PestaniasMultiples activity = abrir(new Intent().putExtra(CategoriaListFragment.ARG_ID_CENTRO_PARA_ESTABLECIMIENO, 2));
        assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
        assertEquals("Zapatería Paso (1) |Café Grano (1) |", filas(cargada(activity, 1)));
    }

    @Test
    public void aClickOnARowShowsThatItemsDetail() throws Exception {
        PestaniasMultiples activity = abrir(new Intent());
        String[][] esperado = {
                {"Centro Norte", "Centro con cine y bolera.", "910000001"},
                {"Zapatería Paso", "Zapatos de piel.", "Calzado", "http://paso.example"},
                {"Dos cafés por uno", "Los martes, el segundo café gratis.", "Café Grano"}};
        // Each pass clicks the first row of one tab and checks the new DetalleActivity. e[1] is
        // the description, e[2] the text of the view with id categoria, and e[3] the web address.
        for (int pestania = 0; pestania < 3; pestania++) {
            ListView lista = cargada(activity, pestania).getListView();
            lista.performItemClick(null, 0, 0);
            DetalleActivity detalle = Soporte.siguiente(activity, DetalleActivity.class);
            String[] e = esperado[pestania];
            Soporte.esperar(() -> e[0].equals(detalle.getActionBar().getTitle()));
            assertEquals(e[1], ((TextView) detalle.findViewById(R.id.descripcion)).getText().toString());
            assertEquals(e[2], ((TextView) detalle.findViewById(R.id.categoria)).getText().toString());
            // Only the shop's entry has a fourth value, the web address.
            if (e.length > 3) {
                assertEquals(e[3], ((TextView) detalle.findViewById(R.id.web)).getText().toString());
            }
        }
    }

    @Test
    public void withTheBackendUnreachableTheListStaysEmpty() throws Exception {
        Soporte.backend(false);
        PestaniasMultiples activity = abrir(new Intent());
        // Tabs 1 and 2 fetch at once; each failure is logged before its empty result is shown.
        Soporte.esperar(() -> ShadowLog.getLogsForTag(CentroComercialFetchr.TAG).size() >= 2);
        // The short pause and the idle of the main looper let any posted results reach the
        // adapters before the count is read.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pagina(activity, 0).getListAdapter().getCount());
    }

    @Test
    public void aListOrDetailLeftBeforeItsFetchEndsIsNotUpdated() throws Exception {
        CountDownLatch retenidas = Soporte.retener();
        // Both screens are destroyed while their fetches are still held, so releasing the latch
        // sends the results to screens that are gone.
        Robolectric.buildActivity(PestaniasMultiples.class, new Intent()).setup().pause().stop().destroy();
        Robolectric.buildActivity(DetalleActivity.class, DetalleTest.deLaFila(2, 1)).setup().pause().stop().destroy();
        // A result delivered to the gone screens would throw here.
        Soporte.soltar(retenidas);
    }

    @Test
    public void aRowsThumbnailReplacesThePlaceholder() throws Exception {
        ListView lista = cargada(abrir(new Intent()), 0).getListView();
        // The ListView has children only once it has laid out rows; the thumbnail is checked on a
        // row that is actually shown, not on a fresh getView.
        Soporte.esperar(() -> lista.getChildCount() > 0);
        ImageView imagen = (ImageView) lista.getChildAt(0).findViewById(R.id.categoriaPlato_imageView);
        // The placeholder logo is 64 pixels wide, the stand-in's image 32.
        Soporte.esperar(() -> ((BitmapDrawable) imagen.getDrawable()).getBitmap().getWidth() == 32);
    }

    @Test
    public void withTheGpsOffADialogOffersTheLocationSettings() throws Exception {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        abrir(new Intent());
        // With the GPS provider left on, opening the screen shows no alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // GPS is turned off before the second screen is opened, so this time the screen shows the
        // dialog as it opens.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        PestaniasMultiples activity = abrir(new Intent());
        // The positive button should start the location settings screen; idling the main looper
        // lets any work the click posted run before the started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
