/*
 * Immutable snapshot of three video flags copied from a zzfl at construction: start muted, custom
 * controls requested and click to expand, each exposed through a getter.
 */
package app.ads;

import com.google.android.gms.ads.internal.client.zzfl;

public final class VideoOptions {
	public final boolean startMuted;
	public final boolean customControlsRequested;
	public final boolean clickToExpand;

	public VideoOptions(zzfl zzfl) {
		this.startMuted = zzfl.O;
		this.customControlsRequested = zzfl.o;
		this.clickToExpand = zzfl.OO;
	}

	public final boolean isClickToExpand() {
		return this.clickToExpand;
	}

	public final boolean isStartMuted() {
		return this.startMuted;
	}

	public final boolean isCustomControlsRequested() {
		return this.customControlsRequested;
	}
}
