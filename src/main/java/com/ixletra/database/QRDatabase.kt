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
 * Room DAO for the qr_scan_info table. The singleton in the companion object is the only way the
 * rest of the code obtains it.
 */
@Dao
interface QRDatabase {
    companion object {
        private var INSTANCE: QRDatabase? = null

        /**
         * Builds the "barcode" database once and caches the DAO. The three migrations carry an
         * existing file from version 1, 2 or 3 up to 4 without dropping its rows.
         */
        fun get(): QRDatabase {
            return INSTANCE ?: Room.databaseBuilder(
                App.mApp, AppDatabase::class.java,
                "barcode"
            )
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                .build().createDao().also {
                INSTANCE = it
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
    @Query("SELECT * FROM qr_scan_info WHERE id = :id")
    suspend fun getScanner(id: Long): BarcodeHistory
    @Query("delete from qr_scan_info where id= :id")
    suspend fun deleteScannerInfo(id: Long)
    /**
     * Newest scans come first, by time.
     */
    @Query("SELECT * FROM qr_scan_info ORDER BY time DESC")
    suspend fun getAllScannerInfo(): List<BarcodeHistory>?
    @Query("DELETE FROM qr_scan_info where isDeleted = 0 and time BETWEEN :startOfDay AND :endOfDay")
    fun deleteRecordsFromToday(startOfDay: Long, endOfDay: Long)
    @Query("update qr_scan_info set urlState = :urlState where id = :id")
    suspend fun updateUrlState(id: Long, urlState: Int)
    @Query("DELETE FROM qr_scan_info")
    suspend fun clearScannerInfo()
    /**
     * Removes favorite rows entirely, not just their favorite flag.
     */
    @Query("DELETE FROM qr_scan_info where isFavorite = 1")
    suspend fun clearScannerFavorites()
    @Query("update qr_scan_info set isDeleted = 1 where id in (:items)")
    suspend fun setSoft(items: List<BarcodeHistory>)

    @Query("SELECT * FROM qr_scan_info WHERE isFavorite = 1 ORDER BY sort_order ASC")
    suspend fun selectFavoriteList(): List<BarcodeHistory>


    /**
     * A null argument disables its condition, so all nulls return every row. contentQuery is a
     * substring match, and % or _ typed into it act as LIKE wildcards.
     */
    @Query("SELECT * FROM qr_scan_info WHERE ( :contentQuery IS NULL OR barcodeText LIKE '%' || :contentQuery || '%') " +
            "AND ( :schema IS NULL OR schema = :schema ) " +
            "AND ( :isFavorite IS NULL OR isFavorite = :isFavorite )")
    fun searchBarcodeHistory(
        contentQuery: String?, // 搜索条件之一：barcodeText
        schema: BarcodeSchema?, // 搜索条件之一：schema
        isFavorite: Boolean? // 搜索条件之一：isFavorite
    ): List<BarcodeHistory>


    /**
     * Null when no row is a favorite.
     */
    @Query("SELECT MAX(sort_order) FROM qr_scan_info WHERE isFavorite = 1")
    suspend fun getMaxSortOrder(): Int?

    @Transaction
    suspend fun saveFavoriteWithOrder(value: Boolean, history: BarcodeHistory) {
        // Unfavoriting only clears the flag and leaves sortOrder as it was.
        if (!value) {
            history.apply {
                isFavorite = false
            }
        } else {
            // Appends to the end of the favorites order, e.g. max 4 gives 5, and no favorites
            // gives 1.
            val maxOrder = getMaxSortOrder() ?: 0
            history.apply {
                sortOrder = maxOrder + 1
            }
        }
        updateScannerInfo(history)
    }


    /**
     * Only non-favorite rows are deleted, so favorites survive.
     */
    @Query("DELETE FROM qr_scan_info where isFavorite = 0 ")
    suspend fun deleteAll()
}
