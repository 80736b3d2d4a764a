/*
 * Describes the ImUserBean entity to ObjectBox through the EntityInfo interface: its class, name,
 * entity id, the five persisted properties, how to read an object's id, and the factory for its
 * cursors. Static fields initialise in textual order, and each Property constant refers to
 * INSTANCE. INSTANCE therefore has to stay declared above them, or they would be built with a null
 * entity.
 */
package com.syrorix.xilin.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity metadata for {@link ImUserBean}.
 */
public final class ImUserBeanEntityInfo implements EntityInfo<ImUserBean> {

    public final static Class<ImUserBean> ENTITY_CLASS = ImUserBean.class;

    public static final ImUserBeanEntityInfo INSTANCE = new ImUserBeanEntityInfo();

    /**
     * Arguments are ordinal 0, property id 1, Java type, field name, the id flag set to true, and
     * the database name. Across the five properties, ordinals run 0 to 4 and ids run 1 to 5.
     */
    public final static Property<ImUserBean> ID = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<ImUserBean> NAME = new Property<>(INSTANCE, 1, 2, String.class, "name");
    public final static Property<ImUserBean> AVATOR = new Property<>(INSTANCE, 2, 3, String.class, "avator");
    public final static Property<ImUserBean> IM_USER_ID = new Property<>(INSTANCE, 3, 4, String.class, "imUserId");
    public final static Property<ImUserBean> XILIN_USER_ID = new Property<>(INSTANCE, 4, 5, String.class, "xilinUserId");

    /**
     * Listed in ordinal order, so each property's index in this array equals its ordinal.
     */
    public final static Property[] ALL_PROPERTIES = {
        ID,
        NAME,
        AVATOR,
        IM_USER_ID,
        XILIN_USER_ID
    };

    public final static Property ID_PROPERTY = ID;

    @Override
    public Class<ImUserBean> getEntityClass() {
        return ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "ImUserBean";
    }

    @Override
    public Property[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return ID_PROPERTY;
    }

    @Override
    public IdGetter<ImUserBean> getIdGetter() {
        return ID_GETTER;
    }

    @Override
    public CursorFactory<ImUserBean> getCursorFactory() {
        return CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "ImUserBean";
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    @Internal
    static final ImUserIdGetter ID_GETTER = new ImUserIdGetter();

    @Internal
    static final class ImUserIdGetter implements IdGetter<ImUserBean> {
        @Override
        public long getId(ImUserBean object) {
            // Reads the id field directly, which relies on ImUserBean.id being visible within this
            // package.
            return object.id;
        }
    }

    /**
     * Returned by getCursorFactory; construction is delegated to ImUserBeanCursor.Factory.
     */
    public static final CursorFactory<ImUserBean> CURSOR_FACTORY = new ImUserBeanCursor.Factory();

}
