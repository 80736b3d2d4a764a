/*
 * ObjectBox entity for one member of a discuss group, linked to its group by the to-one relation
 * that backs LTDiscuss.userEntities.
 */
package com.syrorix.im.entity;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class LTDiscussUser {

    @Id
    public long id;
    public String uid;
    public String name;
    public String nickName;
    public String afp;
    public String fp;
    public String np;
    public String whoAdd;
    public long johnTime;

    /**
     * The owning group; the ToOne keeps the target id and loads the LTDiscuss on access.
     */
    public ToOne<LTDiscuss> discussEntity = new ToOne<>(this, LTDiscussUser_.discussEntity);

    transient BoxStore __boxStore;

    /**
     * Prints only uid, name and nickName, leaving out the id and the group link.
     */
    @Override
    public String toString() {
        return "LTDiscussUser{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
