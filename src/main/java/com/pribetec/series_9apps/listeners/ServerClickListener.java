/*
 * Callbacks for a server row's play and download buttons, given the row's position.
 */
package com.pribetec.series_9apps.listeners;

import android.view.View;

public interface ServerClickListener {
    void onPlayClick(View v, int position);

    void onDownloadClick(View v, int position);
}
