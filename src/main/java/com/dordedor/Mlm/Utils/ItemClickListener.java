/*
 * Reports an item click: the view, its position, and whether it was long.
 */
package com.dordedor.Mlm.Utils;

import android.view.View;

public interface ItemClickListener {

    void onClick(View view, int position, boolean isLongClick);
}
