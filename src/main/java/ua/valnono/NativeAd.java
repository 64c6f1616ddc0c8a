/*
 * Activity that only inflates the activity_native_ad layout and has no logic of its own.
 */
package ua.valnono;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalsanix.khd.app.R;

public class NativeAd extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_ad);

    }
}
