package com.ixletra.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import androidx.room.Transaction
import androidx.room.Update
import com.ixletra.App
import com.ixletra.bean.BarcodeSchema

/**
 * Room DAO for the scanner table. The singleton in the companion object is the only way the
 * rest of the code obtains it.
 */
@Dao
interface QRDatabase {
    companion object {
        @Volatile
        private var INSTANCE: QRDatabase? = null

        /**
         * Builds the "barcode" database once and caches the DAO; threads that ask at the same time
         * wait for that one build. The three migrations carry an existing file from version 1, 2
         * or 3 up to 4 without dropping its rows.
         */
        fun get(): QRDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    App.mApp, AppDatabase::class.java,
                    "barcode"
                )
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                    .build().createDao().also {
                    INSTANCE = it
                }
            }
        }
    }

    /**
     * REPLACE deletes any row with the same primary key and inserts this one. The returned Long is
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveScannerInfo(info: BarcodeHistory): Long
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveScannerInfos(infos: List<BarcodeHistory>)
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateScannerInfo(info: BarcodeHistory)
    @Query("SELECT * FROM scanner WHERE id = :id")
    suspend fun getScanner(id: Long): BarcodeHistory
    @Query("UPDATE scanner SET isDelete = 1 WHERE id = :id")
    suspend fun deleteScannerInfo(id: Long)
    /**
     * Rows marked deleted are left out.
     */
    @Query("SELECT * FROM scanner WHERE isDelete = 0")
    suspend fun getAllScannerInfo(): List<BarcodeHistory>?
    @Query("DELETE FROM scanner WHERE date >= :startOfDay AND date < :endOfDay")
    fun deleteRecordsFromToday(startOfDay: Long, endOfDay: Long)
    @Query("UPDATE scanner SET urlState = :urlState WHERE id = :id")
    suspend fun updateUrlState(id: Long, urlState: Int)
    @Query("UPDATE scanner SET isDelete = 1")
    suspend fun clearScannerInfo()
    /**
     * Clears the favorite flag of every row; the rows stay.
     */
    @Query("UPDATE scanner SET isFavorite = 0")
    suspend fun clearScannerFavorites()
    @Update
    suspend fun setSoft(items: List<BarcodeHistory>)

    @Query("SELECT * FROM scanner WHERE isFavorite = 1 ORDER BY sortOrder DESC")
    suspend fun selectFavoriteList(): List<BarcodeHistory>


    /**
     * A null argument disables its condition, so all nulls return every row. contentQuery goes to
     * LIKE as given, so the caller adds the % wildcards, and % or _ typed into it act as
     * wildcards too.
     */
    @Query("SELECT * FROM scanner WHERE ( :schema IS NULL OR schema = :schema ) " +
            "AND ( :contentQuery IS NULL OR content LIKE :contentQuery ) " +
            "AND ( :isFavorite IS NULL OR isFavorite = :isFavorite )")
    fun searchBarcodeHistory(
        contentQuery: String?, // 搜索条件之一：content
        schema: BarcodeSchema?, // 搜索条件之一：schema
        isFavorite: Boolean? // 搜索条件之一：isFavorite
    ): List<BarcodeHistory>


    /**
     * Every row counts, favorite or not; null when the table is empty.
     */
    @Query("SELECT MAX(sortOrder) FROM scanner")
    suspend fun getMaxSortOrder(): Int?

    @Transaction
    suspend fun saveFavoriteWithOrder(value: Boolean, history: BarcodeHistory) {
        // Unfavoriting only clears the flag and leaves sortOrder as it was.
        if (!value) {
            history.apply {
                isFavorite = false
            }
        } else {
            // Marks it favorite and puts it after every row's order, e.g. max 4 gives 5, and an
            // empty table gives 1.
            val maxOrder = getMaxSortOrder() ?: 0
            history.apply {
                isFavorite = true
                sortOrder = maxOrder + 1
            }
        }
        updateScannerInfo(history)
    }


    /**
     * Removes every row, favorites too.
     */
    @Query("DELETE FROM scanner")
    suspend fun deleteAll()
}
