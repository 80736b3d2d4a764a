// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile): a stand-alone to-many relation. Its list is loaded from the
// store's links on first use (empty for a source not yet put); adds and removes are remembered
// and written as links, new targets being put first, when the source is put or on
// applyChangesToDb().
package io.objectbox.relation;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.exception.DbDetachedException;

/**
 * Presents one source entity's targets as a list that loads lazily and records edits. entities()
 * fills the list once from the store's link ids and skips any id whose target box returns null.
 * add, remove and set change that list and also track the edits in added and removed, matching by
 * identity. An add cancels a pending remove of the same object, and a remove cancels a pending
 * add. internalApplyToDb writes the tracked edits through the store and clears them.
 * applyChangesToDb supplies it with a transaction and cursors while holding the source box's lock.
 */
public class ToMany<TARGET> extends AbstractList<TARGET> implements List<TARGET>, Serializable {
    /**
     * The source object, used both for its id and to find its store.
     */
    private final Object entity;
    private final RelationInfo<Object, TARGET> relationInfo;
    /**
     * Stays null until the first read. After that, reads never consult the store again, so links
     * written through another ToMany are not seen here.
     */
    private List<TARGET> entities;
    /**
     * Pending edits, kept separately from entities and matched by identity, not equals.
     */
    private final List<TARGET> added = new ArrayList<>();
    private final List<TARGET> removed = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public ToMany(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        if (sourceEntity == null) {
            throw new IllegalArgumentException("No source entity given (null)");
        }
        if (relationInfo == null) {
            throw new IllegalArgumentException("No relation info given (null)");
        }
        this.entity = sourceEntity;
        this.relationInfo = (RelationInfo<Object, TARGET>) relationInfo;
    }

    private long sourceId() {
        // An id of 0 means the source has not been put yet.
        return relationInfo.sourceInfo.getIdGetter().getId(entity);
    }

    private BoxStore store() {
        BoxStore store = BoxStore.internalStoreOf(entity);
        // A null store is reported as DbDetachedException.
        if (store == null) {
            throw new DbDetachedException("Cannot resolve relation for detached entities, call box.attach(entity) beforehand.");
        }
        return store;
    }

    private synchronized List<TARGET> entities() {
        if (entities == null) {
            List<TARGET> list = new ArrayList<>();
            long id = sourceId();
            // A source with id 0 gets an empty list without touching the store, so a new,
            // unattached entity can be filled before its first put.
            if (id != 0) {
                BoxStore store = store();
                Box<TARGET> box = store.boxFor(relationInfo.targetInfo.getEntityClass());
                synchronized (box.internalLock()) {
                    for (long targetId : store.internalTargetIds(relationInfo, id)) {
                        TARGET target = box.get(targetId);
                        if (target != null) {
                            list.add(target);
                        }
                    }
                }
            }
            entities = list;
        }
        return entities;
    }

    /**
     * Matches by == so that distinct but equal objects are tracked apart; only the first
     * occurrence is removed.
     */
    private static boolean removeSame(List<?> list, Object object) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public TARGET get(int index) {
        return entities().get(index);
    }

    @Override
    public int size() {
        return entities().size();
    }

    @Override
    public synchronized void add(int index, TARGET object) {
        entities().add(index, object);
        // Example: remove(0) of X puts X in removed. A later add(0, X) finds X there and drops it
        // without adding X to added, so nothing is written for X.
        if (!removeSame(removed, object)) {
            added.add(object);
        }
        // Bumping modCount makes AbstractList iterators fail fast if the list changes while they
        // iterate.
        modCount++;
    }

    @Override
    public synchronized TARGET remove(int index) {
        TARGET object = entities().remove(index);
        if (!removeSame(added, object)) {
            removed.add(object);
        }
        modCount++;
        return object;
    }

    @Override
    public synchronized TARGET set(int index, TARGET object) {
        // Done as a remove followed by an add, so both objects go through the same bookkeeping.
        // set(i, x) with the object already at i ends with both pending lists unchanged.
        TARGET old = remove(index);
        add(index, object);
        return old;
    }

    public synchronized boolean internalCheckApplyToDbRequired() {
        return !added.isEmpty() || !removed.isEmpty();
    }

    /** Puts new targets and writes the added and removed links; the source has its id by now. */
    public synchronized void internalApplyToDb(Cursor<?> sourceCursor, Cursor<TARGET> targetCursor) {
        long sourceId = sourceId();
        if (sourceId == 0) {
            throw new IllegalStateException("Object with the ToMany was not put yet");
        }
        BoxStore store = sourceCursor.getTx().getStore();
        for (TARGET target : added) {
            long targetId = relationInfo.targetInfo.getIdGetter().getId(target);
            // A target with id 0 is put first so that the link records the id returned by the put.
            if (targetId == 0) {
                targetId = targetCursor.put(target);
            }
            store.internalLink(relationInfo, sourceId, targetId, false);
        }
        for (TARGET target : removed) {
            long targetId = relationInfo.targetInfo.getIdGetter().getId(target);
            // A removed target with id 0 was never stored, so it has no link to delete and is
            // skipped.
            if (targetId != 0) {
                store.internalLink(relationInfo, sourceId, targetId, true);
            }
        }
        // Clearing after writing keeps a later put of the source from writing the same links
        // again.
        added.clear();
        removed.clear();
    }

    public void applyChangesToDb() {
        // Checked before store(), so an unsaved source fails with this message even when it is
        // detached.
        if (sourceId() == 0) {
            throw new IllegalStateException("The object with the ToMany was not yet persisted (no ID), use box.put() on it instead");
        }
        BoxStore store = store();
        // The source box's lock is held for the whole write, and the transaction is opened inside
        // it.
        synchronized (store.boxFor(relationInfo.sourceInfo.getEntityClass()).internalLock()) {
            Transaction tx = store.beginTx();
            Cursor<Object> sourceCursor = tx.createCursor(relationInfo.sourceInfo.getEntityClass());
            Cursor<TARGET> targetCursor = tx.createCursor(relationInfo.targetInfo.getEntityClass());
            try {
                internalApplyToDb(sourceCursor, targetCursor);
            } finally {
                targetCursor.close();
                sourceCursor.close();
                tx.close();
            }
        }
    }
}
