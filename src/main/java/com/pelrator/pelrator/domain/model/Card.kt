package com.pelrator.pelrator.domain.model

import java.io.Serializable
import java.util.Calendar
import java.util.UUID

/**
 * Each Card built without an id gets a new random UUID, and equality stays by reference.
 */
class Card(val id: String = UUID.randomUUID().toString()) : Serializable {

    var isActive: Boolean = false
    var localAutoLearningAlgorithmPosition: Int = 0
        private set
    var localRowNumber: Int = 0
    /**
     * word and translation default to a single space, not to an empty string.
     */
    var word: String = " "
    var translation: String = " "
    var information: String = ""
    var dictionaryId: String = ""
    var updatedAt: Long = System.currentTimeMillis()
    /**
     * -1 marks createdAt as unset. Only constructors taking createdAt change it.
     */
    var createdAt: Long = -1
    var isSynced: Boolean = true
    var rowId: Int = 0
    var isNewlyAdded: Boolean = false
    var isDeleted: Boolean = false
    var translationImage: String? = null
    var wordImage: String? = null
    private var pressAmount: Int = 0
    var pressDate: Long = 0
    var isStudied: Boolean = false
    var isChanged:Boolean = false

    /**
     * debugInfo is always empty, so wordWithDebug and translationWithDebug equal word and
     * translation.
     */
    val debugInfo: String
        get() = ""

    // Presses only count for the current day; an older press date yields 0
    val todayPressAmount: Int
        get() {
            val pressCalendar = Calendar.getInstance()
            pressCalendar.timeInMillis = pressDate
            val now = Calendar.getInstance()
            // Year is checked too, so a press on day 100 of last year does not count on day 100 of
            // this year. Both calendars use the default time zone.
            return if (pressCalendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
                    && pressCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                pressAmount
            } else {
                0
            }
        }

    val translationWithDebug: String
        get() = translation + debugInfo

    val wordWithDebug: String
        get() = word + debugInfo

    val pressDateMillis: Long
        get() = pressDate

    constructor(id: String, dictionaryId: String, updatedAt: Long) : this(id) {
        this.dictionaryId = dictionaryId
        this.updatedAt = updatedAt
    }

    constructor(word: String, translation: String, description: String, dictionaryId: String) : this() {
        this.word = word
        this.translation = translation
        this.dictionaryId = dictionaryId
        this.information = description
    }

    constructor(id: String, dictionaryId: String, createdAt: Long, updatedAt: Long, isDeleted: Boolean,
                translation: String, description: String, translationImage: String?, word: String, wordImage: String?) : this(id) {
        this.dictionaryId = dictionaryId
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        this.isDeleted = isDeleted
        this.information = description
        this.translation = translation
        this.translationImage = translationImage
        this.word = word
        this.wordImage = wordImage
    }

    constructor(id: String, dictionaryId: String, word: String, translation: String, wordImage: String?,
                translationImage: String?, description: String, updatedAt: Long) : this(id) {
        this.word = word
        this.translation = translation
        this.information = description
        this.dictionaryId = dictionaryId
        this.updatedAt = updatedAt
        this.wordImage = wordImage
        this.translationImage = translationImage
    }

    /**
     * Images may be null, as in the other constructors. It is the only constructor
     * that restores the stored press count.
     */
    constructor(id: String,
                rowId: Int,
                isNewlyAdded: Boolean,
                dictionaryId: String,
                createdAt: Long,
                updatedAt: Long,
                isDeleted: Boolean,
                translation: String,
                description: String,
                translationImage: String?,
                word: String,
                wordImage: String?,
                dailyPressAmount: Int,
                pressDate: Long,
                hasStudied: Boolean,
                hasChanged:Boolean,
                isSynced:Boolean) : this(id) {
        this.rowId=rowId
        this.isSynced=isSynced
        this.isNewlyAdded = isNewlyAdded
        this.dictionaryId = dictionaryId
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        this.isDeleted = isDeleted
        this.information = description
        this.translation = translation
        this.translationImage = translationImage
        this.word = word
        this.wordImage = wordImage
        // The raw count is kept as given. todayPressAmount still reports 0 when pressDate is not
        // today.
        this.pressAmount = dailyPressAmount
        this.pressDate = pressDate
        this.isStudied = hasStudied
        this.isChanged=hasChanged

    }

    fun addTodayPressAmount() {
        // The count must be read before pressDate changes. A count of 5 from yesterday becomes 1,
        // not 6.
        var pressAmount = todayPressAmount
        pressAmount++
        val timeNow = Calendar.getInstance()
        this.pressDate = timeNow.timeInMillis
        this.pressAmount = pressAmount
    }

    fun setLocalAutoLearningPosition(localAutoLearningPosition: Int) {
        localAutoLearningAlgorithmPosition = localAutoLearningPosition
    }

    override fun toString(): String {
        return "Card{" +
                "id=" + id +
                ", word='" + word + '\'' +
                ", translation='" + translation + '\'' +
                ", dictionaryId=" + dictionaryId +
                '}'
    }
}
