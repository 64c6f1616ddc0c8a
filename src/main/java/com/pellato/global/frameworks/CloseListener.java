/*
 * Handles the close button of the episode dialog and does nothing itself, while the dialog still
 * closes on the click.
 */
package com.pellato.global.frameworks;

import android.content.DialogInterface;

public class CloseListener implements DialogInterface.OnClickListener {
    public CloseListener(EpisodeDialog episodeDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
