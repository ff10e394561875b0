/*
 * Robolectric tests of DetalleActivity as a list row opens it. They cover the photo opening a
 * centre's plan or a shop's full image, share going through a chooser, the ver buttons opening the
 * tabs filtered by the item, and a shop without a category hiding that row. detalle returns only
 * once the action bar title equals the record's name, so the assertions see a loaded detail. One
 * test holds the fetches back to check that nothing acts before the record arrives.
 */
package com.peldenia.yourinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.peldenia.yourinapp.categoria.PestaniasMultiples;
import com.peldenia.yourinapp.detalle.DetalleActivity;
import com.peldenia.yourinapp.imagen.ImageFragment;
import com.peldenia.yourinapp.planoInteractivo.PlanoInteractivoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowResolveInfo;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DetalleTest {

    @Before
    public void backend() throws Exception {
        Soporte.backend(true);
    }

    /** The intent with which a list row opens an item's detail. */
    static Intent deLaFila(int seccion, int id) {
        // In these tests section 1 is centres, 2 shops and 3 promos, and the id picks the record
        // within that section.
        return new Intent().putExtra("com.city4gourmet.categoria_plato_id", id).putExtra("section_number", seccion);
    }

    /** The detail screen as a list row opens it, once the backend's record is shown. */
    static DetalleActivity detalle(int seccion, int id, String nombre) throws Exception {
        DetalleActivity activity = Robolectric.buildActivity(DetalleActivity.class, deLaFila(seccion, id)).setup().get();
        Soporte.esperar(() -> nombre.equals(activity.getActionBar().getTitle()));
        return activity;
    }

    @Test
    public void thePhotoOpensTheCentresPlanOrTheFullPhoto() throws Exception {
        DetalleActivity centro = detalle(1, 1, "Centro Norte");
        // For a centre, the photo click starts the plan activity for that centre.
        centro.findViewById(R.id.torneo_imageView).performClick();
        PlanoInteractivoActivity plano = Soporte.siguiente(centro, PlanoInteractivoActivity.class);
        WebView web = (WebView) ((ViewGroup) plano.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer).getView()).getChildAt(0);
        assertEquals("http://backend.example/plano/1", shadowOf(web).getLastLoadedUrl());

        DetalleActivity tienda = detalle(2, 1, "Zapatería Paso");
        tienda.findViewById(R.id.torneo_imageView).performClick();
        // Runs the pending transaction that adds the image fragment, so that findFragmentByTag can
        // find it.
        tienda.getSupportFragmentManager().executePendingTransactions();
        ImageFragment foto = (ImageFragment) tienda.getSupportFragmentManager().findFragmentByTag("image");
        // The width of 32 tells the downloaded image apart from the 64-pixel placeholder that
        // ListasTest also checks against.
        assertEquals(32, ((BitmapDrawable) ((ImageView) ((ViewGroup) foto.getView()).getChildAt(0)).getDrawable()).getBitmap().getWidth());
    }

    /** Some app on the device takes text to send. */
    private static void conAppDeEnvio() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), ShadowResolveInfo.newResolveInfo("Enviar", "otra.app", "otra.app.Enviar"));
    }

    @Test
    public void beforeTheRecordArrivesThePhotoButtonsAndShareDoNothing() throws Exception {
        conAppDeEnvio();
        // retener returns a latch that soltar releases below; until then the test acts as if the
        // record had not arrived.
        CountDownLatch retenidas = Soporte.retener();
        DetalleActivity tienda = Robolectric.buildActivity(DetalleActivity.class, deLaFila(2, 1)).setup().get();
        tienda.findViewById(R.id.torneo_imageView).performClick();
        shadowOf(tienda).clickMenuItem(R.id.menu_item_share);
        // Neither the photo click nor share started an activity while the record was missing.
        assertNull(shadowOf(tienda).getNextStartedActivity());
        assertFalse(tienda.findViewById(R.id.verCentro).isEnabled() || tienda.findViewById(R.id.verPromo).isEnabled());

        Soporte.soltar(retenidas);
        // After release, the shop's record enables verPromo; verCentro is not checked after the
        // load.
        assertTrue(tienda.findViewById(R.id.verPromo).isEnabled());
    }

    @Test
    public void shareSendsTheItemsNameThroughAChooser() throws Exception {
        conAppDeEnvio();
        DetalleActivity promo = detalle(3, 2, "Libros al 10%");
        shadowOf(promo).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(promo).getNextStartedActivity();
        // Share wraps the send intent in a chooser, and the send intent, taken from EXTRA_INTENT,
        // carries the item's name in its text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains("Libros al 10%"));
    }

    @Test
    public void verTiendasAndVerPromosOpenTheTabsFilteredByTheItem() throws Exception {
        DetalleActivity centro = detalle(1, 1, "Centro Norte");
        centro.findViewById(R.id.verCentro).performClick();
        PestaniasMultiples tiendas = Soporte.siguiente(centro, PestaniasMultiples.class);
        // Navigation index 1 is the shops tab and 2 the promos tab, the same indices
        // ListasTest.cargada selects.
        assertEquals(1, tiendas.getActionBar().getSelectedNavigationIndex());
        assertEquals("Zapatería Paso (1) |Librería Letra (1) |", ListasTest.filas(ListasTest.cargada(tiendas, 1)));
        Menu menu = shadowOf(tiendas).getOptionsMenu();
        // The options menu item shows the name of the centre the list is filtered by.
        assertEquals("Centro Norte", menu.findItem(R.id.menu_item_centro_promo_establec_actual).getTitle());

        DetalleActivity tienda = detalle(2, 1, "Zapatería Paso");
        tienda.findViewById(R.id.verPromo).performClick();
        PestaniasMultiples promos = Soporte.siguiente(tienda, PestaniasMultiples.class);
        assertEquals(2, promos.getActionBar().getSelectedNavigationIndex());
        assertEquals("Rebajas de zapatos|", ListasTest.filas(ListasTest.cargada(promos, 2)));
    }

    @Test
    public void aShopsUnknownCategoryHidesTheCategoryRow() throws Exception {
        assertEquals(View.VISIBLE, detalle(2, 1, "Zapatería Paso").findViewById(R.id.tituloCategoria).getVisibility());
        // Shop 2 has no known category, so its category title is INVISIBLE, which keeps its space,
        // rather than GONE.
        assertEquals(View.INVISIBLE, detalle(2, 2, "Librería Letra").findViewById(R.id.tituloCategoria).getVisibility());
    }
}
