// Stand-in for Room's EmptyResultSetException (androidx.room:room-rxjava2, not served at 2.2.x):
// thrown by a generated Single query whose result set is empty.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
