// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile): reads an entity's to-many relation.
package io.objectbox.internal;

import java.io.Serializable;
import java.util.List;

public interface ToManyGetter<SOURCE> extends Serializable {
    <TARGET> List<TARGET> getToMany(SOURCE object);
}
