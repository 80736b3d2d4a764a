/*
 * Mutable record for one community member that also serves as a row in grouped member lists: the
 * first block holds profile data and the second holds row state. Every method is a plain getter or
 * setter except setDetail, which writes memberNum. No setter checks that fields agree, so callers
 * keep row type, indices and flags consistent. The class implements Serializable, so both blocks
 * go through Java serialization together.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserProfile implements Serializable {
    /**
     * Explicitly false, the same as the Java default.
     */
    private boolean authenticated = false;
    private boolean owner;
    /**
     * Both counts start at 0 and change only through their setters.
     */
    private int visitCount, applyVisitCount;
    private int id;
    private String name;
    private String phoneNumber;
    private String address;
    private String identity;
    private int level;
    /**
     * Starts as an empty list; setRoles can replace it, including with null.
     */
    private List<User.RolesBean> roles = new ArrayList<>();
    private boolean propertyRegister;
    private boolean sponsor;
    private String remarks;
    /**
     * hxUsername and avatar are plain strings with no format check.
     */
    private String hxUsername;
    private String avatar;
    /**
     * peopleInHouseNum is separate from memberNum and is set only through its own setter.
     */
    private int peopleInHouseNum;

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getApplyVisitCount() {
        return applyVisitCount;
    }

    public void setApplyVisitCount(int applyVisitCount) {
        this.applyVisitCount = applyVisitCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<User.RolesBean> getRoles() {
        return roles;
    }

    /**
     * Stores the given list itself, so later changes by the caller show here.
     */
    public void setRoles(List<User.RolesBean> roles) {
        this.roles = roles;
    }

    public boolean isPropertyRegister() {
        return propertyRegister;
    }

    public void setPropertyRegister(boolean propertyRegister) {
        this.propertyRegister = propertyRegister;
    }

    public boolean isSponsor() {
        return sponsor;
    }

    public void setSponsor(boolean sponsor) {
        this.sponsor = sponsor;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public void setHxUsername(String hxUsername) {
        this.hxUsername = hxUsername;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPeopleInHouseNum() {
        return peopleInHouseNum;
    }

    public void setPeopleInHouseNum(int peopleInHouseNum) {
        this.peopleInHouseNum = peopleInHouseNum;
    }

    /*
     * Row state for the member pickers and neighbour lists, which show buildings as expandable
     * group rows (itemType 0) with their people (itemType 1) and an empty-building row (itemType
     * 2). None of it is read from JSON.
     */
    private int itemType;
    /**
     * groupIndex and userIndex are set by callers; no setter checks them against itemType or
     * against the lists they index.
     */
    private int groupIndex;
    private int userIndex;
    private boolean expanded;
    /**
     * selected, preselected, highlighted, fixed and disabled are independent flags; no setter
     * clears or checks another, so a row can be, for example, both disabled and selected unless
     * its caller prevents it.
     */
    private boolean selected;
    private boolean preselected;
    private boolean highlighted;
    private boolean fixed;
    private boolean disabled;
    private int userId;
    private String state;
    /**
     * skills is a single String, unlike the skill list in UserSummary.
     */
    private String skills;
    /**
     * memberNum has no setter of its own; setDetail is the only way to write it.
     */
    private int memberNum;

    /**
     * A plain int: the values 0, 1 and 2 named above are not enforced, so any other number is
     * stored as well.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Index of the building (group row) the row belongs to.
     */
    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    /**
     * Index of the person within the building.
     */
    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    /**
     * expanded is stored for any row; nothing here limits it to group rows.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Already a member when the picker opened.
     */
    public boolean isPreselected() {
        return preselected;
    }

    public void setPreselected(boolean preselected) {
        this.preselected = preselected;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * The person's user id (id may hold another record's id).
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The person's verification state in the community, as the server sends it.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The person's skills joined into one line.
     */
    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    /**
     * For a building row, the number of people in it (what getMemberNum shows).
     */
    public void setDetail(int detail) {
        // For example, after setDetail(3), getMemberNum returns 3 until setDetail is called again.
        this.memberNum = detail;
    }

    /**
     * Number of people in a building row.
     */
    public int getMemberNum() {
        return memberNum;
    }

}
