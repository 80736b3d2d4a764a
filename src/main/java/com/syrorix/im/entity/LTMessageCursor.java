/*
 * Writes LTMessage entities into the ObjectBox store through a native cursor. put() first saves a
 * pending attachment target through a relation cursor. It then pushes the columns in several
 * collect batches, giving each slot a property id, or 0 to leave a null value out. Converters turn
 * chat type, direction, message type, state, mentions and extra into stored values. The first
 * batch is flagged PUT_FLAG_FIRST and the last PUT_FLAG_COMPLETE with the entity id; that call
 * returns the id the store used, which is written back along with the store reference.
 */
package com.syrorix.im.entity;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMAt;
import com.syrorix.im.chat.LTMDirection;
import com.syrorix.im.chat.LTMExtra;
import com.syrorix.im.chat.LTMState;
import com.syrorix.im.chat.LTMType;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class LTMessageCursor extends Cursor<LTMessage> {
    private final static LTMessage_.LTMessageIdGetter ID_GETTER = LTMessage_.__ID_GETTER;

    /**
     * Property ids resolved once from the LTMessage_ model; put() passes them to tell the native
     * side which column each value fills.
     */
    private final static int __ID_content = LTMessage_.content.id;
    private final static int __ID_summary = LTMessage_.summary.id;
    private final static int __ID_ts = LTMessage_.ts.id;
    private final static int __ID_messageType = LTMessage_.messageType.id;
    private final static int __ID_chatType = LTMessage_.chatType.id;
    private final static int __ID_direction = LTMessage_.direction.id;
    private final static int __ID_sessionKey = LTMessage_.sessionKey.id;
    private final static int __ID_toUid = LTMessage_.toUid.id;
    private final static int __ID_toName = LTMessage_.toName.id;
    private final static int __ID_senderName = LTMessage_.senderName.id;
    private final static int __ID_time = LTMessage_.time.id;
    private final static int __ID_read = LTMessage_.read.id;
    private final static int __ID_unloadCount = LTMessage_.unloadCount.id;
    private final static int __ID_from = LTMessage_.from.id;
    private final static int __ID_fromClient = LTMessage_.fromClient.id;
    private final static int __ID_ltmAt = LTMessage_.ltmAt.id;
    private final static int __ID_extra = LTMessage_.extra.id;
    private final static int __ID_fireMsg = LTMessage_.fireMsg.id;
    private final static int __ID_extShareUrl = LTMessage_.extShareUrl.id;
    private final static int __ID_destroy = LTMessage_.destroy.id;
    private final static int __ID_sendFireAck = LTMessage_.sendFireAck.id;
    private final static int __ID_subject = LTMessage_.subject.id;
    private final static int __ID_autoReply = LTMessage_.autoReply.id;
    private final static int __ID_extShare = LTMessage_.extShare.id;
    private final static int __ID_seq = LTMessage_.seq.id;
    private final static int __ID_state = LTMessage_.state.id;
    private final static int __ID_attachmentId = LTMessage_.attachmentId.id;
    private final static int __ID_tsDigital = LTMessage_.tsDigital.id;

    /**
     * One converter instance per cursor, reused for every put.
     */
    private final LTMType.LTMTypeConverter messageTypeConverter = new LTMType.LTMTypeConverter();
    private final LTChatType.LTChatTypeConverter chatTypeConverter = new LTChatType.LTChatTypeConverter();
    private final LTMDirection.LTMDirectionConverter directionConverter = new LTMDirection.LTMDirectionConverter();

    private final LTMState.LTMStateConverter stateConverter = new LTMState.LTMStateConverter();

    private final LTMAt.LTMAtConverter ltmAtConverter = new LTMAt.LTMAtConverter();
    private final LTMExtra.LTMExtraConverter extraConverter = new LTMExtra.LTMExtraConverter();

    public LTMessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LTMessage_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(LTMessage entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(LTMessage entity) {
        {
            // The attachment is saved first, and only when the relation reports its target still
            // needs storing, so its id exists when attachmentId is written below; the target
            // cursor is closed in finally even if that put throws.
            ToOne<LTMAttachment> toOne = entity.getAttachment();
            if (toOne != null && toOne.internalRequiresPutTarget()) {
                Cursor<LTMAttachment> targetCursor = getRelationTargetCursor(LTMAttachment.class);
                try {
                    toOne.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }

        String content = entity.getContent();
        // A property id of 0 marks the slot empty, so null strings are skipped rather than stored.
        int __id1 = content != null ? __ID_content : 0;
        String summary = entity.getSummary();
        int __id2 = summary != null ? __ID_summary : 0;
        String ts = entity.getTs();
        int __id3 = ts != null ? __ID_ts : 0;
        String subject = entity.getSubject();
        int __id4 = subject != null ? __ID_subject : 0;
        // Each collect400000 call takes four string slots; PUT_FLAG_FIRST opens the put, and id 0
        // is passed because the real id goes only in the final call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, content, __id2, summary, __id3, ts, __id4, subject);

        String seq = entity.getSeq();
        int __id5 = seq != null ? __ID_seq : 0;
        LTChatType chatType = entity.getChatType();
        int __id6 = chatType != null ? __ID_chatType : 0;
        String toUid = entity.getToUid();
        int __id7 = toUid != null ? __ID_toUid : 0;
        String toName = entity.getToName();
        int __id8 = toName != null ? __ID_toName : 0;
        // The chat type is converted to its String form only when present.
        collect400000(cursor, 0, 0,
                __id5, seq, __id6, __id6 != 0 ? chatTypeConverter.convertToDatabaseValue(chatType) : null, __id7, toUid, __id8, toName);

        String senderName = entity.getSenderName();
        int __id9 = senderName != null ? __ID_senderName : 0;
        String from = entity.getFrom();
        int __id10 = from != null ? __ID_from : 0;
        String fromClient = entity.getFromClient();
        int __id11 = fromClient != null ? __ID_fromClient : 0;
        String extShareUrl = entity.getExtShareUrl();
        int __id12 = extShareUrl != null ? __ID_extShareUrl : 0;
        collect400000(cursor, 0, 0,
                __id9, senderName, __id10, from, __id11, fromClient, __id12, extShareUrl);

        String sessionKey = entity.getSessionKey();
        int __id13 = sessionKey != null ? __ID_sessionKey : 0;
        LTMAt ltmAt = entity.getLtmAt();
        int __id14 = ltmAt != null ? __ID_ltmAt : 0;
        // getExtra() never returns null, so __id15 is always set and an empty LTMExtra is stored
        // for messages that had none.
        LTMExtra extra = entity.getExtra();
        int __id15 = extra != null ? __ID_extra : 0;
        LTMType messageType = entity.getMessageType();
        int __id16 = messageType != null ? __ID_messageType : 0;
        LTMDirection direction = entity.getDirection();
        int __id17 = direction != null ? __ID_direction : 0;
        // This batch takes three strings, one unused byte-array slot, three longs (time,
        // tsDigital, attachmentId), three ints (messageType, direction, unloadCount), then unused
        // float and double slots; a null enum gets id 0 and value 0.
        collect313311(cursor, 0, 0,
                __id13, sessionKey, __id14, __id14 != 0 ? ltmAtConverter.convertToDatabaseValue(ltmAt) : null, __id15, __id15 != 0 ? extraConverter.convertToDatabaseValue(extra) : null, 0, null,
                __ID_time, entity.getTime(), __ID_tsDigital, entity.getTsDigital(), __ID_attachmentId, entity.getAttachment().getTargetId(), __id16, __id16 != 0 ? messageTypeConverter.convertToDatabaseValue(messageType) : 0, __id17, __id17 != 0 ? directionConverter.convertToDatabaseValue(direction) : 0,
                __ID_unloadCount, entity.getUnloadCount(), 0, 0, 0, 0);

        LTMState state = entity.getState();
        int __id18 = state != null ? __ID_state : 0;

        // collect004000 writes four long slots; booleans are stored as 1 or 0, and state only when
        // non-null.
        collect004000(cursor, 0, 0, __id18, __id18 != 0 ? stateConverter.convertToDatabaseValue(state) : 0, __ID_read, entity.isRead() ? 1 : 0
                , __ID_fireMsg, entity.isFireMsg() ? 1 : 0, __ID_destroy, entity.isDestroy() ? 1 : 0);
        // The closing batch carries the entity id and PUT_FLAG_COMPLETE; with id 0 the store
        // assigns a new id, otherwise the existing row is overwritten, and the resulting id is
        // returned.
        long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE, __ID_sendFireAck, entity.isSendFireAck() ? 1 : 0,
                __ID_autoReply, entity.isAutoReply() ? 1 : 0
                , __ID_extShare, entity.isExtShare() ? 1 : 0, 0, 0);

        // Writing the id back means later equals, hashCode and another put() address the same row.
        entity.setId(__assignedId);
        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(LTMessage entity) {
        // boxStoreForEntities comes from the Cursor base class and lets the entity's relations
        // resolve against this store.
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<LTMessage> {
        @Override
        public Cursor<LTMessage> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new LTMessageCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
