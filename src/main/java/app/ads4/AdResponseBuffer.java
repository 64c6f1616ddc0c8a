/*
 * Builds a list of adapter status entries once and serializes it to JSON. toJson fills the list
 * from the AdapterInitializer when it is ready. Otherwise it registers an AdapterStatusCallback
 * and returns an empty array. populate, also reachable through the static addAllTo, converts each
 * status and then sets loaded, so later calls leave the list unchanged. Both methods lock on the
 * same object, which guards entries and loaded.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzbma;
import com.google.android.gms.internal.ads.zzbsd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ads.loader.AdHelpers;
import org.json.JSONArray;
import org.json.JSONException;

public final class AdResponseBuffer {
    public final Object lock = new Object();

    public final AdapterInitializer fetcher;
    public final AdapterSignalRegistry signalRegistry;
    public final List entries;

    public boolean loaded;

    public AdResponseBuffer(
        AdapterInitializer fetcher,
        AdapterSignalRegistry signalRegistry) {

        this.fetcher = fetcher;
        this.signalRegistry = signalRegistry;
        this.entries = new ArrayList();
    }

    public static void addAllTo(
        AdResponseBuffer opBuffer,
        List data) {

        opBuffer.populate(data);
    }

    public final JSONArray toJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();

        synchronized (lock) {
            // The do-while(false) is a block that break can leave, so a loaded buffer goes
            // straight to serialization.
            do {
                if (loaded) {
                    break;
                }
                // When the buffer is not loaded and the fetcher is not ready, the result is empty.
                // A first call made before the fetcher is ready yields [], and each such call
                // registers one more callback.
                if (!fetcher.isReady()) {
                    requestLoad();
                    return jsonArray;
                }
                populate(fetcher.getAdapterStatuses());
            } while (false);

            for (Object obj : entries) {
                AdapterStatusEntry data = (AdapterStatusEntry)obj;
                jsonArray.put(data.toJson());
            }
        }

        return jsonArray;
    }

    public final void requestLoad() {
        AdapterStatusCallback callback = new AdapterStatusCallback(this);
        fetcher.addStatusCallback(callback);
    }

    public final void populate(List data) {
        synchronized (lock) {
            // Once loaded, populate ignores its argument, so whichever path fills the list first
            // decides its contents.
            if (loaded) {
                return;
            }

            Iterator it = data.iterator();
            while (it.hasNext()) {
                zzbma adWebViewClient = (zzbma)it.next();
                String description = "";
                boolean optOut = false;

                // With ADAPTER_SIGNALS on, the description is the toString of the registry entry's
                // secondaryData. It stays empty when the entry or that data is null.
                Flag flag = Flags.ADAPTER_SIGNALS;
                if ((Boolean) AdHelpers.getAdEventHelper().getValue(flag)) {
                    CacheEntryPair lastEntry = signalRegistry.getEntry(adWebViewClient.O);
                    if (lastEntry != null) {
                        zzbsd signalData = lastEntry.secondaryData;
                        if (signalData != null) {
                            description = signalData.toString();
                        }
                    }
                }

                flag = Flags.ADAPTER_PERSISTENCE;
                if ((Boolean) AdHelpers.getAdEventHelper().getValue(flag)) {
                    CacheEntryPair lastEntry2 = signalRegistry.getEntry(adWebViewClient.O);
                    // optOut is true only when ADAPTER_PERSISTENCE is on and the registry entry
                    // exists and is marked persistent.
                    if (lastEntry2 != null && lastEntry2.isPersistent) {
                        optOut = true;
                    }
                }

                String adapterName = adWebViewClient.O;
                // O_7 is stored as 1 when true and 0 when false.
                entries.add(new AdapterStatusEntry(adapterName, description, signalRegistry.getStatusData(adapterName), adWebViewClient.O_7 ? 1 : 0, adWebViewClient.o, adWebViewClient.O_8, optOut));
            }

            loaded = true;
        }
    }
}
