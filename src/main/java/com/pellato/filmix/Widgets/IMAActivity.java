package com.pellato.filmix.Widgets;

import android.os.Bundle;

import com.pellato.global.widgets.IMA3;

/**
 * Pre-roll ad screen of the Filmix sources (FxApi, Filmix), started for result with the extras
 * t, u, id (and uris, titles): the IMA3 pre-roll under the service name "Filmix". Whatever way it
 * closes, it returns RESULT_OK with "ads" and the caller's extras, so the caller goes on to play.
 */
public class IMAActivity extends IMA3 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Filmix callers pass no "service"; the ad screen names the service it plays for.
        if (!getIntent().hasExtra("service")) {
            getIntent().putExtra("service", "Filmix");
        }
        // The extra is put in before super.onCreate, so IMA3 already finds it there.
        super.onCreate(savedInstanceState);
    }
}
