/*
 * Shows a single screen whose content comes entirely from the activity_kids_control layout, with
 * no logic of its own.
 */
package com.pellato.global;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalsanix.khd.app.R;

public class KidsControl extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_control);
    }
}
