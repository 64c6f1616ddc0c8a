/*
 * Typed load callback that receives either the loaded ad or a load error.
 */
package app.ads;

public abstract class AdLoaderCallback<AdT> {

    public abstract void onSuccess(AdT ad);
    
    public abstract void onFailure(AdLoadError adError);
    
}
