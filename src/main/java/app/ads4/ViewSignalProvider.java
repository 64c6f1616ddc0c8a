/*
 * Produces signal type 3, which describes where the ad view sits in its view tree, together with
 * the request's ad size and the context. getSignal picks one of two executors. The task there
 * walks up from the ad view through its parents, recording each ancestor's class name and the
 * index of the child within it. Entries are ordered from the nearest parent outward.
 */
package app.ads4;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.ads2.AdServices;

import com.google.android.gms.ads.internal.client.zzq;

import futures.ExecutableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ViewSignalProvider implements SignalSource {
    public final ExecutorHandle backgroundExecutor;
    public final ExecutorHandle flaggedExecutor;
    public final Context appContext;
    public final RequestConfig adRequestInfo;
    public final View adView;

    public ViewSignalProvider(ExecutorHandle backgroundExecutor, ExecutorHandle flaggedExecutor,
                              Context appContext, RequestConfig adRequestInfo, ViewGroup adView) {
        this.backgroundExecutor = backgroundExecutor;
        this.flaggedExecutor = flaggedExecutor;
        this.appContext = appContext;
        this.adRequestInfo = adRequestInfo;
        this.adView = adView;
    }

    @Override
    public final int getSignalType() {
        return 3;
    }

    /**
     * Adds one Bundle per ancestor until a parent is missing or is not a View. The first entry
     * describes the direct parent, and a view with no parent yields an empty list.
     */
    public final List collectViewHierarchy() {
        List hierarchy = new ArrayList();
        View current = adView;
        while (current != null) {
            ViewParent parent = current.getParent();
            // A null parent is the top of the tree. The ad view itself is never recorded, only its
            // ancestors.
            if (parent == null) break;
            // Stays -1 when the parent is not a ViewGroup, such as a root ViewParent above the top
            // view, because no child index can be asked for.
            int index = -1;
            if (parent instanceof ViewGroup) {
                index = ((ViewGroup) parent).indexOfChild(current);
            }
            Bundle b = new Bundle();
            b.putString("type", parent.getClass().getName());
            b.putInt("index_of_child", index);
            hierarchy.add(b);
            // A parent that is not a View ends the walk after it has been recorded, so the last
            // entry can describe a non-View root.
            if (parent instanceof View) {
                current = (View) parent;
            } else {
                break;
            }
        }
        return hierarchy;
    }

    @Override
    public final ExecutableFuture getSignal() {
        // Runs on the calling thread, before the flag is looked up.
        Flags.initialize(appContext);
        // The flag only selects which executor builds the signal.
        if ((Boolean) AdServices.getAdEventHelper().getValue(Flags.VIEW_SIGNAL_SECONDARY_EXECUTOR)) {
            return flaggedExecutor.submit(() -> {
                // Both branches build the same signal. The hierarchy is read when the task runs on
                // the executor, not at call time.
                RequestConfig sr = adRequestInfo;
                Context ctx = appContext;
                zzq adSize = sr.adSize;
                return new ViewHierarchySignal(ctx, adSize, collectViewHierarchy());
            });
        }
        return backgroundExecutor.submit(() -> {
            RequestConfig sr = adRequestInfo;
            Context ctx = appContext;
            zzq adSize = sr.adSize;
            return new ViewHierarchySignal(ctx, adSize, collectViewHierarchy());
        });
    }
}
