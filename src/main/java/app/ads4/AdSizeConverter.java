/*
 * Converts between lists of AdSizeSpec and zzq sizes. buildAdSizes maps each spec to an
 * AdDimension, using FLUID for fluid-height specs, and toAdSizeSpec goes the other way.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzq;

import java.util.ArrayList;
import java.util.List;

import adtypes.AdDimension;

public final class AdSizeConverter {
    public static zzq buildAdSizes(Context context, List adSizeSpecs) {
        List<AdDimension> arrayList = new ArrayList<>();
        for (AdSizeSpec adSizeSpec : (List<AdSizeSpec>) adSizeSpecs) {
            // For a fluid spec, the stored width and height are ignored.
            if (adSizeSpec.isFluidHeight) {
                arrayList.add(AdDimension.FLUID);
            } else {
                arrayList.add(new AdDimension(adSizeSpec.width, adSizeSpec.height));
            }
        }
        return new zzq(context, (AdDimension[]) arrayList.toArray(new AdDimension[arrayList.size()]));
    }

    public static AdSizeSpec toAdSizeSpec(zzq adSize) {
        // A size with OO set becomes a fluid spec with width -3 and height 0; any other size takes
        // its width and height from OO_4 and O_7.
        if (adSize.OO) {
            return new AdSizeSpec(-3, 0, true);
        }
        return new AdSizeSpec(adSize.OO_4, adSize.O_7, false);
    }
}
