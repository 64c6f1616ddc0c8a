/*
 * Drives the kids-control settings screen through two visits under Robolectric. On the first
 * visit, the PIN-setting dialog refuses a too-short PIN and stores a four-digit one. On the second
 * visit, the PIN dialog stays up after a wrong PIN and closes once the stored PIN is typed. The
 * PIN that KidsPinPrefs persists is the state both visits share, so the first visit must finish
 * before the second is built.
 */
package com.pellato.filmix.Views.Others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.settings.KidsApplockSettings;
import app.settings.KidsPinPrefs;
import ru.dalsanix.khd.app.R;

/** The first visit sets a 4-digit PIN; later visits open only with that PIN. */
@RunWith(RobolectricTestRunner.class)
public class KidsControlSettingsTest {

    @Test
    public void setsThePinAndThenAsksForIt() {
        // setup() runs the activity through create, start and resume, so the dialog it shows on
        // first use is already up when getLatestDialog reads it.
        KidsControlSettings kc = Robolectric.buildActivity(KidsControlSettings.class).setup().get();
        AlertDialog set = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText newPin = set.findViewById(R.id.kids_control_pinsetview);
        newPin.setText("12");
        newPin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(kc.getString(R.string.pin_code_length), ShadowToast.getTextOfLatestToast());
        // The refused two-digit PIN leaves nothing stored, so the stored PIN still reads as the
        // empty string.
        assertEquals("", KidsPinPrefs.getKidsControlPin(kc));
        newPin.setText("4321");
        newPin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("4321", KidsPinPrefs.getKidsControlPin(kc));
        assertFalse(set.isShowing());
        ((SwitchCompat) kc.findViewById(R.id.kc_state)).setChecked(true);
        ((SwitchCompat) kc.findViewById(R.id.kc_app_lock)).setChecked(true);
        assertTrue(KidsApplockSettings.getKidsControlApplock());

        // A second activity instance sees the PIN stored above, so it shows the entry dialog with
        // kids_control_pinview instead of the setting dialog.
        KidsControlSettings again = Robolectric.buildActivity(KidsControlSettings.class).setup().get();
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText pin = gate.findViewById(R.id.kids_control_pinview);
        pin.setText("1111");
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(again.getString(R.string.wrong_pin_code), ShadowToast.getTextOfLatestToast());
        assertTrue(gate.isShowing());
        // No editor action follows this time: the dialog is expected to close as soon as the text
        // matches, and the activity stays open.
        pin.setText("4321");
        assertFalse(gate.isShowing());
        assertFalse(again.isFinishing());
    }
}
