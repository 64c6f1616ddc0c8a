package com.pellato.global.views;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.ActivationCheck;
import ru.dalsanix.khd.app.R;

/**
 * The "ads off" screen of the drawer, and the key that the activation checks compare the stored
 * system hash with. The key's derivation is not part of this program, so no key is made here: the
 * checks never pass, and the screen tells whether the app is activated.
 */
public class Activation extends AppCompatActivity {

    /** The activation key for a hash; null, since no key is made, so it never equals a stored hash. */
    public static String computeKey(String hash) {
        return null;
    }

    /**
     * The state line is read once, when the screen is created, and is not refreshed while the
     * screen stays open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        ((TextView) findViewById(R.id.activation_state)).setText(ActivationCheck.isActivated(this)
                ? R.string.activation_state_on : R.string.activation_state_off);
    }
}
