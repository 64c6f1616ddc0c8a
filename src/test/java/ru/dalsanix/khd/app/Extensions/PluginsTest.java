/*
 * Starts the plugin list activity with no plugin installed in Robolectric's package manager. It
 * checks that the empty panel is visible and that the list has no adapter at all.
 */
package ru.dalsanix.khd.app.Extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.dalsanix.khd.app.R;

/** Without the torrent-search plugin the plugin list shows its empty panel. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    @Test
    public void withoutPluginsTheEmptyPanelShows() {
        Plugins plugins = Robolectric.buildActivity(Plugins.class).setup().get();
        assertEquals(View.VISIBLE, plugins.findViewById(R.id.plugins_empty).getVisibility());
        // The adapter must be null in this case, not merely empty.
        assertNull(((ListView) plugins.findViewById(R.id.plugins_list_view)).getAdapter());
    }
}
