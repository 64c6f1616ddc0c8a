/*
 * When the quality dialog is cancelled, it closes the activity reached through the loaded
 * playlist's callback, so nothing is played.
 */
package com.pellato.global.services;

import android.content.DialogInterface;

public class OnQualityCancelListener implements DialogInterface.OnCancelListener {

    public final OnPlaylistLoaded loaded;

    public OnQualityCancelListener(OnPlaylistLoaded loaded) {
        this.loaded = loaded;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.loaded.callback.monster.finish();
    }
}
