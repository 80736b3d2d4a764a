/*
 * Builds an ObjectBox BoxStoreBuilder for a single entity, ImUserBean. buildModelBytes declares
 * the entity and its five properties and serializes them. createBoxStoreBuilder passes those bytes
 * to the builder and registers ImUserBeanEntityInfo.INSTANCE.
 */
package com.syrorix.xilin.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class ImUserBoxFactory {
    public static BoxStoreBuilder createBoxStoreBuilder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModelBytes());
        builder.entity(ImUserBeanEntityInfo.INSTANCE);
        return builder;
    }

    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id repeats the entity's own id set below, and lastPropertyId repeats the
        // id of xilinUserId, the final property declared.
        modelBuilder.lastEntityId(1, 8975078444366933652L);
        // No indexes or relations are declared, so both last ids stay zero.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ImUserBean");
        entityBuilder.id(1, 8975078444366933652L).lastPropertyId(5, 8912388343525921987L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8992732731400013533L)
                .flags(1);
        entityBuilder.property("name", 9).id(2, 900258243102707450L)
                ;
        entityBuilder.property("avator", 9).id(3, 3164660470615987822L)
                ;
        entityBuilder.property("imUserId", 9).id(4, 6615345175996791399L)
                ;
        entityBuilder.property("xilinUserId", 9).id(5, 8912388343525921987L)
                ;
        // The entity has to be closed with entityDone before build serializes the model.
        entityBuilder.entityDone();
        return modelBuilder.build();
    }

}
