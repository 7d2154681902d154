/*
 * A text view subclass whose only constructor is protected and passes a null context to
 * AppCompatTextView.
 */
package com.brivofen.widget;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableTextView extends AppCompatTextView {

	protected DrawableTextView() {
		super(null);
	}

}
