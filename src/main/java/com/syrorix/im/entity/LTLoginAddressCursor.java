/*
 * Writes LTLoginAddress objects through ObjectBox. put reads the entity's getters, sends every
 * value in a single native collect call, and then stores the returned id back on the entity.
 */
package com.syrorix.im.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class LTLoginAddressCursor extends Cursor<LTLoginAddress> {
	
	private final static LTLoginAddress_.LTLoginAddressIdGetter ID_GETTER = LTLoginAddress_.__ID_GETTER;

	private final static int __ID_ip = LTLoginAddress_.ip.id;
	private final static int __ID_port = LTLoginAddress_.port.id;
	private final static int __ID_main = LTLoginAddress_.main.id;

	public LTLoginAddressCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, LTLoginAddress_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(LTLoginAddress entity) {
		return ID_GETTER.getId(entity);
	}

	@Override
	public final long put(LTLoginAddress entity) {
		String ip = entity.getIp();
		// A null ip gets property id 0, which leaves that string slot unused, so nothing is
		// written for it.
		int __id = ip != null ? __ID_ip : 0;

		// Flag 3 marks this single call as both the first and the completing call. port and main
		// travel in long slots, with main sent as 1 or 0.
		long id = collect313311(cursor, entity.getId(), 3,
				__id, ip, 0, null, 0, null, 0, null, __ID_port, entity.getPort(), __ID_main, entity.isMain() ? 1L : 0L, 0,
				0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
		entity.setId(id);
		return id;
	}

	@Internal
	static final class Factory implements CursorFactory<LTLoginAddress> {
		@Override
		public Cursor<LTLoginAddress> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
			return new LTLoginAddressCursor(tx, cursor, boxStore);
		}
	}
}
