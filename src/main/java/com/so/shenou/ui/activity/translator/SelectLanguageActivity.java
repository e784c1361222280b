/*
 * Lets the user choose a mother language, a first language and an optional other language, each
 * stored as an index into GlobalData.getAllLanguage(). The caller passes the current choices as
 * one dash-separated string of indices, which is parsed into three ints where -1 means unset. Each
 * row opens a NormalListSelectView popup. currentType records which row opened it, so the single
 * callback, doChange, knows which field and label to update. Confirm is enabled once mother and
 * first are set, and it returns the three indices, including -1 for an unset other language.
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
import com.so.shenou.data.GlobalData;
import com.so.shenou.sink.IDataChangeListener;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.NormalListSelectView;
import com.so.shenou.util.Logger;

public class SelectLanguageActivity extends AMBaseActivity implements View.OnClickListener {
    private static final String TAG = SelectLanguageActivity.class.getSimpleName();
    
    private LinearLayout llyTitleLeft;
    private TextView mTitleText;
    
    private RelativeLayout rlyLangMother;
    private TextView txtMother;
    private RelativeLayout rlyLangFirst;
    private TextView txtFirst;
    private RelativeLayout rlyLangOther;
    private TextView txtOther;
    
    /**
     * The value -1 means no language is chosen for that slot.
     */
    private int langMother = -1;
    private int langFirst = -1;
    private int langOther = -1;
    private static final int LANG_TYPE_MOT= 0;
    private static final int LAGN_TYPE_FIR = 1;
    private static final int LANG_TYPE_OTH = 2;
    private int currentType = LANG_TYPE_MOT;
    private NormalListSelectView langSelectView;
    
    private View root;
    private Button mBtnConfirm;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_set_language);
        getDataFromIntent();
        init();
    }
    
    private void getDataFromIntent(){
        String selectedLang = getIntent().getStringExtra("selected_language");
        Logger.d(TAG, "getDataFromIntent :" + selectedLang);
        // The extra must be present. An empty string leaves all three at -1. For example, "3-0"
        // sets mother to 3, first to 0 and other to -1. A non-numeric part makes parseInt throw
        // NumberFormatException.
        if(!selectedLang.equals("")){
            String[] langs = selectedLang.split("-");
            if(langs.length >= 1){
                langMother = Integer.parseInt(langs[0]);
            }
            if(langs.length >= 2){
                langFirst = Integer.parseInt(langs[1]);
            }
            if(langs.length >= 3){
                langOther = Integer.parseInt(langs[2]);
            }
        }
    }
    
    private void init(){
        iniTitleView();
        root = findViewById(R.id.lly_root);
        rlyLangMother = (RelativeLayout) findViewById(R.id.select_lang_mother);
        rlyLangMother.setOnClickListener(this);
        txtMother = (TextView) findViewById(R.id.txt_lang_mother);
        rlyLangFirst = (RelativeLayout) findViewById(R.id.select_lang_first);
        rlyLangFirst.setOnClickListener(this);
        txtFirst = (TextView) findViewById(R.id.txt_lang_first);
        rlyLangOther = (RelativeLayout) findViewById(R.id.select_lang_other);
        rlyLangOther.setOnClickListener(this);
        txtOther = (TextView) findViewById(R.id.txt_lang_other);
        mBtnConfirm = (Button)findViewById(R.id.btn_commit);
        mBtnConfirm.setOnClickListener(this);
        // Confirm starts disabled. Only doChange re-evaluates it, so it stays disabled until a
        // language is picked in the popup.
        mBtnConfirm.setEnabled(false);
        initViewData();
    }
    
    private void iniTitleView(){
        mTitleText = (TextView) findViewById(R.id.topbar_title);
        mTitleText.setText(getString(R.string.txt_find_select_lang_title));
        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(this);
    }
    
    private void initViewData(){
        String[] languages = GlobalData.getAllLanguage();
        // Each stored index must be within the languages array, or the lookup throws.
        if(langMother != -1) txtMother.setText(languages[langMother]);
        if(langFirst != -1) txtFirst.setText(languages[langFirst]);
        if(langOther != -1) txtOther.setText(languages[langOther]);
    }
    
    private boolean updateBtnCommitState(){
        // Only mother and first are required; other may stay -1.
        return langMother != -1 && langFirst != -1;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                doSelectLanguage();
                break;
            case R.id.select_lang_mother:
                showLanguagePopup(LANG_TYPE_MOT);
                break;
            case R.id.select_lang_first:
                showLanguagePopup(LAGN_TYPE_FIR);
                break;
            case R.id.select_lang_other:
                showLanguagePopup(LANG_TYPE_OTH);
                break;
            case R.id.lly_title_left:
                goBack();
                break;
            default:
                break;
        }
    }
    
    private void showLanguagePopup(int type){
        Logger.d(TAG, "go Select Lanuage");
        // This must be set before the popup shows, because the shared callback reads it to pick
        // the target field.
        currentType = type;
        int currentSelectedLang = getCurrentSelectedLang(type);
        String[] languages = GlobalData.getAllLanguage();
        String strSelected = "";
        // Unset (-1) becomes an empty string, so the popup gets no preselected entry.
        if(currentSelectedLang != -1){
            strSelected = languages[currentSelectedLang];
        }
        String yuyan = getResources().getString(R.string.txt_find_select_lang_title);
        showSelectedList(languages, strSelected, yuyan);
    }
    
    private int getCurrentSelectedLang(int type){
        // Any type other than mother or first resolves to langOther.
        return type == LANG_TYPE_MOT ? langMother : (type == LAGN_TYPE_FIR ? langFirst : langOther);
    }
    
    private void showSelectedList(final String[] type, String currentValue, String title){
        langSelectView = new NormalListSelectView(this, type, title, currentValue, new IDataChangeListener() {
            @Override
            public void change(int index) {
                // The index refers to the same array the popup was built from, so type[index]
                // gives the label of the chosen entry.
                doChange(type[index], index);
            }
        });
        langSelectView.show(root);
    }
    
    private void doChange(String value, int index){
        Logger.d(TAG, "do chagne: " + value);         
        if(currentType == LANG_TYPE_MOT){
            txtMother.setText(value);
            langMother = index;
        }else if(currentType == LAGN_TYPE_FIR){
            txtFirst.setText(value);
            langFirst = index;
        }else{
            txtOther.setText(value);
            langOther = index;
        }
        
        // The state is recomputed after each change, because any of the three slots may have been
        // the one just set.
        mBtnConfirm.setEnabled(updateBtnCommitState());
        closeLanguageSelecter();
    }
    
    private void doSelectLanguage(){
        closeLanguageSelecter();
        Intent intent = new Intent();
        intent.putExtra("selected_lang_mother", langMother);
        intent.putExtra("selected_lang_first", langFirst);
        intent.putExtra("selected_lang_other", langOther);
        Logger.d(TAG, "The lang: " + langMother);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * The null check lets this run safely from both doChange and doSelectLanguage. Clearing the
     * field marks the popup as gone.
     */
    private void closeLanguageSelecter(){
        if(langSelectView != null){
            langSelectView.close();
            langSelectView = null;
        }
    }
}
