/*
 * Defines Room migrations that bring the scanner table from schema version 1 to 4, one version per
 * step. Every added column is NOT NULL with a DEFAULT, so existing rows stay valid.
 */
@file:JvmName("AppDatabaseKt")

package com.ixletra.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The column has to exist before the UPDATE below fills it; COALESCE gives 0 to rows with
        // no favorite match.
        database.execSQL("ALTER TABLE scanner ADD COLUMN sortOrder INTEGER DEFAULT 0 NOT NULL")
        // 更新 scanner 表，将匹配的 id 的 sortOrder 数据写入
        database.execSQL(
            "UPDATE scanner\n" +
                    "SET sortOrder = COALESCE((\n" +
                    "    SELECT favorite.sortOrder FROM favorite\n" +
                    "    WHERE favorite.historyId = scanner.id\n" +
                    "), 0)"
        )
        // 删除旧的 favorite 表
        database.execSQL("DROP TABLE favorite")
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get 0 here, whereas new BarcodeHistory instances default to 1.
        database.execSQL("ALTER TABLE scanner ADD COLUMN isScanner INTEGER DEFAULT 0 NOT NULL")
    }
}

val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE scanner ADD COLUMN urlState INTEGER DEFAULT -2 NOT NULL")
        database.execSQL("ALTER TABLE scanner ADD COLUMN isChange INTEGER DEFAULT 0 NOT NULL")
    }
}
