/*
 * Shows an on/off switch for each content provider and keeps every switch in step with that
 * provider's stored enabled flag. onCreate reads each flag once and sets its switch, on_switch
 * writes a flag back when a switch is tapped, and the static getEnabledServicesText joins the
 * names of the enabled providers into one comma-separated string for use outside this screen. The
 * settings classes hold the state, and this activity only reads and writes it through their static
 * getters and setters.
 */
package com.pellato.filmix.Views.Others;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.pellato.global.frameworks.App;

import app.settings.AllohaServicePrefs;
import app.settings.AnidubServicePrefs;
import app.settings.AnimediaServicePrefs;
import app.settings.AnimevostService;
import app.settings.AppThemePrefs;
import app.settings.Bazon1Service;
import app.settings.CdnMoviesServiceSettings;
import app.settings.FanserialsServiceSettings;
import app.settings.FilmixExServiceSettings;
import app.settings.FilmixServiceSettings;
import app.settings.KinobaseServiceSettings;
import app.settings.KinopubServicePrefs;
import app.settings.KinotochkaService;
import app.settings.KinoshaServicePrefs;
import app.settings.KodikService;
import app.settings.MakrohdServicePrefs;
import app.settings.RezkaServicePrefs;
import app.settings.SeasonvarServicePrefs;
import app.settings.ServiceZonaPrefs;
import app.settings.TortugaServicePrefs;
import app.settings.VideoCdnServicePrefs;
import app.settings.VideoFrameServicePrefs;
import app.settings.ZombieServicePrefs;

import ru.dalsanix.khd.app.R;

/**
 * Settings screen whose switches are looked up by fixed view ids and whose taps are routed back by
 * each view's string tag.
 */
public class ServicesSetting extends AppCompatActivity {
    /**
     * Reused holder for whichever switch is being set up; after onCreate it refers to the last
     * switch looked up.
     */
    public SwitchCompat state_switch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the layout is inflated
        // with it. Any theme text matching none of the three checks keeps the activity's default
        // theme.
        if(AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme);
        else if(AppThemePrefs.getTheme(this).contains("Dark")) setTheme(R.style.AppDarkTheme_actionBar);
        else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) setTheme(R.style.AppBlackTheme_actionBar);
        super.onCreate(savedInstanceState);
        // The layout must contain every switch id looked up below, since findViewById returning
        // null would make the following setChecked call throw.
        setContentView(R.layout.activity_services_setting);
        setTitle(R.string.settings);
        getSupportActionBar().setSubtitle(getString(R.string.settings_services));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each block below follows one pattern: find a switch by id, then check it exactly when
        // the matching preference getter returns true, so the screen opens showing the stored
        // state.
        state_switch = findViewById(R.id.gencit_state);
        if (Bazon1Service.getEnabled(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.kholobok_state);
        if (KinoshaServicePrefs.getServiceKinosha(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.fanserials_state);
        if (FanserialsServiceSettings.getServiceFanserials(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.kinotochka_state);
        if (KinotochkaService.isKinotochkaService()) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.anidub_state);
        if (AnidubServicePrefs.getServiceAnidub(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.tortuga_state);
        if (TortugaServicePrefs.getTortugaServiceEnabled(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.kinobase_state);
        if (KinobaseServiceSettings.getServiceKinobase(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.cdnmovies_state);
        if (CdnMoviesServiceSettings.getServiceCdnmovies(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.kodik_state);
        if (KodikService.isKodikService(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.seasonvar_state);
        if (SeasonvarServicePrefs.getSeasonvarServiceEnabled(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.zona_state);
        if (ServiceZonaPrefs.getServiceZona(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.videoframe_state);
        if (VideoFrameServicePrefs.getVideoFrameService(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.videocdn_state);
        if (VideoCdnServicePrefs.getVideoCdnService(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.animevost_state);
        if (AnimevostService.getEnabled(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.makrohd_state);
        if(MakrohdServicePrefs.getMakrohdServiceEnabled(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.kinopub_state);
        if(KinopubServicePrefs.getServiceKinopub(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.zombie_state);
        if (ZombieServicePrefs.getZombieService(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.filmix_state);
        if(FilmixServiceSettings.getServiceFilmix(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.rezka_state);
        if(RezkaServicePrefs.getRezkaServiceEnabled(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.animedia_state);
        if(AnimediaServicePrefs.getServiceAnimedia(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.filmixex_state);
        if(FilmixExServiceSettings.getServiceFilmixex(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);

        state_switch = findViewById(R.id.alloha_state);
        if(AllohaServicePrefs.getServiceAlloha(this)) state_switch.setChecked(true);
        else state_switch.setChecked(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish() closes the screen before the default up handling runs, so the up arrow always
        // leaves this activity.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Click handler that receives the tapped switch as v. Its tag string picks the preference to
     * write, and the switch's new checked state becomes the stored value.
     */
    public void on_switch(View v){
        // The view must carry a non-null tag, otherwise toString() throws a NullPointerException.
        String tag = v.getTag().toString();
        final SwitchCompat stateSwitch;
        // Only SwitchCompat views may call this handler; any other view type fails this cast.
        stateSwitch = (SwitchCompat) v;
        // The tests are separate ifs, not an else-if chain, so each tag is compared against every
        // name. A tag that matches none of them writes nothing.
        if (tag.equals("gencit")) Bazon1Service.setEnabled(App.getPellatoContext(), stateSwitch.isChecked());
        if (tag.equals("kholobok")) KinoshaServicePrefs.setServiceKinosha(App.getPellatoContext(), stateSwitch.isChecked());
        if (tag.equals("fanserials")) FanserialsServiceSettings.setServiceFanserials(App.getPellatoContext(), stateSwitch.isChecked());
        if (tag.equals("kinotochka")) KinotochkaService.setKinotochkaService(App.getPellatoContext(), stateSwitch.isChecked());
        if (tag.equals("anidub")) AnidubServicePrefs.setServiceAnidub(this, stateSwitch.isChecked());
        if (tag.equals("kinobase")) KinobaseServiceSettings.setServiceKinobase(this, stateSwitch.isChecked());
        if (tag.equals("cdnmovies")) CdnMoviesServiceSettings.setServiceCdnmovies(this, stateSwitch.isChecked());
        if (tag.equals("alloha")) AllohaServicePrefs.setServiceAlloha(this, stateSwitch.isChecked());
        if (tag.equals("kodik")) KodikService.setKodikService(this, stateSwitch.isChecked());
        if (tag.equals("seasonvar")) SeasonvarServicePrefs.setSeasonvarServiceEnabled(this, stateSwitch.isChecked());
        if (tag.equals("zona")) ServiceZonaPrefs.setServiceZona(this, stateSwitch.isChecked());
        if (tag.equals("animevost")) AnimevostService.setEnabled(this, stateSwitch.isChecked());
        if (tag.equals("zombie")) ZombieServicePrefs.setZombieService(this, stateSwitch.isChecked());
        if (tag.equals("makrohd")) MakrohdServicePrefs.setMakrohdServiceEnabled(this, stateSwitch.isChecked());
        if (tag.equals("kinopub")) KinopubServicePrefs.setServiceKinopub(this, stateSwitch.isChecked());
        if (tag.equals("filmix")) FilmixServiceSettings.setServiceFilmix(this, stateSwitch.isChecked());
        if (tag.equals("rezka")) RezkaServicePrefs.setRezkaServiceEnabled(this, stateSwitch.isChecked());
        if (tag.equals("animedia")) AnimediaServicePrefs.setServiceAnimedia(this, stateSwitch.isChecked());
        if (tag.equals("filmixex")) FilmixExServiceSettings.setServiceFilmixex(this, stateSwitch.isChecked());
    }

    /**
     * Builds a readable list of enabled providers by appending a fixed label plus ", " for each
     * getter that returns true. The labels follow a fixed alphabetical order, whatever order the
     * switches have on screen.
     */
    static public String getEnabledServicesText(Context context){
        // Starts empty, so with no provider enabled the method returns an empty string.
        String text = "";
        if(AllohaServicePrefs.getServiceAlloha(context)) text += "Alloha, ";
        if(AnidubServicePrefs.getServiceAnidub(context)) text += "Anidub, ";
        if(AnimediaServicePrefs.getServiceAnimedia(context)) text += "Animedia, ";
        if(AnimevostService.getEnabled(context)) text += "Animevost, ";
        if(FanserialsServiceSettings.getServiceFanserials(context)) text += "FanSerials, ";
        if(FilmixServiceSettings.getServiceFilmix(context)) text += "Filmix, ";
        if(FilmixExServiceSettings.getServiceFilmixex(context)) text += "FilmixEx, ";
        if(Bazon1Service.getEnabled(context)) text += "Gencit, ";
        if(KinoshaServicePrefs.getServiceKinosha(context)) text += "Kholobok, ";
        if(KinopubServicePrefs.getServiceKinopub(context)) text += "Kinopub, ";
        if(KinotochkaService.isKinotochkaService()) text += "Kinotochka, ";
        if(KodikService.isKodikService(context)) text += "Kodik, ";
        if(MakrohdServicePrefs.getMakrohdServiceEnabled(context)) text += "Makrohd, ";
        if(RezkaServicePrefs.getRezkaServiceEnabled(context)) text += "Rezka, ";
        if(SeasonvarServicePrefs.getSeasonvarServiceEnabled(context)) text += "Seasonvar, ";
        if(ZombieServicePrefs.getZombieService(context)) text += "Zombie, ";
        if(ServiceZonaPrefs.getServiceZona(context)) text += "Zona, ";
        // Trimming first removes the trailing space, so the last separator then ends in a bare
        // comma. For example, "A, B, " becomes "A, B,".
        text = text.trim();
        // Drops that final comma, so "A, B," becomes "A, B". With only one provider enabled, "A, "
        // ends up as just "A".
        if(text.endsWith(",")) text = text.substring(0, text.length() - 1);
        return text.trim();
    }
}
