/*
 * Holds one user's profile and order data parsed from a JSON object, and writes a small part of it
 * back as JSON wrapped in a "Data" object. parseEntity copies a known key into the matching field
 * only when that key is present and non-null, so an absent key leaves the earlier value in place.
 * A nested "AppraiseInfo" object is passed to the AppraiseInfoEntity this object owns.
 * jsonToString emits only four of the fields, so its output carries much less than parseEntity
 * accepts.
 */
package com.so.shenou.data.entity.trans;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRoleEntity extends BaseEntity {

    private static final long serialVersionUID = -7625963679878174919L;
    private static final String TAG = UserRoleEntity.class.getSimpleName();
    /**
     * Every field starts at zero or an empty string, so a getter returns that default until
     * parseEntity or a setter writes a value.
     */
    private int id = 0;

    private String realName = "";
    private String telPhone = "";
    private int appraise = 0;
    private int gender = 0;

    private String companyIntroduce = "";
    private String personalIntroduce = "";
    private String iconUrl = "";
    private String companyName = "";
    private int grade = 0;
    private String language = "";
    private String birth = "";
    private String education = "";
    private int payStatus = 0;
    private int transUserId = 0;

    private int isFavorite = 0;

    private int orderId = 0;

    /**
     * Created up front so parseEntity can fill it in place; replacing it through setAppraiseDetail
     * changes which object later parses write into.
     */
    private AppraiseInfoEntity appraiseDetail = new AppraiseInfoEntity();
    
    public int getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getTransUserId() {
		return transUserId;
	}

	public void setTransUserId(int transUserId) {
		this.transUserId = transUserId;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public AppraiseInfoEntity getAppraiseDetail() {
		return appraiseDetail;
	}

	public void setAppraiseDetail(AppraiseInfoEntity appraiseDetail) {
		this.appraiseDetail = appraiseDetail;
	}

	public String getPersonalIntroduce() {
		return personalIntroduce;
	}

	public void setPersonalIntroduce(String personalIntroduce) {
		this.personalIntroduce = personalIntroduce;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Returns the raw text parsed from the "Birthday" key, not a computed age; setAge writes that
	 * same field.
	 */
	public String getAge() {
		return birth;
	}

	public void setAge(String age) {
		this.birth = age;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCompanyIntroduce() {
        return companyIntroduce;
    }

    public void setCompanyIntroduce(String introduce) {
        this.companyIntroduce = introduce;
    }

    public int getAppraise() {
        return appraise;
    }

    public void setAppraise(int appraise) {
        this.appraise = appraise;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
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

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Keys are copied in the order below, and any failure (malformed text, a value of the wrong
     * type) jumps to the catch. Fields set before the failure keep their new values, while every
     * later key is skipped. For example, {"Id":5,"Grade":"x"} sets id to 5, then logs an error at
     * Grade, leaving the icon URL, birthday and the rest unchanged.
     */
    @Override
    public void parseEntity(String json) {

        try {
            JSONObject object = new JSONObject(json);
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // keeps the current value.
            if (!object.isNull("Id")) {
                id = object.getInt("Id");
            }
            
            if (!object.isNull("TransUserId")) {
            	transUserId = object.getInt("TransUserId");
            }
            
            if (!object.isNull("RealName")) {
                realName = object.getString("RealName");
            }
            if (!object.isNull("TelPhone")) {
                telPhone = object.getString("TelPhone");
            }
            if (!object.isNull("Appraise")) {
                appraise = object.getInt("Appraise");
            }
            
            if (!object.isNull("Gender")) {
                gender = object.getInt("Gender");
            }
            
            if (!object.isNull("CompanyIntroduce")) {
                companyIntroduce = object.getString("CompanyIntroduce");
            }
            if (!object.isNull("PersonalIntroduce")) {
                personalIntroduce = object.getString("PersonalIntroduce");
            }
            if (!object.isNull("Grade")) {
                grade = object.getInt("Grade");
            }
            if (!object.isNull("UserIconUrl")) {
                iconUrl = object.getString("UserIconUrl");
            }
            // Stored as the text that was received, with no date parsing.
            if (!object.isNull("Birthday")) {
                birth = object.getString("Birthday");
            }
            if (!object.isNull("Education")) {
                education = object.getString("Education");
            }
            if (!object.isNull("CompanyName")) {
                companyName = object.getString("CompanyName");
            }
            if (!object.isNull("Language")) {
                language = object.getString("Language");
            }
            
            // The nested object is turned back into a string because the child's parseEntity takes
            // text. If appraiseDetail was set to null, this call throws, and PayStatus, IsFavorite
            // and OrderId are then left unparsed.
            if (!object.isNull("AppraiseInfo")) {
            	JSONObject recordObj = object.getJSONObject("AppraiseInfo");
            	appraiseDetail.parseEntity(recordObj.toString());
            }
            
            if (!object.isNull("PayStatus")) {
            	payStatus = object.getInt("PayStatus");
            }
            
            if (!object.isNull("IsFavorite")) {
            	isFavorite = object.getInt("IsFavorite");
            }
            
            if (!object.isNull("OrderId")) {
            	orderId = object.getInt("OrderId");
            }
        } catch (Exception e) {
            // Errors are only logged, so callers get no signal that parsing stopped partway.
            Logger.e(TAG, "Analyze the data error: " + e.toString());
        }
    }

    /**
     * Builds {"Data":{"Id":...,"RealName":...,"TelPhone":...,"Grade":...}}; no other field is
     * written.
     */
    public String jsonToString() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("Id", this.id);
        data.put("RealName", this.realName);
        data.put("TelPhone", this.telPhone);
        data.put("Grade", this.grade);

        JSONObject object = new JSONObject();
        object.put("Data", data);

        return object.toString();
    }
}
