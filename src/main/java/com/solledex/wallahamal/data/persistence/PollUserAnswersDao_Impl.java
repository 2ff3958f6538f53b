/*
 * Persists PollUserAnswer records in user_answered_polls, deletes those older than a cutoff, and
 * reads every record for one id. Writes run synchronously inside a transaction on the caller's
 * thread. The lookup is wrapped in a Single that queries once per subscription and emits a list,
 * which may be empty. The delete reuses one compiled statement held by a SharedSQLiteStatement,
 * which must be acquired, bound and released on each call.
 */
package com.solledex.wallahamal.data.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solledex.wallahamal.objects.poll.PollUserAnswer;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PollUserAnswersDao_Impl implements PollUserAnswersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PollUserAnswer> __insertionAdapterOfPollUserAnswer;

  private final SharedSQLiteStatement __preparedStmtOfDeletePollOlderFromTimestamp;

  public PollUserAnswersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPollUserAnswer = new EntityInsertionAdapter<PollUserAnswer>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on a key is replaced, so inserting again overwrites the earlier
        // answerId and timestamp.
        return "INSERT OR REPLACE INTO `user_answered_polls` (`id`,`answerId`,`answerTimestamp`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PollUserAnswer value) {
        // The id column is filled from getPollId, and the read path maps id back into the pollId
        // constructor argument.
        stmt.bindLong(1, value.getPollId());
        stmt.bindLong(2, value.getAnswerId());
        stmt.bindLong(3, value.getTimestamp());
      }
    };
    this.__preparedStmtOfDeletePollOlderFromTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict. With a cutoff of 1000, a row stamped 999 is deleted and a row
        // stamped 1000 is kept.
        final String _query = "DELETE FROM user_answered_polls WHERE answerTimestamp < ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PollUserAnswer poll) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPollUserAnswer.insert(poll);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deletePollOlderFromTimestamp(final long timeInMills) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The release in the finally block returns it
    // even when the delete throws, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePollOlderFromTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeInMills);
    __db.beginTransaction();
    try {
      // The result is the number of rows removed, which is 0 when no row is older than the cutoff.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePollOlderFromTimestamp.release(_stmt);
    }
  }

  @Override
  public Single<List<PollUserAnswer>> getPollAnswerWithId(final int id) {
    final String _sql = "SELECT * FROM user_answered_polls WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // createSingle runs the callable once per subscription and does not watch the table. When no
    // row matches, subscribers get an empty list, not an error.
    return RxRoom.createSingle(new Callable<List<PollUserAnswer>>() {
      @Override
      public List<PollUserAnswer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPollId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAnswerId = CursorUtil.getColumnIndexOrThrow(_cursor, "answerId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "answerTimestamp");
          // The list is sized to the row count, so it never has to grow while it is filled.
          final List<PollUserAnswer> _result = new ArrayList<PollUserAnswer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PollUserAnswer _item;
            final int _tmpPollId;
            _tmpPollId = _cursor.getInt(_cursorIndexOfPollId);
            final int _tmpAnswerId;
            _tmpAnswerId = _cursor.getInt(_cursorIndexOfAnswerId);
            // The timestamp is not a constructor argument, so it is set on the item after it is
            // built.
            _item = new PollUserAnswer(_tmpPollId,_tmpAnswerId);
            _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
