/*
 * Puts paging over several view types behind item count, current position and scroll-to-index.
 * Each variant checks the target against getItemCount; out of range, it only logs, when logging is
 * enabled, and does not scroll. DirectScroller and RecyclerScroller work on a PagingRecyclerView
 * and derive the current position from visible items in their Direction. DirectScroller jumps
 * through the view's own call, while RecyclerScroller animates with SlowSmoothScroller. The two
 * pager variants read counts from their adapters and take the current position from the pager.
 * Companion returns the static instance field, which is null until something assigns it.
 */
package ui.paging;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import adapters.PageAdapter;

import app.collection.ext.Preconditions;

import logging.Logger;
import logging.Logger2;

import pagers.PagerContainer;

import views.PagingRecyclerView;
import views.ViewPagerContainer;

public abstract class PageScroller {

  /**
   * Mutable static shared by all callers and returned as is by Companion.getInstance.
   */
  public static PageScroller instance;
  public static final PageScroller.Companion factory = new PageScroller.Companion();

  public abstract int getItemCount();

  public abstract void scrollTo(int i);

  public abstract int getCurrentPosition();

  public PageScroller() { }

  public static final class Companion {

    public final PageScroller getInstance() {
      return PageScroller.instance;
    }

    public Companion() { }
  }

  public static final class DirectScroller extends PageScroller {

    public final PagingRecyclerView view;
    public final Direction direction;

    public DirectScroller(PagingRecyclerView view, Direction direction) {
      super();
      Preconditions.checkNotNull(view, "view");
      Preconditions.checkNotNull(direction, "direction");
      this.view = view;
      this.direction = direction;
    }

    public int getItemCount() {
      // The count comes from the layout manager rather than the adapter, so a view without a
      // layout manager reports 0 and every scrollTo is rejected.
      return RecyclerViewUtils.getItemCount((RecyclerView)this.view);
    }

    public void scrollTo(int index) {
      int size = this.getItemCount();
      // The valid range is [0, size): with size 3, index 3 is logged and ignored, and an empty
      // list rejects every index.
      if (index >= 0 && index < size) {
        this.view.a0(index);
      } else {
        Logger logger = Logger.INSTANCE;
        if (Logger2.isEnabled()) {
          Logger2.log(index + " is not in range [0, " + size + ')');
        }
      }

    }

    public int getCurrentPosition() {
      // Returns -1 when the view has no LinearLayoutManager.
      return RecyclerViewUtils.findScrollTarget((RecyclerView)this.view, direction);
    }
  }

  public static final class ViewPager2Scroller extends PageScroller {

    public final PagerContainer view;

    public ViewPager2Scroller(PagerContainer view) {
      super();
      Preconditions.checkNotNull(view, "view");
      this.view = view;
    }

    public int getItemCount() {
      PageAdapter adapter = this.view.getViewPager().getAdapter();
      // A pager with no adapter reports 0 pages, so scrollTo ignores every index.
      return adapter == null ? 0 : adapter.getPageCount();
    }

    public void scrollTo(int index) {
      int size = this.getItemCount();
      if (index >= 0 && index < size) {
        this.view.getViewPager().Ooo0(index, true);
      } else {
        Logger logger = Logger.INSTANCE;
        if (Logger2.isEnabled()) {
          Logger2.log(index + " is not in range [0, " + size + ')');
        }
      }

    }

    public int getCurrentPosition() {
      return this.view.getViewPager().getCurrentItem();
    }
  }

  public static final class ViewPagerScroller extends PageScroller {

    public final ViewPagerContainer view;

    public ViewPagerScroller(ViewPagerContainer view) {
      super();
      Preconditions.checkNotNull(view, "view");
      this.view = view;
    }

    public int getItemCount() {
      RecyclerView.Adapter adapter = this.view.getViewPager().getAdapter();
      // Same null-adapter rule as ViewPager2Scroller, here using the RecyclerView adapter's item
      // count.
      return adapter == null ? 0 : adapter.getItemCount();
    }

    public void scrollTo(int index) {
      int size = this.getItemCount();
      if (index >= 0 && index < size) {
        this.view.getViewPager().OoO(index, true);
      } else {
        Logger logger = Logger.INSTANCE;
        if (Logger2.isEnabled()) {
          Logger2.log(index + " is not in range [0, " + size + ')');
        }
      }

    }

    public int getCurrentPosition() {
      return this.view.getViewPager().getCurrentItem();
    }
  }

  public static final class RecyclerScroller extends PageScroller {

    public final PagingRecyclerView view;
    public final Direction direction;

    public RecyclerScroller(PagingRecyclerView view, Direction direction) {
      super();
      Preconditions.checkNotNull(view, "view");
      Preconditions.checkNotNull(direction, "direction");
      this.view = view;
      this.direction = direction;
    }

    public int getItemCount() {
      return RecyclerViewUtils.getItemCount((RecyclerView)this.view);
    }

    public void scrollTo(int index) {
      int size = this.getItemCount();
      if (index >= 0 && index < size) {
        Context context = this.view.getContext();
        // A new scroller is created on each call and aimed at the requested index before it is
        // handed to the layout manager.
        RecyclerView.SmoothScroller scroller = new SlowSmoothScroller(context);
        scroller.setTargetPosition(index);
        RecyclerView.LayoutManager layoutManager = this.view.getLayoutManager();
        if (layoutManager != null) {
          layoutManager.startSmoothScroll(scroller);
        }
      } else {
        Logger logger = Logger.INSTANCE;
        if (Logger2.isEnabled()) {
          Logger2.log(index + " is not in range [0, " + size + ')');
        }
      }

    }

    public int getCurrentPosition() {
      // Same position rule as DirectScroller, so a view without a LinearLayoutManager yields -1.
      return RecyclerViewUtils.findScrollTarget((RecyclerView)this.view, direction);
    }
  }
}
