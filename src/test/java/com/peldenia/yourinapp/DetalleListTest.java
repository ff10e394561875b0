/*
 * Robolectric tests of the per-section category lists kept in CategoriaLab. One test adds a shop
 * to section 2 and checks its row, the detail intent a click starts and the up button back to the
 * section's list. The other saves sections 3 and 2, resets the labs and checks that section 3
 * loads back with the same ids, titles and order. reiniciar runs before and after each test, so no
 * lab outlives a test through its static field.
 */
package com.peldenia.yourinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.yourinapp.categoria.CategoriaListActivity;
import com.peldenia.yourinapp.categoria.CategoriaListFragment;
import com.peldenia.yourinapp.detalle.DetalleActivity;
import com.peldenia.yourinapp.detalle.DetalleListActivity;
import com.peldenia.yourinapp.detalle.DetalleListFragment;
import com.peldenia.yourinapp.negocio.Categoria;
import com.peldenia.yourinapp.negocio.CategoriaLab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetalleListTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static Categoria categoria(String titulo, String categoria) {
        Categoria c = new Categoria();
        c.setTitle(titulo);
        c.setCategoria(categoria);
        return c;
    }

    /**
     * Joins id, title and group of every category in order, so two equal summaries also mean equal
     * ids and equal order.
     */
    private static String resumen(List<Categoria> categorias) {
        StringBuilder s = new StringBuilder();
        for (Categoria c : categorias) {
            s.append(c.getId()).append(c.getTitle()).append(c.getCategoria()).append('|');
        }
        return s.toString();
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void aSectionsCategoriesOpenTheirDetailAndUpListsTheSection() throws Exception {
        Soporte.backend(true);
        Categoria c = categoria("Zapatería Paso", "Calzado");
        c.setHistoria("Desde 1990");
        c.setDescripcion("Zapatos de piel.");
        c.setIdPortada(R.drawable.ver_tienda64);
        c.setIdYourin(1);
        CategoriaLab.get(app, 2).addCrime(c);
        Intent intent = new Intent().putExtra(DetalleListFragment.EXTRA_SECCION_ID, 2);
        DetalleListActivity activity = Robolectric.buildActivity(DetalleListActivity.class, intent).setup().get();

        ListFragment lista = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // getView with a null convertView inflates a fresh row, so the check does not depend on
        // which rows the ListView has laid out.
        View fila = lista.getListAdapter().getView(0, null, lista.getListView());
        assertEquals("Zapatería Paso|Calzado|Desde 1990|Zapatos de piel.", texto(fila, R.id.torneo_list_item_titleTextView)
                + "|" + texto(fila, R.id.torneo_list_item_categoriaTextView) + "|" + texto(fila, R.id.torneo_list_item_inscripcionTextView)
                + "|" + texto(fila, R.id.torneo_list_item_premioTextView));
        ImageView portada = (ImageView) fila.findViewById(R.id.torneo_imageView);
        // A width of 64 shows the row displays the cover drawable set on the category above.
        assertEquals(64, ((BitmapDrawable) portada.getDrawable()).getBitmap().getWidth());

        // Clicking position 0 goes through the list's item listener to onTorneoSelected;
        // Robolectric records the started intent instead of launching it.
        lista.getListView().performItemClick(null, 0, 0);
        Intent detalle = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalleActivity.class.getName(), detalle.getComponent().getClassName());
        assertEquals(1, detalle.getSerializableExtra("com.city4gourmet.categoria_plato_id"));
        assertEquals(2, detalle.getSerializableExtra("section_number"));
        CategoriaLab.get(app, 2).deleteJuego(c);

        // The home item is the action bar's up button, which must lead to the section's
        // CategoriaListActivity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        CategoriaListActivity seccion = Soporte.siguiente(activity, CategoriaListActivity.class);
        CategoriaListFragment tiendas = (CategoriaListFragment) seccion.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        Soporte.esperar(() -> tiendas.getListAdapter().getCount() > 0);
        // Each row's name followed by its visible badge text and a bar, as ListasTest.filas builds
        // it.
        assertEquals("Zapatería Paso (1) |Librería Letra (1) |Café Grano (1) |", ListasTest.filas(tiendas));
    }

    /** As at the app's start: the labs, kept for the process, are made anew from the files. */
    @Before
    @After
    public void reiniciar() throws Exception {
        // The three static fields hold one lab per section; once they are null, the next
        // CategoriaLab.get has to build the lab again.
        for (String seccion : new String[] {"sAlimentos", "sPlatos", "sBebidas"}) {
            Field singleton = CategoriaLab.class.getDeclaredField(seccion);
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
    }

    @Test
    public void eachSectionsSavedCategoriesLoadBackAfterARestart() throws Exception {
        CategoriaLab lab = CategoriaLab.get(app, 3);
        Categoria ropa = categoria("Ropa", "Moda");
        lab.addCrime(ropa);
        lab.addCrime(categoria("Cine", "Ocio"));
        // saveJuegos reports whether the write succeeded; section 3 is saved before section 2 gets
        // its own item.
        assertTrue(lab.saveJuegos());
        // getJuego returns the very object that was added, found by the id it carries.
        assertSame(ropa, lab.getJuego(ropa.getId()));
        String guardadas = resumen(lab.getJuegos());
        // Section 2 is saved as well, so the later reload of section 3 shows that one section's
        // file does not take another's items.
        CategoriaLab.get(app, 2).addCrime(categoria("Pan", "Comida"));
        assertTrue(CategoriaLab.get(app, 2).saveJuegos());

        // Calling the reset by hand drops the labs in the middle of the test, the way a process
        // restart would.
        reiniciar();
        assertEquals(guardadas, resumen(CategoriaLab.get(app, 3).getJuegos()));
    }
}
