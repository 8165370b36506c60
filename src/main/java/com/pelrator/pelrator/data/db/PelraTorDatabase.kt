package com.pelrator.pelrator.data.db

import androidx.room.RoomDatabase

/**
 * Room generates the implementation.
 */
abstract class PelraTorDatabase : RoomDatabase() {
    abstract fun getCountryDao(): CountryDao
}
