/*
 * Describes the LTMAttachment entity to ObjectBox: its names, its entity id, twelve properties,
 * the id property, the id getter and the factory for LTMAttachmentCursor. When writing,
 * LTMAttachmentCursor caches each property's model id from these fields. The transferState
 * property carries a converter class so that its enum is stored as an int. Every EntityInfo method
 * only returns one of the static constants.
 */
package com.syrorix.im.entity;

import com.syrorix.im.chat.LTMTransferState;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class LTMAttachment_ implements EntityInfo<LTMAttachment> {

	public static final String __DB_NAME = "LTMAttachment";

	public final static int __ENTITY_ID = 5;

	public static final String __ENTITY_NAME = "LTMAttachment";

	public static final Class<LTMAttachment> __ENTITY_CLASS = LTMAttachment.class;

	public static final CursorFactory<LTMAttachment> __CURSOR_FACTORY = new LTMAttachmentCursor.Factory();

	@Internal
	static final LTMAttachmentIdGetter __ID_GETTER = new LTMAttachmentIdGetter();

	/**
	 * This must stay above the Property fields that pass it as their entity, because static fields
	 * initialize in textual order.
	 */
	public static final LTMAttachment_ __INSTANCE = new LTMAttachment_();
	public static final Property<LTMAttachment> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
	public static final Property<LTMAttachment> guid = new Property<>(__INSTANCE, 1, 2, String.class, "guid");
	public static final Property<LTMAttachment> format = new Property<>(__INSTANCE, 2, 3, String.class, "format");
	public static final Property<LTMAttachment> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");
	public static final Property<LTMAttachment> savePath = new Property<>(__INSTANCE, 4, 5, String.class, "savePath");
	public static final Property<LTMAttachment> size = new Property<>(__INSTANCE, 5, 6, long.class, "size");
	public static final Property<LTMAttachment> duration = new Property<>(__INSTANCE, 6, 7, int.class, "duration");
	/**
	 * Ordinal and model id diverge from here on: picWidth is ordinal 7 but id 12, and transSize is
	 * ordinal 9 but id 8. Code that writes values must therefore use id, as LTMAttachmentCursor
	 * does.
	 */
	public static final Property<LTMAttachment> picWidth = new Property<>(__INSTANCE, 7, 12, int.class, "picWidth");
	public static final Property<LTMAttachment> picHeight = new Property<>(__INSTANCE, 8, 13, int.class, "picHeight");
	public static final Property<LTMAttachment> transSize = new Property<>(__INSTANCE, 9, 8, long.class, "transSize");
	public static final Property<LTMAttachment> percent = new Property<>(__INSTANCE, 10, 9, int.class, "percent");
	/**
	 * The false id flag and the database name come before the converter class and the
	 * LTMTransferState type. As a result, this int column is read and written through the
	 * converter.
	 */
	public static final Property<LTMAttachment> transferState = new Property<>(__INSTANCE, 11, 10, int.class, "transferState", false, "transferState", LTMTransferState.LTMTransferStateConverter.class, LTMTransferState.class);

	/**
	 * The entries are listed in ordinal order, not in model-id order.
	 */
	public static final Property[] __ALL_PROPERTIES = { id, guid, format, name, savePath, size, duration, picWidth,
			picHeight, transSize, percent, transferState };
	public static final Property __ID_PROPERTY = id;


	/**
	 * Internal flavor of ID getter.
	 */
	@Internal
	static final class LTMAttachmentIdGetter implements IdGetter<LTMAttachment> {
		@Override
		public long getId(LTMAttachment object) {
			// Reads the public id field that LTMAttachmentCursor.put assigns.
			return object.id;
		}
	}

	@Override
	public Class<LTMAttachment> getEntityClass() {
		return __ENTITY_CLASS;
	}

	@Override
	public IdGetter<LTMAttachment> getIdGetter() {
		return __ID_GETTER;
	}

	@Override
	public CursorFactory<LTMAttachment> getCursorFactory() {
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
