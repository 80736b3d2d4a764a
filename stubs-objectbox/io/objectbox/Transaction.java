// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile). Writes reach the in-memory store at once; a transaction only
// hands out cursors, and Box and Query hold the store's lock for the length of an operation.
package io.objectbox;

import java.io.Closeable;

public class Transaction implements Closeable {
    private final BoxStore store;
    private boolean closed;

    Transaction(BoxStore store) {
        this.store = store;
    }

    public <T> Cursor<T> createCursor(Class<T> entityClass) {
        if (closed) {
            throw new IllegalStateException("Transaction is closed");
        }
        return store.infoFor(entityClass).getCursorFactory().createCursor(this, Cursor.newHandle(), store);
    }

    public BoxStore getStore() {
        return store;
    }

    public synchronized void close() {
        closed = true;
    }
}
