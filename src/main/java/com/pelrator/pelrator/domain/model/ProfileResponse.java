/*
 * User profile as returned by the server and parsed by Gson, with snake_case JSON names mapped to
 * fields; it is also Serializable, so it can be passed whole where Java serialization is used.
 * Boxed Long and Boolean fields stay null when the JSON omits them, while the local id is
 * transient and skipped by both Gson and Java serialization. getRemoteId derives an id from the
 * email rather than from a stored field.
 */
package com.pelrator.pelrator.domain.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ProfileResponse implements Serializable {

    private String birthday;

    @SerializedName("country_id")
    private Long countryId;

    private String email;

    @SerializedName("first_name")
    private String firstName;

    private transient long id;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("native_lang")
    private Long nativeLanguageId;

    /**
     * Boxed so a missing value stays null; isPremium maps null to false, while getPremium returns
     * the raw value.
     */
    private Boolean premium;

    @SerializedName("premium_expiration_timestamp")
    private Date premiumExpirationDate;

    private String sex;

    @SerializedName("study_lang")
    private StudyLanguage studyLanguage;

    public ProfileResponse() {
    }

    public ProfileResponse(long id, String email) {
        this.id = id;
        this.email = email;
    }

    public ProfileResponse(long id, String email, String firstName,
                           boolean premium, Date premiumExpirationDate) {
        this.id = id;
        this.email = email;
        this.firstName = firstName;
        this.premium = premium;
        this.premiumExpirationDate = premiumExpirationDate;
    }

    public String getBirthday() {
        return birthday;
    }

    public Long getCountryId() {
        return countryId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public long getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public Long getNativeLanguageId() {
        return nativeLanguageId;
    }

    public Boolean getPremium() {
        return premium;
    }

    public Date getPremiumExpirationDate() {
        return premiumExpirationDate;
    }

    public long getRemoteId() {
        // Derived from the email's String hash widened from int, so it stays within int range, is
        // the same for equal emails, can be negative and may coincide for different emails; it
        // throws a NullPointerException when email is null.
        return email.hashCode();
    }

    public String getSex() {
        return sex;
    }

    public StudyLanguage getStudyLanguage() {
        return studyLanguage;
    }

    public boolean isPremium() {
        return premium != null ? premium : false;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Primitive and boxed overloads exist for nativeLanguageId and premium; a call with a
     * primitive value picks the primitive overload, which boxes into the same field, and only the
     * boxed overload can store null.
     */
    public void setNativeLanguageId(long nativeLanguageId) {
        this.nativeLanguageId = nativeLanguageId;
    }

    public void setNativeLanguageId(Long nativeLanguage) {
        this.nativeLanguageId = nativeLanguage;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setPremium(Boolean premium) {
        this.premium = premium;
    }

    public void setPremiumExpirationDate(Date premiumExpirationDate) {
        this.premiumExpirationDate = premiumExpirationDate;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStudyLanguage(StudyLanguage studyLanguage) {
        this.studyLanguage = studyLanguage;
    }

    @Override
    public String toString() {
        // The second id entry is getRemoteId, the email hash, so toString also throws a
        // NullPointerException when email is null.
        return "User{" +
                "id=" + id +
                ", id=" + getRemoteId() +
                ", email='" + email + '\'' +
                ", firstName='" + firstName + '\'' +
                ", premium=" + premium +
                ", premiumExpirationDate=" + premiumExpirationDate +
                ", nativeLanguageId=" + nativeLanguageId +
                ", studyLanguage=" + studyLanguage +
                '}';
    }

}
