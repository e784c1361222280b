/*
 * Shows a dialog that asks the user to confirm a change from one type to another, with both type
 * names filled in from the constructor. The dialog is shown during construction. The cancel button
 * closes it, and the confirm button runs the caller's listener.
 */
package com.so.shenou.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.so.shenou.R;

public class ChangTypeAlertDialog {
    private Context ctx;
    private AlertDialog dlg;
    private TextView txtFromType, txtToType;
    private Button btnCancel,btnConfirm;
    
    public ChangTypeAlertDialog(Context context, String fromType, String toType, View.OnClickListener l){
    	this.ctx = context;
    	init(fromType, toType, l);
    }
    
	private void init(String fromType, String toType, View.OnClickListener l) {
		dlg = new AlertDialog.Builder(ctx).create();
        // show() has to come before setContentView, because showing an AlertDialog installs its
        // own layout in the window, which would replace a custom one set earlier.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_alert_changetype_view);
        txtFromType = (TextView)window.findViewById(R.id.txt_user_from);
        txtFromType.setText(fromType);
        txtToType = (TextView)window.findViewById(R.id.txt_user_to);
        txtToType.setText(toType);
        btnCancel = (Button)window.findViewById(R.id.alert_btn_cancel);
        btnConfirm  = (Button)window.findViewById(R.id.alert_btn_confirm_usertype);
        btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
        // The confirm listener does not close the dialog on its own; the caller has to call
        // closeDialog when it is done.
        btnConfirm.setOnClickListener(l);
	}
	
	/**
	 * This replaces the built-in handler that closes the dialog, so the new listener must close it
	 * if that is still wanted.
	 */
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
