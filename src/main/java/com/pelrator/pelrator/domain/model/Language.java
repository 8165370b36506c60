/*
 * Language model read from JSON by Gson, where iso2, iso3 and id map to the code fields and
 * remoteId, while the local id is transient and skipped. Equality and hashing use only the name
 * and the two ISO codes, so the same language loaded with different ids compares equal.
 */
package com.pelrator.pelrator.domain.model;

import com.google.gson.annotations.SerializedName;

public class Language {

    private transient long id;

    @SerializedName("iso2")
    private String iso2Code;

    @SerializedName("iso3")
    private String iso3Code;

    private String name;

    @SerializedName("id")
    private long remoteId;

    public Language() {
    }

    public Language(String name, String iso2Code, String iso3Code) {
        this.name = name;
        this.iso2Code = iso2Code;
        this.iso3Code = iso3Code;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Using getClass() rather than instanceof means an instance of a subclass never equals a
        // plain Language.
        if (object == null || Language.class != object.getClass())
            return false;
        Language language = (Language) object;
        if (name != null ? !name.equals(language.name) : language.name != null)
            return false;
        if (iso2Code != null ? !iso2Code.equals(language.iso2Code) :
                language.iso2Code != null) return false;
        return iso3Code != null ? iso3Code.equals(language.iso3Code) :
                language.iso3Code == null;
    }

    public long getId() {
        return id;
    }

    public String getIso2Code() {
        return iso2Code;
    }

    public String getIso3Code() {
        return iso3Code;
    }

    public String getName() {
        return name;
    }

    public long getRemoteId() {
        return remoteId;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, with null counting as 0, so equal
        // languages land in the same hash bucket; ids stay out, matching equals.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (iso2Code != null ? iso2Code.hashCode() : 0);
        result = 31 * result + (iso3Code != null ? iso3Code.hashCode() : 0);
        return result;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIso2Code(String iso2Code) {
        this.iso2Code = iso2Code;
    }

    public void setIso3Code(String iso3Code) {
        this.iso3Code = iso3Code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemoteId(long remoteId) {
        this.remoteId = remoteId;
    }

}
