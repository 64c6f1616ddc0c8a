/*
 * Shows the domain settings page. Each text field is filled with its site's stored domain and
 * writes every non-blank edit straight back through a DomainSetter. A switch stores the proxy flag
 * on each toggle. onCreate applies the stored theme, builds the bar, then binds the fields and the
 * switch; nothing is saved on leaving, because every change is already stored.
 */
package net.pellato.Views.Settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputEditText;

import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.FansDomainPrefs;
import app.settings.FxDomainPrefs;
import app.settings.KinopubDomainPrefs;
import app.settings.RezkaDomainSettings;
import app.settings.RutrackerDomainPrefs;
import app.settings.ZonaDomain;

import ru.dalsanix.khd.app.Helpers.Settings;
import ru.dalsanix.khd.app.R;

/**
 * Settings page four: the site domains ("настройки-домены") and the proxy switch. Each field
 * writes its domain as soon as it changes; an emptied field keeps the stored domain.
 */
public class settings_4 extends AppCompatActivity {

    /** Writes one domain field's text. */
    public interface DomainSetter {
        void set(String domain);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the inflated views use it. "White" and
        // "Dark" match anywhere in the stored name, "Black" only as the whole name ignoring case,
        // and any other name keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_4);
        setTitle(R.string.settings);
        // The subtitle is entry 3 of R.array.settings_list, so that array needs at least four
        // entries.
        getSupportActionBar().setSubtitle(getResources().getStringArray(R.array.settings_list)[3]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each binding pairs a field id with its store's getter for the starting text and a setter
        // lambda for later changes. Adding a site therefore takes one more bindDomain call plus
        // its field in the layout.
        bindDomain(R.id.settings_rezka_domain, RezkaDomainSettings.getRezkaDomain6(this),
                domain -> RezkaDomainSettings.setRezkaDomain6(this, domain));
        bindDomain(R.id.settings_filmix_domain, FxDomainPrefs.getFxDomain(this),
                domain -> FxDomainPrefs.setFxDomain(this, domain));
        bindDomain(R.id.settings_rutracker_domain, RutrackerDomainPrefs.getRutrackerDomain(this),
                domain -> RutrackerDomainPrefs.setRutrackerDomain(this, domain));
        bindDomain(R.id.settings_fanserials_domain, FansDomainPrefs.getFansDomain(this),
                domain -> FansDomainPrefs.setFansDomain(this, domain));
        bindDomain(R.id.settings_zona_domain, ZonaDomain.getZonaDomain(this),
                domain -> ZonaDomain.setZonaDomain(this, domain));
        bindDomain(R.id.settings_kinopub_domain, KinopubDomainPrefs.getDefaultKinopubDomain(this),
                domain -> KinopubDomainPrefs.setDefaultKinopubDomain(this, domain));

        SwitchCompat proxy = findViewById(R.id.settings_proxy_state);
        // The switch is set before its listener is attached, so showing the stored state writes
        // nothing back.
        proxy.setChecked(Settings.PROXY_STATE.get(this));
        proxy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.PROXY_STATE.set(settings_4.this, isChecked);
            }
        });
    }

    /**
     * Fills the field with current first and only then adds the watcher, so the initial setText
     * never reaches the setter.
     */
    public final void bindDomain(int viewId, String current, final DomainSetter setter) {
        TextInputEditText input = findViewById(viewId);
        input.setText(current);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke is written, so typing "abc" stores "a", "ab" and "abc" in turn.
                // Surrounding spaces are dropped, and blank text (empty or only spaces) is
                // skipped, so the last non-blank value stays stored.
                String domain = s.toString().trim();
                if (domain.length() > 0) {
                    setter.set(domain);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
