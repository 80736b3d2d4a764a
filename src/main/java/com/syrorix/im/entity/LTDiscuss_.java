/*
 * Describes the LTDiscuss entity to ObjectBox: its database and entity names, its entity id, ten
 * stored properties with their ordinals and model ids, the id property, a to-many relation to
 * LTDiscussUser, and the factory that builds LTDiscussCursor instances. Each EntityInfo method
 * only returns one of these static constants. Callers can use the Property fields in queries, and
 * the relation descriptor reaches the related users through the entity's userEntities list.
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

public final class LTDiscuss_ implements EntityInfo<LTDiscuss> {

	public static final String __DB_NAME = "LTDiscuss";

	public static final int __ENTITY_ID = 3;

	public static final String __ENTITY_NAME = "LTDiscuss";

	public static final Class<LTDiscuss> __ENTITY_CLASS = LTDiscuss.class;

	public static final CursorFactory<LTDiscuss> __CURSOR_FACTORY = new LTDiscussCursor.Factory();

	@Internal
	static final LTDiscussIdGetter __ID_GETTER = new LTDiscussIdGetter();

	/**
	 * __INSTANCE must stay above the Property fields, which take it as their entity. Static fields
	 * initialize in textual order, so moving it lower would pass null to every Property
	 * constructor.
	 */
	public static final LTDiscuss_ __INSTANCE = new LTDiscuss_();
	/**
	 * The arguments are ordinal, model property id, type and name, and the true flag marks the id
	 * property. Ordinals run from 0 to 9, but model ids jump from 6 to 11 at afp, so storage code
	 * must use each property's id and not its position.
	 */
	public static final Property id =
		new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");
	public static final Property<LTDiscuss> discussId =
		new Property(__INSTANCE, 1, 2, String.class, "discussId");
	public static final Property name =
		new Property(__INSTANCE, 2, 3, String.class, "name");
	public static final Property creator =
		new Property(__INSTANCE, 3, 4, String.class, "creator");
	public static final Property time =
		new Property(__INSTANCE, 4, 5, long.class, "time");
	public static final Property version =
		new Property(__INSTANCE, 5, 6, int.class, "version");
	public static final Property afp =
		new Property(__INSTANCE, 6, 11, String.class, "afp");
	public static final Property fp =
		new Property(__INSTANCE, 7, 12, String.class, "fp");
	public static final Property np =
		new Property(__INSTANCE, 8, 13, String.class, "np");
	public static final Property syncState =
		new Property(__INSTANCE, 9, 14, int.class, "syncState");

	/**
	 * The entries follow ordinal order, and getAllProperties returns this same array.
	 */
	public static final Property[] __ALL_PROPERTIES = {
		id,
		discussId,
		name,
		creator,
		time,
		version,
		afp,
		fp,
		np,
		syncState
	};
	public static final Property __ID_PROPERTY = id;

	/**
	 * The ToManyGetter gives the relation the entity's own userEntities list.
	 */
	public static final RelationInfo<LTDiscuss, LTDiscussUser> userEntities =
		new RelationInfo<>(__INSTANCE, LTDiscussUser_.__INSTANCE,
		new ToManyGetter<LTDiscuss>() {
			@Override
			public List<LTDiscussUser> getToMany(LTDiscuss entity) {
				return entity.userEntities;
			}
		}, 2);

	@Override
	public Class<LTDiscuss> getEntityClass() {
		return __ENTITY_CLASS;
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
	public IdGetter<LTDiscuss> getIdGetter() {
		return __ID_GETTER;
	}

	@Override
	public CursorFactory<LTDiscuss> getCursorFactory() {
		return __CURSOR_FACTORY;
	}

	@Override
	public String getDbName() {
		return __DB_NAME;
	}

	@Override
	public int getEntityId() {
		return __ENTITY_ID;
	}

	@Override
	public String getEntityName() {
		return __ENTITY_NAME;
	}

	/**
	 * Internal flavor of ID getter.
	 */
	@Internal
	static final class LTDiscussIdGetter implements IdGetter<LTDiscuss> {
		@Override
		public long getId(LTDiscuss object) {
			return object.id;
		}
	}

}
