// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile): conditions on the stored property values, evaluated in Java.
// As in the library, conditions are joined by AND unless or()/and() joins the last one with the
// next, string conditions and the order of strings ignore case, and a missing (null) value meets
// no value condition and comes first in either order.
package io.objectbox.query;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;
import io.objectbox.Property;

/**
 * Gathers row conditions and sort comparators for one box and turns them into a Query. Each
 * condition method wraps a lambda and passes it through add(). When or() or and() has set
 * combinePending, add() pops the previous condition and fuses it with the new one under the chosen
 * operator. build() then ANDs whatever is left in the list. Rows are seen as an id plus a map from
 * property id to stored value, and value() answers for the id property from the id itself. Order
 * calls chain comparators, and build() appends an id comparison as the final tie-breaker.
 */
public class QueryBuilder<T> {
    /** A condition on one stored row. */
    interface Condition {
        /**
         * The id is passed apart from the row so that value() can answer for the id property
         * without looking in the map.
         */
        boolean test(long id, Map<Integer, Object> row);
    }

    private final Box<T> box;
    private final List<Condition> conditions = new ArrayList<>();
    /**
     * Stays null until the first order call; build() then sorts by id alone.
     */
    private Comparator<Object[]> order;
    /**
     * Holds the operator chosen by the last combine() call; it is only read while combinePending
     * is true.
     */
    private boolean or;
    /**
     * Set by or()/and() and cleared by the next add(), so at most one operator waits at any time.
     */
    private boolean combinePending;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    static Object value(Property<?> property, long id, Map<Integer, Object> row) {
        // Other properties are looked up by property id, so a row without an entry yields null and
        // fails every value condition.
        return property.isId ? (Object) id : row.get(property.id);
    }

    private QueryBuilder<T> add(Condition condition) {
        if (combinePending) {
            // Only the last condition is joined. Example: equal(a,1).equal(b,2).or().equal(c,3)
            // leaves [A, B||C], which build() reads as A && (B || C).
            final Condition left = conditions.remove(conditions.size() - 1);
            final Condition right = condition;
            // The operator is copied into a final local so that a later combine() changing the
            // field cannot alter this lambda.
            final boolean either = or;
            condition = (id, row) -> either ? left.test(id, row) || right.test(id, row)
                    : left.test(id, row) && right.test(id, row);
            combinePending = false;
        }
        conditions.add(condition);
        return this;
    }

    private QueryBuilder<T> combine(boolean or) {
        if (conditions.isEmpty()) {
            throw new IllegalStateException("No previous condition. Use operators like and() and or() only between two conditions.");
        }
        if (combinePending) {
            throw new IllegalStateException("Another operator is pending. Use operators like and() and or() only between two conditions.");
        }
        this.or = or;
        combinePending = true;
        return this;
    }

    public QueryBuilder<T> or() {
        return combine(true);
    }

    public QueryBuilder<T> and() {
        return combine(false);
    }

    /**
     * The signs list the accepted signum results of comparing the stored value with value.
     * Example: notEqual passes -1 and 1, so stored 5 against 3 gives c = 1 and matches.
     * Non-numbers, null included, never match.
     */
    private QueryBuilder<T> compare(final Property<T> property, final long value, final int... signs) {
        return add((id, row) -> {
            Object v = value(property, id, row);
            if (!(v instanceof Number)) {
                return false;
            }
            int c = Long.compare(((Number) v).longValue(), value);
            for (int sign : signs) {
                if (Integer.signum(c) == sign) {
                    return true;
                }
            }
            return false;
        });
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return compare(property, value, 0);
    }

    public QueryBuilder<T> notEqual(Property<T> property, long value) {
        return compare(property, value, -1, 1);
    }

    public QueryBuilder<T> less(Property<T> property, long value) {
        return compare(property, value, -1);
    }

    public QueryBuilder<T> greater(Property<T> property, long value) {
        return compare(property, value, 1);
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        // true is compared as the long 1 and false as 0.
        return equal(property, value ? 1 : 0);
    }

    public QueryBuilder<T> equal(final Property<T> property, final String value) {
        return add((id, row) -> {
            Object v = value(property, id, row);
            // A stored null fails instanceof, and a null value makes equalsIgnoreCase false, so
            // neither matches.
            return v instanceof String && ((String) v).equalsIgnoreCase(value);
        });
    }

    public QueryBuilder<T> contains(final Property<T> property, final String value) {
        return add((id, row) -> {
            Object v = value(property, id, row);
            // Both sides are lower-cased before the substring test, so an empty value matches any
            // stored string.
            return v instanceof String && value != null
                    && ((String) v).toLowerCase().contains(value.toLowerCase());
        });
    }

    public QueryBuilder<T> order(Property<T> property) {
        return order(property, false);
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return order(property, true);
    }

    /**
     * Orders by the property (rows are {id, row}), nulls first either way; later orders break ties of
     * earlier ones, then the id.
     */
    @SuppressWarnings("unchecked")
    private QueryBuilder<T> order(final Property<T> property, final boolean descending) {
        // An order is not a condition, so it cannot complete a pending operator.
        if (combinePending) {
            throw new IllegalStateException("An operator is pending. Use operators like and() and or() only between two conditions.");
        }
        Comparator<Object[]> next = (a, b) -> {
            Object x = value(property, (Long) a[0], (Map<Integer, Object>) a[1]);
            Object y = value(property, (Long) b[0], (Map<Integer, Object>) b[1]);
            // Nulls are handled before the descending negation, so they sort first in both
            // directions. Example: descending over [null, "a", "b"] gives null, "b", "a".
            if (x == null || y == null) {
                if (x == y) {
                    return 0;
                }
                return x == null ? -1 : 1;
            }
            int c;
            // The type of x picks the comparison. If either value is a Double, both compare as
            // doubles, so 2 against 2.5 gives -1 instead of the tie a long comparison would give.
            // Other numbers compare as longs, and any other type counts as a tie.
            if (x instanceof String) {
                c = ((String) x).compareToIgnoreCase((String) y);
            } else if (x instanceof Double || y instanceof Double) {
                c = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            } else if (x instanceof Number) {
                c = Long.compare(((Number) x).longValue(), ((Number) y).longValue());
            } else {
                c = 0;
            }
            return descending ? -c : c;
        };
        // thenComparing keeps the first order call as the primary key; each later call only breaks
        // its ties.
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    public Query<T> build() {
        if (combinePending) {
            throw new IllegalStateException("Incomplete logic condition. Use or()/and() between two conditions only.");
        }
        // The list is copied so that conditions added to this builder after build() do not change
        // the built query.
        final List<Condition> all = new ArrayList<>(conditions);
        Condition condition = (id, row) -> {
            for (Condition c : all) {
                if (!c.test(id, row)) {
                    return false;
                }
            }
            return true;
        };
        // The id comparison comes last, so rows tied on every order come out in ascending id. This
        // makes the result order fixed, which find(offset, limit) paging relies on.
        Comparator<Object[]> byId = (a, b) -> Long.compare((Long) a[0], (Long) b[0]);
        return new Query<>(box, condition, order != null ? order.thenComparing(byId) : byId);
    }
}
