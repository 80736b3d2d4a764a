// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile): a to-one relation (kept in a target id property) or a
// stand-alone to-many relation (kept by the store under its relation id).
package io.objectbox.relation;

import java.io.Serializable;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;

public class RelationInfo<SOURCE, TARGET> implements Serializable {
    public final EntityInfo<SOURCE> sourceInfo;
    public final EntityInfo<TARGET> targetInfo;
    public final Property<?> targetIdProperty;
    public final ToOneGetter<SOURCE> toOneGetter;
    public final ToManyGetter<SOURCE> toManyGetter;
    public final int relationId;

    public RelationInfo(EntityInfo<SOURCE> sourceInfo, EntityInfo<TARGET> targetInfo,
                        Property<SOURCE> targetIdProperty, ToOneGetter<SOURCE> toOneGetter) {
        this.sourceInfo = sourceInfo;
        this.targetInfo = targetInfo;
        this.targetIdProperty = targetIdProperty;
        this.toOneGetter = toOneGetter;
        this.toManyGetter = null;
        this.relationId = 0;
    }

    public RelationInfo(EntityInfo<SOURCE> sourceInfo, EntityInfo<TARGET> targetInfo,
                        ToManyGetter<SOURCE> toManyGetter, int relationId) {
        this.sourceInfo = sourceInfo;
        this.targetInfo = targetInfo;
        this.targetIdProperty = null;
        this.toOneGetter = null;
        this.toManyGetter = toManyGetter;
        this.relationId = relationId;
    }
}
