package support;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The tests' shared steps: waiting for the background calls to land, reading a list's rows, and a list dialog's items. */
public final class Waits {
    private Waits() {
    }

    /** Lets the main looper run (advancing its clock) until done holds, for at most ~10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms so background threads can work, then moves the main looper's
        // clock 50 ms so delayed posts come due.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Checked again after the loop, so a condition that turns true on the last round still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The texts of every row of the list, each row after a '|'. */
    public static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        ListAdapter a = list.getAdapter();
        // A null convertView makes the adapter build a fresh row each time. The '|' goes first, so
        // an empty row still shows as a bare "|".
        for (int i = 0; i < a.getCount(); i++) texts(a.getView(i, null, list), b.append('|'));
        return b.toString();
    }

    /** Appends the texts of v and its children, each followed by a space. */
    public static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append(' ');
        // A TextView is not a ViewGroup, so the walk stops at text views. Buttons are TextViews,
        // so their labels are collected too.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    /** Items of the open list dialog. */
    public static List<String> items() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().stream().map(Object::toString).collect(Collectors.toList());
    }

    /** Taps item i of the open list dialog. */
    public static void choose(int i) {
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The dialog's list is never laid out in a test, so it gets no view holders. It is
        // measured 1080 px wide and at most 1920 px tall, then laid out. An item below that height
        // may still have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** Taps the last item of the open list dialog. */
    public static void chooseLast() {
        // With no items this asks for position -1, which has no holder.
        choose(((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().size() - 1);
    }
}
