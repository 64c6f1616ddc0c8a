/*
 * Wraps the platform MediaCodecList for codec lookups. The codec array is fetched lazily on the
 * first count or index query and reused afterwards. The kind of list is chosen once in the
 * constructor, and feature checks go straight to the given capabilities object.
 */
package app.ads4;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public final class CodecInfoList implements MediaCodecListAccess {
    public MediaCodecInfo[] codecInfos;
    public final int listFlags;

    public CodecInfoList(boolean secureRequired, boolean tunnelingRequired) {
        // Flag 1 is MediaCodecList.ALL_CODECS and 0 is REGULAR_CODECS; needing secure or tunneling
        // decoders selects the full list.
        this.listFlags = (secureRequired || tunnelingRequired) ? 1 : 0;
    }

    @Override
    public final int getCodecCount() {
        ensureCodecInfos();
        return this.codecInfos.length;
    }

    @Override
    public final boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureSupported(feature);
    }

    @Override
    public final MediaCodecInfo getCodecInfoAt(int i) {
        ensureCodecInfos();
        // The index must lie in 0 to getCodecCount()-1, or the array access throws.
        return this.codecInfos[i];
    }

    @Override
    public final boolean supportsSecureDecoders() {
        return true;
    }

    @Override
    public final boolean isFeatureRequired(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureRequired(feature);
    }

    public final void ensureCodecInfos() {
        if (this.codecInfos == null) {
            this.codecInfos = new MediaCodecList(this.listFlags).getCodecInfos();
        }
    }
}
