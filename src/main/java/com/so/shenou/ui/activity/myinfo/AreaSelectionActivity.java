/*
 * Lets the user pick a location by drilling down from countries to provinces to cities in one
 * list, returning the chosen name and region id as the activity result. The country list comes
 * from the GlobalData cache or, when that is empty, is requested through the public controller in
 * the device language and cached once it arrives via onNotfiyEnvent. currentType records which
 * level the list shows; each selection either descends into the entry's sub-areas or, when it has
 * none, finishes with that entry. The title bar's back control climbs one level before leaving the
 * screen, and every level swap goes through the adapter's updateAdapter with the current level and
 * list.
 */
package com.so.shenou.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.user.AreaEntity;
import com.so.shenou.data.entity.user.CityEntity;
import com.so.shenou.data.entity.user.CountryEntity;
import com.so.shenou.data.entity.user.CountryListEntity;
import com.so.shenou.data.entity.user.ProvinceEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.AMPublicController;
import com.so.shenou.ui.activity.myinfo.adapter.AreaAdapter;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

import java.util.ArrayList;

public class AreaSelectionActivity extends AMBaseActivity {
    private static final String TAG = AreaSelectionActivity.class.getSimpleName();
    /**
     * Level codes stored in currentType and passed to the adapter along with the list it should
     * render.
     */
    public static final int AREA_COUNTRY = 0;
    public static final int AREA_PROVINCE = 1;
    public static final int AREA_CITY = 2;
    private ListView mLvProvince;
    private AreaAdapter mAreaAdapter;

    private TextView mTitleText;
    private LinearLayout llyTitleLeft, llyDefault, llyEmpty;
    private AMPublicController publicController;

    private int currentType = 0;
    /**
     * One list per level; provinces and citys are replaced by the sub-area lists of the entry
     * picked one level up and are not cleared when climbing back.
     */
    private ArrayList<AreaEntity> countrys = new ArrayList<AreaEntity>();
    private ArrayList<AreaEntity> provinces = new ArrayList<AreaEntity>();
    private ArrayList<AreaEntity> citys = new ArrayList<AreaEntity>();

    /**
     * Names picked so far at each level; they are only written to the log when finishing and are
     * reset as the user climbs back.
     */
    private String countryName = "", regionName = "", cityName = "";
    private int countryCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myinfo_edit_area);
        bindController();
        initViews();
        sendDataRequest();
    }

    private void initViews() {

        mTitleText = (TextView) findViewById(R.id.topbar_title);
        mTitleText.setText(getString(R.string.text_select_area_title));
        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(mBtnOnClickListener);

        mLvProvince = (ListView) findViewById(R.id.userinfo_edit_province_lv);
        mAreaAdapter = new AreaAdapter(this);
        mLvProvince.setAdapter(mAreaAdapter);
        mLvProvince.setOnItemClickListener(mOnClickListener);

        llyEmpty = (LinearLayout) findViewById(R.id.lly_list_empty);
        llyDefault = (LinearLayout) findViewById(R.id.lly_view_default);
    }

    /*************************** btn click listener *************************************/
    private View.OnClickListener mBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.lly_title_left:
                doGoBack();
                break;

            default:
                break;
            }
        }
    };

    private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            doSelectLogic(position);
        }
    };

    private void doGoBack() {
        // Climbing up reuses the province list already held, so returning from cities shows the
        // same provinces without another request.
        if (currentType == AREA_CITY) {
            cityName = "";
            currentType = AREA_PROVINCE;
            handleProvinceData();
        } else if (currentType == AREA_PROVINCE) {
            regionName = "";
            currentType = AREA_COUNTRY;
            handleCountryData();
        } else {
            // At the country level, back clears the selection and leaves without setting a result
            // here.
            countryName = "";
            countryCode = 0;
            goBack();
        }
    }

    private void doSelectLogic(int selectedIndex) {
        if (currentType == AREA_COUNTRY) {
            // The casts assume each level's list holds the matching subclass: countries from
            // CountryListEntity, provinces from a country's getProvinces and cities from a
            // province's getCitys.
            CountryEntity country = (CountryEntity) countrys.get(selectedIndex);
            countryName = country.getName();
            countryCode = country.getCountryCode();
            if (country.isHasSubArea()) {
                // Example: picking a country with sub-areas switches to AREA_PROVINCE and shows
                // its provinces; picking one without sub-areas returns that country's name and
                // region id at once.
                provinces = country.getProvinces();
                currentType = AREA_PROVINCE;
                handleProvinceData();
            } else {
                setFinalCity(countryName, country.getRegionId());
                Logger.d(TAG, "no sub area: " + countryName);
            }
        } else if (currentType == AREA_PROVINCE) {
            // The province's region id is not stored; it is only used if this province ends up as
            // the final choice.
            ProvinceEntity province = (ProvinceEntity) provinces.get(selectedIndex);
            regionName = province.getName();

            if (province.isHasSubArea()) {
                citys = province.getCitys();
                currentType = AREA_CITY;
                handleCityData();
            } else {
                setFinalCity(regionName, province.getRegionId());
                Logger.d(TAG, "no sub area: " + regionName);
            }
        } else {
            CityEntity city = (CityEntity) citys.get(selectedIndex);
            cityName = city.getName();
            setFinalCity(cityName, city.getRegionId());
        }

    }

    /**
     * The result carries the name and region id of the deepest entry picked; names from higher
     * levels only reach the log.
     */
    private void setFinalCity(String city, int regionId) {
        Logger.d(TAG, "The select info: " + countryName + "; " + regionName + "; " + city);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("selected_city_name", city);
        resultIntent.putExtra("selected_city_id", regionId);
        setResult(RESULT_OK, resultIntent);
        // finish runs right after setResult, so the caller receives RESULT_OK with the two extras.
        finish();
    }

    /*************************** data request *************************************/
    private void bindController() {
        publicController = (AMPublicController) AMUIMgr.getInstant().getControllerByModule(
                "AM_MODULE_TYPE_PUBLIC");
    }

    @Override
    protected void onPause() {
        super.onPause();
        publicController.removeListener("Region");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume means the "Region" response is received only while the screen is
        // in the foreground.
        publicController.addListener(this, "Region");
    }

    private void sendDataRequest() {
        CountryListEntity date = GlobalData.getInstant().getCountrys();
        // Cache miss: the loading view stays up until onNotfiyEnvent dismisses it.
        if (date == null) {
            showLoadingView();
            String language = NormalUtil.getLocalLanguage();
            Logger.d(TAG, "The local lang = " + language);
            publicController.getRegionList(language);
        } else {
            // Cache hit: the countries are shown at once and the placeholder is swapped for the
            // list or the empty view without any request.
            countrys = date.getCountryList();
            handleCountryData();
            handleViews();
        }

    }

    @Override
    public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object params) {
        dismissLoadingView();
        // A null or failed response is left to the base class; handleViews still runs, so the
        // placeholder is removed either way.
        if (entity == null || entity.getCode() != 0) {
            super.onNotfiyEnvent(strCommand, entity, params);
        } else {
            if (strCommand.equals("Region")) {
                CountryListEntity date = (CountryListEntity) entity;
                processRegion(date);
            }
        }

        handleViews();
    }

    private void handleViews() {
        llyDefault.setVisibility(View.GONE);
        // The empty view reflects whatever level the adapter currently shows, but it is only
        // re-evaluated after countries are loaded, not after a drill-down.
        if (mAreaAdapter.getCount() == 0) {
            llyEmpty.setVisibility(View.VISIBLE);
        } else {
            llyEmpty.setVisibility(View.GONE);
        }
    }

    private void processRegion(CountryListEntity date) {
        Logger.d(TAG, "CountryList: " + date.getCountryList().size());
        // Caching here lets later openings of this screen take the cache-hit branch of
        // sendDataRequest and skip the request.
        GlobalData.getInstant().setCountrys(date);
        countrys = date.getCountryList();
        handleCountryData();
    }

    private void handleCountryData() {
        Logger.d(TAG, "handle country info: " + countrys.size());
        // currentType is passed with the list, so it must be updated before these handlers are
        // called, as doSelectLogic and doGoBack do.
        mAreaAdapter.updateAdapter(currentType, countrys);
    }

    private void handleProvinceData() {
        Logger.d(TAG, "handle province info: " + provinces.size());
        mAreaAdapter.updateAdapter(currentType, provinces);
    }

    private void handleCityData() {
        Logger.d(TAG, "handle city info: " + citys.size());
        mAreaAdapter.updateAdapter(currentType, citys);
    }

}
