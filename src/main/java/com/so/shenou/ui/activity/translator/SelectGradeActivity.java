/*
 * Lets the user pick one of three translator levels from a list and returns the choice to the
 * calling screen. The levels are string resource ids copied from Constants.transLevels into data,
 * which the inner adapter reads to draw one row per id and to mark the row equal to its
 * currentSelected index. Tapping a row moves that marker and records both the row index and its
 * label. The confirm button sends the label and a 1-based index back with RESULT_OK, and the
 * title-bar back area leaves without a result.
 */
package com.so.shenou.ui.activity.translator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.util.Logger;

public class SelectGradeActivity extends AMBaseActivity implements View.OnClickListener {
    private static final String TAG = SelectGradeActivity.class.getSimpleName();
    
    private LinearLayout llyTitleLeft;
    private TextView mTitleText;
    
    private ListView mLevelList;
    private TransLevelListAdapter listAdapter;
    /**
     * The empty string means no row has been tapped yet; doSelectGrade checks for it.
     */
    private String selectedGrade = "";
    private int intSelectedGrade = 0;
    private Button mBtnConfirm;
    
    /**
     * Holds string resource ids, not labels. It is replaced in init, and its length of 3 fixes the
     * adapter's row count.
     */
    private int[] data = new int[3];
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_set_grade);
        getDataFromIntent();
        init();
    }
    
    private void getDataFromIntent(){
        selectedGrade = getIntent().getStringExtra("selected_level_str");
        // The default -1 leaves the adapter with no row marked as selected. The caller passes the
        // 0-based row of the level it received.
        intSelectedGrade = getIntent().getIntExtra("selected_level_int", -1);
    }
    
    private void init(){
        iniTitleView();
        // This must run before the adapter is attached, because getCount and getView read data.
        data = initAdapterData();
        Logger.d(TAG, "Language: " + data);
        mLevelList = (ListView) findViewById(R.id.trans_list_grade);
        listAdapter = new TransLevelListAdapter(this);
        // The marker is set before setAdapter so that the first drawing of the list already shows
        // the incoming row.
        listAdapter.setCurrentSelected(intSelectedGrade);
        mLevelList.setAdapter(listAdapter);
        mLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                handleSelectGrage(arg2);
            }
        });
        
        mBtnConfirm = (Button)findViewById(R.id.btn_grade_commit);
        mBtnConfirm.setOnClickListener(this);
    }
    
    private int[] initAdapterData(){
        // Takes the three levels following the first entry of Constants.transLevels
        int[] listData = new int[3];
        for (int i = 0; i < listData.length; i++) {
            // Entry i of the list reads entry i+1 of the array; for example, row 0 reads
            // transLevels[1]. The array therefore needs at least four entries, or this throws
            // ArrayIndexOutOfBoundsException.
            listData[i] = Constants.transLevels[i+1];
        }
        return listData;
    }
    
    private void iniTitleView(){
        mTitleText = (TextView) findViewById(R.id.topbar_title);
        mTitleText.setText(getString(R.string.txt_find_select_grade_title));
        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(this);
    }
    
    private void handleSelectGrage(int position){
        listAdapter.setCurrentSelected(position);
        // Without this the list keeps the old rows, so the marker would stay on the previous row
        // until the list redraws.
        listAdapter.notifyDataSetChanged();
        intSelectedGrade = position;
        // The list position indexes data directly, because rows are built in data order.
        int levelId = data[position];
        selectedGrade = getResources().getString(levelId);
        Logger.d(TAG, "handleSelectGrage: " + selectedGrade);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_grade_commit:
                doSelectGrade();
                break;
            case R.id.lly_title_left:
                goBack();
                break;
            default:
                break;
        }
    }
    
    private void doSelectGrade(){
        Logger.d(TAG, "do SelectGrade: " + selectedGrade);
        // If no row was tapped, the label and the index fall back to the first level.
        if(selectedGrade.equals("")) {
            int levelId = data[0];
            selectedGrade = getResources().getString(levelId);
            intSelectedGrade = 0;
        }
        
        Intent intent = new Intent();
        intent.putExtra("selected_level_str", selectedGrade);
        // The index is sent back 1-based. For example, tapping the second row gives position 1,
        // and the caller receives 2.
        intent.putExtra("selected_level_int", intSelectedGrade + 1);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    private class TransLevelListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private Context mContent;
        /**
         * Row index of the marked row. Any value outside 0..2, such as -1, marks no row.
         */
        private int currentSelected = 0;
        
        public TransLevelListAdapter(Context context){
            this.mContent = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        public int getCurrentSelected() {
            return currentSelected;
        }

        public void setCurrentSelected(int currentSelected) {
            this.currentSelected = currentSelected;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.length;
        }

        @Override
        public Object getItem(int position) {
            // Positions outside 0..length-1 give null. Otherwise the int resource id is returned,
            // autoboxed.
            return (data == null || position >= data.length || position < 0) ? null : data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            int levelId = data[position];
            // A new row view is inflated on every call, and convertView is not used.
            view = mLayoutInflater.inflate(R.layout.layout_find_trans_select_level_item, parent, false);
            ImageView mItemSelected = (ImageView) view.findViewById(R.id.img_find_selecttime_clear);
            TextView mItemLevel = (TextView) view.findViewById(R.id.txt_select_level);

            Logger.d(TAG, "The lang: " + levelId + "; po= " + position);
            view.setTag(position);
            String level = mContent.getResources().getString(levelId);
            mItemLevel.setText(level);
            // Selection is shown through the image's enabled state, which is true only for the row
            // whose position equals currentSelected.
            if(currentSelected == position){
                mItemSelected.setEnabled(true);
            }else{
                mItemSelected.setEnabled(false);
            }
            return view;
        }
        
    }
}
