// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile): puts entities through their generated cursor and reads them
// back by building the entity with its no-arg constructor and setting each property's field by
// name (through the property's converter where it has one); to-one relations get their stored
// target id, and the entity its store in __boxStore.
package io.objectbox;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;

/**
 * Every read and write locks store.db, which is shared by all boxes of stores opened on the same
 * directory, so a multi-step operation cannot interleave with another box's.
 */
public class Box<T> {
    /**
     * Converter instances are cached by converter class and shared by every box and store, so each
     * converter is built at most once per class once the cache holds it.
     */
    private static final Map<Class<?>, PropertyConverter<Object, Object>> CONVERTERS = new ConcurrentHashMap<>();

    private final BoxStore store;
    private final Class<T> entityClass;
    private final EntityInfo<T> entityInfo;

    Box(BoxStore store, Class<T> entityClass, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityClass = entityClass;
        this.entityInfo = entityInfo;
    }

    /**
     * Checks that the store is open on every access, so a closed store throws
     * IllegalStateException. The rows sit in a TreeMap, so getAll lists entities in ascending id
     * order.
     */
    private Map<Long, Map<Integer, Object>> table() {
        store.checkOpen();
        return store.db.table(entityInfo.getEntityId());
    }

    public T get(long id) {
        synchronized (store.db) {
            Map<Integer, Object> row = table().get(id);
            // An id with no stored row gives null.
            return row != null ? internalRead(id, row) : null;
        }
    }

    public List<T> getAll() {
        synchronized (store.db) {
            List<T> all = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> e : table().entrySet()) {
                all.add(internalRead(e.getKey(), e.getValue()));
            }
            return all;
        }
    }

    /**
     * Each call opens its own transaction and cursor. The cursor's put returns the stored id,
     * which is a new one when the entity's id is 0. The finally block releases the cursor handle
     * even when put throws.
     */
    public long put(T entity) {
        synchronized (store.db) {
            Transaction tx = store.beginTx();
            Cursor<T> cursor = tx.createCursor(entityClass);
            try {
                return cursor.put(entity);
            } finally {
                cursor.close();
                tx.close();
            }
        }
    }

    /**
     * Entities are put one by one, each in its own transaction, so if one fails, the entities
     * before it stay stored.
     */
    public void put(Collection<T> entities) {
        synchronized (store.db) {
            for (T entity : entities) {
                put(entity);
            }
        }
    }

    public boolean remove(long id) {
        // The store removes the row, drops its to-many links and resets to 0 the to-one ids that
        // pointed at it.
        return store.remove(entityInfo.getEntityId(), id);
    }

    public boolean remove(T entity) {
        return remove(entityInfo.getIdGetter().getId(entity));
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** The stored rows by id, for queries; callers hold internalLock(). */
    public Map<Long, Map<Integer, Object>> internalRows() {
        // Returns the live map rather than a copy, so callers must hold internalLock() while they
        // iterate it.
        return table();
    }

    public Object internalLock() {
        return store.db;
    }

    /** Builds the entity of a stored row. */
    public T internalRead(long id, Map<Integer, Object> row) {
        // Builds the entity from its no-arg constructor, then fills its property fields, then its
        // ToOne target ids and its __boxStore field.
        try {
            Constructor<T> constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property<T> property : entityInfo.getAllProperties()) {
                // Virtual properties are skipped, and so are properties with no matching field.
                Field field = property.isVirtual ? null : field(entityClass, property.name);
                if (field == null) {
                    continue;
                }
                // The id property takes the row's key, since the row holds no value under the id
                // property.
                Object value = property.isId ? (Object) id : row.get(property.id);
                if (property.converterClass != null) {
                    // The converter receives the stored value cast to the property's declared
                    // type, for example a stored Long 5 becomes Integer 5 when that type is
                    // Integer.
                    value = converter(property.converterClass).convertToEntityProperty(cast(value, property.type));
                } else {
                    value = cast(value, field.getType());
                }
                // A missing value for a primitive field becomes that type's zero: cast(0L,
                // int.class) gives 0, and cast(0L, boolean.class) gives false.
                if (value == null && field.getType().isPrimitive()) {
                    value = cast(0L, field.getType());
                }
                field.set(entity, value);
            }
            // Walks from the entity class up to Object. A ToOne field must already hold an object
            // after construction. Its target id comes from the row's slot for the relation's
            // target id property, or 0 when that slot is empty.
            for (Class<?> c = entityClass; c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getType() == ToOne.class && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        ToOne<?> toOne = (ToOne<?>) field.get(entity);
                        Property<?> idProperty = toOne != null ? toOne.internalRelationInfo().targetIdProperty : null;
                        if (idProperty != null) {
                            Object targetId = row.get(idProperty.id);
                            toOne.setTargetId(targetId != null ? ((Number) targetId).longValue() : 0);
                        }
                    } else if (field.getType() == BoxStore.class && field.getName().equals("__boxStore")) {
                        field.setAccessible(true);
                        field.set(entity, store);
                    }
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            // Every reflective failure becomes a DbException that names the class and the id.
            throw new DbException("Cannot build " + entityClass.getName() + " #" + id + ": " + e);
        }
    }

    private static Field field(Class<?> entityClass, String name) {
        // Searches from the class up through its superclasses. A static field with the name is
        // passed over and the search goes on. Returns null when no class declares an instance
        // field with that name.
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static PropertyConverter<Object, Object> converter(Class<?> converterClass) throws ReflectiveOperationException {
        PropertyConverter<Object, Object> converter = CONVERTERS.get(converterClass);
        if (converter == null) {
            Constructor<?> constructor = converterClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            converter = (PropertyConverter<Object, Object>) constructor.newInstance();
            CONVERTERS.put(converterClass, converter);
        }
        return converter;
    }

    /** A stored value (Long, Double, String, byte[]) as the given type. */
    static Object cast(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == boolean.class || type == Boolean.class) {
            return n.longValue() != 0;
        } else if (type == int.class || type == Integer.class) {
            return n.intValue();
        } else if (type == long.class || type == Long.class) {
            return n.longValue();
        } else if (type == short.class || type == Short.class) {
            return n.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return n.byteValue();
        } else if (type == char.class || type == Character.class) {
            // The int value becomes the character with that code, so 65 gives 'A'.
            return (char) n.intValue();
        } else if (type == float.class || type == Float.class) {
            return n.floatValue();
        } else if (type == double.class || type == Double.class) {
            return n.doubleValue();
        }
        return value;
    }
}
