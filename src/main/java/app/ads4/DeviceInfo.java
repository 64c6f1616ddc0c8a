/*
 * Collects device state for ad requests: audio, telephony, connectivity, battery, locale,
 * installed handler apps, store package versions and display metrics. The first constructor reads
 * everything from the Context. The second re-reads only the audio, telephony, battery, build and
 * power values and copies the rest from a DeviceSnapshot, which toSnapshot produces. The gather
 * methods write into the mutable fields and use fixed fallback values when a service or permission
 * is missing.
 */
package app.ads4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.ads.env.PackageHelperProvider;
import app.ads2.AdServices;
import app.ads3.PermissionHelper;

import ads.loader.AdHelpers;
import ads.loader.AdSdkHolder;

import app.util.BuildVersions;
import app.util.ConnectivityUtils;

import java.util.Locale;

public final class DeviceInfo {
  public int audioMode;
  public final boolean hasMapsApp;
  public final boolean hasBrowserApp;
  public String networkOperator;
  public final String country;
  public final boolean isTablet;
  public final boolean isWifi;
  public final boolean isDebuggable;
  public final String language;
  public final String marketVersion;
  public final String vendingVersion;
  public boolean musicActive;
  public boolean speakerphoneOn;
  public int musicVolume;
  public int networkType;
  public int telephonyNetworkType;
  public int phoneType;
  public int ringerMode;
  public int ringVolume;
  public float density;
  public int screenWidth;
  public int screenHeight;
  public double batteryFraction;
  public boolean batteryCharging;
  public boolean networkMetered;
  public int networkState;
  public String buildFingerprint;
  public String buildDevice;
  public boolean isLowPowerMode;

  /**
   * Full probe. buildFingerprint, buildDevice and isLowPowerMode are not set here and keep their
   * defaults of null, null and false.
   */
  public DeviceInfo(Context context) {
    PackageManager pm = context.getPackageManager();
    // ConfigKeys.init runs before the gather methods, which look up flags under ConfigKeys keys.
    ConfigKeys.init(context);
    gatherAudioInfo(context);
    gatherTelephonyInfo(context);
    gatherBatteryInfo(context);

    Locale locale = Locale.getDefault();
    // A non-null ResolveInfo means some activity handles the VIEW intent. resolveActivity also
    // returns null on any error, so a failure counts as the app being absent.
    hasMapsApp = resolveActivity(pm, "geo:0,0?q=donuts") != null;
    hasBrowserApp = resolveActivity(pm, "http://www.google.com") != null;

    country = locale.getCountry();

    AdServices.getInstance();
    AdHelpers.getInstance();
    isTablet = TabletDetector.isTablet();
    isWifi = ConnectivityUtils.isWifi(context);
    isDebuggable = ConnectivityUtils.isDebuggable(context);
    language = locale.getLanguage();

    // marketVersion is set only when the resolved activity and its package info are both found.
    // For example, versionCode 12 in package p.q gives "12.p.q"; otherwise it stays null.
    ResolveInfo resolvedMarketInfo =
        resolveActivity(pm, "market://details?id=com.google.android.gms.ads");
    String marketVersionValue = null;
    if (resolvedMarketInfo != null) {
      ActivityInfo activityInfo = resolvedMarketInfo.activityInfo;
      if (activityInfo != null) {
        try {
          PackageInfo packageInfo =
              PackageHelperProvider.getPackageHelper(context).getPackageInfo(activityInfo.packageName, 0);
          if (packageInfo != null) {
            marketVersionValue = packageInfo.versionCode + "." + activityInfo.packageName;
          }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
      }
    }
    marketVersion = marketVersionValue;

    String vendingVersionValue = null;
    // Any exception leaves vendingVersion null. The string uses the same versionCode.packageName
    // form as marketVersion.
    try {
      PackageInfo vendingPackage =
          PackageHelperProvider.getPackageHelper(context).getPackageInfo("com.android.vending", 128);
      if (vendingPackage != null) {
        vendingVersionValue = vendingPackage.versionCode + "." + vendingPackage.packageName;
      }
    } catch (Exception ignored) {
    }
    vendingVersion = vendingVersionValue;

    // With no resources or display metrics, density and screen size stay at 0.
    Resources resources = context.getResources();
    if (resources != null) {
      DisplayMetrics dm = resources.getDisplayMetrics();
      if (dm != null) {
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
      }
    }
  }

  /**
   * Re-measures audio, telephony, battery, build and power values, and copies the slower-changing
   * fields from snapshot, which toSnapshot of an earlier instance can supply.
   */
  public DeviceInfo(Context context, DeviceSnapshot snapshot) {
    ConfigKeys.init(context);
    gatherAudioInfo(context);
    gatherTelephonyInfo(context);
    gatherBatteryInfo(context);
    buildFingerprint = Build.FINGERPRINT;
    buildDevice = Build.DEVICE;
    isLowPowerMode = PowerUtils.isLowPowerMode(context);
    hasMapsApp = snapshot.hasMapsApp;
    hasBrowserApp = snapshot.hasBrowserApp;
    country = snapshot.country;
    isTablet = snapshot.isTablet;
    isWifi = snapshot.isWifi;
    isDebuggable = snapshot.isDebuggable;
    language = snapshot.language;
    marketVersion = snapshot.marketVersion;
    vendingVersion = snapshot.vendingVersion;
    density = snapshot.density;
    screenWidth = snapshot.screenWidth;
    screenHeight = snapshot.screenHeight;
  }

  /**
   * Builds a VIEW intent for the URI and asks the PackageManager for the best matching activity.
   * Any Throwable is reported under the tag "DeviceInfo.getResolveInfo" and yields null.
   */
  public static ResolveInfo resolveActivity(PackageManager pm, String uriString) {
    try {
      Uri uri = Uri.parse(uriString);
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      return pm.resolveActivity(intent, 65536);
    } catch (Throwable throwable) {
      AdServices.getErrorReporter().reportError(throwable, "DeviceInfo.getResolveInfo");
      return null;
    }
  }

  /**
   * The arguments are positional and follow DeviceSnapshot's constructor order, not the order the
   * fields are declared in; buildFingerprint, isLowPowerMode and buildDevice come last. Reordering
   * either side can swap values of the same type without a compile error.
   */
  public DeviceSnapshot toSnapshot() {
    return new DeviceSnapshot(
        audioMode, hasMapsApp, hasBrowserApp, networkOperator, country, isTablet, isWifi, isDebuggable, musicActive,
        speakerphoneOn, language, marketVersion, vendingVersion, musicVolume, networkType, telephonyNetworkType,
        phoneType, ringerMode, ringVolume, density, screenWidth, screenHeight, batteryFraction, batteryCharging,
        networkMetered, networkState, buildFingerprint, isLowPowerMode, buildDevice);
  }

  public void gatherTelephonyInfo(Context context) {
    TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService("phone");
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService("connectivity");
    networkOperator = telephonyManager.getNetworkOperator();
    int telephonyNetworkTypeValue;
    // On supported builds, a flag can force telephonyNetworkType to 0 instead of asking the
    // TelephonyManager. On other builds the value is always queried.
    boolean supported = BuildVersions.isSupported();
    if (supported) {
      boolean zeroNetworkType = (Boolean) AdSdkHolder.getFlags().get(ConfigKeys.ZERO_NETWORK_TYPE);
      if (zeroNetworkType) {
        telephonyNetworkTypeValue = 0;
      } else {
        telephonyNetworkTypeValue = telephonyManager.getNetworkType();
      }
    } else {
      telephonyNetworkTypeValue = telephonyManager.getNetworkType();
    }
    telephonyNetworkType = telephonyNetworkTypeValue;
    phoneType = telephonyManager.getPhoneType();
    // Fallbacks: networkType -2 means the network-state permission is missing, and -1 means the
    // permission is held but there is no active network. networkState stays -1 and networkMetered
    // stays false unless the permission is held.
    networkType = -2;
    networkMetered = false;
    networkState = -1;
    AdServices.getInstance();
    boolean hasPermission = PermissionHelper.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE");
    if (hasPermission) {
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (networkInfo != null) {
        networkType = networkInfo.getType();
        NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
        // networkState stores the DetailedState enum ordinal, so its meaning depends on the enum's
        // declaration order.
        int ordinal = detailedState.ordinal();
        networkState = ordinal;
      } else {
        networkType = -1;
      }
      networkMetered = connectivityManager.isActiveNetworkMetered();
    }
  }

  /**
   * On success the method returns after reading every value. A missing AudioManager or any
   * Throwable falls through to the defaults below, which also overwrite any values read before the
   * failure.
   */
  public void gatherAudioInfo(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService("audio");
    if (audioManager != null) {
      try {
        audioMode = audioManager.getMode();
        musicActive = audioManager.isMusicActive();
        speakerphoneOn = audioManager.isSpeakerphoneOn();
        // AudioManager defines stream 3 as the music stream and stream 2 as the ring stream.
        musicVolume = audioManager.getStreamVolume(3);
        ringerMode = audioManager.getRingerMode();
        ringVolume = audioManager.getStreamVolume(2);
        return;
      } catch (Throwable throwable) {
        AdServices.getErrorReporter().reportError(throwable, "DeviceInfo.gatherAudioInfo");
      }
    }
    audioMode = -2; // AudioManager.MODE_INVALID
    musicActive = false;
    speakerphoneOn = false;
    musicVolume = 0;
    // Ringer mode 2 is AudioManager's normal mode.
    ringerMode = 2;
    ringVolume = 0;
  }

  @SuppressLint({"UnprotectedReceiver"})
  public void gatherBatteryInfo(Context context) {
    IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
    Intent batteryStatus;
    boolean exportedReceiver = (Boolean) AdSdkHolder.getFlags().get(ConfigKeys.EXPORTED_RECEIVER);
    // The three-argument registration with flag 4 is used only when the flag is on and the SDK is
    // 33 or later.
    if (exportedReceiver && Build.VERSION.SDK_INT >= 33) {
      batteryStatus = context.registerReceiver(null, filter, 4);
    } else {
      batteryStatus = context.registerReceiver(null, filter);
    }
    if (batteryStatus != null) {
      // The "level" extra divided by the "scale" extra gives the fraction; for example, 45 over
      // 100 gives 0.45. A "status" extra of 2 or 5 (charging or full, per BatteryManager) sets
      // batteryCharging.
      int level = batteryStatus.getIntExtra("status", -1);
      int scale = batteryStatus.getIntExtra("level", -1);
      int batteryScale = batteryStatus.getIntExtra("scale", -1);
      batteryFraction = (float) scale / batteryScale;
      batteryCharging = level == 2 || level == 5;
    } else {
      // With no sticky intent, the fraction becomes -1.0 and the device is marked as not charging.
      batteryFraction = -1.0D;
      batteryCharging = false;
    }
  }
}
