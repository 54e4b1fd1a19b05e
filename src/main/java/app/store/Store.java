/*
 * Declares persistence for events grouped by transport context: listing, inserting, existence
 * checks, counting, removal and a stored time per context. As a Closeable it is released through
 * close.
 */
package app.store;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

import java.io.Closeable;

public interface Store extends Closeable {

    Iterable listFor(TransportContext kinds);
    Iterable listAll();
    PersistedEvent insert(TransportContext kind, EventInternal values);
    boolean exists(TransportContext kind);
    int count();
    void remove(Iterable keys);
    void deleteAll(Iterable kinds);
    void setTime(TransportContext kind, long timestamp);
    long getTime(TransportContext kind);
}
