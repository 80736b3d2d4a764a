/*
 * Describes LTNameEntity to the ObjectBox store: entity name and ID, four Properties in the order
 * they are listed, the ID property, and the factory that creates LTNameEntityCursor. Query code
 * uses the static Property fields, and the EntityInfo getters return the same constants to the
 * store.
 */
package com.syrorix.im.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "LTNameEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class LTNameEntity_ implements EntityInfo<LTNameEntity> {

    // Leading underscores to keep constants from clashing with property names
    public static final String __DB_NAME = "LTNameEntity";

    public static final int __ENTITY_ID = 8;

    public static final String __ENTITY_NAME = "LTNameEntity";

    public static final Class<LTNameEntity> __ENTITY_CLASS = LTNameEntity.class;

    /**
     * Creates LTNameEntityCursor instances on the store's request.
     */
    public static final CursorFactory<LTNameEntity> __CURSOR_FACTORY = new LTNameEntityCursor.Factory();

    @Internal
    static final LTNameEntityIdGetter __ID_GETTER = new LTNameEntityIdGetter();

    /**
     * Must stay above the Property fields, which pass it to their constructors during static
     * initialisation.
     */
    public final static LTNameEntity_ __INSTANCE = new LTNameEntity_();
    /**
     * Position 0 and model ID 1; the true flag makes it the ID property.
     */
    public final static Property<LTNameEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<LTNameEntity> uid = new Property<>(__INSTANCE, 1, 2, String.class, "uid");

    public final static Property<LTNameEntity> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    /**
     * The column is a String while the entity field is LTNameType; the converter named here is the
     * same class LTNameEntityCursor uses when writing.
     */
    public final static Property<LTNameEntity> type = new Property<>(__INSTANCE, 3, 4, String.class, "type", false, "type", LTNameEntity.LTNameTypeConverter.class, LTNameEntity.LTNameType.class);

    public final static Property[] __ALL_PROPERTIES = {
        id,
        uid,
        name,
        type
    };

    public final static Property __ID_PROPERTY = id;


    @Override
    public Class<LTNameEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LTNameEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LTNameEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the ID through the entity's getter; LTNameEntityCursor reuses this instance via
     * __ID_GETTER.
     */
    @Internal
    static final class LTNameEntityIdGetter implements IdGetter<LTNameEntity> {
        @Override
        public long getId(LTNameEntity entity) {
            return entity.getId();
        }
    }
}
