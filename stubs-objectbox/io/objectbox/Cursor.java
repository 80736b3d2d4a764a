// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile). A generated cursor's put() hands the entity's values to the
// collect methods below in one or more calls (the first flagged PUT_FLAG_FIRST, the last
// PUT_FLAG_COMPLETE with the entity's id); a property id of 0 marks an empty slot. The last call
// stores the collected values as the entity's row and returns its id, a new one when the id is 0.
package io.objectbox;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Generated subclasses implement getId and put. Each cursor registers itself under its handle in
 * OPEN, which is how the static collect methods find the cursor whose values they gather.
 */
public abstract class Cursor<T> implements Closeable {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    /**
     * The counter starts at 0 and newHandle increments before returning, so handles start at 1.
     */
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;
    protected boolean closed;
    /**
     * Holds the values gathered for the put in progress, and is null between puts.
     */
    private Map<Integer, Object> collected;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        OPEN.put(cursor, this);
    }

    static long newHandle() {
        return HANDLES.incrementAndGet();
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    public Transaction getTx() {
        return tx;
    }

    /**
     * The target cursor is created in this cursor's own transaction.
     */
    protected <TARGET> Cursor<TARGET> getRelationTargetCursor(Class<TARGET> targetClass) {
        return tx.createCursor(targetClass);
    }

    /**
     * Closing twice does nothing. After close, a collect call with this handle throws
     * IllegalStateException.
     */
    public synchronized void close() {
        if (!closed) {
            closed = true;
            OPEN.remove(cursor);
        }
    }

    /** slots: property id, value, property id, value, ... */
    private static long collect(long handle, long id, int flags, Object... slots) {
        Cursor<?> c = OPEN.get(handle);
        if (c == null) {
            throw new IllegalStateException("Cursor is closed");
        }
        // A fresh map starts on the PUT_FLAG_FIRST flag, or when no map is pending, so a first
        // call without the flag still works.
        if ((flags & PUT_FLAG_FIRST) != 0 || c.collected == null) {
            c.collected = new HashMap<>();
        }
        for (int i = 0; i < slots.length; i += 2) {
            int propertyId = (Integer) slots[i];
            Object value = slots[i + 1];
            if (propertyId != 0) {
                // Integer values are widened to Long and Float values to Double. With the three
                // entry points below, rows therefore hold only String, byte[], Long, Double or
                // null, for example valueInt1 7 is stored as 7L.
                if (value instanceof Integer) {
                    value = ((Integer) value).longValue();
                } else if (value instanceof Float) {
                    value = ((Float) value).doubleValue();
                }
                c.collected.put(propertyId, value);
            }
        }
        // Calls without PUT_FLAG_COMPLETE only gather values and return the id unchanged, without
        // writing.
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return id;
        }
        Map<Integer, Object> row = c.collected;
        // The map is cleared before the write, so even when write refuses the id, the next put
        // starts empty.
        c.collected = null;
        return c.boxStoreForEntities.db.write(c.entityInfo.getEntityId(), id, row);
    }

    /**
     * Takes three String, one byte[], three long, three int, one float and one double slot, each
     * paired with its property id.
     */
    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idInt1, int valueInt1,
                                        int idInt2, int valueInt2, int idInt3, int valueInt3,
                                        int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idBA1, valueBA1, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                idInt1, valueInt1, idInt2, valueInt2, idInt3, valueInt3, idFloat1, valueFloat1,
                idDouble1, valueDouble1);
    }

    /**
     * Takes four String slots.
     */
    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idStr4, valueStr4);
    }

    /**
     * Takes four long slots.
     */
    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return collect(cursor, keyIfComplete, flags, idLong1, valueLong1, idLong2, valueLong2,
                idLong3, valueLong3, idLong4, valueLong4);
    }
}
