/*
 * Caches display names of users, groups and discussions in the ObjectBox store, keyed by uid plus
 * a name type, so a name seen on a message can later be looked up by id. saveNameFromMessage
 * upserts up to two entries per message. The sender is stored as a user. The recipient is stored
 * as a user for one-to-one chats and as a group or discussion for those chat types. getName reads
 * back the first matching entry. Both go through LTRef.getBoxStore(), so LTRef.initBoxStore must
 * have run first or a RuntimeException is thrown.
 */
package com.syrorix.im.logic;

import android.text.TextUtils;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.entity.LTNameEntity;
import com.syrorix.im.entity.LTNameEntity_;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import org.apache.commons.lang.StringUtils;

public class LTNameManager {
    /**
     * Volatile so that the double-checked locking in getManager publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LTNameManager manager;

    private LTNameManager() {

    }

    public static LTNameManager getManager() {
        if (manager == null) {
            synchronized (LTNameManager.class) {
                if (manager == null) {
                    manager = new LTNameManager();
                }
            }
        }
        return manager;
    }

    /**
     * Messages of other chat types are ignored. A name is written only when both its id and name
     * are non-empty, and an existing row is rewritten only when its stored name differs, which
     * avoids needless puts.
     */
    void saveNameFromMessage(LTMessage entity) {
        BoxStore store = LTRef.getBoxStore();
        Box<LTNameEntity> box = store.boxFor(LTNameEntity.class);

        if (entity.getChatType() == LTChatType.USER) {
            if (!StringUtils.isEmpty(entity.getFrom()) && !StringUtils.isEmpty(entity.getSenderName())) {
                // Matches on uid and the enum's string form; if duplicate rows exist, findFirst
                // returns one and only that one is updated.
                LTNameEntity nameEntity = box.query().equal(LTNameEntity_.uid, entity.getFrom()).and().equal(LTNameEntity_.type, LTNameEntity.LTNameType.USER.toString()).build().findFirst();
                if (nameEntity != null) {
                    if (!TextUtils.equals(nameEntity.getName(), entity.getSenderName())) {
                        nameEntity.setName(entity.getSenderName());
                        box.put(nameEntity);
                    }
                } else {
                    nameEntity = new LTNameEntity();
                    nameEntity.setUid(entity.getFrom());
                    nameEntity.setName(entity.getSenderName());
                    nameEntity.setType(LTNameEntity.LTNameType.USER);
                    box.put(nameEntity);
                }
            }

            // In a one-to-one chat the recipient is also a person, so it shares the USER type with
            // senders.
            if (!StringUtils.isEmpty(entity.getToUid()) && !StringUtils.isEmpty(entity.getToName())) {
                LTNameEntity nameEntity = box.query().equal(LTNameEntity_.uid, entity.getToUid()).and().equal(LTNameEntity_.type, LTNameEntity.LTNameType.USER.toString()).build().findFirst();
                if (nameEntity != null) {
                    if (!TextUtils.equals(nameEntity.getName(), entity.getToName())) {
                        nameEntity.setName(entity.getToName());
                        box.put(nameEntity);
                    }
                } else {
                    nameEntity = new LTNameEntity();
                    nameEntity.setUid(entity.getToUid());
                    nameEntity.setName(entity.getToName());
                    nameEntity.setType(LTNameEntity.LTNameType.USER);
                    box.put(nameEntity);
                }
            }
        } else if (entity.getChatType() == LTChatType.DISCUSS ||
                entity.getChatType() == LTChatType.GROUP) {
            // Group and discussion senders are stored as users too, so one person's name is shared
            // across all chat types.
            if (!StringUtils.isEmpty(entity.getFrom()) && !StringUtils.isEmpty(entity.getSenderName())) {
                LTNameEntity nameEntity = box.query().equal(LTNameEntity_.uid, entity.getFrom()).and().equal(LTNameEntity_.type, LTNameEntity.LTNameType.USER.toString()).build().findFirst();
                if (nameEntity != null) {
                    if (!TextUtils.equals(nameEntity.getName(), entity.getSenderName())) {
                        nameEntity.setName(entity.getSenderName());
                        box.put(nameEntity);
                    }
                } else {

                    nameEntity = new LTNameEntity();
                    nameEntity.setUid(entity.getFrom());
                    nameEntity.setName(entity.getSenderName());
                    nameEntity.setType(LTNameEntity.LTNameType.USER);
                    box.put(nameEntity);
                }
            }

            if (!StringUtils.isEmpty(entity.getToUid()) && !StringUtils.isEmpty(entity.getToName())) {
                // Here the recipient is the group or discussion itself. For example, a GROUP
                // message with toUid g1 updates the GROUP row for g1 and leaves any USER row with
                // uid g1 untouched.
                LTNameEntity nameEntity = box.query().equal(LTNameEntity_.uid, entity.getToUid())
                        .and()
                        .equal(LTNameEntity_.type, (entity.getChatType() == LTChatType.GROUP ? LTNameEntity.LTNameType.GROUP : LTNameEntity.LTNameType.DISCUSS).toString())
                        .build().findFirst();
                if (nameEntity != null) {
                    if (!TextUtils.equals(nameEntity.getName(), entity.getToName())) {
                        nameEntity.setName(entity.getToName());
                        box.put(nameEntity);
                    }
                } else {
                    nameEntity = new LTNameEntity();
                    nameEntity.setUid(entity.getToUid());
                    nameEntity.setName(entity.getToName());
                    // The type chosen here must match the one used in the query above, or repeated
                    // messages would keep inserting new rows.
                    nameEntity.setType(entity.getChatType() == LTChatType.GROUP ? LTNameEntity.LTNameType.GROUP : LTNameEntity.LTNameType.DISCUSS);
                    box.put(nameEntity);
                }
            }

        }
    }

    /**
     * Shortcut that looks the id up as a user name.
     */
    public String getName(String id) {
        return getName(id, LTNameEntity.LTNameType.USER);
    }

    /**
     * Returns null when no entry matches and also when the stored name is null. The type must be
     * non-null, since toString is called on it.
     */
    public String getName(String id, LTNameEntity.LTNameType type) {
        BoxStore store = LTRef.getBoxStore();
        Box<LTNameEntity> box = store.boxFor(LTNameEntity.class);
        LTNameEntity nameEntity = box.query().equal(LTNameEntity_.uid, id)
                .and()
                .equal(LTNameEntity_.type, type.toString())
                .build().findFirst();
        if (nameEntity != null) {
            return nameEntity.getName();
        }
        return null;
    }
}
