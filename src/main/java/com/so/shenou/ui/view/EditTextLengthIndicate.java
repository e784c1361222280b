/*
 * An EditText with a live "length / max" counter and a length cap enforced by a single
 * InputFilter. On each text change the counter is updated, and a toast appears when the length
 * reaches the max. After each edit, an optional IDataChangeListener gets the new length, or -1
 * when the field is empty. getText returns the trimmed content, while the listener and the counter
 * count untrimmed characters.
 */
package com.so.shenou.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.sink.IDataChangeListener;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

public class EditTextLengthIndicate extends RelativeLayout {
	private Context ctx;
	private TextView mIndicateText;
	private EditText mEditText;
	/**
	 * The default cap of 300 is installed as a filter in initView. setmMaxLength must be used to
	 * change it, so that the filter and the counter stay in step.
	 */
	private int mMaxLength = 300;
	
	private static final String TAG = EditTextLengthIndicate.class.getSimpleName();
	
	private IDataChangeListener dataChangeListener ;
	
	
	
	public EditTextLengthIndicate(Context context){
		super(context);
		initView(context);
	}
	
	public EditTextLengthIndicate(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
    public EditTextLengthIndicate(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	initView(context);
    }
    
	public IDataChangeListener getDataChangeListener() {
		return dataChangeListener;
	}

	public void setDataChangeListener(IDataChangeListener dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}

	public void setText(String str){
		mEditText.setText(str);
    }
    
    public int getmMaxLength() {
		return mMaxLength;
	}

	public void setmMaxLength(int mMaxLength) {
		this.mMaxLength = mMaxLength;
		// This replaces the whole filter array, so any other filters set on the EditText are
		// dropped. The counter shows the new max only after the next text change.
		mEditText.setFilters(new InputFilter[] { 
				new InputFilter.LengthFilter(mMaxLength) });
	}
	
	public String getText() {
		return mEditText.getText().toString().trim();
	}

	public void setHint(int resid){
    	mEditText.setHint(resid);
    }
    
    private void initView(Context context){
    		ctx = context;
    		View view = View.inflate(ctx, R.layout.layout_length_indicate_edt, this);
    		mEditText = (EditText)view.findViewById(R.id.edt_len_limit);
    		mEditText.setFilters(new InputFilter[] { 
					new InputFilter.LengthFilter(this.mMaxLength) });
    		mIndicateText = (TextView)view.findViewById(R.id.txt_len_indicate);
    		mEditText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String str = s.toString();
					int len = str.length();
					mIndicateText.setText(len+" / "+mMaxLength);
					// The toast fires on any change that leaves the length exactly at the max, not
					// only the keystroke that reaches it.
					if (len == mMaxLength) {
						NormalUtil.showToast(ctx, R.string.txt_len_limited);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// With no listener set, the change is only logged.
					if (dataChangeListener == null) {
						Logger.d(TAG, "No need to notify ... ");
					}else {
						// An empty field is reported as -1 instead of 0, so listeners can tell
						// "empty" apart from a length.
						if(mEditText.getText().toString() == null || mEditText.getText().toString().equals(""))
							dataChangeListener.change(-1);
						else
							dataChangeListener.change(s.toString().length());
					}
				}
			});
    }
}
