package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The logged-in user, shared by every screen through getInstance(). It is filled by parseUser from
 * the "user" object of the login, switch-community and /xilin/user/detail/ replies, and written whole
 * with fastjson to the file "userinfo", so every field has a getter and a setter.
 */
public class User implements Serializable {
    private static User instance;

    private int id;
    private String name;
    private String state;
    private String avator;
    private String phoneNumber;
    private String phoneNumberPublic;
    private String sex;
    private String address;
    private String realname;
    private String idnumber;
    private String face;
    private String hxUsername;
    private String currentCommunityId;
    private int peopleInHouseNum;
    private UserInfo inviter;
    private List<CommunitiesBean> communities = new ArrayList<>();
    private List<CommunityGroupBean> groups = new ArrayList<>();
    private List<RolesBean> roles = new ArrayList<>();
    private List<SkillsBean> skills = new ArrayList<>();
    private List<InterestsBean> interests = new ArrayList<>();
    private List<PetsBean> pets = new ArrayList<>();
    private List<VihiclesBean> vehicles = new ArrayList<>();
    private OwnerInformation ownerInformation;
    private MessageListResponse2.OwnersCommittee ownersCommitteeBean;
    private PropertyInfoResponse.PropertyInfo propertyInfoBean;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public User() {
    }

    /**
     * Fills this user from a "user" object and returns it. A null object leaves the user as it was.
     * The lists are rebuilt from their arrays; ownerInformation is read only when its key is there;
     * propertyInfo is null without one (the community has no property company).
     */
    public User parseUser(JSONObject obj) {
        if (obj == null) {
            return this;
        }
        id = obj.optInt("id");
        name = obj.optString("name");
        state = obj.optString("state");
        // The key is spelled "avator".
        avator = obj.optString("avator");
        phoneNumber = obj.optString("phoneNumber");
        phoneNumberPublic = obj.optString("phoneNumberPublic");
        sex = obj.optString("sex");
        address = obj.optString("address");
        realname = obj.optString("realname");
        idnumber = obj.optString("idnumber");
        face = obj.optString("face");
        hxUsername = obj.optString("hxUsername");
        currentCommunityId = obj.optString("currentCommunityId");
        peopleInHouseNum = obj.optInt("peopleInHouseNum");
        inviter = new UserInfo(obj.optJSONObject("inviter"));

        communities.clear();
        JSONArray array = obj.optJSONArray("communities");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                communities.add(new CommunitiesBean(array.optJSONObject(i)));
            }
        }
        groups.clear();
        array = obj.optJSONArray("groups");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                groups.add(new CommunityGroupBean(array.optJSONObject(i)));
            }
        }
        roles.clear();
        array = obj.optJSONArray("roles");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                roles.add(new RolesBean(array.optJSONObject(i)));
            }
        }
        skills.clear();
        array = obj.optJSONArray("skills");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                skills.add(new SkillsBean(array.optJSONObject(i)));
            }
        }
        interests.clear();
        array = obj.optJSONArray("interests");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                interests.add(new InterestsBean(array.optJSONObject(i)));
            }
        }
        pets.clear();
        array = obj.optJSONArray("pets");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                pets.add(new PetsBean(array.optJSONObject(i)));
            }
        }
        vehicles.clear();
        array = obj.optJSONArray("vehicles");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                vehicles.add(new VihiclesBean(array.optJSONObject(i)));
            }
        }
        JSONObject ownerJson = obj.optJSONObject("ownerInformation");
        if (ownerJson != null) {
            ownerInformation = new OwnerInformation(ownerJson);
        }
        JSONObject propertyJson = obj.optJSONObject("propertyInfo");
        propertyInfoBean = propertyJson == null ? null : new PropertyInfoResponse.PropertyInfo(propertyJson);
        return this;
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

    /**
     * The account state, "9" when the account is banned.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumberPublic() {
        return phoneNumberPublic;
    }

    public void setPhoneNumberPublic(String phoneNumberPublic) {
        this.phoneNumberPublic = phoneNumberPublic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public void setHxUsername(String hxUsername) {
        this.hxUsername = hxUsername;
    }

    public String getCurrentCommunityId() {
        return currentCommunityId;
    }

    public void setCurrentCommunityId(String currentCommunityId) {
        this.currentCommunityId = currentCommunityId;
    }

    public int getPeopleInHouseNum() {
        return peopleInHouseNum;
    }

    public void setPeopleInHouseNum(int peopleInHouseNum) {
        this.peopleInHouseNum = peopleInHouseNum;
    }

    public UserInfo getInviter() {
        return inviter;
    }

    public void setInviter(UserInfo inviter) {
        this.inviter = inviter;
    }

    public List<CommunitiesBean> getCommunities() {
        return communities;
    }

    public void setCommunities(List<CommunitiesBean> communities) {
        this.communities = communities;
    }

    public List<CommunityGroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<CommunityGroupBean> groups) {
        this.groups = groups;
    }

    public List<RolesBean> getRoles() {
        return roles;
    }

    public void setRoles(List<RolesBean> roles) {
        this.roles = roles;
    }

    public List<SkillsBean> getSkills() {
        return skills;
    }

    public void setSkills(List<SkillsBean> skills) {
        this.skills = skills;
    }

    public List<InterestsBean> getInterests() {
        return interests;
    }

    public void setInterests(List<InterestsBean> interests) {
        this.interests = interests;
    }

    public List<PetsBean> getPets() {
        return pets;
    }

    public void setPets(List<PetsBean> pets) {
        this.pets = pets;
    }

    public List<VihiclesBean> getVehicles() {
        return vehicles;
    }

    public void setVehicles(List<VihiclesBean> vehicles) {
        this.vehicles = vehicles;
    }

    public OwnerInformation getOwnerInformation() {
        return ownerInformation;
    }

    public void setOwnerInformation(OwnerInformation ownerInformation) {
        this.ownerInformation = ownerInformation;
    }

    public MessageListResponse2.OwnersCommittee getOwnersCommitteeBean() {
        return ownersCommitteeBean;
    }

    public void setOwnersCommitteeBean(MessageListResponse2.OwnersCommittee ownersCommitteeBean) {
        this.ownersCommitteeBean = ownersCommitteeBean;
    }

    public PropertyInfoResponse.PropertyInfo getPropertyInfoBean() {
        return propertyInfoBean;
    }

    public void setPropertyInfoBean(PropertyInfoResponse.PropertyInfo propertyInfoBean) {
        this.propertyInfoBean = propertyInfoBean;
    }

    /**
     * A community the user has joined, with the house and identity there. currentCommunity is not
     * read from JSON: the address list marks the current one.
     */
    public static class CommunitiesBean implements Serializable {
        private int id;
        private String name;
        private String address;
        private String communityAddress;
        private String state;
        private int buildings;
        private int reliability;
        private int userCommunityId;
        private String buildingNo;
        private int buildingNoId;
        private String houseNo;
        private int houseNoId;
        private String identity;
        private String isPublic;
        private String hxUsername;
        private String hxPassword;
        private boolean confinement;
        private int template;
        private boolean currentCommunity;
        private List<OwnersCommitteeMembers> ownersCommitteeMembers = new ArrayList<>();

        public CommunitiesBean() {
        }

        public CommunitiesBean(JSONObject obj) {
            if (obj != null) {
                id = obj.optInt("id");
                name = obj.optString("name");
                address = obj.optString("address");
                communityAddress = obj.optString("communityAddress");
                state = obj.optString("state");
                buildings = obj.optInt("buildings");
                reliability = obj.optInt("reliability");
                userCommunityId = obj.optInt("userCommunityId");
                buildingNo = obj.optString("buildingNo");
                buildingNoId = obj.optInt("buildingNoId");
                houseNo = obj.optString("houseNo");
                houseNoId = obj.optInt("houseNoId");
                identity = obj.optString("identity");
                isPublic = obj.optString("isPublic");
                hxUsername = obj.optString("hxUsername");
                hxPassword = obj.optString("hxPassword");
                confinement = obj.optBoolean("confinement");
                template = obj.optInt("template");
                JSONArray array = obj.optJSONArray("ownersCommitteeMembers");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        ownersCommitteeMembers.add(new OwnersCommitteeMembers(array.optJSONObject(i)));
                    }
                }
            }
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCommunityAddress() {
            return communityAddress;
        }

        public void setCommunityAddress(String communityAddress) {
            this.communityAddress = communityAddress;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getBuildings() {
            return buildings;
        }

        public void setBuildings(int buildings) {
            this.buildings = buildings;
        }

        public int getReliability() {
            return reliability;
        }

        public void setReliability(int reliability) {
            this.reliability = reliability;
        }

        public int getUserCommunityId() {
            return userCommunityId;
        }

        public void setUserCommunityId(int userCommunityId) {
            this.userCommunityId = userCommunityId;
        }

        public String getBuildingNo() {
            return buildingNo;
        }

        public void setBuildingNo(String buildingNo) {
            this.buildingNo = buildingNo;
        }

        public int getBuildingNoId() {
            return buildingNoId;
        }

        public void setBuildingNoId(int buildingNoId) {
            this.buildingNoId = buildingNoId;
        }

        public String getHouseNo() {
            return houseNo;
        }

        public void setHouseNo(String houseNo) {
            this.houseNo = houseNo;
        }

        public int getHouseNoId() {
            return houseNoId;
        }

        public void setHouseNoId(int houseNoId) {
            this.houseNoId = houseNoId;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getIsPublic() {
            return isPublic;
        }

        public void setIsPublic(String isPublic) {
            this.isPublic = isPublic;
        }

        public String getHxUsername() {
            return hxUsername;
        }

        public void setHxUsername(String hxUsername) {
            this.hxUsername = hxUsername;
        }

        public String getHxPassword() {
            return hxPassword;
        }

        public void setHxPassword(String hxPassword) {
            this.hxPassword = hxPassword;
        }

        public boolean isConfinement() {
            return confinement;
        }

        public void setConfinement(boolean confinement) {
            this.confinement = confinement;
        }

        public int getTemplate() {
            return template;
        }

        public void setTemplate(int template) {
            this.template = template;
        }

        public boolean isCurrentCommunity() {
            return currentCommunity;
        }

        public void setCurrentCommunity(boolean currentCommunity) {
            this.currentCommunity = currentCommunity;
        }

        public List<OwnersCommitteeMembers> getOwnersCommitteeMembers() {
            return ownersCommitteeMembers;
        }

        public void setOwnersCommitteeMembers(List<OwnersCommitteeMembers> ownersCommitteeMembers) {
            this.ownersCommitteeMembers = ownersCommitteeMembers;
        }

        /**
         * The user's post in the owners' committee of this community.
         */
        public static class OwnersCommitteeMembers implements Serializable {
            private int id;
            private String position;

            public OwnersCommitteeMembers() {
            }

            public OwnersCommitteeMembers(JSONObject obj) {
                if (obj != null) {
                    id = obj.optInt("id");
                    position = obj.optString("position");
                }
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }
        }
    }

    /**
     * A chat group of the user's community. lastMessage, lastMessageDate and unreadCount are not in
     * the JSON: they are kept from the IM conversations.
     */
    public static class CommunityGroupBean implements Serializable {
        private int id;
        private String groupId;
        private String groupname;
        private String desc;
        private boolean disturb;
        private int maxusers;
        private String type;
        private List<String> avatars = new ArrayList<>();
        private boolean join;
        private String lastMessage;
        private String lastMessageDate;
        private int unreadCount;

        public CommunityGroupBean() {
        }

        public CommunityGroupBean(JSONObject obj) {
            if (obj != null) {
                id = obj.optInt("id");
                groupId = obj.optString("groupId");
                groupname = obj.optString("groupname");
                desc = obj.optString("desc");
                disturb = obj.optBoolean("disturb");
                maxusers = obj.optInt("maxusers");
                type = obj.optString("type");
                join = obj.optBoolean("join");
                JSONArray array = obj.optJSONArray("avatars");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        avatars.add(array.optString(i));
                    }
                }
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isDisturb() {
            return disturb;
        }

        public void setDisturb(boolean disturb) {
            this.disturb = disturb;
        }

        public int getMaxusers() {
            return maxusers;
        }

        public void setMaxusers(int maxusers) {
            this.maxusers = maxusers;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getAvatars() {
            return avatars;
        }

        public void setAvatars(List<String> avatars) {
            this.avatars = avatars;
        }

        public boolean isJoin() {
            return join;
        }

        public void setJoin(boolean join) {
            this.join = join;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public void setLastMessage(String lastMessage) {
            this.lastMessage = lastMessage;
        }

        /**
         * The time of the last message in epoch milliseconds, as a decimal string.
         */
        public String getLastMessageDate() {
            return lastMessageDate;
        }

        public void setLastMessageDate(String lastMessageDate) {
            this.lastMessageDate = lastMessageDate;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }
    }

    /**
     * A role of the user; its code is what RoleUtils checks.
     */
    public static class RolesBean implements Serializable {
        private String code;
        private String name;

        public RolesBean() {
        }

        public RolesBean(JSONObject obj) {
            if (obj != null) {
                code = obj.optString("code");
                name = obj.optString("name");
            }
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A skill from the dictionary; selected marks it in the pickers.
     */
    public static class SkillsBean implements Serializable {
        private int id;
        private String des;
        private boolean selected;

        public SkillsBean() {
        }

        public SkillsBean(JSONObject obj) {
            if (obj != null) {
                id = obj.optInt("id");
                des = obj.optString("des");
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * An interest from the dictionary; selected marks it in the picker.
     */
    public static class InterestsBean implements Serializable {
        private int id;
        private String des;
        private boolean selected;

        public InterestsBean() {
        }

        public InterestsBean(JSONObject obj) {
            if (obj != null) {
                id = obj.optInt("id");
                des = obj.optString("des");
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * A pet of the user, with its species and breed from the dictionary.
     */
    public static class PetsBean implements Serializable {
        private int id;
        private String name;
        private String isPublic;
        private String photo;
        private SpeciesBean species;
        private BreedBean breed;

        public PetsBean() {
        }

        public PetsBean(JSONObject obj) {
            if (obj != null) {
                id = obj.optInt("id");
                name = obj.optString("name");
                isPublic = obj.optString("isPublic");
                photo = obj.optString("photo");
                species = new SpeciesBean(obj.optJSONObject("species"));
                breed = new BreedBean(obj.optJSONObject("breed"));
            }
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

        public String getIsPublic() {
            return isPublic;
        }

        public void setIsPublic(String isPublic) {
            this.isPublic = isPublic;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public SpeciesBean getSpecies() {
            return species;
        }

        public void setSpecies(SpeciesBean species) {
            this.species = species;
        }

        public BreedBean getBreed() {
            return breed;
        }

        public void setBreed(BreedBean breed) {
            this.breed = breed;
        }

        public static class SpeciesBean implements Serializable {
            private int id;
            private String des;

            public SpeciesBean() {
            }

            public SpeciesBean(JSONObject obj) {
                if (obj != null) {
                    id = obj.optInt("id");
                    des = obj.optString("des");
                }
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }
        }

        public static class BreedBean implements Serializable {
            private int id;
            private String des;

            public BreedBean() {
            }

            public BreedBean(JSONObject obj) {
                if (obj != null) {
                    id = obj.optInt("id");
                    des = obj.optString("des");
                }
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }
        }
    }

    /**
     * A car of the user. type and selected are not in the JSON: the car lists set them.
     */
    public static class VihiclesBean implements Serializable {
        private int id;
        private String isPublic;
        private String photo;
        private String vehicleNumber;
        private String parkingSpace;
        private BrandBean brand;
        private VehicleTypeBean vehicleType;
        private int type;
        private boolean selected;

        public VihiclesBean() {
        }

        public VihiclesBean(JSONObject obj) {
            if (obj != null) {
                id = obj.optInt("id");
                isPublic = obj.optString("isPublic");
                photo = obj.optString("photo");
                vehicleNumber = obj.optString("vehicleNumber");
                parkingSpace = obj.optString("parkingSpace");
                brand = new BrandBean(obj.optJSONObject("brand"));
                vehicleType = new VehicleTypeBean(obj.optJSONObject("vehicleType"));
                type = obj.optInt("type");
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsPublic() {
            return isPublic;
        }

        public void setIsPublic(String isPublic) {
            this.isPublic = isPublic;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public void setVehicleNumber(String vehicleNumber) {
            this.vehicleNumber = vehicleNumber;
        }

        public String getParkingSpace() {
            return parkingSpace;
        }

        public void setParkingSpace(String parkingSpace) {
            this.parkingSpace = parkingSpace;
        }

        public BrandBean getBrand() {
            return brand;
        }

        public void setBrand(BrandBean brand) {
            this.brand = brand;
        }

        public VehicleTypeBean getVehicleType() {
            return vehicleType;
        }

        public void setVehicleType(VehicleTypeBean vehicleType) {
            this.vehicleType = vehicleType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public static class BrandBean implements Serializable {
            private int id;
            private String des;

            public BrandBean() {
            }

            public BrandBean(JSONObject obj) {
                if (obj != null) {
                    id = obj.optInt("id");
                    des = obj.optString("des");
                }
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }
        }

        public static class VehicleTypeBean implements Serializable {
            private int id;
            private String des;

            public VehicleTypeBean() {
            }

            public VehicleTypeBean(JSONObject obj) {
                if (obj != null) {
                    id = obj.optInt("id");
                    des = obj.optString("des");
                }
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }
        }
    }

    /**
     * What the user registered with the property manager: real name, id number, face photo and the
     * cars that may enter.
     */
    public static class OwnerInformation implements Serializable {
        private String name;
        private String idnumber;
        private String face;
        private int state;
        private List<VihiclesBean> vehicles = new ArrayList<>();

        public OwnerInformation() {
        }

        public OwnerInformation(JSONObject obj) {
            if (obj != null) {
                name = obj.optString("name");
                idnumber = obj.optString("idnumber");
                face = obj.optString("face");
                state = obj.optInt("state");
                JSONArray array = obj.optJSONArray("vehicles");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        vehicles.add(new VihiclesBean(array.optJSONObject(i)));
                    }
                }
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public void setIdnumber(String idnumber) {
            this.idnumber = idnumber;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public List<VihiclesBean> getVehicles() {
            return vehicles;
        }

        public void setVehicles(List<VihiclesBean> vehicles) {
            this.vehicles = vehicles;
        }
    }
}
