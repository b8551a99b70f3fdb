/*
 * Adds no behaviour to EditText: its three constructors only pass their arguments through, so it
 * acts exactly like an EditText.
 */
package com.sp.util.commonutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input field that layouts declare by this class name.
 */
public class ETextView extends EditText {

	public ETextView(Context context) {
		super(context);
	}

	/**
	 * Inflation from XML calls this two-argument constructor.
	 */
	public ETextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ETextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
