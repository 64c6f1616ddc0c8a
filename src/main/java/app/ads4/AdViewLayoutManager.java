/*
 * Places a native ad's views into a holder's layout: an attribution badge, the main media,
 * secondary content or a plain image, an optional web view, and a policy-validator overlay window.
 * placeAdView does its layout work on executor and posts a report on the media container to
 * uiExecutor. addViewToGroup serves both the primary and the secondary content paths. Feature
 * flags read through AdHelpers choose fill sizing, whether secondary content is used, the image
 * scale type and the attribution description. All collaborators come from the constructor, and the
 * final fields are never reassigned.
 */
package app.ads4;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.ads.zzbfw;

import ads.loader.AdHelpers;
import app.ads3.AdErrorLogger;
import app.ads3.DebugSettings;
import app.ads3.OverlayUtils;
import views.AdContainerLayout;
import wrapper.AdSurface;
import wrapper.WrapperUtil;

import java.util.List;
import java.util.concurrent.Executor;

public final class AdViewLayoutManager {
   /**
    * Scale type for the fallback image when the holder supplies none or the custom scale type flag
    * is off.
    */
   public static final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_INSIDE;
   public final DebugSettings dispatcher;
   public final RequestSpec adSource;
   /**
    * Options taken from adSource at construction. Its OO field gives the alignment of an
    * ad-provided attribution view, and a null value skips positioning that view.
    */
   public final zzbfw adConfig;
   public final NativeAdSettings adParams;
   public final NativeAd callbacks;
   public final WebViewProvider webViewHolder;
   public final OverlayProvider overlayHolder;
   public final Executor executor;
   public final Executor uiExecutor;
   public final MediaContentProvider mediaHolder;

   /**
    * adSource must be non-null because its options are read here.
    */
   public AdViewLayoutManager(DebugSettings dispatcher, RequestSpec adSource, NativeAdSettings adParams, NativeAd callbacks, WebViewProvider webViewHolder, OverlayProvider overlayHolder, Executor executor, Executor uiExecutor, MediaContentProvider mediaHolder) {
      this.dispatcher = dispatcher;
      this.adSource = adSource;
      this.adConfig = adSource.adOptions;
      this.adParams = adParams;
      this.callbacks = callbacks;
      this.webViewHolder = webViewHolder;
      this.overlayHolder = overlayHolder;
      this.executor = executor;
      this.uiExecutor = uiExecutor;
      this.mediaHolder = mediaHolder;
   }

   /**
    * Queues the whole placement on executor and returns at once. The runnable places the
    * attribution view first, then finds the media container, reports on uiExecutor, and fills the
    * container, preferring primary content, then secondary content, then a static image.
    */
   public final void placeAdView(AdViewHolder holder) {
      Runnable runnable = () -> {
         boolean customAttribution = this.adParams.hasCustomAttribution();
         Context imageContext = null;
         ViewGroup attributionGroup;
         // Labeled block that sets attributionGroup to the first of the two asset views that is a
         // ViewGroup. It is null when neither view matches or when the settings enable neither
         // custom attribution nor an attribution container.
         findAttribution: {
            if (customAttribution || this.adParams.hasAttributionContainer()) {
               String[] keys = new String[]{"1098", "3011"};
               for (int i = 0; i < 2; i++) {
                  View candidate = holder.getAssetView(keys[i]);
                  if (candidate != null && candidate instanceof ViewGroup) {
                     attributionGroup = (ViewGroup) candidate;
                     break findAttribution;
                  }
               }
            }

            // Reached only when no candidate matched, because a match leaves the block through the
            // labeled break.
            attributionGroup = null;
         }

         Context context = holder.getContainerView().getContext();
         // -2 is WRAP_CONTENT for both sides. Alignment rules are added only when no attribution
         // container was found, because the view then goes into the overlay frame instead.
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
         NativeAd ad = this.callbacks;
         View attributionView;
         // An ad-provided view is used first. Otherwise a media view that is AttributionInfo is
         // turned into a new AttributionView, and in any other case there is no attribution view.
         if (ad.getAdView() != null) {
            zzbfw options = this.adConfig;
            attributionView = ad.getAdView();
            if (options != null && attributionGroup == null) {
               applyAlignmentRule(params, options.OO);
               attributionView.setLayoutParams(params);
            }
         } else if (!(ad.getMediaView() instanceof AttributionInfo)) {
            attributionView = null;
         } else {
            AttributionInfo info = (AttributionInfo) ad.getMediaView();
            if (attributionGroup == null) {
               applyAlignmentRule(params, info.getAlignment());
            }

            attributionView = new AttributionView(context, info, params);
            ConfigFlag descriptionFlag = Flags.attributionDescription;
            attributionView.setContentDescription((CharSequence) AdHelpers.getAdEventHelper().getValue(descriptionFlag));
         }

         if (attributionView != null) {
            // A view can have only one parent, and addView throws IllegalStateException for a view
            // that is still attached, so the view is detached first.
            if (attributionView.getParent() instanceof ViewGroup) {
               ((ViewGroup) attributionView.getParent()).removeView(attributionView);
            }

            if (attributionGroup != null) {
               attributionGroup.removeAllViews();
               attributionGroup.addView(attributionView);
            } else {
               // With no container, the view is wrapped in a MATCH_PARENT (-1, -1) layout and
               // added to the overlay frame. If the holder has no overlay frame, the wrapper is
               // built but never attached.
               AdContainerLayout container = new AdContainerLayout(holder.getContainerView().getContext());
               container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
               container.addView(attributionView);
               ViewGroup overlay = holder.getOverlayFrame();
               if (overlay != null) {
                  overlay.addView(container);
               }
            }

            // Registers the placed view with the holder under the holder's own attribution key.
            holder.attachAttribution(holder.getAttributionKey(), attributionView, true);
         }

         // Takes the first asset view under the media container keys that is a ViewGroup. If none
         // matches, mediaGroup stays null and no media content is placed.
         List<?> keys = AssetKeys.MEDIA_CONTAINER_KEYS;
         ViewGroup mediaGroup = null;
         for (int i = 0; i < keys.size(); i++) {
            View candidate = holder.getAssetView((String) keys.get(i));
            if (candidate instanceof ViewGroup) {
               mediaGroup = (ViewGroup) candidate;
               break;
            }
         }

         // Effectively final copy so the UI lambda can capture it, because mediaGroup is
         // reassigned inside the loop.
         ViewGroup foundGroup = mediaGroup;
         // Runs only when the ad has media content, and records whether a media container was
         // found. For example, ad type 1 stores "1" with that flag, type 6 stores both "2" and
         // "1", and types other than 1, 2 and 6 store nothing.
         this.uiExecutor.execute(() -> {
            NativeAd nativeAd = this.callbacks;
            if (nativeAd.getMediaContentView() != null) {
               boolean hasMediaGroup;
               if (foundGroup != null) {
                  hasMediaGroup = true;
               } else {
                  hasMediaGroup = false;
               }

               if (nativeAd.getAdType() != 2 && nativeAd.getAdType() != 1) {
                  if (nativeAd.getAdType() == 6) {
                     this.dispatcher.putStringWithFlag(this.adSource.requestKey, "2", hasMediaGroup);
                     this.dispatcher.putStringWithFlag(this.adSource.requestKey, "1", hasMediaGroup);
                  }
               } else {
                  DebugSettings settings = this.dispatcher;
                  RequestSpec spec = this.adSource;
                  String adType = String.valueOf(nativeAd.getAdType());
                  settings.putStringWithFlag(spec.requestKey, adType, hasMediaGroup);
               }
            }

         });
         // If the primary media view exists it is used, and a load listener is attached to the
         // media web view when there is one. Secondary content is next, followed by the image
         // fallback.
         if (mediaGroup != null) {
            if (this.addViewToGroup(mediaGroup, true)) {
               NativeAd nativeAd = this.callbacks;
               if (nativeAd.getMediaWebView() != null) {
                  // AdViewAdapter receives the holder and the group so it can act once the media
                  // web view has loaded.
                  nativeAd.getMediaWebView().addOnLoadedListener(new AdViewAdapter(holder, mediaGroup));
                  return;
               }
            } else {
               ConfigFlag secondaryFlag = Flags.secondaryContentEnabled;
               // The flag is checked first, so secondary content is never placed when the flag is
               // off. When the flag is on but there is no fallback view, addViewToGroup returns
               // false and the image fallback runs.
               if ((Boolean) AdHelpers.getAdEventHelper().getValue(secondaryFlag) && this.addViewToGroup(mediaGroup, false)) {
                  NativeAd nativeAd = this.callbacks;
                  if (nativeAd.getFallbackWebView() != null) {
                     nativeAd.getFallbackWebView().addOnLoadedListener(new AdViewAdapter(holder, mediaGroup));
                     return;
                  }
               } else {
                  // Image fallback: clears the group, takes a context from the container view, and
                  // unwraps the main image drawable. A null at any step, or a RemoteException,
                  // leaves the group empty.
                  mediaGroup.removeAllViews();
                  View containerView = holder.getContainerView();
                  if (containerView != null) {
                     imageContext = containerView.getContext();
                  }

                  if (imageContext != null) {
                     RemoteAdView mediaContent = this.mediaHolder.getMediaContent();
                     if (mediaContent != null) {
                        AdSurface wrappedDrawable;
                        try {
                           // The drawable arrives wrapped through a remote interface, so a
                           // RemoteException is logged and placement stops.
                           wrappedDrawable = mediaContent.getAdSize();
                           if (wrappedDrawable == null) {
                              return;
                           }
                        } catch (RemoteException e) {
                           AdLogger2.logWarning("Could not get main image drawable");
                           return;
                        }

                        Drawable drawable = (Drawable) WrapperUtil.unwrap(wrappedDrawable);
                        if (drawable != null) {
                           ImageView imageView = new ImageView(imageContext);
                           imageView.setImageDrawable(drawable);
                           // The holder's scale type is used only when it is present and the
                           // custom scale type flag is on. Otherwise CENTER_INSIDE applies.
                           AdSurface wrappedScaleType = holder.getWrappedScaleType();
                           ImageView.ScaleType scaleType;
                           if (wrappedScaleType != null) {
                              ConfigFlag scaleTypeFlag = Flags.customScaleTypeEnabled;
                              if ((Boolean) AdHelpers.getAdEventHelper().getValue(scaleTypeFlag)) {
                                 scaleType = (ImageView.ScaleType) WrapperUtil.unwrap(wrappedScaleType);
                              } else {
                                 scaleType = defaultScaleType;
                              }
                           } else {
                              scaleType = defaultScaleType;
                           }

                           imageView.setScaleType(scaleType);
                           imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                           mediaGroup.addView(imageView);
                           return;
                        }
                     }
                  }
               }
            }
         }

      };
      this.executor.execute(runnable);
   }

   /**
    * Adds the web view to the overlay frame only when the holder, provider and frame are all
    * non-null and the settings ask for it. A WebViewInitException while obtaining the view is
    * logged and nothing is added.
    */
   public final void placeWebView(AdViewHolder holder) {
      if (holder != null && this.webViewHolder != null && holder.getOverlayFrame() != null && this.adParams.shouldAddWebView()) {
         try {
            holder.getOverlayFrame().addView(this.webViewHolder.getWebView());
         } catch (WebViewInitException e) {
            AdErrorLogger.logException("web view can not be obtained", e);
         }

      }
   }

   /**
    * Puts the media content view (primary) or the fallback content view (secondary) into group.
    * Returns false without touching the group when that view is null. Otherwise it clears the
    * group, detaches the view from any old parent, and adds it centred (gravity 17 is CENTER),
    * filling the group (-1, -1) or wrapping its content (-2, -2) depending on the fill flag.
    */
   public final boolean addViewToGroup(ViewGroup group, boolean primary) {
      View view;
      if (primary) {
         view = this.callbacks.getMediaContentView();
      } else {
         view = this.callbacks.getFallbackContentView();
      }

      if (view == null) {
         return false;
      } else {
         group.removeAllViews();
         if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
         }

         ConfigFlag fillFlag = Flags.fillContentContainer;
         FrameLayout.LayoutParams params;
         if ((Boolean) AdHelpers.getAdEventHelper().getValue(fillFlag)) {
            params = new FrameLayout.LayoutParams(-1, -1, 17);
         } else {
            params = new FrameLayout.LayoutParams(-2, -2, 17);
         }

         group.addView(view, params);
         return true;
      }
   }

   public final boolean addToPrimaryGroup(ViewGroup group) {
      return this.addViewToGroup(group, true);
   }

   public final boolean addToSecondaryGroup(ViewGroup group) {
      return this.addViewToGroup(group, false);
   }

   /**
    * Adds a policy-validator overlay as a separate window. This needs the validator to be enabled
    * for this context and both the overlay provider and the overlay frame to exist. A non-Activity
    * context only logs an error, because the window must be added through an Activity.
    */
   public final void attachOverlay(AdViewHolder holder) {
      if (holder != null) {
         // The holder's container view must be non-null here, since its context is read without a
         // check.
         Context context = holder.getContainerView().getContext();
         if (OverlayUtils.isPolicyValidatorEnabled(context, this.adParams.policySettings)) {
            if (!(context instanceof Activity)) {
               AdLogger2.logError("Activity context is needed for policy validator.");
            } else if (this.overlayHolder != null && holder.getOverlayFrame() != null) {
               try {
                  // "window" is the system service name for WindowManager. The overlay view is
                  // built around the frame and added with the parameters from OverlayUtils.
                  WindowManager windowManager = (WindowManager) context.getSystemService("window");
                  FrameLayout frame = holder.getOverlayFrame();
                  windowManager.addView(this.overlayHolder.createOverlay(frame, windowManager), OverlayUtils.createOverlayParams());
               } catch (WebViewInitException e) {
                  AdErrorLogger.logException("web view can not be obtained", e);
               }

            }
         }
      }
   }

   /**
    * Maps alignment to two RelativeLayout parent rules (9 LEFT, 10 TOP, 11 RIGHT, 12 BOTTOM). 0
    * gives top-left, 2 bottom-right and 3 bottom-left, and every other value, 1 included, gives
    * top-right. For example, alignment 3 adds ALIGN_PARENT_BOTTOM and ALIGN_PARENT_LEFT.
    */
   public static void applyAlignmentRule(RelativeLayout.LayoutParams params, int alignment) {
      if (alignment != 0) {
         if (alignment != 2) {
            if (alignment != 3) {
               params.addRule(10);
               params.addRule(11);
            } else {
               params.addRule(12);
               params.addRule(9);
            }
         } else {
            params.addRule(12);
            params.addRule(11);
         }
      } else {
         params.addRule(10);
         params.addRule(9);
      }

   }
}
