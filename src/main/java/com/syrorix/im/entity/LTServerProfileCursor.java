/*
 * Writes LTServerProfile rows and their login-address links: put stores the three String columns
 * through one native collect call, records the returned ID and the store on the entity, then
 * applies any pending changes to the loginAddresses to-many list using a cursor on LTLoginAddress.
 * The list is handled only after the ID is assigned and the entity attached.
 */
package com.syrorix.im.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToMany;

public final class LTServerProfileCursor extends Cursor<LTServerProfile> {

    private final static LTServerProfile_.LTServerProfileIdGetter ID_GETTER = LTServerProfile_.__ID_GETTER;

    private final static int __ID_webUrl = LTServerProfile_.webUrl.id;
    private final static int __ID_fileIp = LTServerProfile_.fileIp.id;
    private final static int __ID_filePort = LTServerProfile_.filePort.id;

    public LTServerProfileCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LTServerProfile_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(LTServerProfile entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an entity into the box and sets the ID assigned by ObjectBox on it.
     * An entity that is already stored (i.e. has a non-zero ID) is overwritten.
     * <p>
     * Afterwards, pending changes of the {@link ToMany} login addresses are written as well.
     */
    @Override
    public final long put(LTServerProfile entity) {
        String webUrl = entity.getWebUrl();
        // A zero property ID tells the native call to skip the slot, so null Strings are not
        // written.
        int __id1 = webUrl != null ? __ID_webUrl : 0;
        String fileIp = entity.getFileIp();
        int __id2 = fileIp != null ? __ID_fileIp : 0;
        String filePort = entity.getFilePort();
        int __id3 = filePort != null ? __ID_filePort : 0;
        
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, webUrl, __id2, fileIp, __id3, filePort, 0, null, 0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(__assignedId);
        // Sets the entity's __boxStore field to the store, which its relations use once attached.
        attachEntity(entity);
        
        ToMany<LTLoginAddress> loginAddresses = entity.getLoginAddresses();
        // The instanceof test is false for a null list, so a profile without one skips the
        // relation step.
        if (loginAddresses instanceof ToMany) {
            ToMany<LTLoginAddress> __toMany = (ToMany<LTLoginAddress>) loginAddresses;
            // Writes only when the list has changes not yet applied; the target cursor is closed
            // in finally even if applying throws.
            if (__toMany.internalCheckApplyToDbRequired()) {
                Cursor<LTLoginAddress> targetCursor = getRelationTargetCursor(LTLoginAddress.class);
                try {
                    __toMany.internalApplyToDb(this, targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        
        return __assignedId;
    }

    private void attachEntity(LTServerProfile entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<LTServerProfile> {
        @Override
        public Cursor<LTServerProfile> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LTServerProfileCursor(tx, cursor, boxStore);
        }
    }
}
