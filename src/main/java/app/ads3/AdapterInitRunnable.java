/*
 * Defers adapter setup so it can run on any thread or executor: run calls initialize on the stored
 * adapter with the stored context and fixed name.
 */
package app.ads3;

import android.content.Context;

/**
 * Initializes the given adapter under the "admob" name.
 */
public final class AdapterInitRunnable implements Runnable {

  public final MediationAdapter adapter;

  public final Context context;

  public final String adapterName;

  public AdapterInitRunnable(MediationAdapter adapter, Context context, String adapterName) {
    this.adapter = adapter;
    this.context = context;
    this.adapterName = "admob";
  }

  @Override
  public void run() {
    adapter.initialize(context, adapterName);
  }
}
