// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile). The data lives in memory, one set per store directory, kept for
// the JVM's life, so a store opened again on the same directory sees what was put before. Rows are
// the property values the generated cursors collect, keyed by property id; stand-alone to-many
// relations are kept as links between ids.
package io.objectbox;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import io.objectbox.exception.DbException;
import io.objectbox.relation.RelationInfo;

public class BoxStore implements Closeable {
    private static final Map<String, Db> DATA = new HashMap<>();
    private static final Set<String> OPEN = new HashSet<>();

    final Db db;
    private final String path;
    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    /** {source entity id, target id property id, target entity id} of every to-one relation */
    private final List<int[]> toOnes = new ArrayList<>();
    private volatile boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        path = builder.dbDir().getAbsolutePath();
        synchronized (DATA) {
            if (!OPEN.add(path)) {
                throw new DbException("Another BoxStore is still open for this directory: " + path);
            }
            Db data = DATA.get(path);
            if (data == null) {
                DATA.put(path, data = new Db());
            }
            db = data;
        }
        for (EntityInfo<?> info : builder.entityInfoList) {
            entities.put(info.getEntityClass(), info);
            for (Field field : info.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == RelationInfo.class) {
                    try {
                        field.setAccessible(true);
                        RelationInfo<?, ?> relation = (RelationInfo<?, ?>) field.get(null);
                        if (relation != null && relation.targetIdProperty != null) {
                            toOnes.add(new int[]{info.getEntityId(), relation.targetIdProperty.id,
                                    relation.targetInfo.getEntityId()});
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Removes an object; its links go, and to-one relations pointing at it get target id 0. */
    boolean remove(int entityId, long id) {
        synchronized (db) {
            checkOpen();
            if (!db.remove(entityId, id)) {
                return false;
            }
            for (int[] toOne : toOnes) {
                if (toOne[2] == entityId) {
                    for (Map<Integer, Object> row : db.table(toOne[0]).values()) {
                        if (Long.valueOf(id).equals(row.get(toOne[1]))) {
                            row.put(toOne[1], 0L);
                        }
                    }
                }
            }
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    <T> EntityInfo<T> infoFor(Class<T> entityClass) {
        EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
        if (info == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity. Please add it and trigger generation again.");
        }
        return info;
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        synchronized (boxes) {
            Box<T> box = (Box<T>) boxes.get(entityClass);
            if (box == null) {
                boxes.put(entityClass, box = new Box<>(this, entityClass, infoFor(entityClass)));
            }
            return box;
        }
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
    }

    public Transaction beginTx() {
        checkOpen();
        return new Transaction(this);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        synchronized (DATA) {
            if (!closed) {
                closed = true;
                OPEN.remove(path);
            }
        }
    }

    /** Adds or removes a link of a stand-alone to-many relation. */
    public void internalLink(RelationInfo<?, ?> relation, long sourceId, long targetId, boolean remove) {
        checkOpen();
        db.link(relation.relationId, relation.sourceInfo.getEntityId(), relation.targetInfo.getEntityId(),
                sourceId, targetId, remove);
    }

    /** The target ids a stand-alone to-many relation links to a source id, in the order they were added. */
    public Set<Long> internalTargetIds(RelationInfo<?, ?> relation, long sourceId) {
        checkOpen();
        return db.targets(relation.relationId, sourceId);
    }

    /** The store an entity was last put into or read from (its __boxStore field), or null. */
    public static BoxStore internalStoreOf(Object entity) {
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("__boxStore");
                field.setAccessible(true);
                return (BoxStore) field.get(entity);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** The data of one store directory. Callers lock it for compound operations. */
    static final class Db {
        private final Map<Integer, TreeMap<Long, Map<Integer, Object>>> rows = new HashMap<>();
        private final Map<Integer, Long> lastIds = new HashMap<>();
        /** relation id -> source id -> target ids */
        private final Map<Integer, Map<Long, Set<Long>>> links = new HashMap<>();
        /** relation id -> {source entity id, target entity id} */
        private final Map<Integer, int[]> linkEnds = new HashMap<>();

        synchronized TreeMap<Long, Map<Integer, Object>> table(int entityId) {
            return rows.computeIfAbsent(entityId, k -> new TreeMap<>());
        }

        /**
         * Stores a row; an id of 0 takes the next id of the entity's sequence, and an id the sequence has
         * not reached yet is refused. Returns the id.
         */
        synchronized long write(int entityId, long id, Map<Integer, Object> row) {
            long last = lastIds.getOrDefault(entityId, 0L);
            if (id == 0) {
                lastIds.put(entityId, id = last + 1);
            } else if (id > last) {
                throw new IllegalArgumentException("ID is higher or equal to internal ID sequence: " + id + " (vs. "
                        + (last + 1) + "). Use ID 0 (zero) to insert new entities.");
            }
            table(entityId).put(id, row);
            return id;
        }

        synchronized boolean remove(int entityId, long id) {
            if (table(entityId).remove(id) == null) {
                return false;
            }
            for (Map.Entry<Integer, int[]> ends : linkEnds.entrySet()) {
                Map<Long, Set<Long>> relation = links.get(ends.getKey());
                if (ends.getValue()[0] == entityId) {
                    relation.remove(id);
                }
                if (ends.getValue()[1] == entityId) {
                    for (Set<Long> targets : relation.values()) {
                        targets.remove(id);
                    }
                }
            }
            return true;
        }

        synchronized void link(int relationId, int sourceEntityId, int targetEntityId, long sourceId, long targetId,
                               boolean remove) {
            linkEnds.put(relationId, new int[]{sourceEntityId, targetEntityId});
            Set<Long> targets = links.computeIfAbsent(relationId, k -> new HashMap<>())
                    .computeIfAbsent(sourceId, k -> new LinkedHashSet<>());
            if (remove) {
                targets.remove(targetId);
            } else {
                targets.add(targetId);
            }
        }

        synchronized Set<Long> targets(int relationId, long sourceId) {
            Map<Long, Set<Long>> relation = links.get(relationId);
            Set<Long> targets = relation != null ? relation.get(sourceId) : null;
            return targets != null ? new LinkedHashSet<>(targets) : new LinkedHashSet<Long>();
        }
    }
}
