/*
 * Implements the picks DAO against a Room database with hand-bound SQL. Writes go through an
 * insertion adapter using INSERT OR REPLACE and a deletion adapter that matches on city_name, each
 * wrapped in its own transaction. Reads acquire a pooled query statement, map every cursor row
 * into a new PikudAorefSearchItem and wrap the work in RxJava sources. The flowable re-runs its
 * query whenever the picks table is invalidated, while the singles run theirs once per
 * subscription.
 */
package com.solledex.pikudaoref.persistance;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solledex.pikudaoref.models.PikudAorefSearchItem;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PikudAorefPickDao_Impl implements PikudAorefPickDao {
  // Every method below uses this database for transactions, queries and invalidation tracking.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PikudAorefSearchItem> __insertionAdapterOfPikudAorefSearchItem;

  private final EntityDeletionOrUpdateAdapter<PikudAorefSearchItem> __deletionAdapterOfPikudAorefSearchItem;

  public PikudAorefPickDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the four columns in the order listed in the INSERT; bind positions are 1-based and
    // must match that column list.
    this.__insertionAdapterOfPikudAorefSearchItem = new EntityInsertionAdapter<PikudAorefSearchItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pikud_aoref_notification_picks` (`city_name`,`polygon_id`,`polygon_name`,`topic_name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PikudAorefSearchItem value) {
        // Null fields are written as SQL NULL through bindNull rather than passed to bindString.
        if (value.getCityName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCityName());
        }
        // polygon_id is a primitive int, so it is always bound, as 0 when it was never set.
        stmt.bindLong(2, value.getPolygonId());
        if (value.getPolygonName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPolygonName());
        }
        if (value.getTopicName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTopicName());
        }
      }
    };
    // Deletion matches only on the primary key, so the item's other fields are ignored, and a city
    // with no row changes nothing.
    this.__deletionAdapterOfPikudAorefSearchItem = new EntityDeletionOrUpdateAdapter<PikudAorefSearchItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `pikud_aoref_notification_picks` WHERE `city_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PikudAorefSearchItem value) {
        if (value.getCityName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCityName());
        }
      }
    };
  }

  @Override
  public void insert(final PikudAorefSearchItem pikudAorefSearchItem) {
    // Rejects the call if a suspending transaction is active, before a blocking transaction is
    // opened.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful must run before endTransaction or the write is rolled back.
    // endTransaction sits in finally, so a failing insert still closes the transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPikudAorefSearchItem.insert(pikudAorefSearchItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PikudAorefSearchItem pikudAorefSearchItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the item's city name and runs the DELETE statement.
      __deletionAdapterOfPikudAorefSearchItem.handle(pikudAorefSearchItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<PikudAorefSearchItem>> getPikudAorefPicksAsFlowable() {
    final String _sql = "SELECT * FROM pikud_aoref_notification_picks";
    // Acquires a pooled statement with zero bind arguments. It is released in finalize rather than
    // after each query, because the flowable may run the query many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells Room which table's invalidations re-run the callable, and false
    // means the query runs outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"pikud_aoref_notification_picks"}, new Callable<List<PikudAorefSearchItem>>() {
      @Override
      public List<PikudAorefSearchItem> call() throws Exception {
        // Runs the query on each call; the cursor is closed in finally even if row mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query rather than per row, and a missing
          // column throws.
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "city_name");
          final int _cursorIndexOfPolygonId = CursorUtil.getColumnIndexOrThrow(_cursor, "polygon_id");
          final int _cursorIndexOfPolygonName = CursorUtil.getColumnIndexOrThrow(_cursor, "polygon_name");
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_name");
          // The list is sized to the row count, and an empty table yields an empty list rather
          // than null.
          final List<PikudAorefSearchItem> _result = new ArrayList<PikudAorefSearchItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PikudAorefSearchItem _item;
            _item = new PikudAorefSearchItem();
            final String _tmpCityName;
            // For each text column, a SQL NULL is read as a Java null.
            if (_cursor.isNull(_cursorIndexOfCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            }
            _item.setCityName(_tmpCityName);
            final int _tmpPolygonId;
            // polygon_id is read as a primitive int with no null check.
            _tmpPolygonId = _cursor.getInt(_cursorIndexOfPolygonId);
            _item.setPolygonId(_tmpPolygonId);
            final String _tmpPolygonName;
            if (_cursor.isNull(_cursorIndexOfPolygonName)) {
              _tmpPolygonName = null;
            } else {
              _tmpPolygonName = _cursor.getString(_cursorIndexOfPolygonName);
            }
            _item.setPolygonName(_tmpPolygonName);
            final String _tmpTopicName;
            if (_cursor.isNull(_cursorIndexOfTopicName)) {
              _tmpTopicName = null;
            } else {
              _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
            }
            _item.setTopicName(_tmpTopicName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement when the garbage collector finalizes this callable.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PikudAorefSearchItem>> getPikudAorefPicksAsSingle() {
    final String _sql = "SELECT * FROM pikud_aoref_notification_picks";
    // The single version runs its query once per subscription and does not observe table
    // invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PikudAorefSearchItem>>() {
      @Override
      public List<PikudAorefSearchItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "city_name");
          final int _cursorIndexOfPolygonId = CursorUtil.getColumnIndexOrThrow(_cursor, "polygon_id");
          final int _cursorIndexOfPolygonName = CursorUtil.getColumnIndexOrThrow(_cursor, "polygon_name");
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_name");
          final List<PikudAorefSearchItem> _result = new ArrayList<PikudAorefSearchItem>(_cursor.getCount());
          // This row mapping repeats the flowable's logic; all three copies must be kept in step
          // if columns change.
          while(_cursor.moveToNext()) {
            final PikudAorefSearchItem _item;
            _item = new PikudAorefSearchItem();
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            }
            _item.setCityName(_tmpCityName);
            final int _tmpPolygonId;
            _tmpPolygonId = _cursor.getInt(_cursorIndexOfPolygonId);
            _item.setPolygonId(_tmpPolygonId);
            final String _tmpPolygonName;
            if (_cursor.isNull(_cursorIndexOfPolygonName)) {
              _tmpPolygonName = null;
            } else {
              _tmpPolygonName = _cursor.getString(_cursorIndexOfPolygonName);
            }
            _item.setPolygonName(_tmpPolygonName);
            final String _tmpTopicName;
            if (_cursor.isNull(_cursorIndexOfTopicName)) {
              _tmpTopicName = null;
            } else {
              _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
            }
            _item.setTopicName(_tmpTopicName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PikudAorefSearchItem>> getPikudAorefPicksByTopicName(final String topicName) {
    final String _sql = "SELECT * FROM pikud_aoref_notification_picks WHERE topic_name = ?";
    // Uses one bind argument for the topic name, bound now at call time rather than at
    // subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null topic binds NULL, and because topic_name = NULL is never true in SQL, the query then
    // returns an empty list rather than the rows with a null topic.
    if (topicName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicName);
    }
    return RxRoom.createSingle(new Callable<List<PikudAorefSearchItem>>() {
      @Override
      public List<PikudAorefSearchItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "city_name");
          final int _cursorIndexOfPolygonId = CursorUtil.getColumnIndexOrThrow(_cursor, "polygon_id");
          final int _cursorIndexOfPolygonName = CursorUtil.getColumnIndexOrThrow(_cursor, "polygon_name");
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_name");
          final List<PikudAorefSearchItem> _result = new ArrayList<PikudAorefSearchItem>(_cursor.getCount());
          // Uses the same row mapping as the other two queries.
          while(_cursor.moveToNext()) {
            final PikudAorefSearchItem _item;
            _item = new PikudAorefSearchItem();
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            }
            _item.setCityName(_tmpCityName);
            final int _tmpPolygonId;
            _tmpPolygonId = _cursor.getInt(_cursorIndexOfPolygonId);
            _item.setPolygonId(_tmpPolygonId);
            final String _tmpPolygonName;
            if (_cursor.isNull(_cursorIndexOfPolygonName)) {
              _tmpPolygonName = null;
            } else {
              _tmpPolygonName = _cursor.getString(_cursorIndexOfPolygonName);
            }
            _item.setPolygonName(_tmpPolygonName);
            final String _tmpTopicName;
            if (_cursor.isNull(_cursorIndexOfTopicName)) {
              _tmpTopicName = null;
            } else {
              _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
            }
            _item.setTopicName(_tmpTopicName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reports that this DAO needs no type converters, since every column is a string or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
