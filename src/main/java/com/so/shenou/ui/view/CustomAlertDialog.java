/*
 * Shows a confirm/cancel dialog with an optional message, created and displayed from the
 * constructor. Cancel closes the dialog by default, and confirm runs the caller's listener. The
 * setters change the button labels or replace either listener after the dialog is already on
 * screen.
 */
package com.so.shenou.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.so.shenou.R;

public class CustomAlertDialog {
    private Context ctx;
    private AlertDialog dlg;
    private TextView alertContent;
    private Button btnCancel,btnConfirm;
    
    public CustomAlertDialog(Context context, String content, View.OnClickListener l){
    	this.ctx = context;
    	init(content, l);
    }
    
	private void init(String content, View.OnClickListener l) {
		dlg = new AlertDialog.Builder(ctx).create();
        // The dialog is shown before its window content is replaced, for the same reason as in the
        // other dialogs: AlertDialog sets up its own layout on show().
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_alert_view);
        btnCancel = (Button)window.findViewById(R.id.alert_btn_cancel);
        btnConfirm  = (Button)window.findViewById(R.id.alert_btn_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
        btnConfirm.setOnClickListener(l);
        
        alertContent = (TextView)window.findViewById(R.id.alert_txt_description);
        // An empty string keeps whatever message the layout defines. Content must not be null,
        // because equals is called on it.
        if (!content.equals("")) {
        	alertContent.setText(content);
		}
	}
	
	public void setLeftClickListener(View.OnClickListener l){
		this.btnCancel.setOnClickListener(l);
	}
	
	public void setRightClickListener(View.OnClickListener l){
		this.btnConfirm.setOnClickListener(l);
	}
	public void closeDialog(){
		dlg.cancel();
	}
	
	public void setConfirmString(String confirmStr){
		btnConfirm.setText(confirmStr);
	}
	
	public void setCancelString(String cancelStr){
		btnCancel.setText(cancelStr);
	}
}
