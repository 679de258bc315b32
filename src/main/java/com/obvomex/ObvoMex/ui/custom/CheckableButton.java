/*
 * A compound button the app inflates from layouts. Only the constructor that takes layout
 * attributes is provided.
 */
package com.obvomex.ObvoMex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A button whose checked state is part of its drawable state, so a selector shows it.
 */
public class CheckableButton extends CompoundButton {

    public CheckableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
