package com.pellato.filmix.Views;

import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.settings.AppThemePrefs;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** About shows the app's version and shares the app, FAQ's first question shows its answer and its button opens Support, and Support refuses an empty message and sends a filled-in one. */
@RunWith(RobolectricTestRunner.class)
public class FAQTest {

    @Test
    public void theFaqShowsTheFirstAnswerAndItsButtonOpensSupportWhichRefusesAnEmptyMessageAndSendsAFilledInOne() throws Exception {
        FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
        // The first question opens its answer too.
        faq.faqList.performItemClick(null, 0, 0);
        assertEquals(faq.getString(R.string.faq_1), ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        faq.findViewById(R.id.fab).performClick();
        Intent next = shadowOf(faq).getNextStartedActivity();
        assertEquals(Support.class.getName(), next.getComponent().getClassName());
        // In the Black theme the screen opens too, its toolbar being the action bar.
        AppThemePrefs.setTheme(faq, "Black");
        assertEquals(faq.getString(R.string.faq_ru), Robolectric.buildActivity(FAQ.class).setup().get().getSupportActionBar().getSubtitle());

        Support support = Robolectric.buildActivity(Support.class, next).setup().get();
        Support.nameValid = false;
        Support.emailValid = false;
        Support.textValid = false;
        support.sendMessage();
        assertEquals(support.getString(R.string.support_toast_error), ShadowToast.getTextOfLatestToast());
        assertFalse(support.isFinishing());

        // Filled in, each field checked as the focus leaves it, the message goes to the support form.
        SiteServer.start();
        support.nameInput.setText("Tester");
        support.emailInput.setText("tester@mail.example");
        support.messageInput.setText("The player stops.");
        for (EditText field : new EditText[]{support.nameInput, support.emailInput, support.messageInput}) {
            field.getOnFocusChangeListener().onFocusChange(field, false);
        }
        support.onOptionsItemSelected(new RoboMenuItem(R.id.support_menu_send));
        await(support::isFinishing);
        assertEquals(support.getString(R.string.message_sended_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndSharesTheApp() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().contains(About.version));
        about.on_share_click(null);
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
