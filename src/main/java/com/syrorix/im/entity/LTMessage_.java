/*
 * Describes the LTMessage entity to the ObjectBox store: its name and entity ID, one Property per
 * persisted field with its position and model ID, the ID property, the cursor factory that writes
 * rows, and the to-one link from each message to an LTMAttachment. Queries reference the public
 * static Property fields, while the store reads the same data through the EntityInfo getters,
 * which all return these static constants. Several fields are stored in a different form from the
 * entity, through the converter classes named on their Property.
 */
package com.syrorix.im.entity;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMAt;
import com.syrorix.im.chat.LTMDirection;
import com.syrorix.im.chat.LTMExtra;
import com.syrorix.im.chat.LTMState;
import com.syrorix.im.chat.LTMType;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class LTMessage_ implements EntityInfo<LTMessage> {
    public static final String __DB_NAME = "LTMessage";

    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "LTMessage";

    public static final Class<LTMessage> __ENTITY_CLASS = LTMessage.class;

    /**
     * Supplies LTMessageCursor instances when the store opens a cursor for this entity inside a
     * transaction.
     */
    public static final CursorFactory<LTMessage> __CURSOR_FACTORY = new LTMessageCursor.Factory();

    @Internal
    static final LTMessageIdGetter __ID_GETTER = new LTMessageIdGetter();

    /**
     * Declared before every Property and the relation because each of them is built with this
     * instance; if it were moved below them, static initialisation would pass null.
     */
    public final static LTMessage_ __INSTANCE = new LTMessage_();
    /**
     * The second argument is the position in __ALL_PROPERTIES and the third the model property ID;
     * the true flag marks this as the ID property.
     */
    public final static Property<LTMessage> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<LTMessage> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    public final static Property<LTMessage> summary = new Property<>(__INSTANCE, 2, 3, String.class, "summary");

    public final static Property<LTMessage> ts = new Property<>(__INSTANCE, 3, 4, String.class, "ts");

    /**
     * Positions run 0 to 28 in order, while model IDs do not: subject is at position 4 but has
     * model ID 21, so the two numbers must not be swapped.
     */
    public final static Property<LTMessage> subject = new Property<>(__INSTANCE, 4, 21, String.class, "subject");

    public final static Property<LTMessage> seq = new Property<>(__INSTANCE, 5, 22, String.class, "seq");

    /**
     * The entity holds an LTMType but the column is an int; LTMTypeConverter translates in both
     * directions.
     */
    public final static Property<LTMessage> messageType = new Property<>(__INSTANCE, 6, 5, int.class, "messageType", false, "messageType", LTMType.LTMTypeConverter.class, LTMType.class);

    /**
     * Unlike messageType, the chat type is stored as a String through LTChatTypeConverter.
     */
    public final static Property<LTMessage> chatType = new Property<>(__INSTANCE, 7, 6, String.class, "chatType", false, "chatType", LTChatType.LTChatTypeConverter.class, LTChatType.class);

    public final static Property<LTMessage> direction = new Property<>(__INSTANCE, 8, 7, int.class, "direction", false, "direction", LTMDirection.LTMDirectionConverter.class, LTMDirection.class);

    public final static Property<LTMessage> toUid = new Property<>(__INSTANCE, 9, 31, String.class, "toUid");

    public final static Property<LTMessage> toName = new Property<>(__INSTANCE, 10, 32, String.class, "toName");

    public final static Property<LTMessage> senderName = new Property<>(__INSTANCE, 11, 27, String.class, "senderName");

    public final static Property<LTMessage> time = new Property<>(__INSTANCE, 12, 10, long.class, "time");

    public final static Property<LTMessage> read = new Property<>(__INSTANCE, 13, 11, boolean.class, "read");

    public final static Property<LTMessage> unloadCount = new Property<>(__INSTANCE, 14, 12, int.class, "unloadCount");

    public final static Property<LTMessage> from = new Property<>(__INSTANCE, 15, 13, String.class, "from");

    public final static Property<LTMessage> fromClient = new Property<>(__INSTANCE, 16, 14, String.class, "fromClient");

    public final static Property<LTMessage> extShareUrl = new Property<>(__INSTANCE, 17, 28, String.class, "extShareUrl");

    public final static Property<LTMessage> sessionKey = new Property<>(__INSTANCE, 18, 33, String.class, "sessionKey");

    public final static Property<LTMessage> tsDigital = new Property<>(__INSTANCE, 19, 34, long.class, "tsDigital");

    public final static Property<LTMessage> state = new Property<>(__INSTANCE, 20, 29, int.class, "state", false, "state", LTMState.LTMStateConverter.class, LTMState.class);

    /**
     * ltmAt and extra keep LTMAt and LTMExtra objects on the entity but are written as Strings by
     * their converters.
     */
    public final static Property<LTMessage> ltmAt = new Property<>(__INSTANCE, 21, 15, String.class, "ltmAt", false, "ltmAt", LTMAt.LTMAtConverter.class, LTMAt.class);

    public final static Property<LTMessage> extra = new Property<>(__INSTANCE, 22, 16, String.class, "extra", false, "extra", LTMExtra.LTMExtraConverter.class, LTMExtra.class);

    public final static Property<LTMessage> fireMsg = new Property<>(__INSTANCE, 23, 17, boolean.class, "fireMsg");

    public final static Property<LTMessage> destroy = new Property<>(__INSTANCE, 24, 23, boolean.class, "destroy");

    public final static Property<LTMessage> sendFireAck = new Property<>(__INSTANCE, 25, 19, boolean.class, "sendFireAck");

    public final static Property<LTMessage> autoReply = new Property<>(__INSTANCE, 26, 24, boolean.class, "autoReply");

    public final static Property<LTMessage> extShare = new Property<>(__INSTANCE, 27, 30, boolean.class, "extShare");

    /**
     * This long has no field on LTMessage: the extra true flag marks it as virtual, and it holds
     * the ID of the related LTMAttachment for the attachment relation below, with no converter.
     */
    public final static Property<LTMessage> attachmentId = new Property<>(__INSTANCE, 28, 20, long.class, "attachmentId", false, true, "attachmentId", null, null);

    /**
     * Listed in the same order as the positions passed to each Property, 0 through 28.
     */
    public final static Property[] __ALL_PROPERTIES = {
        id,
        content,
        summary,
        ts,
        subject,
        seq,
        messageType,
        chatType,
        direction,
        toUid,
        toName,
        senderName,
        time,
        read,
        unloadCount,
        from,
        fromClient,
        extShareUrl,
        sessionKey,
        tsDigital,
        state,
        ltmAt,
        extra,
        fireMsg,
        destroy,
        sendFireAck,
        autoReply,
        extShare,
        attachmentId
    };

    public final static Property __ID_PROPERTY = id;


    /**
     * Links each message to at most one LTMAttachment: attachmentId holds the target's ID, and the
     * getter hands the store the entity's ToOne so it can read or update the link.
     */
    public final static RelationInfo<LTMessage, LTMAttachment> attachment = new RelationInfo<>(__INSTANCE,
            LTMAttachment_.__INSTANCE, attachmentId, new ToOneGetter<LTMessage>() {
                @Override
                public ToOne<LTMAttachment> getToOne(LTMessage entity) {
                    return entity.getAttachment();
                }
            });

    /**
     * Each EntityInfo getter below returns one of the static constants above, so every call yields
     * the same object.
     */
    @Override
    public Class<LTMessage> getEntityClass() {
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
    public IdGetter<LTMessage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LTMessage> getCursorFactory() {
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
     * Returns LTMessage.getId unchanged; the same instance is exposed as __ID_GETTER and through
     * getIdGetter.
     */
    @Internal
    static final class LTMessageIdGetter implements IdGetter<LTMessage> {
        @Override
        public long getId(LTMessage entity) {
            return entity.getId();
        }
    }
}
