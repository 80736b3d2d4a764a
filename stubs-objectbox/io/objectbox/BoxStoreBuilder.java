// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile): names the store's directory the way the library does
// (<files dir>/objectbox/<name> with an Android context) and collects the entities.
package io.objectbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings that build() hands to BoxStore. The store reads dbDir() and entityInfoList
 * when it is constructed, so every entity() call must come before build().
 */
public class BoxStoreBuilder {
    public static final String DEFAULT_NAME = "objectbox";

    /**
     * The model is checked for null, but nothing in this builder reads it afterwards.
     */
    final byte[] model;
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();
    private String name;
    private Object context;

    public BoxStoreBuilder(byte[] model) {
        if (model == null) {
            throw new IllegalArgumentException("Model may not be null");
        }
        this.model = model;
    }

    public BoxStoreBuilder name(String name) {
        // Backslashes are refused along with slashes, so the name is always a single path element.
        // A null name fails with a NullPointerException from contains.
        if (name.contains("/") || name.contains("\\")) {
            throw new IllegalArgumentException("Name may not contain (back) slashes. Use baseDirectory() or directory() to configure alternative directories");
        }
        this.name = name;
        return this;
    }

    public BoxStoreBuilder androidContext(Object context) {
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        this.context = context;
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    /**
     * The context is reached by reflection. Its getApplicationContext() result is used, or the
     * given object when that result is null. With a context, name "notes" gives <files
     * dir>/objectbox/notes. Without one, it gives "notes" relative to the working directory.
     */
    File dbDir() {
        File base = null;
        if (context != null) {
            try {
                Object app = context.getClass().getMethod("getApplicationContext").invoke(context);
                Object ctx = app != null ? app : context;
                base = new File((File) ctx.getClass().getMethod("getFilesDir").invoke(ctx), "objectbox");
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Not an Android context: " + context, e);
            }
        }
        String dbName = name != null ? name : DEFAULT_NAME;
        return base != null ? new File(base, dbName) : new File(dbName);
    }

    public BoxStore build() {
        // Each call opens a new store. The BoxStore constructor throws DbException if another
        // store is still open on the same directory.
        return new BoxStore(this);
    }
}
