/*
 * Stores one IM user record for ObjectBox: a name, an avatar and two user-id strings, keyed by a
 * long id. ImUserBeanCursor reads these fields through the getters when saving.
 */
package com.syrorix.xilin.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ImUserBean {

    /**
     * 0 marks an object not yet stored; put assigns the id, and the cursor writes it back here.
     */
    @Id
    public long id;

    private String name;

    private String avator;

    private String imUserId;

    private String xilinUserId;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvator() {
        return this.avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getXilinUserId() {
        return xilinUserId;
    }

    public void setXilinUserId(String xilinUserId) {
        this.xilinUserId = xilinUserId;
    }

    @Override
    public String toString() {
        return "id:" + id + " name:" + name + " avator:" + avator + " imUserId:" + imUserId + " xilinUserId:" + xilinUserId;
    }


}
