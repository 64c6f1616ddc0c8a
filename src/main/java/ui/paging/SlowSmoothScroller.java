/*
 * LinearSmoothScroller that snaps the target to the start edge on both axes and sets its pace from
 * screen density. calculateSpeedPerPixel gives 50 divided by densityDpi milliseconds per pixel, so
 * at 160 dpi each pixel takes 0.3125 ms.
 */
package ui.paging;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import kotlin.jvm.internal.Intrinsics;

public final class SlowSmoothScroller extends LinearSmoothScroller {

  public final float speed;

  @Override
  public int getHorizontalSnapPreference() {
    return -1;
  }

  @Override
  public int getVerticalSnapPreference() {
    return -1;
  }

  @Override
  public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
    Intrinsics.checkNotNull(displayMetrics, "displayMetrics");
    return this.speed / (float)displayMetrics.densityDpi;
  }

  public SlowSmoothScroller(Context context) {
    super(context);
    this.speed = 50.0F;
  }
}
