/*
 * Mutable builder of track selection parameters with seven boolean options, per-renderer selection
 * overrides and per-renderer disabled flags. The plain and context constructors start with every
 * option on and no overrides; the context constructor also applies captioning settings and uses
 * the display size as the viewport. The copy constructor takes its values from existing
 * SelectionParameters and copies the override maps and disabled flags, so edits here leave the
 * source unchanged. Static accessors expose the fields to other classes.
 */
package app.ads4;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;

public final class TrackSelectionBuilder extends SelectionParametersBuilder {
    public boolean audioMixedMimeTypes;
    public boolean audioOffload;
    /**
     * Holds only renderer indexes that are disabled; enabling a renderer removes its key instead
     * of storing false.
     */
    public final SparseBooleanArray rendererDisabledFlags;
    public boolean spatialAudio;
    /**
     * Maps a renderer index to a Map of overrides for that renderer.
     */
    public final SparseArray selectionOverrides;
    public boolean textSelectionAllowed;
    public boolean videoMixedMimeTypes;
    public boolean videoNonSeamless;
    public boolean videoTunneling;

    @Deprecated
    public TrackSelectionBuilder() {
        // Applies only the defaults, with no captioning or viewport settings.
        this.selectionOverrides = new SparseArray();
        this.rendererDisabledFlags = new SparseBooleanArray();
        setAllEnabled();
    }

    public static SparseBooleanArray getRendererDisabledFlags(TrackSelectionBuilder trackSelectionBuilder) {
        return trackSelectionBuilder.rendererDisabledFlags;
    }

    public static SparseArray getSelectionOverrides(TrackSelectionBuilder trackSelectionBuilder) {
        return trackSelectionBuilder.selectionOverrides;
    }

    public static boolean getAudioMixedMimeTypes(TrackSelectionBuilder trackSelectionBuilder) {
        return trackSelectionBuilder.audioMixedMimeTypes;
    }

    public static boolean getAudioOffload(TrackSelectionBuilder trackSelectionBuilder) {
        return trackSelectionBuilder.audioOffload;
    }

    public static boolean getSpatialAudio(TrackSelectionBuilder trackSelectionBuilder) {
        return trackSelectionBuilder.spatialAudio;
    }

    public static boolean getTextSelectionAllowed(TrackSelectionBuilder trackSelectionBuilder) {
        return trackSelectionBuilder.textSelectionAllowed;
    }

    public static boolean getVideoMixedMimeTypes(TrackSelectionBuilder trackSelectionBuilder) {
        return trackSelectionBuilder.videoMixedMimeTypes;
    }

    public static boolean getVideoNonSeamless(TrackSelectionBuilder trackSelectionBuilder) {
        return trackSelectionBuilder.videoNonSeamless;
    }

    public static boolean getVideoTunneling(TrackSelectionBuilder trackSelectionBuilder) {
        return trackSelectionBuilder.videoTunneling;
    }

    public TrackSelectionBuilder(Context context) {
        super.applyCaptioningSettings(context);
        // The viewport is the full display size; for example, a 1080 by 2400 display gives width
        // 1080 and height 2400.
        Point viewportSize = DisplayUtil.getDisplaySize(context);
        setViewportSize(viewportSize.x, viewportSize.y, true);
        // The super calls above run before these fields are set, and the overridden
        // setViewportSize they reach uses none of them.
        this.selectionOverrides = new SparseArray();
        this.rendererDisabledFlags = new SparseBooleanArray();
        setAllEnabled();
    }

    public TrackSelectionBuilder(SelectionParameters selectionParameters, ParametersBuilderTag tag) {
        super(selectionParameters);
        this.videoMixedMimeTypes = selectionParameters.videoMixedMimeTypes;
        this.audioMixedMimeTypes = selectionParameters.audioMixedMimeTypes;
        this.videoNonSeamless = selectionParameters.videoNonSeamless;
        this.textSelectionAllowed = selectionParameters.textSelectionAllowed;
        this.videoTunneling = selectionParameters.videoTunneling;
        this.audioOffload = selectionParameters.audioOffload;
        this.spatialAudio = selectionParameters.spatialAudio;
        SparseArray selectionOverrides = SelectionParameters.getSparseArrays(selectionParameters);
        SparseArray selectionOverrides2 = new SparseArray();
        // Each override map is copied into a new HashMap, so later edits on either side stay
        // separate; the entries inside the maps are shared.
        for (int i = 0; i < selectionOverrides.size(); i++) {
            selectionOverrides2.put(selectionOverrides.keyAt(i), new HashMap<>((Map) selectionOverrides.valueAt(i)));
        }
        this.selectionOverrides = selectionOverrides2;
        SparseBooleanArray rendererDisabledFlagsClone = SelectionParameters.getSparseBooleanArray(selectionParameters);
        // The cloned array lets disabled flags change here without touching the source parameters.
        this.rendererDisabledFlags = rendererDisabledFlagsClone.clone();
    }

    public final TrackSelectionBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
        // Writes only on a change: disabling stores true and enabling deletes the key. For
        // example, setRendererDisabled(2, false) on a renderer never disabled does nothing.
        if (this.rendererDisabledFlags.get(rendererIndex) != disabled) {
            if (disabled) {
                this.rendererDisabledFlags.put(rendererIndex, true);
            } else {
                this.rendererDisabledFlags.delete(rendererIndex);
            }
        }
        return this;
    }

    /**
     * Called by the plain and context constructors to switch all seven options on.
     */
    public final void setAllEnabled() {
        this.videoMixedMimeTypes = true;
        this.audioMixedMimeTypes = true;
        this.videoNonSeamless = true;
        this.textSelectionAllowed = true;
        this.videoTunneling = true;
        this.audioOffload = true;
        this.spatialAudio = true;
    }

    // The orientation flag is always passed on as true.
    @Override
    public final SelectionParametersBuilder setViewportSize(int width, int height, boolean orientationMayChange) {
        super.setViewportSize(width, height, true);
        return this;
    }
}
