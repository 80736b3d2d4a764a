/*
 * Declares LTGroupUser in the entity package; the class has no members.
 */
package com.syrorix.im.entity;

public class LTGroupUser {

}
