/*
 * A plain group record with public fields and no logic; the static constants 0, 1 and 2 name the
 * sync outcomes none, failed and success.
 */
package com.syrorix.im.entity;

import io.objectbox.annotation.Transient;

public class LTGroup {
	@Transient public static final int SYNC_NONE = 0;
	@Transient public static final int SYNC_FAILED = 1;
	@Transient public static final int SYNC_SUCCESS = 2;

	public long id;
	public String groupId;
	public String name;
	public String annt;
	public String description;
	public int version;
	public int index;
	public int logoVersion;
	public int syncState;
}
