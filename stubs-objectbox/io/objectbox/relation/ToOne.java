// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile): a to-one relation holding the target's id (written by the
// generated cursor into the target id property) and the target itself once set or resolved; a
// target not yet put is put along with its source.
package io.objectbox.relation;

import java.io.Serializable;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.exception.DbDetachedException;

public class ToOne<TARGET> implements Serializable {
    private final Object entity;
    private final RelationInfo<?, TARGET> relationInfo;
    private TARGET target;
    private long targetId;

    public ToOne(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        if (sourceEntity == null) {
            throw new IllegalArgumentException("No source entity given (null)");
        }
        if (relationInfo == null) {
            throw new IllegalArgumentException("No relation info given (null)");
        }
        this.entity = sourceEntity;
        this.relationInfo = relationInfo;
    }

    public RelationInfo<?, TARGET> internalRelationInfo() {
        return relationInfo;
    }

    private long idOf(TARGET object) {
        return relationInfo.targetInfo.getIdGetter().getId(object);
    }

    /** The target: the one set, or the one stored under the target id (null for id 0 or none stored). */
    public TARGET getTarget() {
        long id = getTargetId();
        if (id == 0 || target != null) {
            return target;
        }
        BoxStore store = BoxStore.internalStoreOf(entity);
        if (store == null) {
            throw new DbDetachedException("Cannot resolve relation for detached entities, call box.attach(entity) beforehand.");
        }
        target = store.boxFor(relationInfo.targetInfo.getEntityClass()).get(id);
        return target;
    }

    public synchronized void setTarget(TARGET target) {
        this.target = target;
        this.targetId = target != null ? idOf(target) : 0;
    }

    public synchronized void setTargetId(long targetId) {
        if (this.targetId != targetId || (target != null && idOf(target) != targetId)) {
            target = null;
        }
        this.targetId = targetId;
    }

    public long getTargetId() {
        TARGET t = target;
        if (t != null) {
            long id = idOf(t);
            if (id != 0) {
                targetId = id;
            }
        }
        return targetId;
    }

    public boolean isNull() {
        return getTargetId() == 0 && target == null;
    }

    public boolean internalRequiresPutTarget() {
        return target != null && idOf(target) == 0;
    }

    public void internalPutTarget(Cursor<TARGET> targetCursor) {
        TARGET t = target;
        if (t != null) {
            targetId = targetCursor.put(t);
        }
    }
}
