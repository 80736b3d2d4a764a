// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile): what the generated *_ classes tell the store about an entity.
package io.objectbox;

import java.io.Serializable;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> extends Serializable {
    String getEntityName();

    String getDbName();

    Class<T> getEntityClass();

    int getEntityId();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
