package com.so.shenou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Check box drawn as an image: the image follows the selected state.
 */
public class CheckImageView extends ImageView {

	public CheckImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sets the image at construction so it matches the initial selected state.
		resetImageSource();
	}

	@Override
	public void setSelected(boolean selected) {
		// super runs first so isSelected already returns the new value.
		super.setSelected(selected);
		resetImageSource();
	}

	public void resetImageSource() {
		setImageResource(isSelected() ? android.R.drawable.checkbox_on_background
				: android.R.drawable.checkbox_off_background);
	}
}
