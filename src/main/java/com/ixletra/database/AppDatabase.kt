/*
 * Declares the Room database at version 4 with BarcodeHistory as its only entity.
 */
package com.ixletra.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [BarcodeHistory::class], version = 4)
abstract class AppDatabase : RoomDatabase() {
    abstract fun createDao(): QRDatabase
}
