/*
 * Stores and reads a user's poll answers in the user_answered_polls table through Room. The
 * constructor prepares an insert adapter and a shared delete statement. Insert and the timestamp
 * delete each run synchronously inside their own transaction. The lookup by poll id binds its
 * argument at once but defers the query to an RxJava Single, so rows are read only when it is
 * subscribed.
 */
package com.solledex.wallahamal.persistence;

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
import java.util.List;
import java.util.concurrent.Callable;

public final class PollUserAnswersDao_Impl implements PollUserAnswersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PollUserAnswer> __insertionAdapterOfPollUserAnswer;

  private final SharedSQLiteStatement __preparedStmtOfDeletePollOlderFromTimestamp;

  public PollUserAnswersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPollUserAnswer = new EntityInsertionAdapter<PollUserAnswer>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order must match the bind indexes below: 1 is the poll id, 2 the answer id,
        // 3 the timestamp. OR REPLACE overwrites a row that conflicts on a unique key instead of
        // failing.
        return "INSERT OR REPLACE INTO `user_answered_polls` (`id`,`answerId`,`answerTimestamp`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PollUserAnswer value) {
        stmt.bindLong(1, value.getPollId());
        stmt.bindLong(2, value.getAnswerId());
        stmt.bindLong(3, value.getTimestamp());
      }
    };
    this.__preparedStmtOfDeletePollOlderFromTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than, so a row whose timestamp equals the argument is kept.
        final String _query = "DELETE FROM user_answered_polls WHERE answerTimestamp < ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(PollUserAnswer answer) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached, so
    // an exception from the adapter rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPollUserAnswer.insert(answer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deletePollOlderFromTimestamp(final long pollAnswerTimestamp) {
    __db.assertNotSuspendingTransaction();
    // The statement is shared, so it is released in the finally block after the transaction ends,
    // even when the delete throws, making it available to the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePollOlderFromTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, pollAnswerTimestamp);
    __db.beginTransaction();
    try {
      // Number of rows removed, for example 0 when no answer is older than the given timestamp.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePollOlderFromTimestamp.release(_stmt);
    }
  }

  @Override
  public Single<List<PollUserAnswer>> getPollAnswerWithId(final int pollId) {
    final String _sql = "SELECT * FROM user_answered_polls WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pollId);
    // Each subscription runs the callable and queries again; no matching row yields an empty list
    // rather than an error.
    return RxRoom.createSingle(new Callable<List<PollUserAnswer>>() {
      @Override
      public List<PollUserAnswer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPollId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAnswerId = CursorUtil.getColumnIndexOrThrow(_cursor, "answerId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "answerTimestamp");
          final List<PollUserAnswer> _result = new ArrayList<PollUserAnswer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpPollId;
            _tmpPollId = _cursor.getInt(_cursorIndexOfPollId);
            final int _tmpAnswerId;
            _tmpAnswerId = _cursor.getInt(_cursorIndexOfAnswerId);
            // The timestamp is not a constructor argument, so it is set on the item afterwards.
            final PollUserAnswer _item = new PollUserAnswer(_tmpPollId,_tmpAnswerId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned only when this callable is finalized, so it stays bound for
      // repeated subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
