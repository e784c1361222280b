/*
 * Holds the user's profile. parseEntity fills it from a flat JSON object, jsonToString writes the
 * same fields back under the same keys inside a data wrapper, and setters let screens edit most
 * fields in between. userName and password are touched by neither JSON method. bmpIconImg is
 * transient, so Java serialization of this Serializable entity skips it. Parse errors are logged
 * with the input and stop at the failing key.
 */
package com.so.shenou.data.entity.user;

import android.graphics.Bitmap;

import com.so.shenou.constant.JSONString;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's profile (GetUser); userName and password are only set locally for login.
 */
public class UserEntity extends BaseEntity {
	private static final long serialVersionUID = 4801632957231384722L;
	private static final String TAG = UserEntity.class.getSimpleName();

	/**
	 * No setter: only parseEntity changes the id.
	 */
	private int id = 0;
	private int userType = 0;
	/**
	 * Not read from or written to JSON; it is set only through its setter.
	 */
	private String userName = "";
	/**
	 * Held only in this object; neither parseEntity nor jsonToString touches it, though it is
	 * still a normal field for Java serialization.
	 */
	private String password = "";
	/**
	 * Filled from the JSON_RESPONSE_USER_NAME key, not into userName, and written back under that
	 * key by jsonToString.
	 */
	private String realName = "";
	private String telPhone = "";
	/**
	 * Held as an int such as 86, while Constants.countryCode holds codes as strings like "86", so
	 * comparing the two needs a conversion.
	 */
	private int countryCode = 0;
	private int regionId = 0;
	/**
	 * No setter, so city changes only through parseEntity.
	 */
	private String city = "";
	private int gender = 0;
	/**
	 * A string filled from the BIRTH key, holding whatever text the server sends there.
	 */
	private String age = "";
	/**
	 * Starts at -1 while the other ints start at 0; -1 is not a valid index into the five-entry
	 * Constants.educations.
	 */
	private int education = -1;
	private String language = "";
	private String personalIntroduce = "";
	private String companyName = "";
	private String companyIntroduce = "";
	/**
	 * No setter, like appraise and frozenBalance, so only parseEntity changes them.
	 */
	private int status = 0;
	private int appraise = 0;
	/**
	 * Unlike frozenBalance, this balance has a setter and can be changed locally.
	 */
	private double balanceAvaiable = 0D;
	private double frozenBalance = 0D;
	private String bankAccount = "";
	private String bankName = "";
	private String iconUrl = "";
	private int todoFillInfo = 0;
	/**
	 * Transient, so it is left out of Java serialization and is null after an entity is
	 * deserialized.
	 */
	private transient Bitmap bmpIconImg;

	public int getId() {
		return id;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public int getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getCity() {
		return city;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getEducation() {
		return education;
	}

	public void setEducation(int education) {
		this.education = education;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getPersonalIntroduce() {
		return personalIntroduce;
	}

	public void setPersonalIntroduce(String personalIntroduce) {
		this.personalIntroduce = personalIntroduce;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyIntroduce() {
		return companyIntroduce;
	}

	public void setCompanyIntroduce(String companyIntroduce) {
		this.companyIntroduce = companyIntroduce;
	}

	public int getStatus() {
		return status;
	}

	public int getAppraise() {
		return appraise;
	}

	public double getBalanceAvaiable() {
		return balanceAvaiable;
	}

	public void setBalanceAvaiable(double balanceAvaiable) {
		this.balanceAvaiable = balanceAvaiable;
	}

	public double getFrozenBalance() {
		return frozenBalance;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getTodoFillInfo() {
		return todoFillInfo;
	}

	public void setTodoFillInfo(int todoFillInfo) {
		this.todoFillInfo = todoFillInfo;
	}

	public Bitmap getBmpIconImg() {
		return bmpIconImg;
	}

	@Override
	public void parseEntity(String strJson) {
		try {
			// A string that is not a JSON object throws here, leaving every field unchanged.
			JSONObject obj = new JSONObject(strJson);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_ID))
				id = obj.getInt(JSONString.JSON_RESPONSE_USER_ID);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_TYPE))
				userType = obj.getInt(JSONString.JSON_RESPONSE_USER_TYPE);
			// The NAME key feeds realName; userName keeps whatever its setter last stored.
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_NAME))
				realName = obj.getString(JSONString.JSON_RESPONSE_USER_NAME);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_TELPHONE))
				telPhone = obj.getString(JSONString.JSON_RESPONSE_USER_TELPHONE);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_COUNTRYCODE))
				countryCode = obj.getInt(JSONString.JSON_RESPONSE_USER_COUNTRYCODE);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_REGIONID))
				regionId = obj.getInt(JSONString.JSON_RESPONSE_USER_REGIONID);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_CITY))
				city = obj.getString(JSONString.JSON_RESPONSE_USER_CITY);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_GENDER))
				gender = obj.getInt(JSONString.JSON_RESPONSE_USER_GENDER);
			// The BIRTH key feeds the age field as text.
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_BIRTH))
				age = obj.getString(JSONString.JSON_RESPONSE_USER_BIRTH);
			// When the key is absent or null, education stays at its default of -1.
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_EDUCATION))
				education = obj.getInt(JSONString.JSON_RESPONSE_USER_EDUCATION);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_LANGUAGE))
				language = obj.getString(JSONString.JSON_RESPONSE_USER_LANGUAGE);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_PERSONALINTRODUCE))
				personalIntroduce = obj.getString(JSONString.JSON_RESPONSE_USER_PERSONALINTRODUCE);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_COMPANYNAME))
				companyName = obj.getString(JSONString.JSON_RESPONSE_USER_COMPANYNAME);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_COMPANYINTRODUCE))
				companyIntroduce = obj.getString(JSONString.JSON_RESPONSE_USER_COMPANYINTRODUCE);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_STATUS))
				status = obj.getInt(JSONString.JSON_RESPONSE_USER_STATUS);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_APPRAISE))
				appraise = obj.getInt(JSONString.JSON_RESPONSE_USER_APPRAISE);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_BALANCEAVAIB))
				balanceAvaiable = obj.getDouble(JSONString.JSON_RESPONSE_USER_BALANCEAVAIB);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_BALANCEFROZEN))
				frozenBalance = obj.getDouble(JSONString.JSON_RESPONSE_USER_BALANCEFROZEN);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_BANKACCOUNT))
				bankAccount = obj.getString(JSONString.JSON_RESPONSE_USER_BANKACCOUNT);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_BANKNAME))
				bankName = obj.getString(JSONString.JSON_RESPONSE_USER_BANKNAME);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_ICON))
				iconUrl = obj.getString(JSONString.JSON_RESPONSE_USER_ICON);
			if (!obj.isNull(JSONString.JSON_RESPONSE_USER_TOFILLINFO))
				todoFillInfo = obj.getInt(JSONString.JSON_RESPONSE_USER_TOFILLINFO);
		} catch (Exception e) {
			// Fields read before the failing key keep their new values and the rest keep their old
			// ones.
			Logger.e(TAG, "parseEntity error:  " + strJson);
		}
	}

	/**
	 * Writes every field, including defaults such as "" or -1, and nests them under
	 * JSON_RESPONSE_DATA, so this output must be unwrapped to that inner object before parseEntity
	 * can read it back. Throws JSONException, which org.json's put raises for a double that is NaN
	 * or infinite.
	 */
	public String jsonToString() throws JSONException {
		JSONObject dataObj = new JSONObject();
		// Empty strings are written as "" rather than left out, so a reader sees every key.
		dataObj.put(JSONString.JSON_RESPONSE_USER_ID, id);
		dataObj.put(JSONString.JSON_RESPONSE_USER_TYPE, userType);
		dataObj.put(JSONString.JSON_RESPONSE_USER_NAME, realName);
		dataObj.put(JSONString.JSON_RESPONSE_USER_TELPHONE, telPhone);
		dataObj.put(JSONString.JSON_RESPONSE_USER_COUNTRYCODE, countryCode);
		dataObj.put(JSONString.JSON_RESPONSE_USER_REGIONID, regionId);
		dataObj.put(JSONString.JSON_RESPONSE_USER_CITY, city);
		dataObj.put(JSONString.JSON_RESPONSE_USER_GENDER, gender);
		dataObj.put(JSONString.JSON_RESPONSE_USER_BIRTH, age);
		// A default of -1 is written as -1, not omitted.
		dataObj.put(JSONString.JSON_RESPONSE_USER_EDUCATION, education);
		dataObj.put(JSONString.JSON_RESPONSE_USER_LANGUAGE, language);
		dataObj.put(JSONString.JSON_RESPONSE_USER_PERSONALINTRODUCE, personalIntroduce);
		dataObj.put(JSONString.JSON_RESPONSE_USER_COMPANYNAME, companyName);
		dataObj.put(JSONString.JSON_RESPONSE_USER_COMPANYINTRODUCE, companyIntroduce);
		dataObj.put(JSONString.JSON_RESPONSE_USER_STATUS, status);
		dataObj.put(JSONString.JSON_RESPONSE_USER_APPRAISE, appraise);
		// Both balances go through put with a double, where NaN or infinity makes the whole call
		// fail.
		dataObj.put(JSONString.JSON_RESPONSE_USER_BALANCEAVAIB, balanceAvaiable);
		dataObj.put(JSONString.JSON_RESPONSE_USER_BALANCEFROZEN, frozenBalance);
		dataObj.put(JSONString.JSON_RESPONSE_USER_BANKACCOUNT, bankAccount);
		dataObj.put(JSONString.JSON_RESPONSE_USER_BANKNAME, bankName);
		dataObj.put(JSONString.JSON_RESPONSE_USER_ICON, iconUrl);
		dataObj.put(JSONString.JSON_RESPONSE_USER_TOFILLINFO, todoFillInfo);

		JSONObject objJson = new JSONObject();
		// The outer object has the single key JSON_RESPONSE_DATA; toString gives the compact form
		// with no line breaks.
		objJson.put(JSONString.JSON_RESPONSE_DATA, dataObj);
		return objJson.toString();
	}
}
