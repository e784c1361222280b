/*
 * A reusable top bar that inflates its own layout and exposes setters for a title, left and right
 * images, left and right texts, and click listeners. Every constructor runs initView, which is
 * skipped in the layout editor, so there the child fields stay null. For the image setters a
 * resource id of -1 hides the image; for the int text setters it leaves the text unchanged. The
 * listener setters attach the listener to the text when it is not GONE and to the image otherwise.
 * So if a text starts out GONE, call setLeftText or setRightText before the matching listener
 * setter, or the click goes to the image.
 */
package com.so.shenou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;

/**
 * Description    : customer title bar component in base activity
 */ 
public class BaseTitleBar extends LinearLayout {
	private TextView leftText,rightText,title;
	private ImageView leftImage, rightImage;
	
	private Context ctx;
	public BaseTitleBar(Context context) {
		super(context);
		initView(context);
	}
	
	public BaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
    public BaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	initView(context);
    }
    
    private void initView(Context context){
    	// Editor previews cannot inflate app resources reliably, so they get an empty bar and
    	// every setter would then throw on the null fields.
    	if(!this.isInEditMode()){
    		ctx = context;
    		View view = View.inflate(ctx, R.layout.layout_topbar, this);
    		leftText = (TextView) view.findViewById(R.id.txt_topbar_left);
    		rightText = (TextView) view.findViewById(R.id.txt_topbar_right);
    		title = (TextView)view.findViewById(R.id.topbar_title);
    		leftImage = (ImageView)view.findViewById(R.id.btn_topbar_left);
    		rightImage = (ImageView)view.findViewById(R.id.btn_topbar_right);
    	}
    }
    
    public void setTitle(String title){
    	this.title.setText(title);
    }
    
    public void setTitle(int resID){
    	title.setText(resID);
    }
    
    public ImageView getLeftImage(){
    	return leftImage;
    }
    
    public void setLeftImage(int resId){
    	// -1 is the "no image" value: the view is made INVISIBLE, not GONE, so it keeps its space
    	// and the title stays in place.
    	if (resId != -1) {
			leftImage.setImageResource(resId);
		}else {
			leftImage.setVisibility(View.INVISIBLE);
		}
    }
    
    public void setRightImage(int resId){
    	if (resId != -1) {
    		rightImage.setImageResource(resId);
		}else {
			rightImage.setVisibility(View.INVISIBLE);
		}
    	
    }
    
    public void setTitleImages(int resIdl, int resIdr){
    	if (resIdl != -1) {
			leftImage.setImageResource(resIdl);
		}else {
			leftImage.setVisibility(View.INVISIBLE);
		}
    	if (resIdr != -1) {
    		rightImage.setImageResource(resIdr);
		}else {
			rightImage.setVisibility(View.INVISIBLE);
		}
    	
    }
    
    /**
     * Applies the title and both images in one call; pass -1 for a side that should have no image.
     */
    public void initTitleBar(int titleResID, int leftImgResId, int rightImgResId){
    	setTitle(titleResID);
        setTitleImages(leftImgResId, rightImgResId);
    }
    public void setLeftListener(OnClickListener l){
    	// The click target is picked from the text's visibility at call time, and only one of the
    	// two views gets the listener.
    	if (leftText.getVisibility()==View.GONE) {
    		leftImage.setOnClickListener(l);
		}else {
			leftText.setOnClickListener(l);
		}
        
    }
    
    public void setRightListener(OnClickListener l){
    	if (rightText.getVisibility()==View.GONE) {
    		rightImage.setOnClickListener(l);
		}else {
			rightText.setOnClickListener(l);
		}
        
    }
    
    /**
     * -1 is ignored, so the text keeps its current content and visibility.
     */
    public void setLeftText(int res){
    	if (res != -1) {
    		leftText.setText(res);
			leftText.setVisibility(View.VISIBLE);
		}
    }
    public void setRightText(int res){
    	if (res != -1) {
    		rightText.setText(res);
    		rightText.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Null is ignored like -1 above; any non-null string, even an empty one, makes the text
     * visible.
     */
    public void setLeftText(String res){
    	if (res != null) {
    		leftText.setText(res);
			leftText.setVisibility(View.VISIBLE);
		}
    }
    public void setRightText(String res){
    	if (res != null) {
    		rightText.setText(res);
    		rightText.setVisibility(View.VISIBLE);
		}
    }
}
