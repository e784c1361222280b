/*
 * A dialog that shows a phone number inside a localized prompt and places a call when the user
 * confirms. It is built and shown in the constructor, and cancel closes it. The listener passed to
 * the constructor is not used by the code here, since confirm always dials.
 */
package com.so.shenou.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.so.shenou.R;

public class CustomTelephoneDialog {
    private Context ctx;
    private AlertDialog dlg;
    private TextView txtAlertView;
    private Button btnCancel,btnConfirm;
    private String phoneNumber = "";
    public CustomTelephoneDialog(Context context, View.OnClickListener l, String phoneNumber){
    	this.ctx = context;
    	this.phoneNumber = phoneNumber;
    	init(l);
    }
    
	private void init(View.OnClickListener l) {
		dlg = new AlertDialog.Builder(ctx).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_alert_telephone);
        txtAlertView = (TextView)window.findViewById(R.id.alert_txt_description);
        String alertStr = ctx.getResources().getString(R.string.order_detail_phone_call_alert);
		// The resource string is used as a format pattern, and the phone number fills its
		// placeholder.
		txtAlertView.setText(String.format(alertStr, phoneNumber));
        btnCancel = (Button)window.findViewById(R.id.alert_btn_cancel);
        btnConfirm  = (Button)window.findViewById(R.id.alert_btn_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
        btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialPhone();
			}
		});
	}
	
	public void closeDialog(){
		dlg.cancel();
	}
	
	private void dialPhone(){
		 // ACTION_CALL with a tel: URI starts the call directly instead of opening the dialer, so
		 // the app needs the CALL_PHONE permission.
		 Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
		 ctx.startActivity(call);
		 // The dialog is closed only after startActivity returns, so if starting the call throws,
		 // the dialog stays open.
		 dlg.cancel();
	}
	
}
