package app.store;

import c3.o_2;

import java.io.Closeable;

/**
 * Closeable, so callers close it once they are done.
 */
public interface Store extends Closeable {

    Iterable listFor(o_2 kinds);
    Iterable listAll();
    k3.k_2 insert(o_2 kind, c3.i_2 values);
    boolean exists(o_2 kind);
    int count();
    void remove(Iterable keys);
    void deleteAll(Iterable kinds);
    /**
     * Stores one timestamp per kind, which getTime reads back.
     */
    void setTime(o_2 kind, long timestamp);
    long getTime(o_2 kind);
}
