/*
 * The start of the app on this machine, where Robolectric stands in for the Android device: it
 * starts the backend stand-in (Backend), points the app at it, opens the launcher MainActivity as
 * a user would, follows it to the tabs screen it opens and prints what each screen shows.
 *
 * Run: mvn -q test -Dtest=StartApp
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.widget.Button;
import android.widget.ListAdapter;

import com.peldenia.yourinapp.MainActivity;
import com.peldenia.yourinapp.R;
import com.peldenia.yourinapp.categoria.PestaniasMultiples;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        System.out.println("MainActivity, button: " + ((Button) main.findViewById(R.id.categorias)).getText());
        PestaniasMultiples tabs = Robolectric.buildActivity(PestaniasMultiples.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        System.out.println("PestaniasMultiples, " + tabs.getActionBar().getTitle());
        for (int tab = 0; tab < tabs.getActionBar().getTabCount(); tab++) {
            tabs.getActionBar().setSelectedNavigationItem(tab);
            ListAdapter list = null;
            for (int i = 0; i < 500 && (list == null || list.isEmpty()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                ListFragment page = (ListFragment) tabs.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
                list = page == null ? null : page.getListAdapter();
            }
            System.out.println("  tab " + tabs.getActionBar().getTabAt(tab).getText() + ":");
            for (int i = 0; list != null && i < list.getCount(); i++) {
                System.out.println("    " + list.getItem(i));
            }
        }
        backend.stop();
    }
}
