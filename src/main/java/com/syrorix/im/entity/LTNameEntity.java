/*
 * Stores a name for a uid, tagged as user, group or discussion, as an ObjectBox entity; the type
 * enum is kept in the database as its one-letter code through a nested converter, and defaults to
 * USER.
 */
package com.syrorix.im.entity;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.converter.PropertyConverter;

import java.util.HashMap;
import java.util.Map;

@Entity
public class LTNameEntity {

    /**
     * Maps the enum to its code and back; an unknown or null code reads back as null, and
     * convertToDatabaseValue needs a non-null type because it calls toString on it.
     */
    public static class LTNameTypeConverter implements PropertyConverter<LTNameType, String> {
        @Override
        public LTNameType convertToEntityProperty(String databaseValue) {
            return LTNameType.fromString(databaseValue);
        }
        @Override
        public String convertToDatabaseValue(LTNameType entityProperty) {
            return entityProperty.toString();
        }
    }

    public enum LTNameType {
        USER("u"),
        GROUP("g"),
        DISCUSS("d");


        /**
         * Filled once in the static block, keyed by each constant's code, such as "u" for USER;
         * lower-casing leaves these codes unchanged, so fromString("u") returns USER while
         * fromString("U") returns null.
         */
        private static final Map<String, LTNameType> map = new HashMap<>();
        String type;

        static {
            for (LTNameType ltm : LTNameType.values()) {
                map.put(ltm.toString().toLowerCase(), ltm);
            }
        }

        LTNameType(String value) {
            this.type = value;
        }

        public String toString() {
            return this.type;
        }

        public static LTNameType fromString(String value) {
            return map.get(value);
        }
    }

    @Id
    private long id;

    private String uid;

    private String name;

    @Convert(converter = LTNameTypeConverter.class, dbType = String.class)
    private LTNameType type = LTNameType.USER;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LTNameType getType() {
        return type;
    }

    public void setType(LTNameType type) {
        this.type = type;
    }
}
