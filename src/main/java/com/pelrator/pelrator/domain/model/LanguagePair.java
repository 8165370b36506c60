/*
 * Mutable holder of two language ids, native and studied, passed around as one value; it defines
 * no equals or hashCode, so two pairs with the same ids are distinct objects in collections.
 */
package com.pelrator.pelrator.domain.model;

/**
 * Пара из родного и изучаемого языков
 */
public class LanguagePair {

    private long nativeLanguageId;
    private long studyLanguageId;

    public LanguagePair(long nativeLanguageId, long studyLanguageId) {
        this.nativeLanguageId = nativeLanguageId;
        this.studyLanguageId = studyLanguageId;
    }

    public long getNativeLanguageId() {
        return nativeLanguageId;
    }

    public long getStudyLanguageId() {
        return studyLanguageId;
    }

    public void setNativeLanguageId(long nativeLanguageId) {
        this.nativeLanguageId = nativeLanguageId;
    }

    public void setStudyLanguageId(long studyLanguageId) {
        this.studyLanguageId = studyLanguageId;
    }

}
