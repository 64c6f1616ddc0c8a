/*
 * Builds a Bazon screen straight from an inline playlist JSON with a saved position stored first.
 * It checks that the screen reopens the saved season's episodes and that back lists every season.
 * The playlist arrives in the intent, so no stub server is started.
 */
package com.pellato.global.services;

import static com.pellato.global.services.S1Steps.rows;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;

@RunWith(RobolectricTestRunner.class)
public class BazonTest {

    /** A saved second season opens its episodes once every season is listed; back shows all seasons. */
    @Test
    public void aSavedLaterSeasonReopensAndAllSeasonsStayListed() {
        // One result with two seasons: season 1 has two episodes and season 2 has three.
        String playlist = "{\"results\":[{\"kinopoisk_id\":\"7\",\"link\":\"https://bazon.example/embed/abcdefghijkl\",\"serial\":\"1\",\"translation\":\"T\",\"studio\":\"S\",\"max_qual\":\"1080\","
                + "\"episodes\":{\"1\":{\"1\":\"1080\",\"2\":\"1080\"},\"2\":{\"1\":\"1080\",\"2\":\"1080\",\"3\":\"1080\"}}}]}";
        Context c = RuntimeEnvironment.getApplication();
        SaveShowDataPositionsPrefs.setSaveShowDataPositions(c, true);
        // The key is "bazon_" plus the first ten characters of the embed link's last segment,
        // "abcdefghijkl" giving "abcdefghij". The stored "1" reopens the second season, three
        // rows, so it counts from zero.
        ShowsSavedStore.saveShowData("bazon_abcdefghij", "null", "1");
        Bazon screen = Robolectric.buildActivity(Bazon.class, new Intent(c, Bazon.class).putExtra("u", playlist).putExtra("t", "X")).setup().get();
        assertEquals(Arrays.asList("1 - Серия", "2 - Серия", "3 - Серия"), rows(screen.listView));
        screen.onBackPressed();
        assertEquals(Arrays.asList("1 - Сезон", "2 - Сезон"), rows(screen.listView));
    }
}
