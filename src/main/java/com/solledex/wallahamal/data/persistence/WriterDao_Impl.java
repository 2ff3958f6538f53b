/*
 * Keeps Writer records in the blocked_writers table. Insert and delete run synchronously inside a
 * transaction, and three reads return results through RxJava. getBlockedWriters gives a one-time
 * Single snapshot, getBlockedWritersFlowable emits a fresh list each time blocked_writers changes,
 * and getNumberOfWritersWithUid counts the rows with a given uid. Each read binds its arguments
 * once into a pooled RoomSQLiteQuery that every run of its callable reuses. Both list reads map
 * rows to Writer by the same column names.
 */
package com.solledex.wallahamal.data.persistence;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solledex.wallahamal.objects.Writer;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class WriterDao_Impl implements WriterDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Writer> __insertionAdapterOfWriter;

  private final EntityDeletionOrUpdateAdapter<Writer> __deletionAdapterOfWriter;

  public WriterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWriter = new EntityInsertionAdapter<Writer>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a clashing row, so inserting a writer already stored
        // updates its name, image and other columns.
        return "INSERT OR REPLACE INTO `blocked_writers` (`uid`,`name`,`image`,`email`,`type`,`type_display`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Writer value) {
        // Each nullable field is bound as SQL NULL when absent. Placeholder numbers follow the
        // column list in createQuery.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        // type is a boxed Integer. A null type is stored as NULL and read back as null, not as 0.
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getType());
        }
        if (value.getTypeDisplay() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTypeDisplay());
        }
      }
    };
    this.__deletionAdapterOfWriter = new EntityDeletionOrUpdateAdapter<Writer>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on uid only; the other fields of the Writer passed in play no part.
        return "DELETE FROM `blocked_writers` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Writer value) {
        // A null uid binds NULL, and because uid = NULL is never true in SQL, such a call deletes
        // nothing.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
  }

  @Override
  public void insert(final Writer writer) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back the
    // insert.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWriter.insert(writer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Writer writer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is dropped here, so deleting a writer
      // that is not stored raises no error.
      __deletionAdapterOfWriter.handle(writer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Writer>> getBlockedWriters() {
    final String _sql = "SELECT * FROM blocked_writers";
    // The query takes no arguments, so it is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This Single does not observe the table, so later changes to blocked_writers do not reach a
    // result already emitted. An empty table yields an empty list.
    return RxRoom.createSingle(new Callable<List<Writer>>() {
      @Override
      public List<Writer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so the mapping does not depend on the column
          // order of SELECT *. A missing column throws.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "type_display");
          final List<Writer> _result = new ArrayList<Writer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Writer _item;
            _item = new Writer();
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item.setUid(null);
            } else {
              _item.setUid(_cursor.getString(_cursorIndexOfUid));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _item.setImage(null);
            } else {
              _item.setImage(_cursor.getString(_cursorIndexOfImage));
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item.setEmail(null);
            } else {
              _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item.setType(null);
            } else {
              _item.setType(_cursor.getInt(_cursorIndexOfType));
            }
            if (_cursor.isNull(_cursorIndexOfTypeDisplay)) {
              _item.setTypeDisplay(null);
            } else {
              _item.setTypeDisplay(_cursor.getString(_cursorIndexOfTypeDisplay));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query stays bound until this callable is finalized, because each new
      // subscription runs it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Writer>> getBlockedWritersFlowable() {
    final String _sql = "SELECT * FROM blocked_writers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room registers blocked_writers with its invalidation tracker and calls the callable again
    // after each committed change. Subscribers therefore receive the whole updated list, not only
    // the rows that changed.
    return RxRoom.createFlowable(__db, false, new String[]{"blocked_writers"}, new Callable<List<Writer>>() {
      @Override
      public List<Writer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "type_display");
          // The row mapping repeats the one in getBlockedWriters; a change to Writer's columns
          // must be made in both loops.
          final List<Writer> _result = new ArrayList<Writer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Writer _item;
            _item = new Writer();
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item.setUid(null);
            } else {
              _item.setUid(_cursor.getString(_cursorIndexOfUid));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _item.setImage(null);
            } else {
              _item.setImage(_cursor.getString(_cursorIndexOfImage));
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item.setEmail(null);
            } else {
              _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item.setType(null);
            } else {
              _item.setType(_cursor.getInt(_cursorIndexOfType));
            }
            if (_cursor.isNull(_cursorIndexOfTypeDisplay)) {
              _item.setTypeDisplay(null);
            } else {
              _item.setTypeDisplay(_cursor.getString(_cursorIndexOfTypeDisplay));
            }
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
  public Single<Integer> getNumberOfWritersWithUid(final String uid) {
    // COUNT(*) has no named column in code, so its value is read from cursor column 0.
    final String _sql = "SELECT COUNT(*) FROM blocked_writers WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and uid = NULL matches no row, so the count for a null uid is 0.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A Single cannot emit null, so when no value is read the Single fails with
          // EmptyResultSetException carrying the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  /**
   * Every Writer column maps to a plain string or integer, so no converter class is listed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
