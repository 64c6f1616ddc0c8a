/*
 * Shows the account screen by inflating the activity_seasonvar_account layout, with no further
 * logic.
 */
package com.pellato.filmix.Views.Others;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalsanix.khd.app.R;

public class SeasonvarAccount extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seasonvar_account);
    }
}
