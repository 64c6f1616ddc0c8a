/*
 * Shows the activity_new_profile2 layout as an Android screen, with no other setup or state.
 */
package ru.dalsanix.khd.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NewProfile extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first, so AppCompat is set up before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profile2);
    }

}
