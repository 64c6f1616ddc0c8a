/*
 * Shows a single image full screen: Glide loads the URL passed in the "image" extra, and the
 * screen finishes at once when that extra is absent. The static showImages opens a gallery over a
 * list of URLs and loads each one with Glide in the caller's context.
 */
package com.pellato.global.views;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import ru.dalsanix.khd.app.R;

public class ImageViewer extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        getSupportActionBar().hide();
        if (getIntent().hasExtra("image")){
            Glide.with(this).load(getIntent().getExtras().getString("image"))
                    .into((ImageView) findViewById(R.id.posterViewer));
        } else {
            finish();
        }
    }

    public static void showImages(Context context, List<String> images) {

        // Because & does not short-circuit, both operands run, but the ternary yields 0 for a null
        // list, so a null or empty list shows nothing.
        if (images != null & (images != null ? images.size() : 0) > 0) {
            new gallery.ImageGallery.Builder<>(
                    context,
                    images,
                    new gallery.ImageLoader<String>() {
                        @Override
                        public void loadImage(ImageView imageView, String image) {
                            Glide.with(context).load(image).into(imageView);
                        }
                    })
                    .show(false);
        }
    }
}
