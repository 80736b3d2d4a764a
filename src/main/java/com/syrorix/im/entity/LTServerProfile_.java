/*
 * Describes LTServerProfile to the ObjectBox store: entity name and ID, its four Properties, the
 * ID property, the cursor factory, and the to-many relation to LTLoginAddress. Queries use the
 * static Property and RelationInfo fields, and the EntityInfo getters return the same static
 * constants. Changes made through the relation's list are written by LTServerProfileCursor.put.
 */
package com.syrorix.im.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

/**
 * Properties for entity "LTServerProfile". Can be used for QueryBuilder and for referencing DB names.
 */
public final class LTServerProfile_ implements EntityInfo<LTServerProfile> {

    // Leading underscores to keep constants from clashing with property names
    public static final String __DB_NAME = "LTServerProfile";

    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "LTServerProfile";

    public static final Class<LTServerProfile> __ENTITY_CLASS = LTServerProfile.class;

    /**
     * Creates LTServerProfileCursor instances, whose put also writes pending login-address
     * changes.
     */
    public static final CursorFactory<LTServerProfile> __CURSOR_FACTORY = new LTServerProfileCursor.Factory();

    @Internal
    static final LTServerProfileIdGetter __ID_GETTER = new LTServerProfileIdGetter();

    /**
     * Kept ahead of the Property and RelationInfo fields, which are built from it during static
     * initialisation.
     */
    public final static LTServerProfile_ __INSTANCE = new LTServerProfile_();
    /**
     * Position 0, model ID 1, flagged as the ID property.
     */
    public final static Property<LTServerProfile> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<LTServerProfile> webUrl = new Property<>(__INSTANCE, 1, 2, String.class, "webUrl");

    public final static Property<LTServerProfile> fileIp = new Property<>(__INSTANCE, 2, 3, String.class, "fileIp");

    /**
     * The port is kept as a String, like webUrl and fileIp.
     */
    public final static Property<LTServerProfile> filePort = new Property<>(__INSTANCE, 3, 4, String.class, "filePort");

    public final static Property[] __ALL_PROPERTIES = {
        id,
        webUrl,
        fileIp,
        filePort
    };

    public final static Property __ID_PROPERTY = id;


    /**
     * Unlike a to-one link, this relation has no ID property on the source: the trailing 3 is the
     * relation's model ID, and the getter returns the entity's login-address list for the store to
     * read or fill.
     */
    public final static RelationInfo<LTServerProfile, LTLoginAddress> loginAddresses = new RelationInfo<>(__INSTANCE,
            LTLoginAddress_.__INSTANCE, new ToManyGetter<LTServerProfile>() {
                @Override
                public List<LTLoginAddress> getToMany(LTServerProfile entity) {
                    return entity.getLoginAddresses();
                }
            }, 3);

    @Override
    public Class<LTServerProfile> getEntityClass() {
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
    public IdGetter<LTServerProfile> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LTServerProfile> getCursorFactory() {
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
     * Returns the entity's ID unchanged; LTServerProfileCursor reads IDs through this instance.
     */
    @Internal
    static final class LTServerProfileIdGetter implements IdGetter<LTServerProfile> {
        @Override
        public long getId(LTServerProfile entity) {
            return entity.getId();
        }
    }
}
