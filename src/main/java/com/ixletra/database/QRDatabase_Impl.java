/*
 * Maps `BarcodeHistory` records to and from the SQLite `scanner` table through a Room database and
 * implements every query and write of the QRDatabase interface. The constructor builds an insert
 * adapter, an update adapter and six shared statements. The suspending methods hand that work to
 * CoroutinesRoom, each one inside its own transaction, and the blocking ones run on the caller's
 * thread. Every read turns a cursor row back into a `BarcodeHistory` using the same
 * thirteen-column layout the adapters bind. The schema enum is stored as its constant name, and
 * two private switches convert it in each direction.
 */
package com.ixletra.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixletra.bean.BarcodeSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class QRDatabase_Impl implements QRDatabase {
    /**
     * Shared Room handle that every adapter, statement, transaction and query in this class uses,
     * so all of them run against the same open database.
     */
    private final RoomDatabase __db;
    /**
     * Binds all thirteen `scanner` columns from a `BarcodeHistory`. The save methods use it, and
     * its column order must match the order the read methods pass into the `BarcodeHistory`
     * constructor.
     */
    private final EntityInsertionAdapter<BarcodeHistory> __insertionAdapterOfBarcodeHistory;
    /**
     * Rewrites every column of the row whose id matches the entity. The single and list update
     * methods use it.
     */
    private final EntityDeletionOrUpdateAdapter<BarcodeHistory> __updateAdapterOfBarcodeHistory;
    /**
     * Reusable compiled statements: a method acquires one, binds it, runs it and releases it, so
     * the compiled SQL is kept and reused between calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearScannerFavorites;
    private final SharedSQLiteStatement __preparedStmtOfClearScannerInfo;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteRecordsFromToday;
    private final SharedSQLiteStatement __preparedStmtOfDeleteScannerInfo;
    private final SharedSQLiteStatement __preparedStmtOfUpdateUrlState;

    /**
     * Builds the adapters and statements with their SQL but runs nothing yet; a statement is
     * compiled only when a method first acquires it.
     */
    public QRDatabase_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfBarcodeHistory = new EntityInsertionAdapter<BarcodeHistory>(roomDatabase) {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so a new entity built with id 0 does not
                // insert the literal key 0; insertAndReturnId then reports the key the database
                // assigned. OR ABORT makes a constraint conflict throw and undo this statement.
                return "INSERT OR ABORT INTO `scanner` (`id`,`schema`,`name`,`content`,`formatContent`,`photoPath`,`date`,`isFavorite`,`isDelete`,`sortOrder`,`isScanner`,`urlState`,`isChange`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, BarcodeHistory barcodeHistory) {
                // The positions 1 to 13 follow the column list in createQuery, so adding or moving
                // a column means changing both together.
                supportSQLiteStatement.bindLong(1, barcodeHistory.getId());
                // The enum goes in as its constant name, for example URL becomes the text "URL". A
                // null schema fails in the switch, because Java throws NullPointerException when
                // it switches on a null enum.
                supportSQLiteStatement.bindString(2, QRDatabase_Impl.this.__BarcodeSchema_enumToString(barcodeHistory.getSchema()));
                // The four text columns bind SQL NULL when the field is null; bindString is given
                // only non-null values.
                if (barcodeHistory.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, barcodeHistory.getName());
                }
                if (barcodeHistory.getContent() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, barcodeHistory.getContent());
                }
                if (barcodeHistory.getFormatContent() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, barcodeHistory.getFormatContent());
                }
                if (barcodeHistory.getPhotoPath() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, barcodeHistory.getPhotoPath());
                }
                supportSQLiteStatement.bindLong(7, barcodeHistory.getDate());
                // The boolean is stored as 1 or 0, and the readers turn it back with `!= 0`.
                supportSQLiteStatement.bindLong(8, barcodeHistory.isFavorite() ? 1L : 0L);
                // isDelete, isScanner, urlState and isChange are plain ints stored as given, with
                // no range check here.
                supportSQLiteStatement.bindLong(9, barcodeHistory.isDelete());
                supportSQLiteStatement.bindLong(10, barcodeHistory.getSortOrder());
                supportSQLiteStatement.bindLong(11, barcodeHistory.isScanner());
                supportSQLiteStatement.bindLong(12, barcodeHistory.getUrlState());
                supportSQLiteStatement.bindLong(13, barcodeHistory.isChange());
            }
        };
        this.__updateAdapterOfBarcodeHistory = new EntityDeletionOrUpdateAdapter<BarcodeHistory>(roomDatabase) {
            @Override
            protected String createQuery() {
                // Every column is rewritten, id included, and the row is found by the id bound in
                // position 14. An entity whose id matches no row updates nothing and raises no
                // error.
                return "UPDATE OR ABORT `scanner` SET `id` = ?,`schema` = ?,`name` = ?,`content` = ?,`formatContent` = ?,`photoPath` = ?,`date` = ?,`isFavorite` = ?,`isDelete` = ?,`sortOrder` = ?,`isScanner` = ?,`urlState` = ?,`isChange` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, BarcodeHistory barcodeHistory) {
                // Positions 1 to 13 match the insert adapter's binding, so both adapters store the
                // fields the same way.
                supportSQLiteStatement.bindLong(1, barcodeHistory.getId());
                supportSQLiteStatement.bindString(2, QRDatabase_Impl.this.__BarcodeSchema_enumToString(barcodeHistory.getSchema()));
                if (barcodeHistory.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, barcodeHistory.getName());
                }
                if (barcodeHistory.getContent() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, barcodeHistory.getContent());
                }
                if (barcodeHistory.getFormatContent() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, barcodeHistory.getFormatContent());
                }
                if (barcodeHistory.getPhotoPath() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, barcodeHistory.getPhotoPath());
                }
                supportSQLiteStatement.bindLong(7, barcodeHistory.getDate());
                supportSQLiteStatement.bindLong(8, barcodeHistory.isFavorite() ? 1L : 0L);
                supportSQLiteStatement.bindLong(9, barcodeHistory.isDelete());
                supportSQLiteStatement.bindLong(10, barcodeHistory.getSortOrder());
                supportSQLiteStatement.bindLong(11, barcodeHistory.isScanner());
                supportSQLiteStatement.bindLong(12, barcodeHistory.getUrlState());
                supportSQLiteStatement.bindLong(13, barcodeHistory.isChange());
                // The WHERE id takes the entity's current id a second time, so the row is matched
                // by the same id it is given in the SET list.
                supportSQLiteStatement.bindLong(14, barcodeHistory.getId());
            }
        };
        this.__preparedStmtOfDeleteScannerInfo = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Soft delete: the row stays and is only flagged, so getAllScannerInfo stops
                // returning it, while getScanner and the favorite list still can.
                return "UPDATE scanner SET isDelete = 1 WHERE id = ?";
            }
        };
        this.__preparedStmtOfClearScannerInfo = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Flags every row as deleted without removing any, so deleteAll is the one shown
                // path that empties the table.
                return "UPDATE scanner SET isDelete = 1";
            }
        };
        this.__preparedStmtOfClearScannerFavorites = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Clears the favorite flag on every row; sortOrder is left as it is.
                return "UPDATE scanner SET isFavorite = 0";
            }
        };
        this.__preparedStmtOfDeleteRecordsFromToday = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The range is half-open: with start 1000 and end 2000, dates 1000 through 1999
                // are removed and a row dated 2000 stays. This is a physical delete, unlike the
                // isDelete flag.
                return "DELETE FROM scanner WHERE date >= ? AND date < ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every row for good, including rows already flagged as deleted.
                return "DELETE FROM scanner";
            }
        };
        this.__preparedStmtOfUpdateUrlState = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The parameter order is urlState and then id, and updateUrlState binds them in
                // that order.
                return "UPDATE scanner SET urlState = ? WHERE id = ?";
            }
        };
    }

    /**
     * Writes the enum as the text stored in the `schema` column. Each case returns the constant's
     * own name, so renaming a constant changes which stored text it matches.
     */
    private String __BarcodeSchema_enumToString(BarcodeSchema barcodeSchema) {
        switch (barcodeSchema) {
            case URL:
                return "URL";
            case TEXT:
                return "TEXT";
            case CONTACT:
                return "CONTACT";
            case EMAIL:
                return "EMAIL";
            case SMS:
                return "SMS";
            case GEO:
                return "GEO";
            case PHONE:
                return "PHONE";
            case CALENDER:
                return "CALENDER";
            case WIFI:
                return "WIFI";
            case EAN_8:
                return "EAN_8";
            case EAN_13:
                return "EAN_13";
            case UPC_E:
                return "UPC_E";
            case UPC_A:
                return "UPC_A";
            case CODE_39:
                return "CODE_39";
            case CODE_93:
                return "CODE_93";
            case CODE_128:
                return "CODE_128";
            case ITF:
                return "ITF";
            case PDF_417:
                return "PDF_417";
            case CODABAR:
                return "CODABAR";
            case DATA_MATRIX:
                return "DATA_MATRIX";
            case AZTEC:
                return "AZTEC";
            default:
                // Reached only by a constant with no case above, such as one added to the enum
                // later; the write then throws instead of storing an unknown name.
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + barcodeSchema);
        }
    }

    /**
     * Reverse of the enum-to-string switch and must list the same names. A stored value outside
     * them throws, and because every reader calls this for each row, one such row makes the whole
     * read fail.
     */
    private BarcodeSchema __BarcodeSchema_stringToEnum(String str) {
        switch (str) {
            case "DATA_MATRIX":
                return BarcodeSchema.DATA_MATRIX;
            case "CODE_128":
                return BarcodeSchema.CODE_128;
            case "GEO":
                return BarcodeSchema.GEO;
            case "ITF":
                return BarcodeSchema.ITF;
            case "SMS":
                return BarcodeSchema.SMS;
            case "URL":
                return BarcodeSchema.URL;
            case "PDF_417":
                return BarcodeSchema.PDF_417;
            case "TEXT":
                return BarcodeSchema.TEXT;
            case "WIFI":
                return BarcodeSchema.WIFI;
            case "AZTEC":
                return BarcodeSchema.AZTEC;
            case "EAN_8":
                return BarcodeSchema.EAN_8;
            case "EMAIL":
                return BarcodeSchema.EMAIL;
            case "PHONE":
                return BarcodeSchema.PHONE;
            case "UPC_A":
                return BarcodeSchema.UPC_A;
            case "UPC_E":
                return BarcodeSchema.UPC_E;
            case "CALENDER":
                return BarcodeSchema.CALENDER;
            case "CODABAR":
                return BarcodeSchema.CODABAR;
            case "CODE_39":
                return BarcodeSchema.CODE_39;
            case "CODE_93":
                return BarcodeSchema.CODE_93;
            case "CONTACT":
                return BarcodeSchema.CONTACT;
            case "EAN_13":
                return BarcodeSchema.EAN_13;
            default:
                // A NULL schema column never gets this far: getString gives null, and Java throws
                // NullPointerException when it switches on a null String.
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
        }
    }

    /**
     * Suspending insert that returns the new row's key. The returned Object is either the result
     * or Kotlin's suspension marker, as in every Continuation-taking method here.
     */
    @Override
    public Object saveScannerInfo(final BarcodeHistory info, Continuation<? super Long> continuation) {
        // The true flag tells CoroutinesRoom the work writes to the database and belongs in a
        // transaction, and the callable opens one itself as well.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                QRDatabase_Impl.this.__db.beginTransaction();
                try {
                    // If the insert throws, setTransactionSuccessful is skipped, so endTransaction
                    // in the finally block rolls back and the exception reaches the caller.
                    long insertAndReturnId = QRDatabase_Impl.this.__insertionAdapterOfBarcodeHistory.insertAndReturnId(info);
                    QRDatabase_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(insertAndReturnId);
                } finally {
                    // endTransaction must run on every path, or the database connection stays
                    // inside an open transaction.
                    QRDatabase_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Inserts the whole list in one transaction, so an aborting conflict on any item rolls back
     * the items before it. The new keys are not returned.
     */
    @Override
    public Object saveScannerInfos(final List<BarcodeHistory> infos, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                QRDatabase_Impl.this.__db.beginTransaction();
                try {
                    // insert loops over the list with the same compiled statement; an empty list
                    // inserts nothing and still commits.
                    QRDatabase_Impl.this.__insertionAdapterOfBarcodeHistory.insert(infos);
                    QRDatabase_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    QRDatabase_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Updates one row by the entity's id, writing every column from the entity, so any field left
     * stale on the object overwrites the stored value.
     */
    @Override
    public Object updateScannerInfo(final BarcodeHistory info, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                QRDatabase_Impl.this.__db.beginTransaction();
                try {
                    // handle returns the number of rows changed, which this method drops, so a
                    // missing id passes silently.
                    QRDatabase_Impl.this.__updateAdapterOfBarcodeHistory.handle(info);
                    QRDatabase_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    QRDatabase_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes each item back by its id in one transaction, overwriting all of its columns; a
     * failure on any item rolls the whole list back.
     */
    @Override
    public Object setSoft(final List<BarcodeHistory> items, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                QRDatabase_Impl.this.__db.beginTransaction();
                try {
                    // handleMultiple runs the update once for each item, reusing the compiled
                    // statement.
                    QRDatabase_Impl.this.__updateAdapterOfBarcodeHistory.handleMultiple(items);
                    QRDatabase_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    QRDatabase_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Soft-deletes one row by id through the shared statement; an id that matches no row changes
     * nothing.
     */
    @Override
    public Object deleteScannerInfo(final long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // A shared statement must be released in the outer finally, even if the update or
                // the transaction throws, so later calls can acquire it again.
                SupportSQLiteStatement acquire = QRDatabase_Impl.this.__preparedStmtOfDeleteScannerInfo.acquire();
                // The id is bound before the transaction begins; binding only fills the statement
                // and does not touch the database.
                acquire.bindLong(1, id);
                try {
                    QRDatabase_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        QRDatabase_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        QRDatabase_Impl.this.__db.endTransaction();
                    }
                } finally {
                    // Release comes after endTransaction, so the statement is handed back only
                    // once the transaction has finished.
                    QRDatabase_Impl.this.__preparedStmtOfDeleteScannerInfo.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Flags every row deleted in one statement; getAllScannerInfo then returns an empty list,
     * although the rows are still stored.
     */
    @Override
    public Object clearScannerInfo(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = QRDatabase_Impl.this.__preparedStmtOfClearScannerInfo.acquire();
                try {
                    QRDatabase_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        QRDatabase_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        QRDatabase_Impl.this.__db.endTransaction();
                    }
                } finally {
                    QRDatabase_Impl.this.__preparedStmtOfClearScannerInfo.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Unmarks every favorite in one statement, so selectFavoriteList returns empty afterwards.
     */
    @Override
    public Object clearScannerFavorites(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = QRDatabase_Impl.this.__preparedStmtOfClearScannerFavorites.acquire();
                try {
                    QRDatabase_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        QRDatabase_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        QRDatabase_Impl.this.__db.endTransaction();
                    }
                } finally {
                    QRDatabase_Impl.this.__preparedStmtOfClearScannerFavorites.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Runs the interface's default implementation inside RoomDatabase.withTransaction, so all of
     * that body's database calls share one transaction and roll back together if it throws.
     */
    @Override
    public Object saveFavoriteWithOrder(final boolean value, final BarcodeHistory history, final Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> transactionContinuation) {
                // The transaction's own continuation is passed on, so the suspending DAO calls
                // inside the default body join this transaction rather than each opening a new
                // one.
                return QRDatabase.DefaultImpls.saveFavoriteWithOrder(QRDatabase_Impl.this, value, history, transactionContinuation);
            }
        }, continuation);
    }

    /**
     * Blocking delete for a date range that runs on the caller's thread. It does not go through
     * CoroutinesRoom, so the caller picks the thread.
     */
    @Override
    public void deleteRecordsFromToday(long startOfDay, long endOfDay) {
        // Room check that throws when a blocking call is made while a suspending transaction is
        // active in a way this call cannot join.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteRecordsFromToday.acquire();
        // Position 1 is the inclusive lower bound and position 2 the exclusive upper bound. If the
        // two are swapped or equal, no row matches.
        acquire.bindLong(1, startOfDay);
        acquire.bindLong(2, endOfDay);
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // Hands the shared statement back even when the delete throws.
            this.__preparedStmtOfDeleteRecordsFromToday.release(acquire);
        }
    }

    /**
     * Removes every row in one transaction; once it has committed, no shown method can bring the
     * rows back.
     */
    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = QRDatabase_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    QRDatabase_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        QRDatabase_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        QRDatabase_Impl.this.__db.endTransaction();
                    }
                } finally {
                    QRDatabase_Impl.this.__preparedStmtOfDeleteAll.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Sets only the urlState column of one row and leaves the other columns alone, unlike
     * updateScannerInfo.
     */
    @Override
    public Object updateUrlState(final long id, final int urlState, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = QRDatabase_Impl.this.__preparedStmtOfUpdateUrlState.acquire();
                // The int urlState is widened to a long for binding; reading it back uses getInt,
                // so values stay within int range.
                acquire.bindLong(1, urlState);
                acquire.bindLong(2, id);
                try {
                    QRDatabase_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        QRDatabase_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        QRDatabase_Impl.this.__db.endTransaction();
                    }
                } finally {
                    QRDatabase_Impl.this.__preparedStmtOfUpdateUrlState.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Returns every row not flagged as deleted, in whatever order SQLite gives, since the query
     * has no ORDER BY.
     */
    @Override
    public Object getAllScannerInfo(Continuation<? super List<BarcodeHistory>> continuation) {
        // The pooled query object is taken before execute and handed back in the callable's
        // finally block, so it stays bound until the query has run.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM scanner WHERE isDelete = 0", 0);
        // false marks a read with no transaction. The cancellation signal lets a cancelled
        // coroutine stop the running SQLite query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<BarcodeHistory>>() {
            @Override
            public List<BarcodeHistory> call() throws Exception {
                // false means the cursor is not copied into memory first; the rows are read
                // straight from it and it is closed below.
                Cursor query = DBUtil.query(QRDatabase_Impl.this.__db, acquire, false, null);
                try {
                    // Columns are looked up by name, so SELECT * still maps correctly if the
                    // table's column order changes; a missing column throws
                    // IllegalArgumentException.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "schema");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "formatContent");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "photoPath");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "date");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "isFavorite");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "isDelete");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "isScanner");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "urlState");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "isChange");
                    // getCount presizes the list, for example to 5 entries for 5 matching rows, so
                    // it does not grow while rows are added.
                    ArrayList<BarcodeHistory> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Constructor arguments follow the same thirteen-column order the adapters
                        // bind. The four text columns read NULL back as null, and isFavorite
                        // becomes true for any non-zero value, so a stored 2 also reads as true.
                        arrayList.add(new BarcodeHistory(query.getLong(columnIndexOrThrow), QRDatabase_Impl.this.__BarcodeSchema_stringToEnum(query.getString(columnIndexOrThrow2)), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getInt(columnIndexOrThrow8) != 0, query.getInt(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12), query.getInt(columnIndexOrThrow13)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    // The cursor is closed before the pooled query is returned, and both happen
                    // even if a row conversion throws.
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Loads one row by id whether or not it is flagged deleted, and returns null when no row has
     * that id.
     */
    @Override
    public Object getScanner(final long id, Continuation<? super BarcodeHistory> continuation) {
        // The argument count of 1 matches the single placeholder, and it is bound here before the
        // query runs on another thread.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM scanner WHERE id = ?", 1);
        acquire.bindLong(1, id);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<BarcodeHistory>() {
            @Override
            public BarcodeHistory call() throws Exception {
                BarcodeHistory barcodeHistory;
                Cursor query = DBUtil.query(QRDatabase_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "schema");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "formatContent");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "photoPath");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "date");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "isFavorite");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "isDelete");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "isScanner");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "urlState");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "isChange");
                    // Only the first row is read; if the cursor is empty, moveToFirst is false and
                    // the result is null.
                    if (query.moveToFirst()) {
                        barcodeHistory = new BarcodeHistory(query.getLong(columnIndexOrThrow), QRDatabase_Impl.this.__BarcodeSchema_stringToEnum(query.getString(columnIndexOrThrow2)), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getInt(columnIndexOrThrow8) != 0, query.getInt(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12), query.getInt(columnIndexOrThrow13));
                    } else {
                        barcodeHistory = null;
                    }
                    return barcodeHistory;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns the largest sortOrder across all rows, deleted ones included, or null when the table
     * is empty.
     */
    @Override
    public Object getMaxSortOrder(Continuation<? super Integer> continuation) {
        // On an empty table MAX still returns one row holding NULL; with sortOrder values 3 and 7
        // it returns 7.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT MAX(sortOrder) FROM scanner", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer num = null;
                Cursor query = DBUtil.query(QRDatabase_Impl.this.__db, acquire, false, null);
                try {
                    // Both checks are needed: the NULL row from an empty table would otherwise
                    // read as 0 through getInt, and the method must return null instead.
                    if (query.moveToFirst() && !query.isNull(0)) {
                        num = Integer.valueOf(query.getInt(0));
                    }
                    return num;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns the favorite rows, highest sortOrder first, without excluding rows flagged as
     * deleted.
     */
    @Override
    public Object selectFavoriteList(Continuation<? super List<BarcodeHistory>> continuation) {
        // DESC puts a row with sortOrder 7 ahead of one with 3. Rows with equal sortOrder have no
        // fixed order.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM scanner WHERE isFavorite = 1 ORDER BY sortOrder DESC", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<BarcodeHistory>>() {
            @Override
            public List<BarcodeHistory> call() throws Exception {
                Cursor query = DBUtil.query(QRDatabase_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "schema");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "formatContent");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "photoPath");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "date");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "isFavorite");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "isDelete");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "isScanner");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "urlState");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "isChange");
                    ArrayList<BarcodeHistory> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new BarcodeHistory(query.getLong(columnIndexOrThrow), QRDatabase_Impl.this.__BarcodeSchema_stringToEnum(query.getString(columnIndexOrThrow2)), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getInt(columnIndexOrThrow8) != 0, query.getInt(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12), query.getInt(columnIndexOrThrow13)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking search on the caller's thread where each argument is an optional filter: null
     * switches its condition off, and all three null returns every row, deleted ones included.
     */
    @Override
    public List<BarcodeHistory> searchBarcodeHistory(String contentQuery, BarcodeSchema schema, Boolean isFavorite) {
        // Each filter uses two placeholders, one for the IS NULL test and one for the comparison,
        // so each value is bound twice, at 1 and 2, 3 and 4, 5 and 6. contentQuery goes to LIKE
        // unchanged, so the caller supplies any % wildcards; without them it only matches whole
        // content values.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n        SELECT * FROM scanner \n        WHERE (? IS NULL OR schema = ?) \n        AND (? IS NULL OR content LIKE ?)\n        AND (? IS NULL OR isFavorite = ?)\n    ", 6);
        // For schema URL, contentQuery null and isFavorite true, the bound values are "URL",
        // "URL", NULL, NULL, 1, 1, which selects URL rows marked as favorite.
        if (schema == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, __BarcodeSchema_enumToString(schema));
        }
        if (schema == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, __BarcodeSchema_enumToString(schema));
        }
        if (contentQuery == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, contentQuery);
        }
        if (contentQuery == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, contentQuery);
        }
        // The Boolean becomes 1 or 0 to match how isFavorite is stored, and null is kept so the
        // filter stays off.
        Integer valueOf = isFavorite == null ? null : Integer.valueOf(isFavorite.booleanValue() ? 1 : 0);
        if (valueOf == null) {
            acquire.bindNull(5);
        } else {
            acquire.bindLong(5, valueOf.intValue());
        }
        Integer valueOf2 = isFavorite != null ? Integer.valueOf(isFavorite.booleanValue() ? 1 : 0) : null;
        if (valueOf2 == null) {
            acquire.bindNull(6);
        } else {
            acquire.bindLong(6, valueOf2.intValue());
        }
        // Checked before the query, since this path runs on the caller's thread instead of through
        // CoroutinesRoom.
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "schema");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "content");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "formatContent");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "photoPath");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "date");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "isFavorite");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "isDelete");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "isScanner");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "urlState");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "isChange");
            // Rows are mapped exactly as in the suspending readers, so an unknown schema text in
            // any matching row makes the whole search throw.
            ArrayList<BarcodeHistory> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new BarcodeHistory(query.getLong(columnIndexOrThrow), __BarcodeSchema_stringToEnum(query.getString(columnIndexOrThrow2)), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getInt(columnIndexOrThrow8) != 0, query.getInt(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12), query.getInt(columnIndexOrThrow13)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns an empty list: the only converted type, the schema enum, is handled by this class's
     * two private switch methods.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
