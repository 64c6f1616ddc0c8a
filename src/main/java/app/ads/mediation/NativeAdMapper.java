/*
 * Abstract holder for native ad assets: text, images, icon, rating, store, price, media, views and
 * extras. Each is kept in a public field, and most are reached through final getters and setters.
 * Subclasses must implement trackViews. recordImpression, trackView and untrackView do nothing
 * unless overridden. The two override flags are plain stored values that callers read back;
 * nothing here acts on them.
 */
package app.ads.mediation;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

import ads.MediaContent;
import formats.NativeAdImage;

public abstract class NativeAdMapper {

  public String headline;
  public List<NativeAdImage> images;
  public String body;
  public NativeAdImage icon;
  public String callToAction;
  public String advertiser;

  /**
   * Starts at 0. No setter exists, so a value can only be assigned through the public field.
   */
  public float starRating;
  public String store;
  /**
   * A boxed value, so null means no price was set.
   */
  public Double price;

  /**
   * No setter exists; getMediaView and hasVideoContent are non-final, so a subclass may compute
   * them instead of reading these fields.
   */
  public boolean hasVideoContent;
  public boolean overrideImpressionRecording;
  public boolean overrideClickHandling;
  /**
   * Starts as an empty bundle, so getExtras returns a usable bundle unless the public field is
   * reassigned.
   */
  public Bundle extras = new Bundle();
  /**
   * Readable only through its getter; it has no setter and is assigned through the public field.
   */
  public View adChoicesContent;
  public View mediaView;
  public MediaContent mediaContent;
  public String mediationAdapterClassName;
  public Object extraAssets;

  public View getMediaView() {
    return this.mediaView;
  }

  /**
   * The base value is 0 and reads neither mediaContent nor mediaView.
   */
  public float getMediaContentAspectRatio() {
    return 0.0f;
  }

  public boolean hasVideoContent() {
    return this.hasVideoContent;
  }

  public final MediaContent getMediaContent() {
    return mediaContent;
  }

  public final void setMediaContent(MediaContent mediaContent) {
    this.mediaContent = mediaContent;
  }

  public float getStarRating() {
    return this.starRating;
  }

  /**
   * Always 0 and independent of starRating, which getStarRating returns instead.
   */
  public float getDefaultStarRating() {
    return 0.0f;
  }

  public final void setAdvertiser(String advertiser) {
    this.advertiser = advertiser;
  }

  public final void setImages(List<NativeAdImage> inImages) {
    this.images = inImages;
  }

  public final void setBody(String body) {
    this.body = body;
  }

  public final void setIcon(NativeAdImage icon) {
    this.icon = icon;
  }

  public final void setCallToAction(String callToAction) {
    this.callToAction = callToAction;
  }

  public final void setHeadline(String headline) {
    this.headline = headline;
  }

  public final void setOverrideClickHandling(boolean overrideClickHandling) {
    this.overrideClickHandling = overrideClickHandling;
  }

  public final boolean getOverrideClickHandling() {
    return this.overrideClickHandling;
  }

  public final boolean getOverrideImpressionRecording() {
    return this.overrideImpressionRecording;
  }

  public final void setOverrideImpressionRecording(boolean value) {
    this.overrideImpressionRecording = value;
  }

  public void recordImpression() {
  }

  public void trackView(View manager) {
  }

  public void untrackView(View view) {
  }

  /**
   * The only abstract member, so every concrete mapper must supply it.
   */
  public abstract void trackViews(View view, Map<String, View> map, Map<String, View> view1);

  public final String getHeadline() {
    return this.headline;
  }

  public final List<NativeAdImage> getImages() {
    return this.images;
  }

  public final String getBody() {
    return this.body;
  }

  public final NativeAdImage getIcon() {
    return this.icon;
  }

  public final String getCallToAction() {
    return this.callToAction;
  }

  public final String getAdvertiser() {
    return this.advertiser;
  }

  public final Double getPrice() {
    return this.price;
  }

  public final String getStore() {
    return this.store;
  }

  /**
   * Typed as Object, so readers must know which concrete type was stored and cast it.
   */
  public final void setExtraAssets(Object extraAssets) {
    this.extraAssets = extraAssets;
  }

  public final Object getExtraAssets() {
    return extraAssets;
  }

  public final View getAdChoicesContent() {
    return adChoicesContent;
  }

  public final void setPrice(Double price) {
    this.price = price;
  }

  public final void setMediationAdapterClassName(String packageName) {
    this.mediationAdapterClassName = packageName;
  }

  public final String getMediationAdapterClassName() {
    return mediationAdapterClassName;
  }

  public final Bundle getExtras() {
    return extras;
  }

  public final void setStore(String store) {
    this.store = store;
  }
}
