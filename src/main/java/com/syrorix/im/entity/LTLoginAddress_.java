/*
 * Describes the LTLoginAddress entity to ObjectBox: its database and entity names, its entity id,
 * four properties with their ordinals and model ids, the id property, the id getter and the
 * factory for LTLoginAddressCursor. Each EntityInfo method returns one of these static constants.
 * LTLoginAddressCursor reads the ids of ip, port and main from here.
 */
package com.syrorix.im.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class LTLoginAddress_ implements EntityInfo<LTLoginAddress> {

	public static final String __DB_NAME = "LTLoginAddress";

	public final static int __ENTITY_ID = 9;

	public static final String __ENTITY_NAME = "LTLoginAddress";

	public static final Class<LTLoginAddress> __ENTITY_CLASS = LTLoginAddress.class;

	public static final CursorFactory<LTLoginAddress> __CURSOR_FACTORY = new LTLoginAddressCursor.Factory();

	@Internal
	static final LTLoginAddressIdGetter __ID_GETTER = new LTLoginAddressIdGetter();

	/**
	 * This must be declared before the properties that take it as their entity. Static fields
	 * initialize from top to bottom, so reordering them would pass null.
	 */
	public static final LTLoginAddress_ __INSTANCE = new LTLoginAddress_();
	/**
	 * Ordinal and model id differ by one for every property here: ordinals run 0 to 3 and ids run
	 * 1 to 4.
	 */
	public static final Property<LTLoginAddress> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
	public static final Property<LTLoginAddress> ip = new Property<>(__INSTANCE, 1, 2, String.class, "ip");
	public static final Property<LTLoginAddress> port = new Property<>(__INSTANCE, 2, 3, int.class, "port");
	public static final Property<LTLoginAddress> main = new Property<>(__INSTANCE, 3, 4, boolean.class, "main");

	public static final Property[] __ALL_PROPERTIES = { id, ip, port, main };
	public static final Property __ID_PROPERTY = id;


	/**
	 * Internal flavor of ID getter.
	 */
	@Internal
	static final class LTLoginAddressIdGetter implements IdGetter<LTLoginAddress> {
		@Override
		public long getId(LTLoginAddress object) {
			// Reads the id through getId, while LTLoginAddressCursor.put writes the assigned id
			// back through setId.
			return object.getId();
		}
	}

	@Override
	public Class<LTLoginAddress> getEntityClass() {
		return __ENTITY_CLASS;
	}

	@Override
	public IdGetter<LTLoginAddress> getIdGetter() {
		return __ID_GETTER;
	}

	@Override
	public CursorFactory<LTLoginAddress> getCursorFactory() {
		return __CURSOR_FACTORY;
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
	public String getDbName() {
		return __DB_NAME;
	}

	@Override
	public String getEntityName() {
		return __ENTITY_NAME;
	}

	@Override
	public int getEntityId() {
		return __ENTITY_ID;
	}
}
