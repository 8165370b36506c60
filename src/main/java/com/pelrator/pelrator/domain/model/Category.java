/*
 * Category model shared between Gson and local code: the JSON fields code, name and id fill code,
 * name and remoteId, while id, dictionaries and type are transient, so Gson skips them and they
 * must be set locally.
 */
package com.pelrator.pelrator.domain.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {


    public enum Type { PERSONAL, SHARED }

    private String code;

    /**
     * A Category parsed from JSON leaves dictionaries and type null and id 0 until code sets them;
     * the two-argument constructor fills only dictionaries and type.
     */
    private transient List<Dictionary> dictionaries;

    private transient long id;

    private String name;

    @SerializedName("id")
    private long remoteId;

    private transient Type type;

    public Category() {
    }

    public Category(List<Dictionary> dictionaries, Type type) {
        this.dictionaries = dictionaries;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public List<Dictionary> getDictionaries() {
        return dictionaries;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getRemoteId() {
        return remoteId;
    }

    public Type getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDictionaries(List<Dictionary> dictionaries) {
        this.dictionaries = dictionaries;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemoteId(long remoteId) {
        this.remoteId = remoteId;
    }

    public void setType(Type type) {
        this.type = type;
    }

}
