/*
 * Callbacks for a series row's tap, share button and favourite button, each with its position.
 */
package com.pribetec.series_9apps.listeners;

import android.view.View;

public interface FavoriteClickListener {
    void onItemClick(View v, int position);

    void onShareClick(View v, int position);

    void onFavoriteClick(View v, int position);
}
