/*
 * Collects a city and a street address, then returns the city name, the region id and the address
 * to the calling screen. The city is chosen in AreaSelectionActivity under request code 11, and
 * the address is typed into a length-limited text field capped at 50 characters. Initial values
 * come from intent extras. Confirm is enabled only when a city name is set and the address is
 * non-empty. The check runs both when the text field reports a change and when an area result
 * arrives.
 */
package com.so.shenou.ui.activity.translator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.sink.IDataChangeListener;
import com.so.shenou.ui.activity.myinfo.AreaSelectionActivity;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.EditTextLengthIndicate;

public class SelectLocationActivity extends AMBaseActivity implements View.OnClickListener {
    private static final String TAG = SelectLocationActivity.class.getSimpleName();
    
    private LinearLayout llyTitleLeft;
    private TextView mTitleText;
    
    private RelativeLayout rlyLocation;
    private TextView txtLocation;
    private EditTextLengthIndicate mEtLengthIndicate;
    
    private Button mBtnConfirm;
    
    private String selectedCity = "";
    private int regionId = 0;
    private String selectedAddress = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_set_location);
        getDataFromIntent();
        init();
    }
    
    private void getDataFromIntent(){
        selectedCity = getIntent().getStringExtra("selected_city_name");
        // The id is -1 when the extra is absent.
        regionId = getIntent().getIntExtra("selected_city_id", -1);
        selectedAddress = getIntent().getStringExtra("selected_city_address");
    }
    
    private void init(){
        iniTitleView();
        
        rlyLocation = (RelativeLayout) findViewById(R.id.select_location_start);
        rlyLocation.setOnClickListener(this);
        txtLocation = (TextView) findViewById(R.id.txt_location_start);
        mBtnConfirm = (Button)findViewById(R.id.btn_commit);
        mBtnConfirm.setEnabled(false);
        mBtnConfirm.setOnClickListener(this);
        
        mEtLengthIndicate = (EditTextLengthIndicate)findViewById(R.id.find_trans_address);
        // The address is capped at 50 characters.
        mEtLengthIndicate.setmMaxLength(50);
        mEtLengthIndicate.setDataChangeListener(new IDataChangeListener() {
            @Override
            public void change(int index) {
                // The index passed in is not used. Any text change simply re-runs the button
                // check.
                handleEditTextLengthIndicateChanged(index);
            }
        });
        mEtLengthIndicate.setHint(R.string.txt_find_location_add_hint);
        
        initViewData();
    }
    
    private void iniTitleView(){
        mTitleText = (TextView) findViewById(R.id.topbar_title);
        mTitleText.setText(getString(R.string.txt_find_select_location_title));
        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(this);
    }
    
    private void handleEditTextLengthIndicateChanged(int index){
        updateBtnStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                doSelectCity();
                break;
            case R.id.select_location_start:
                showSelectCity();
                break;
            case R.id.lly_title_left:
                goBack();
                break;
            default:
                break;
        }
    }
    
    private void showSelectCity(){
        Intent intent = new Intent(this, AreaSelectionActivity.class);
        // Request code 11 is matched in onActivityResult to route the reply to handleSelectArea.
        startActivityForResult(intent, 11);
    }
    
    private void initViewData(){
        // The city label is shown only when the name is non-empty and the id is not 0. An absent
        // id (-1) still passes this check.
        if(!selectedCity.equals("") && regionId != 0){
            txtLocation.setText(selectedCity);
        }
        if(!selectedAddress.equals("")){
            mEtLengthIndicate.setText(selectedAddress);
        }
    }
    
    private void doSelectCity(){
        // The address is read from the field at confirm time, so the returned value is whatever
        // text is present now.
        selectedAddress = mEtLengthIndicate.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("selected_city_name", selectedCity);
        intent.putExtra("selected_city_id", regionId);
        intent.putExtra("selected_city_address", selectedAddress);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, which keeps the previous city and id.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    handleSelectArea(data);
                    break;
                default:
                    break;
            }
        }
    }
    
    private void handleSelectArea(Intent data){
        String cityName = data.getStringExtra("selected_city_name");
        txtLocation.setText(cityName);
        selectedCity = cityName;
        regionId = data.getIntExtra("selected_city_id", -1);
        updateBtnStatus();
    }
    
    private void updateBtnStatus(){
        // Confirm is enabled only when both the city and the address text are non-empty. A city
        // with an empty address leaves it disabled, and so does an address with no city.
        if(selectedCity.equals("")){
            mBtnConfirm.setEnabled(false);
        }else{
            if(mEtLengthIndicate.getText().toString().equals("")){
                mBtnConfirm.setEnabled(false);
            }else{
                mBtnConfirm.setEnabled(true);
            }
        }
    }
}
