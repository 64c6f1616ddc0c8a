/*
 * Lists four FAQ question titles and, on a tap, opens a dialog with the matching answer text. The
 * theme is picked before super.onCreate, using NoActionBar variants because the layout's Toolbar
 * becomes the action bar. The floating button opens the Support activity.
 */
package com.pellato.filmix.Views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.settings.AppThemePrefs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.dalsanix.khd.app.R;

public class FAQ extends AppCompatActivity {
    /**
     * Static and refilled from string resources on each onCreate, so it follows the current
     * locale.
     */
    public static String[] questionTitles;
    public ListView faqList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(AppThemePrefs.getTheme(this).contains("White")){
            this.setTheme(R.style.AppTheme_NoActionBar);
        }
        else if(AppThemePrefs.getTheme(this).contains("Dark")){
            this.setTheme(R.style.AppDarkTheme_NoActionBar);
        }
        else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")){
            this.setTheme(R.style.AppBlackTheme_NoActionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The order of these titles must match the switch below: position 0 maps to faq_1,
        // position 3 to faq_4.
        questionTitles = new String[]{getString(R.string.faq_1_title),
                getString(R.string.faq_2_title),
                getString(R.string.faq_3_title),getString(R.string.faq_4_title)};
        setTitle(R.string.faq);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(getString(R.string.faq_ru));
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FAQ.this, Support.class);
                startActivity(i);
            }
        });
        faqList = (ListView) findViewById(R.id.faq_lst);
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, questionTitles);
        faqList.setAdapter(adapter);
        faqList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int questionId, long l) {
                // The dialog is built before the position is known; the switch sets its content
                // and show runs only after a matching case.
                MaterialDialog md = new MaterialDialog.Builder(FAQ.this)
                        .title(R.string.faq)
                        .positiveText(R.string.ok_button)
                        .build();
                // Each position 0 to 3 shows its answer. Any position outside 0 to 3 returns
                // without showing anything.
                switch (questionId){
                    case 0:
                        md.setContent(R.string.faq_1);
                        break;
                    case 1:
                        md.setContent(R.string.faq_2);
                        break;
                    case 2:
                        md.setContent(R.string.faq_3);
                        break;
                    case 3:
                        md.setContent(R.string.faq_4);
                        break;
                    default:
                        return;
                }
                md.show();
            }
        });
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow closes this screen and returns to the previous activity.
        finish();
        return true;
    }
}
