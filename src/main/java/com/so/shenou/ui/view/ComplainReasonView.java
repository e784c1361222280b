/*
 * A selectable complaint-reason row that inflates its own layout. setSelected switches the
 * background, icon and text color between a selected style and a normal style. It also stores the
 * flag that isSelected returns. Only this class's field and styling change; super.setSelected is
 * never called.
 */
package com.so.shenou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;

public class ComplainReasonView extends LinearLayout{
	private Context ctx;
	private TextView leftText;
	private ImageView leftImage;
	private LinearLayout llyReason;
	/**
	 * Starts unselected, but the normal styling is applied only after the first setSelected call,
	 * so until then the row looks however the layout defines it.
	 */
	private boolean isSelected = false;
	public ComplainReasonView(Context context){
		super(context);
    	initView(context);
	}
	
    public ComplainReasonView(Context context, AttributeSet attrs){
    	super(context, attrs);
    	initView(context);
	}
	
    public ComplainReasonView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	initView(context);
    }
    
    private void initView(Context context){
    		ctx = context;
    		View view = View.inflate(ctx, R.layout.layout_order_complain_reason, this);
    		llyReason = (LinearLayout)view.findViewById(R.id.lly_complain_reason);
    		leftText = (TextView) view.findViewById(R.id.txt_complain_left);
    		leftImage = (ImageView)view.findViewById(R.id.img_complain);
    }
    
    public void setContent(int resid){
    	leftText.setText(resid);
    }
    
    public void setSelected(boolean isSelected)
    {
    	this.isSelected = isSelected;
    	if (isSelected) {
    		llyReason.setBackgroundResource(R.drawable.bg_complain_reason_selected);
    		leftImage.setImageResource(R.drawable.icon_exclamation);
    		// Colors are read through the Context that was captured in initView, so that field
    		// must be set before setSelected runs.
    		leftText.setTextColor(ctx.getResources().getColor(R.color.white));
		}else {
			llyReason.setBackgroundResource(R.drawable.bg_complain_reason_normal);
    		leftImage.setImageResource(R.drawable.icon_exclamation_blue);
    		leftText.setTextColor(ctx.getResources().getColor(R.color.default_txt_color));
		}
    }
    
    public boolean isSelected()
    {
    	return isSelected;
    }
}
