/*
 * ObjectBox cursor that writes ImUserBean objects. put reads the four string properties through
 * the getters, sends them with the current id in one native collect call, and stores the returned
 * id back into the entity. The property ids are read once from ImUserBeanEntityInfo when the class
 * loads.
 */
package com.syrorix.xilin.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ImUserBeanCursor extends Cursor<ImUserBean> {

    private final static ImUserBeanEntityInfo.ImUserIdGetter idGetter = ImUserBeanEntityInfo.ID_GETTER;

    private final static int nameProp = ImUserBeanEntityInfo.NAME.id;
    private final static int avatorProp = ImUserBeanEntityInfo.AVATOR.id;
    private final static int imUserIdProp = ImUserBeanEntityInfo.IM_USER_ID.id;
    private final static int xilinUserIdProp = ImUserBeanEntityInfo.XILIN_USER_ID.id;

    @Override
    public long getId(ImUserBean bean) {
        return idGetter.getId(bean);
    }

    public ImUserBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ImUserBeanEntityInfo.INSTANCE, boxStore);
    }

    @Override
    public final long put(ImUserBean entity) {
        String name = entity.getName();
        // A property id of 0 tells collect to skip that slot, so null strings are not written.
        int __id2 = name != null ? nameProp : 0;
        String avator = entity.getAvator();
        int __id3 = avator != null ? avatorProp : 0;
        String imUserId = entity.getImUserId();
        int __id4 = imUserId != null ? imUserIdProp : 0;
        String xilinUserId = entity.getXilinUserId();
        int __id5 = xilinUserId != null ? xilinUserIdProp : 0;

        long __assignedId = collect400000(cursor, entity.id,
                3,
                __id2, name, __id3, avator, __id4, imUserId, __id5, xilinUserId);
        // Writing the id back means a later put of the same object updates the stored record
        // instead of adding a new one.
        entity.id = __assignedId;

        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<ImUserBean> {
        @Override
        public Cursor<ImUserBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ImUserBeanCursor(tx, cursor, boxStore);
        }
    }

}
