/*
 * Works with external video cast players, each identified by a display label such as "VLC" or
 * "AllCast" stored in Settings.DEFAULT_CAST_PLAYER. Get probes the package manager for each known
 * player and returns the labels of the installed ones, and Has checks the chosen label against
 * that list. CAST_PACKAGE and Launch translate the same label into a package name. The label
 * strings in the probe list and in both switches must match exactly, so adding a player means
 * editing each of them.
 */
package ru.dalsanix.khd.app.Helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

import ru.dalsanix.khd.app.R;

public class Cast
{
	/**
	 * Maps the stored label to its package name; any label without a case, including "no", yields
	 * an empty string.
	 */
	public static String CAST_PACKAGE(Context c)
	{
		String cp = "";
		String dc = Settings.DEFAULT_CAST_PLAYER.get(c);
		switch (dc)
		{
			case "MegaCast":
				cp = "com.mega.cast";
				break;
			case "AllCast":
				cp = "com.koushikdutta.cast";
				break;
			case "AllConnect":
				cp = "com.tuxera.streambels";
				break;
			case "Any Cast":
				cp = "com.fs.anycast";
				break;
			case "VEGA Cast":
				cp = "dkc.video.vcast";
				break;
			case "All Screen":
				cp = "com.toxic.apps.chrome";
				break;
			case "AirWire":
				cp = "tv.airwire";
				break;
			case "VLC":
				cp = "org.videolan.vlc";
				break;
			case "BubbleUPnP":
				cp = "com.bubblesoft.android.bubbleupnp";
				break;
			case "LocalCast":
				cp = "de.stefanpledl.localcast";
				break;
			case "Web Video Cast":
				cp = "com.instantbits.cast.webvideo";
				break;
			default:
				cp = "";
				break;
		}
		return cp;
	}

	/**
	 * True only when the setting is not "no" and equals one of the labels Get finds installed, so
	 * a chosen player that is no longer installed reports false.
	 */
	public static boolean Has(Context c)
	{
		boolean ch = false;

		if (!Settings.DEFAULT_CAST_PLAYER.get(c).equals("no"))
		{
			for (int i = 0; i < Get(c).size(); i++)
			{
				if (Settings.DEFAULT_CAST_PLAYER.get(c).equals(Get(c).get(i)))
				{

					ch = true;

				}
			}

		}

		return ch;
	}

	/**
	 * Each probe asks PackageManager for one package. A missing package throws
	 * NameNotFoundException, which the empty catch swallows, so only installed players are added,
	 * in probe order from AirWire to Web Video Cast.
	 */
	public static ArrayList<String> Get(Context c)
	{

		ArrayList<String> pkgAppsList = new ArrayList<String>();

		PackageManager pm = c.getPackageManager();

		try
		{
			PackageInfo p3 = pm.getPackageInfo("tv.airwire", 0);

			if (p3 != null)
			{
				pkgAppsList.add("AirWire");
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			PackageInfo p3 = pm.getPackageInfo("com.koushikdutta.cast", 0);

			if (p3 != null)
			{
				pkgAppsList.add("AllCast");
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			PackageInfo p3 = pm.getPackageInfo("com.tuxera.streambels", 0);

			if (p3 != null)
			{
				pkgAppsList.add("AllConnect");
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			PackageInfo p3 = pm.getPackageInfo("com.fs.anycast", 0);

			if (p3 != null)
			{
				pkgAppsList.add("Any Cast");
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			PackageInfo p3 = pm.getPackageInfo("com.toxic.apps.chrome", 0);

			if (p3 != null)
			{
				pkgAppsList.add("All Screen");
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			PackageInfo p3 = pm.getPackageInfo("com.mega.cast", 0);

			if (p3 != null)
			{
				pkgAppsList.add("MegaCast");
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			PackageInfo p3 = pm.getPackageInfo("dkc.video.vcast", 0);

			if (p3 != null)
			{
				pkgAppsList.add("VEGA Cast");
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			PackageInfo p3 = pm.getPackageInfo("com.bubblesoft.android.bubbleupnp", 0);

			if (p3 != null)
			{
				pkgAppsList.add("BubbleUPnP");
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			PackageInfo p3 = pm.getPackageInfo("de.stefanpledl.localcast", 0);

			if (p3 != null)
			{
				pkgAppsList.add("LocalCast");
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			PackageInfo p3 = pm.getPackageInfo("org.videolan.vlc", 0);

			if (p3 != null)
			{
				pkgAppsList.add("VLC");
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			PackageInfo p3 = pm.getPackageInfo("com.instantbits.cast.webvideo", 0);

			if (p3 != null)
			{
				pkgAppsList.add("Web Video Cast");
			}
		}
		catch (Exception e)
		{
		}

		return pkgAppsList;

	}
	public static void Launch(final Context context, final String url, final String title)
	{
		try
		{
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "video/*");
			intent.putExtra("title", title);
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TITLE, title);
			intent.putExtra(Intent.EXTRA_TEXT, title);
			intent.putExtra("filename", title);
			intent.putExtra("file", title);
			intent.putExtra("name", title);
			String dc = Settings.DEFAULT_CAST_PLAYER.get(context);
			// Restricts the intent to the chosen player's package. A label with no case here, such
			// as "no", leaves the package unset, so the system resolves the intent to any matching
			// video viewer.
			switch (dc)
			{
				case "MegaCast":
					intent.setPackage("com.mega.cast");
					break;
				case "AllCast":
					intent.setPackage("com.koushikdutta.cast");
					break;
				case "AllConnect":
					intent.setPackage("com.tuxera.streambels");
					break;
				case "Any Cast":
					intent.setPackage("com.fs.anycast");
					break;
				case "VEGA Cast":
					intent.setPackage("dkc.video.vcast");
					break;
				case "All Screen":
					intent.setPackage("com.toxic.apps.chrome");
					break;
				case "AirWire":
					intent.setPackage("tv.airwire");
					break;
				case "VLC":
					intent.setPackage("org.videolan.vlc");
					break;
				case "BubbleUPnP":
					intent.setPackage("com.bubblesoft.android.bubbleupnp");
					break;
				case "LocalCast":
					intent.setPackage("de.stefanpledl.localcast");
					break;
				case "Web Video Cast":
					intent.setPackage("com.instantbits.cast.webvideo");
					break;
			}
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			// startActivity throws ActivityNotFoundException when the targeted package is absent
			// or nothing handles the intent. That failure, or any other while building the intent,
			// shows a short toast instead.
			Toast.makeText(context, R.string.cast_player_not_found, Toast.LENGTH_SHORT).show();
		}
	}
}
