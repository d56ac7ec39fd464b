/*
 * Stand-in for the accordion library's AccordionView (no registry here serves that library): a
 * vertical container that shows the views the layout puts inside it.
 */
package com.riyagayasen.easyaccordion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AccordionView extends LinearLayout {

    public AccordionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
