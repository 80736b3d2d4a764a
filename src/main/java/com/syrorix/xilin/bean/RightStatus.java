package com.syrorix.xilin.bean;

/**
 * The result of a permission check under the name some screens use for it; it is the RoleType
 * that RoleUtils.resolveRight returns.
 */
public class RightStatus {
    public static final RoleType HAS_RIGHT = RoleType.HAS_RIGHT;
}
