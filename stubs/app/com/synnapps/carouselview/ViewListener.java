/*
 * Stand-in for the carousel library's ViewListener (no registry here serves that library): the
 * callback that makes the view of one carousel page.
 */
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {

    View setViewForPosition(int position);
}
