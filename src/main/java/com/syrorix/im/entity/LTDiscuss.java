/*
 * ObjectBox entity for a discuss group, storing its members through a to-many relation to
 * LTDiscussUser whose to-one link points back here.
 */
package com.syrorix.im.entity;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToMany;

/**
 * 群组实体类，包含了群组的各项基础信息
 *
 */
@Entity
public class LTDiscuss {


    @Id
    public long id;
    public String discussId;
    public String name;
    public String creator;
    public long time;
    public int version;
    public String fp;
    public String afp;
    public String np;

    /**
     * Defaults to 0, which equals SYNC_NONE.
     */
    public int syncState;

    /**
     * 群成员列表
     */
    public ToMany<LTDiscussUser> userEntities = new ToMany<>(this, LTDiscuss_.userEntities);

    /**
     * Set by ObjectBox so the ToMany relation can load and save related members.
     */
    transient BoxStore __boxStore;

    @Transient final static public int SYNC_NONE = 0;
    @Transient final static public int SYNC_FAILED = 1;
    @Transient final static public int SYNC_SUCCESS = 2;

    @Override
    public String toString() {
        return "LTDiscuss{" +
                "id=" + id +
                ", discussId='" + discussId + '\'' +
                ", name='" + name + '\'' +
                ", syncState=" + syncState +
                '}';
    }


}
