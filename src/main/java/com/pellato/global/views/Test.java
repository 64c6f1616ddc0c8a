/*
 * Builds a screen with a toolbar action menu, a navigation drawer and a category spinner. onCreate
 * inflates the layout, sets up the toolbar menu and then the drawer, and fills the spinner with
 * category titles. The toolbar's home icon opens the drawer, and any drawer selection closes it.
 */
package com.pellato.global.views;

import app.domain.CategoryUtil;
import app.settings.DefaultSortSettings;
import app.settings.FilmixUserHasPrefs;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import ru.dalsanix.khd.app.R;

public class Test extends AppCompatActivity implements ActionMenuView.OnMenuItemClickListener, NavigationView.OnNavigationItemSelectedListener {

    public ActionMenuView actionMenu;
    public DrawerLayout drawerLayout;

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Any drawer item simply closes the drawer with animation and reports the selection as
        // handled.
        drawerLayout.closeDrawer(GravityCompat.START, true);
        return true;
    }

    public final void initViews() {
        ImageView iv_menu = findViewById(R.id.iv_toolbar_home);
        drawerLayout = findViewById(R.id.drawer_layout_test);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(Test.this);
        navigationView.setVerticalScrollBarEnabled(false);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START, true);
            }
        });
    }

    /**
     * Inflates the sort menu into the toolbar's ActionMenuView and checks the item that matches
     * the saved default sort key. The notification item is shown only when the stored user flag is
     * true.
     */
    public final void initToolbarMenu() {
        actionMenu = findViewById(R.id.amvMenu);
        Menu menu = actionMenu.getMenu();
        actionMenu.setOnMenuItemClickListener(Test.this);
        getMenuInflater().inflate(R.menu.filmix_main, menu);

        // The keys map to items as follows: date to date, news_read to views, rating to rating,
        // comm_num to comments, year to year and title to alphabetical. An unknown key leaves
        // every item unchecked.
        switch (DefaultSortSettings.getDefaultSortBy(Test.this)) {
            case "date":
                menu.findItem(R.id.menu_sorting_date).setChecked(true);
                break;
            case "news_read":
                menu.findItem(R.id.menu_sorting_views).setChecked(true);
                break;
            case "rating":
                menu.findItem(R.id.menu_sorting_rating).setChecked(true);
                break;
            case "comm_num":
                menu.findItem(R.id.menu_sorting_comments).setChecked(true);
                break;
            case "year":
                menu.findItem(R.id.menu_sorting_year).setChecked(true);
                break;
            case "title":
                menu.findItem(R.id.menu_sorting_abc).setChecked(true);
                break;
            default:
                break;
        }

        boolean is_notification = FilmixUserHasPrefs.getFilmixUserHas(Test.this);
        MenuItem menu_notification = menu.findItem(R.id.ic_notification);
        if (is_notification) menu_notification.setVisible(true);
        else {
            menu_notification.setVisible(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Both init methods look views up by id, so they must run after setContentView.
        initToolbarMenu();
        initViews();
        // The spinner uses one layout for its closed view and a separate layout for its dropdown
        // rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, CategoryUtil.getCategoryTitles(Test.this));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        Spinner spinner = findViewById(R.id.topbar_items);
        spinner.setAdapter(adapter);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();


        actionMenu.getMenu().findItem(id).setVisible(false);




        return true;
    }
}
