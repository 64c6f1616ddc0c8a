/*
 * Message builder that starts from AdConfigMessage2's default instance; the registry argument is
 * not kept.
 */
package app.ads4;

public final class HandlerAdapter extends GeneratedMessageBuilder implements Holder {
   public HandlerAdapter(ExtensionRegistry registry) {
      super(AdConfigMessage2.getDefaultInstance());
   }
}
