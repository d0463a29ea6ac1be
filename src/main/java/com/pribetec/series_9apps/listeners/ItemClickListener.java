/*
 * A single callback for a tapped row, given its view and adapter position.
 */
package com.pribetec.series_9apps.listeners;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
