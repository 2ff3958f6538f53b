/*
 * Implements PollDataDao on a Room database backed by the poll_data table. Scalar poll fields map
 * straight to columns. The answer list is stored as one JSON text column through the Converters
 * instance: it is serialized on insert and parsed back on read. Inserts run synchronously on the
 * caller's thread inside a transaction. Lookups by id return a Flowable that re-queries whenever
 * Room marks poll_data as changed.
 */
package com.solledex.wallahamal.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solledex.wallahamal.objects.poll.PollAnswer;
import com.solledex.wallahamal.objects.poll.PollData;

import io.reactivex.Flowable;

import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PollDataDao_Impl implements PollDataDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PollData> __insertionAdapterOfPollData;

    // One converter instance serves both the insert binding and the query mapping, so both sides
    // read and write the same JSON form for answers.
    private final Converters __converters = new Converters();

    public PollDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPollData = new EntityInsertionAdapter<PollData>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes inserting a poll that conflicts on a unique or primary key
                // overwrite the existing row, so re-inserting a changed poll acts as an update.
                return "INSERT OR REPLACE INTO `poll_data` (`id`,`end_date`,`total`,`question`,`answers`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PollData value) {
                // Id and total are primitives and are bound directly; the string fields bind NULL
                // when absent.
                stmt.bindLong(1, value.getId());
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
                // The answers list becomes one JSON array string; the null check binds NULL if the
                // converter yields null.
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
    public void insert(final PollData pollData) {
        // Guards against running this blocking transaction from inside a suspending one; the
        // insert blocks the calling thread until it commits.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A throw here skips setTransactionSuccessful, so endTransaction rolls back and the
            // exception reaches the caller.
            __insertionAdapterOfPollData.insert(pollData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<PollData> getPollWithId(int id) {
        final String _sql = "SELECT * FROM poll_data WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound once here, so every re-run of the Flowable query looks up the same poll.
        _statement.bindLong(_argIndex, id);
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
                    // Only the first row is read; if no row has this id, the callable returns null
                    // instead of throwing.
                    if(_cursor.moveToFirst()) {
                        _result = new PollData();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final String _tmpEndDate;
                        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                        _result.setEndDate(_tmpEndDate);
                        final int _tmpTotal;
                        _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
                        _result.setTotal(_tmpTotal);
                        final String _tmpQuestion;
                        _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
                        _result.setQuestion(_tmpQuestion);
                        final List<PollAnswer> _tmpAnswers;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfAnswers);
                        // Parses the JSON text back into PollAnswer objects; a NULL column reaches
                        // the converter as null.
                        _tmpAnswers = __converters.fromStringToListOfPollAnswer(_tmp);
                        _result.setAnswers(_tmpAnswers);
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
                // Released on finalize because the bound query is reused for every emission of the
                // Flowable.
                _statement.release();
            }
        });
    }
}
