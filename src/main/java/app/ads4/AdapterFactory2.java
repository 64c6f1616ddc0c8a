/*
 * Factory contract that builds an AdapterInstance from context, client and server RequestSpecs,
 * server parameters, load callback, executor, worklets and script size, and reports failure with
 * AdapterCreationException.
 */
package app.ads4;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Executor;

public interface AdapterFactory2 {
  AdapterInstance createAdapter(
      Context context,
      RequestSpec clientRequest,
      RequestSpec serverRequest,
      ServerParameters serverParameters,
      LoadCallback loadCallback,
      Executor executor,
      List worklets,
      long scriptSize)
      throws AdapterCreationException;
}
