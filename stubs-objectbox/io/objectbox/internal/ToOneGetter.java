// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile): reads an entity's to-one relation.
package io.objectbox.internal;

import java.io.Serializable;

import io.objectbox.relation.ToOne;

public interface ToOneGetter<SOURCE> extends Serializable {
    <TARGET> ToOne<TARGET> getToOne(SOURCE object);
}
