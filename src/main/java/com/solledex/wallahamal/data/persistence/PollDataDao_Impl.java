/*
 * Stores PollData rows in the Room table poll_data and reads one back by id. Inserts go through an
 * insertion adapter that binds each PollData field to a prepared INSERT OR REPLACE, and run inside
 * a transaction on the caller's thread. The lookup returns a Flowable that runs its query again
 * whenever poll_data changes. The answer list has no column type of its own, so a Converters
 * instance turns it into one string on write and back into a list on read; both directions must
 * agree on that string form.
 */
package com.solledex.wallahamal.data.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solledex.wallahamal.objects.poll.PollData;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PollDataDao_Impl implements PollDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PollData> __insertionAdapterOfPollData;

  /**
   * The insertion adapter and the read path share this one instance, so answers are serialized and
   * parsed by the same converter.
   */
  private final Converters __converters = new Converters();

  public PollDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPollData = new EntityInsertionAdapter<PollData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any row that clashes on a key and writes the new one, so
        // saving an existing poll again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `poll_data` (`id`,`end_date`,`total`,`question`,`answers`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PollData value) {
        stmt.bindLong(1, value.getId());
        // Nullable strings must go through bindNull. Placeholder numbers 1 to 5 follow the column
        // order in createQuery.
        if (value.getEndDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEndDate());
        }
        stmt.bindLong(3, value.getTotal());
        if (value.getQuestion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuestion());
        }
        final String _tmp;
        // A null string from the converter is stored as SQL NULL in the answers column.
        _tmp = __converters.fromListOfPollAnswerToString(value.getAnswers());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(final PollData poll) {
    __db.assertNotSuspendingTransaction();
    // Without setTransactionSuccessful, endTransaction in the finally block rolls back, so an
    // exception from the adapter leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPollData.insert(poll);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<PollData> getPollWithId(final int id) {
    final String _sql = "SELECT * FROM poll_data WHERE id = ?";
    // The argument is bound once here and reused by every later run of the callable; the query
    // goes back to Room's pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room watches poll_data and calls the callable again after each committed change, so
    // subscribers receive the current row each time.
    return RxRoom.createFlowable(__db, false, new String[]{"poll_data"}, new Callable<PollData>() {
      @Override
      public PollData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final PollData _result;
          // Only the first row is read. When no row matches, the callable returns null, and the
          // Flowable emits nothing for that run.
          if(_cursor.moveToFirst()) {
            _result = new PollData();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _result.setEndDate(null);
            } else {
              _result.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
            }
            _result.setTotal(_cursor.getInt(_cursorIndexOfTotal));
            if (_cursor.isNull(_cursorIndexOfQuestion)) {
              _result.setQuestion(null);
            } else {
              _result.setQuestion(_cursor.getString(_cursorIndexOfQuestion));
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAnswers);
            }
            // The converter receives null when the column is NULL, so its handling of null decides
            // what getAnswers later returns.
            _result.setAnswers(__converters.fromStringToListOfPollAnswer(_tmp));
          } else {
            _result = null;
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
