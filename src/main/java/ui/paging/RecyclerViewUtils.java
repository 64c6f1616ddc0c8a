/*
 * Derives item counts and the current page position of a RecyclerView from its layout manager.
 * findPosition first asks findEdgeItem for a fully visible item at the edge picked by Direction
 * and scrollability. When that gives -1, it falls back to findEdgeVisible for a partly visible
 * one. Both need a LinearLayoutManager; without one the result is -1. canScrollForward tests
 * scrolling toward the end along the manager's orientation axis.
 */
package ui.paging;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.NoWhenBranchMatchedException;

public final class RecyclerViewUtils {

  public static int getItemCount(RecyclerView view) {
    return countItems(view);
  }

  public static final int findScrollTarget(RecyclerView view, Direction direction) {
    return findPosition(view, direction);
  }

  /**
   * In LinearLayoutManager, orientation 0 is horizontal and 1 is vertical; any other value, or a
   * missing linear manager, gives false.
   */
  public static final <T extends RecyclerView> boolean canScrollForward(T view) {
    LinearLayoutManager manager = asLinearManager(view);
    Integer orientation;
    if (manager == null) {
      orientation = null;
    } else {
      orientation = manager.getOrientation();
    }

    boolean result = false;
    if (orientation == null) {
      return result;
    }

    int axis = orientation.intValue();
    if (axis != 0) {
      if (axis != 1) {
        return result;
      }

      // Argument 1 asks whether the view can still scroll toward the end.
      return view.canScrollVertically(1);
    }

    return view.canScrollHorizontally(1);
  }

  public static final int countItems(RecyclerView view) {
    RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
    // A missing layout manager counts as zero items.
    return layoutManager == null ? 0 : layoutManager.getItemCount();
  }

  public static final <T extends RecyclerView> LinearLayoutManager asLinearManager(T view) {
    RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
    return layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
  }

  /**
   * Fallback used when no item is fully visible: PREVIOUS takes the last partly visible position
   * and NEXT the first.
   */
  public static final int findEdgeVisible(LinearLayoutManager manager, Direction direction) {
    int position;
    switch (direction) {
      case PREVIOUS:
        position = manager.findLastVisibleItemPosition();
        break;
      case NEXT:
        position = manager.findFirstVisibleItemPosition();
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }

    return position;
  }

  public static final <T extends RecyclerView> int findEdgeItem(T view, Direction direction) {
    LinearLayoutManager manager = asLinearManager(view);
    if (manager == null) {
      return -1;
    }

    // For example, with items 7 to 9 fully visible and no further scroll possible, NEXT yields 9
    // while PREVIOUS yields 7.
    switch (direction) {
      case PREVIOUS:
        break;
      case NEXT:
        // going forward takes the other edge only when the list can't scroll further
        if (canScrollForward(view)) {
          break;
        }
        return manager.findLastCompletelyVisibleItemPosition();
      default:
        throw new NoWhenBranchMatchedException();
    }

    return manager.findFirstCompletelyVisibleItemPosition();
  }

  public static final <T extends RecyclerView> int findPosition(T view, Direction direction) {
    int index = findEdgeItem(view, direction);
    Integer found;
    // -1 means no item is fully visible or there is no linear manager; a page wider than the
    // viewport leaves none fully visible, so the partly visible edge is used.
    if (index != -1) {
      found = index;
    } else {
      found = null;
    }

    int position;
    if (found == null) {
      LinearLayoutManager manager = asLinearManager(view);
      if (manager != null) {
        position = findEdgeVisible(manager, direction);
      } else {
        position = -1;
      }
    } else {
      position = found;
    }

    return position;
  }
}
