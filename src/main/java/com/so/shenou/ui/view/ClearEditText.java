/*
 * Keeps a clear drawable in the right compound slot and shows it only when the field has focus and
 * holds text. This is checked again on every focus change and every text change. A touch released
 * over the right padding area, where the drawable sits, empties the text. Emptying the text in
 * turn hides the icon and notifies the callback.
 */
package com.so.shenou.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.so.shenou.sink.ITextChangeCallback;

/**
 * EditText with a clear icon on the right while it has focus and text; tapping the icon empties it.
 * Every text change is reported to the callback.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;
	private ITextChangeCallback iCallback;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Index 2 is the right drawable. One set in XML is kept; otherwise a system icon is used,
		// sized at 1.5 times the text size, so 20px text gives a 30px square.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			int size = (int) (getTextSize() * 1.5f);
			mClearDrawable.setBounds(0, 0, size, size);
		}
		setClearIconVisible(false);
	}

	public void setiCallback(ITextChangeCallback iCallback) {
		this.iCallback = iCallback;
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are passed back unchanged; only the right one is
		// swapped.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checks the right drawable as it is now, so a tap on the hidden icon's area does nothing.
		// getTotalPaddingRight includes the drawable's width.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		// The event still goes to EditText, so cursor placement and focus work as usual.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (mClearDrawable != null) {
			setClearIconVisible(focused && length() > 0);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Also called while TextView is constructed, before init has run.
		if (mClearDrawable != null) {
			setClearIconVisible(hasFocus() && text.length() > 0);
		}
		if (iCallback != null) {
			iCallback.textChangedCallBack();
		}
	}
}
