/*
 * A serializable dictionary record whose annotated fields are read from and written to JSON by
 * Gson under the snake_case keys given in @SerializedName; fields without the annotation use their
 * own property names. userId is marked transient, so Gson and Java serialization both skip it,
 * while userRemoteId carries the JSON "user_id". The companion constants give the numeric
 * dictionary kinds that isPersonal tests against dictionaryType.
 */
package com.pelrator.pelrator.domain.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class Dictionary() : Serializable {
    /**
     * Holds one of the TYPE_* codes (1 to 5) from the companion object; 0 matches none of them.
     */
    var dictionaryType: Int = 0

    @SerializedName("id")
    var id: String?=""

    @SerializedName("updated_at_timestamp")
    var updateDate: Date?=null

    /**
     * A JVM transient field, so it is dropped from JSON and from Java serialization, and it is
     * empty after deserialization.
     */
    @Transient
    var userId: String?=""

    @SerializedName("user_id")
    var userRemoteId: String?=""

    var isDeleted: Boolean = false

    @SerializedName("premium")
    var isPremium: Boolean = false
    var name: String?=""
    var code: String?=""
    var nativeLanguage: String?=""

    @SerializedName("native_language_id")
    var nativeLanguageId: Long = 0
    var studyLanguage: String?=""

    @SerializedName("study_language_id")
    var studyLanguageId: Long = 0

    @SerializedName("count")
    var cardsCount: Long = 0

    var isChanged: Boolean = false

    /**
     * Filled from the JSON key "type", which is separate from dictionaryType.
     */
    @SerializedName("type")
    var sort:Int=0

    constructor(name: String?, nativeLanguage: String?, studyLanguage: String?) : this() {
        this.name = name
        this.nativeLanguage = nativeLanguage
        this.studyLanguage = studyLanguage
    }

    /**
     * Equality rests only on id, userId and name, and hashCode mixes the same three fields, so
     * equal objects get equal hashes.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || Dictionary::class.java != obj.javaClass) {
            return false
        }
        val that = obj as Dictionary
        return (id == that.id && id == that.id
                && userId == that.userId && name == that.name)
    }

    override fun hashCode(): Int {
        var result = if (id != null) id!!.hashCode() else 0
        result = 31 * result + name!!.hashCode()
        result = 31 * result + name!!.hashCode()
        result = 31 * result + userId!!.hashCode()
        return result
    }

    /**
     * True for the active (1), loaded (2) and studied (3) kinds; for example,
     * TYPE_DEFAULT_DICTIONARY (4) or 0 gives false.
     */
    fun isPersonal(): Boolean {
        return dictionaryType == TYPE_ACTIVE_DICTIONARY ||
                dictionaryType == TYPE_LOADED_DICTIONARY ||
                dictionaryType == TYPE_STUDIED_DICTIONARY
    }

    /**
     * Lists ids, code, name and languages, but leaves out userId, dates, flags and counts.
     */
    override fun toString(): String {
        return "Dictionary{" +
                "id=" + id +
                ", code='" + code + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", nativeLanguage='" + nativeLanguage + '\''.toString() +
                ", nativeLanguageId='" + nativeLanguageId + '\''.toString() +
                ", studyLanguage='" + studyLanguage + '\''.toString() +
                ", studyLanguageId='" + studyLanguageId + '\''.toString() +
                '}'.toString()
    }

    companion object {
        val ACTIVE_DICTIONARY_NAME = "Active Database"
        val LOADED_DICTIONARY_NAME = "Loaded database"
        @JvmStatic
        val STUDIED_DICTIONARY_NAME = "Studied database"
        val FIVE_HUNDRED_WORDS_DICTIONARY_NAME = "500 Most popular words"
        val FIVE_THOUSAND_WORDS_DICTIONARY_NAME = "5000 Most popular words"
        val FIVE_HUNDRED_SENTENCES_DICTIONARY_NAME = "500 Most popular sentences"

        @JvmStatic
        val TYPE_ACTIVE_DICTIONARY = 1
        @JvmStatic
        val TYPE_LOADED_DICTIONARY = 2
        @JvmStatic
        val TYPE_STUDIED_DICTIONARY = 3
        @JvmStatic
        val TYPE_DEFAULT_DICTIONARY = 4
        @JvmStatic
        val TYPE_AUTO_LEARNING_DEFAULT_DICTIONARY = 5

        val CODE_ACTIVE = "_active"
        val CODE_STUDIED = "_studied"
        val CODE_LOADED = "_loaded"
    }
}
