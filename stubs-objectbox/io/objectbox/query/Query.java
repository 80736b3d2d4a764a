// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile): runs its builder's conditions over the box's stored rows, in
// the builder's order (else by id).
package io.objectbox.query;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;
import io.objectbox.exception.NonUniqueResultException;

public class Query<T> {
    private final Box<T> box;
    private final QueryBuilder.Condition condition;
    private final Comparator<Object[]> order;

    Query(Box<T> box, QueryBuilder.Condition condition, Comparator<Object[]> order) {
        this.box = box;
        this.condition = condition;
        this.order = order;
    }

    /** Matching rows as {id, row}, in order; callers hold the box's lock. */
    private List<Object[]> matches() {
        List<Object[]> result = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> e : box.internalRows().entrySet()) {
            if (condition.test(e.getKey(), e.getValue())) {
                result.add(new Object[]{e.getKey(), e.getValue()});
            }
        }
        result.sort(order);
        return result;
    }

    @SuppressWarnings("unchecked")
    private T read(Object[] match) {
        return box.internalRead((Long) match[0], (Map<Integer, Object>) match[1]);
    }

    public List<T> find() {
        return find(0, 0);
    }

    /** A limit of 0 means no limit. */
    public List<T> find(long offset, long limit) {
        synchronized (box.internalLock()) {
            List<Object[]> matches = matches();
            List<T> result = new ArrayList<>();
            for (long i = offset; i < matches.size() && (limit == 0 || i < offset + limit); i++) {
                result.add(read(matches.get((int) i)));
            }
            return result;
        }
    }

    public T findFirst() {
        List<T> first = find(0, 1);
        return first.isEmpty() ? null : first.get(0);
    }

    public T findUnique() {
        synchronized (box.internalLock()) {
            List<Object[]> matches = matches();
            if (matches.size() > 1) {
                throw new NonUniqueResultException("Query does not have a unique result (result count: " + matches.size() + ")");
            }
            return matches.isEmpty() ? null : read(matches.get(0));
        }
    }

    /** Removes every matching object; returns how many. */
    public long remove() {
        synchronized (box.internalLock()) {
            List<Object[]> matches = matches();
            for (Object[] match : matches) {
                box.remove((long) (Long) match[0]);
            }
            return matches.size();
        }
    }
}
