/*
 * Writes LTNameEntity rows for the ObjectBox store: put gathers the uid, name and converted type,
 * hands them to one native collect call with the entity's current ID, and stores the returned ID
 * back on the entity. The nested Factory creates these cursors for a given transaction, and the
 * property IDs are read once from LTNameEntity_.
 */
package com.syrorix.im.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class LTNameEntityCursor extends Cursor<LTNameEntity> {

    private final static LTNameEntity_.LTNameEntityIdGetter ID_GETTER = LTNameEntity_.__ID_GETTER;

    private final static int __ID_uid = LTNameEntity_.uid.id;
    private final static int __ID_name = LTNameEntity_.name.id;
    private final static int __ID_type = LTNameEntity_.type.id;

    /**
     * One converter per cursor turns the type enum into its String code for storage.
     */
    private final LTNameEntity.LTNameTypeConverter typeConverter = new LTNameEntity.LTNameTypeConverter();


    public LTNameEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LTNameEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(LTNameEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an entity into the box and sets the ID assigned by ObjectBox on it.
     * An entity that is already stored (i.e. has a non-zero ID) is overwritten.
     */
    @Override
    public final long put(LTNameEntity entity) {
        String uid = entity.getUid();
        // A property ID of 0 makes the native call skip that slot, so a null value is left out
        // rather than written.
        int __id1 = uid != null ? __ID_uid : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        LTNameEntity.LTNameType type = entity.getType();
        int __id3 = type != null ? __ID_type : 0;

        // Only the three String slots are used; every other slot gets ID 0 and an ignored value.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, uid, __id2, name, __id3, __id3 != 0 ? typeConverter.convertToDatabaseValue(type) : null,
                0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<LTNameEntity> {
        @Override
        public Cursor<LTNameEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LTNameEntityCursor(tx, cursor, boxStore);
        }
    }
}
