/*
 * Writes LTMAttachment objects through ObjectBox by splitting one put across three native collect
 * calls: the four strings go first, then four long-sized numbers, then the last three values
 * together with the key. The flags carry the sequence, where 1 opens the put, 0 continues it and 2
 * completes it. Only the completing call returns the assigned id, which is then stored in
 * entity.id. A converter held by each cursor turns the transfer state enum into an int.
 */
package com.syrorix.im.entity;

import com.syrorix.im.chat.LTMTransferState;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class LTMAttachmentCursor extends Cursor<LTMAttachment> {
	
	private final static LTMAttachment_.LTMAttachmentIdGetter ID_GETTER = LTMAttachment_.__ID_GETTER;

	private final static int __ID_guid = LTMAttachment_.guid.id;
	private final static int __ID_format = LTMAttachment_.format.id;
	private final static int __ID_name = LTMAttachment_.name.id;
	private final static int __ID_savePath = LTMAttachment_.savePath.id;
	private final static int __ID_size = LTMAttachment_.size.id;
	private final static int __ID_duration = LTMAttachment_.duration.id;
	private final static int __ID_picWidth = LTMAttachment_.picWidth.id;
	private final static int __ID_picHeight = LTMAttachment_.picHeight.id;
	private final static int __ID_transSize = LTMAttachment_.transSize.id;
	private final static int __ID_percent = LTMAttachment_.percent.id;
	private final static int __ID_transferState = LTMAttachment_.transferState.id;
	private final LTMTransferState.LTMTransferStateConverter transferStateConverter = new LTMTransferState.LTMTransferStateConverter();

	public LTMAttachmentCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, LTMAttachment_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(LTMAttachment entity) {
		return ID_GETTER.getId(entity);
	}

	@Override
	public final long put(LTMAttachment entity) {
		String guid = entity.getGuid();
		// Each null string maps to property id 0, so its slot is skipped instead of written.
		int __id = guid != null ? __ID_guid : 0;
		String format = entity.getFormat();
		int __id2 = format != null ? __ID_format : 0;
		String name = entity.getName();
		int __id3 = name != null ? __ID_name : 0;
		String savePath = entity.getSavePath();
		int __id4 = savePath != null ? __ID_savePath : 0;

		// The key is 0 here because the entity id is only passed on the completing call.
		collect400000(cursor, 0, 1,
				__id, guid, __id2, format, __id3, name, __id4, savePath);

		collect004000(cursor, 0, 0,
				__ID_size, entity.getSize(), __ID_transSize, entity.getTransSize(), __ID_duration, entity.getDuration(),
				__ID_picWidth, entity.getPicWidth());

		LTMTransferState transferState = entity.getTransferState();
		// A null transferState also gets id 0. The converter is called only when the state is set,
		// because __id11 is checked first.
		int __id11 = transferState != null ? __ID_transferState : 0;
		// The fourth pair is unused (id 0). An entity.id of 0 makes the store assign a new id,
		// which is returned here and copied back onto the entity.
		long __assignedId = collect004000(cursor, entity.id, 2,
				__ID_picHeight, entity.getPicHeight(), __ID_percent, entity.getPercent(), __id11,
				__id11 != 0 ? transferStateConverter.convertToDatabaseValue(transferState).intValue() : 0L, 0, 0L);
		entity.id = __assignedId;

		return __assignedId;
	}

	@Internal
	static final class Factory implements CursorFactory<LTMAttachment> {
		@Override
		public Cursor<LTMAttachment> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
			return new LTMAttachmentCursor(tx, cursor, boxStore);
		}
	}
}
