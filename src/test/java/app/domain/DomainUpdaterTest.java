package app.domain;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.FxDomainPrefs;
import app.settings.FxDomainPrefs2;
import app.settings.RezkaDomainSettings;

/** Every catalog request is built on these hosts: each comes from its own domain setting. */
@RunWith(RobolectricTestRunner.class)
public class DomainUpdaterTest {

    @Test
    public void eachHostComesFromItsDomainSettingWithoutTrailingSlash() {
        Context c = RuntimeEnvironment.getApplication();
        FxDomainPrefs2.setFxDomain(c, "http://127.0.0.1:8101/");
        FxDomainPrefs.setFxDomain(c, "http://127.0.0.1:8102/");
        RezkaDomainSettings.setRezkaDomain6(c, "http://127.0.0.1:8103/");

        assertEquals("http://127.0.0.1:8101", DomainUpdater.getTrimmedDomain(c));
        assertEquals("http://127.0.0.1:8102", DomainUpdater.getMirrorDomain(c));
        assertEquals("127.0.0.1:8102", DomainUpdater.getFilmixDomain(c));
        assertEquals("http://127.0.0.1:8103", DomainUpdater.getAltDomain(c));
    }
}
