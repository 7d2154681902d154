package com.brivofen.widget;

import android.support.v7.widget.AppCompatTextView;

public class DrawableTextView extends AppCompatTextView {

	/**
	 * Passes a null Context to the superclass, so this constructor only serves subclasses.
	 */
	protected DrawableTextView() {
		super(null);
	}

}
