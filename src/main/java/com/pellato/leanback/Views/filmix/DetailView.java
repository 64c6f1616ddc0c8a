/*
 * Hosts DetailFragment in a container inside a plain Activity layout.
 */
package com.pellato.leanback.Views.filmix;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

public class DetailView extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558442);
        // The fragment is added only on first creation, since the fragment manager puts back
        // existing fragments after recreation and adding again would create a duplicate.
        if (savedInstanceState == null) {
            try {
                Fragment newFragment = new DetailFragment();
                getFragmentManager().beginTransaction().replace(2131362054, newFragment).commit();
            } catch (Exception ignored) {}
        }
    }
}
