package com.pelrator.pelrator.data.db

import androidx.room.RoomDatabase

/**
 * Room generates the implementation. getSyncDao returns the CountryDao.
 */
abstract class PelraTorDatabase : RoomDatabase() {
    abstract fun getSyncDao(): CountryDao
}
