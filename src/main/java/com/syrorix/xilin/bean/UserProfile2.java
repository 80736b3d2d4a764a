/*
 * Holds a user's profile parsed from a "user" JSON object: identity and contact fields, an
 * inviter, the current community, and lists of groups, roles, skills, pets, vehicles, interests
 * and privileges. The JSONObject constructor fills everything in one pass, handing each array
 * element and nested object to the matching nested class; every nested class keeps its defaults
 * when given null. The no-argument constructors leave all fields at their defaults. Every class
 * here implements Serializable, so a profile can be serialized as one object graph only if each
 * referenced type, UserInfo included, is serializable too.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfile2 implements Serializable {
	private int id;
	private String phoneNumber;
	private String name;
	private String avatar;
	private String state;
	private String address;
	private UserCommunity currentUserCommunity;
	private List<Skill> skills = new ArrayList<Skill>();
	private List<Pet> pets = new ArrayList<Pet>();
	private List<Vehicle> vehicles = new ArrayList<UserProfile2.Vehicle>();
	private String realname;
	private String idNumber;
	private int reliability;
	private String hxUsername;
	private UserInfo inviter;
	private String sex;
	private String phoneNumberPublic;
	private int interestId;
	private String interestDes;
	private List<Group2> groups = new ArrayList<Group2>();
	private String currentCommunityId;
	private List<Role> roles = new ArrayList<Role>();
	private int peopleInHouseNum;
	private List<Interest> interests = new ArrayList<UserProfile2.Interest>();
	private List<Privilege> allPrivileges = new ArrayList<Privilege>();

	public String getHxUsername() {
		return hxUsername;
	}

	public UserProfile2() {
	}

	public UserProfile2(JSONObject obj) {
		if (obj != null) {
			// id and interestId fall back to -1 when missing, whereas every other int here falls
			// back to 0, so -1 marks an absent id.
			id = obj.optInt("id", -1);
			phoneNumber = obj.optString("phoneNumber");
			name = obj.optString("name");
			// Some keys differ from the field names, so renaming a field must not change its key.
			// avatar reads "avator" and idNumber reads "idnumber". publicStatus in UserCommunity
			// and publicFlag in Pet and Vehicle read "isPublic". The descriptions of Interest,
			// Skill and the pet and vehicle classes read "des".
			avatar = obj.optString("avator");
			state = obj.optString("state");
			address = obj.optString("address");
			realname = obj.optString("realname");
			idNumber = obj.optString("idnumber");
			reliability = obj.optInt("reliability");
			hxUsername = obj.optString("hxUsername");
			// inviter is always a UserInfo here, with null passed when "inviter" is missing. It
			// stays null only for a null profile object or the no-argument constructor.
			inviter = new UserInfo(obj.optJSONObject("inviter"));
			sex = obj.optString("sex");
			phoneNumberPublic = obj.optString("phoneNumberPublic");
			interestId = obj.optInt("interestId", -1);
			interestDes = obj.optString("interestDes");
			// currentCommunityId is read as a string, separately from currentUserCommunity below;
			// nothing here checks that the two agree.
			currentCommunityId = obj.optString("currentCommunityId");
			peopleInHouseNum = obj.optInt("peopleInHouseNum");

			JSONArray groupJson = obj.optJSONArray("groups");
			// Each list is cleared before it is filled, so it ends up holding exactly the entries
			// of its array, in array order.
			groups.clear();
			if (groupJson != null) {
				int gCount = groupJson.length();
				for (int i = 0; i < gCount; i++) {
					// A non-object group entry arrives as null and still adds a Group2 whose
					// groupId and groupName are null and whose type is "".
					JSONObject g = groupJson.optJSONObject(i);
					groups.add(new Group2(g));
				}
			}
			
			roles.clear();
			JSONArray roleJson = obj.optJSONArray("roles");
            if (roleJson != null) {
                for (int i = 0; i < roleJson.length(); i++) {
                    JSONObject roleJson2 = roleJson.optJSONObject(i);
                    // Unlike the other lists, roles and, further down, privileges skip non-object
                    // entries. For example, a "roles" array of one object and one number yields a
                    // single Role.
                    if(roleJson2 != null){
						Role r = new Role(roleJson2);
						if(r != null){
							roles.add(r);
						}
					}
                }
            }

			skills.clear();
			JSONArray skillJson = obj.optJSONArray("skills");
			// Skills, pets, vehicles and interests add an element for every array entry, a
			// default-valued one for a non-object entry, so each list's size equals its array's
			// length.
			if (skillJson != null) {
				int skillCount = skillJson.length();
				for (int i = 0; i < skillCount; i++) {
					JSONObject skill = skillJson.optJSONObject(i);
					skills.add(new Skill(skill));
				}
			}

			pets.clear();
			JSONArray petJson = obj.optJSONArray("pets");
			if (petJson != null) {
				int petCount = petJson.length();
				for (int i = 0; i < petCount; i++) {
					JSONObject p = petJson.optJSONObject(i);
					pets.add(new Pet(p));
				}
			}

			vehicles.clear();
			JSONArray jsons = obj.optJSONArray("vehicles");
			if (jsons != null) {
				int count = jsons.length();
				for (int i = 0; i < count; i++) {
					JSONObject cj = jsons.optJSONObject(i);
					vehicles.add(new Vehicle(cj));
				}
			}

			interests.clear();
			JSONArray interestJson = obj.optJSONArray("interests");
			if (interestJson != null) {
				int interestCount = interestJson.length();
				for (int i = 0; i < interestCount; i++) {
					JSONObject inst = interestJson.optJSONObject(i);
					interests.add(new Interest(inst));
				}
			}

			// currentUserCommunity is built even when the key is missing, with null passed in. It
			// is therefore null only for a profile built from a null object or with the
			// no-argument constructor.
			currentUserCommunity = new UserCommunity(obj.optJSONObject("currentUserCommunity"));
			
			allPrivileges.clear();
			JSONArray privilegeJson = obj.optJSONArray("allPrivileges");
            if (privilegeJson != null) {
                for (int i = 0; i < privilegeJson.length(); i++) {
                    JSONObject privilegeJson2 = privilegeJson.optJSONObject(i);
                    if(privilegeJson2 != null){
						Privilege p = new Privilege(privilegeJson2);
						if(p != null){
							allPrivileges.add(p);
						}
					}
                }
            }
		} else {
			// A null object leaves id at 0 rather than -1, and every string, inviter and
			// currentUserCommunity null. Every list is empty, roles included, since it starts
			// empty.
			allPrivileges.clear();
			interests.clear();
			pets.clear();
			vehicles.clear();
			skills.clear();
			groups.clear();
		}
	}
	
	public String getAddress() {
		return address;
	}

	public UserCommunity getCurrentUserCommunity() {
		return currentUserCommunity;
	}

	public List<Skill> getSkills() {
		return skills;
	}

	public List<Pet> getPets() {
		return pets;
	}

	public List<Vehicle> getVehicles() {
		return vehicles;
	}

	public int getId() {
		return id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getState() {
		return state;
	}

	/**
	 * Holds the "privilege" string of one "allPrivileges" entry; the class exposes no getter for
	 * it.
	 */
	public static class Privilege implements Serializable {
	    private String privilege;
	    
	    public Privilege(){
	        
	    }
	    
	    public Privilege(JSONObject obj) {
	        if(obj != null){
	            privilege = obj.optString("privilege");
	        }
	    }
	}
	
	/**
	 * Parsed from "currentUserCommunity": community fields such as address, name and building
	 * count, plus house and building numbers, state, identity, public status, admin and
	 * confinement flags, and the owners' committee members. Only a few of these fields have
	 * getters.
	 */
	public static class UserCommunity implements Serializable {
		private String address;
		private String state;
		private String communityAddress;
		private String name;
		private int buildings;
		private int id;
		private int reliability;
		private List<CommitteeMember> ownersCommitteeMembers = new ArrayList<CommitteeMember>();
		private int userCommunityId;
		private String hxPassword;
		private String houseNo;
		private String publicStatus;
		private String identity;
		private String hxUsername;
		private String buildingNo;
		private int buildingNoId;
		private boolean confinement;
		private boolean admin;

		public boolean isAdmin() {
            return admin;
        }

        public List<CommitteeMember> getOwnersCommitteeMembers() {
			return ownersCommitteeMembers;
		}

		public UserCommunity() {
		}

		public UserCommunity(JSONObject obj) {
			if (obj != null) {
				address = obj.optString("address");
				state = obj.optString("state");
				communityAddress = obj.optString("communityAddress");
				name = obj.optString("name");
				// buildings, id and reliability fall back to -1 when missing, but userCommunityId
				// and buildingNoId fall back to 0. For those two, an absent key cannot be told
				// from a real 0.
				buildings = obj.optInt("buildings", -1);
				id = obj.optInt("id", -1);
				reliability = obj.optInt("reliability", -1);
				userCommunityId = obj.optInt("userCommunityId");
				hxPassword = obj.optString("hxPassword");
				houseNo = obj.optString("houseNo");
				publicStatus = obj.optString("isPublic");
				identity = obj.optString("identity");
				hxUsername = obj.optString("hxUsername");
				buildingNo = obj.optString("buildingNo");
				buildingNoId = obj.optInt("buildingNoId");
				// A missing "confinement" or "admin" reads as false, so isAdmin() is false
				// whenever the key is absent.
				confinement = obj.optBoolean("confinement");
				admin = obj.optBoolean("admin");
				JSONArray cmList = obj.optJSONArray("ownersCommitteeMembers");
				if (cmList != null) {
					// A non-object member entry arrives as null and still adds a CommitteeMember
					// whose ints are all 0 and whose position is null.
					int cmCount = cmList.length();
					for (int i = 0; i < cmCount; i++) {
						JSONObject cm = cmList.optJSONObject(i);
						ownersCommitteeMembers.add(new CommitteeMember(cm));
					}
				}
			}
		}

		public boolean isConfinement() {
			return confinement;
		}

		public String getIdentity() {
			return identity;
		}

		public String getAddress() {
			return address;
		}

		public String getState() {
			return state;
		}

		/**
		 * Holds the numeric fields and position text of one "ownersCommitteeMembers" entry, with
		 * every missing int reading as 0; only the position has a getter.
		 */
		public static class CommitteeMember implements Serializable {
			private int id;
			private int reliability;
			private int peopleInHouseNum;
			private int mutualHelpMessageNum;
			private int label;
			private int userId;
			private int communityId;
			private int positionId;
			private String position;
			private int ownersCommitteeId;

			public CommitteeMember(JSONObject obj) {
				if (obj != null) {
					id = obj.optInt("id");
					reliability = obj.optInt("reliability");
					peopleInHouseNum = obj.optInt("peopleInHouseNum");
					mutualHelpMessageNum = obj.optInt("mutualHelpMessageNum");
					label = obj.optInt("label");
					userId = obj.optInt("userId");
					communityId = obj.optInt("communityId");
					positionId = obj.optInt("positionId");
					position = obj.optString("position");
					ownersCommitteeId = obj.optInt("ownersCommitteeId");
				}
			}

			public String getPosition() {
				return position;
			}
		}
	}

	/**
	 * Holds one "groups" entry: a string groupId next to an int id, name, description, disturb
	 * flag, user limit, type and avatar strings. It exposes no getters.
	 */
	public static class Group2 implements Serializable {
    	// groupId : groupId,
        private String groupId;
        
        // groupname : name,
        private String groupName;
        
        // desc : desc,
        private String description;
        
        // disturb : disturb,
        private boolean disturb;
        
        // id : id,
        private int id;
        
        // maxusers : maxusers,
        private int maxUsers;
        
        // type : type
        private String type = "";

		private List<String> avatars = new ArrayList<String>();

        public Group2() {
            
        }
        
        public Group2(JSONObject json) {
            if(json != null){
                groupId = json.optString("groupId");
                groupName = json.optString("groupname");
                description = json.optString("desc");
                id = json.optInt("id");
                disturb = json.optBoolean("disturb");
                maxUsers = json.optInt("maxusers");
                // type is non-null in every Group2. It starts as "" and is replaced only by a
                // non-null string, "" when the key is missing, so it can be compared without a
                // null check.
                type = (json.optString("type") == null) ? "" : json.optString("type");
                JSONArray avatarJson = json.optJSONArray("avatars");
				if (avatarJson != null) {
					int jsonCount = avatarJson.length();
					for (int i = 0; i < jsonCount; i++) {
						// Each entry is added as a string, "" for a missing value, so avatars
						// keeps the array's length and order.
						String aJson = avatarJson.optString(i);
						avatars.add(aJson);
					}
				}
            }
        }
    }
	
	/**
	 * Holds one "interests" entry, an id and the "des" text, with no getters.
	 */
	public static class Interest implements Serializable {
		private int id;
		private String description;

		public Interest() {

		}

		public Interest(JSONObject obj) {
			if (obj != null) {
				id = obj.optInt("id");
				description = obj.optString("des");
			}
		}

	}

	/**
	 * Same shape as Interest, parsed from one "skills" entry, with a getter for the description.
	 */
	public static class Skill implements Serializable {
		private int id;
		private String description;

		public String getDescription() {
			return description;
		}

		public Skill() {
		}

		public Skill(JSONObject obj) {
			if (obj != null) {
				id = obj.optInt("id");
				description = obj.optString("des");
			}
		}
	}
	
	/**
	 * Holds the "code" and "name" strings of one "roles" entry; a null object leaves both null.
	 */
	public static class Role implements Serializable {
		private String code;
		private String name;
		public Role(){
		}
		
		public Role(JSONObject obj){
			if(obj != null){
				code = obj.optString("code");
				name = obj.optString("name");
			}
		}
	}

	/**
	 * Holds one "pets" entry. Species and breed are always built, from null when their keys are
	 * missing, so getSpecies() and getBreed() are not null for a pet parsed from a non-null
	 * object, though their descriptions may be.
	 */
	public static class Pet implements Serializable {
		private int id;
		private String name;
		private String publicFlag;
		private String photo;
		private PetSpecies species;
		private PetBreed breed;

		public Pet(JSONObject obj) {
			if (obj != null) {
				id = obj.optInt("id");
				name = obj.optString("name");
				publicFlag = obj.optString("isPublic");
				photo = obj.optString("photo");
				species = new PetSpecies(obj.optJSONObject("species"));
				breed = new PetBreed(obj.optJSONObject("breed"));
			}
		}

		public Pet() {

		}

		public String getName() {
			return name;
		}

		public String getPhoto() {
			return photo;
		}

		public PetSpecies getSpecies() {
			return species;
		}

		public PetBreed getBreed() {
			return breed;
		}

		/**
		 * Holds an id and the "des" text. A null object leaves id 0 and description null, which
		 * getDescription() then returns.
		 */
		public static class PetBreed implements Serializable {
			private int id;
			private String description;

			public PetBreed(JSONObject obj) {
				if (obj != null) {
					id = obj.optInt("id");
					description = obj.optString("des");
				}
			}

			public PetBreed() {

			}

			public String getDescription() {
				return description;
			}
		}

		/**
		 * Same shape and null handling as PetBreed, parsed from the "species" object.
		 */
		public static class PetSpecies implements Serializable {
			private int id;
			private String description;

			public PetSpecies(JSONObject obj) {
				if (obj != null) {
					id = obj.optInt("id");
					description = obj.optString("des");
				}
			}

			public PetSpecies() {

			}

			public String getDescription() {
				return description;
			}
		}
	}

	/**
	 * Holds one "vehicles" entry. brand and vehicleType are always built, like a pet's species and
	 * breed, so their getters are not null for a vehicle parsed from a non-null object.
	 */
	public static class Vehicle implements Serializable {
		private int id;
		private String publicFlag;
		private String photo;
		private VehicleBrand brand;
		private VehicleType vehicleType;
		private String vehicleNumber;
		private String parkingSpace;

		public String getParkingSpace() {
			return parkingSpace;
		}

		public Vehicle(JSONObject obj) {
			if (obj != null) {
				id = obj.optInt("id");
				publicFlag = obj.optString("isPublic");
				photo = obj.optString("photo");
				brand = new VehicleBrand(obj.optJSONObject("brand"));
				vehicleType = new VehicleType(obj.optJSONObject("vehicleType"));
				vehicleNumber = obj.optString("vehicleNumber");
				parkingSpace = obj.optString("parkingSpace");
			}
		}

		public Vehicle() {

		}

		public String getPhoto() {
			return photo;
		}

		public VehicleBrand getBrand() {
			return brand;
		}

		public VehicleType getVehicleType() {
			return vehicleType;
		}

		public String getVehicleNumber() {
			return vehicleNumber;
		}

		/**
		 * Same shape and null handling as PetBreed, parsed from the "vehicleType" object.
		 */
		public static class VehicleType implements Serializable {
			private int id;
			private String description;

			public VehicleType(JSONObject obj) {
				if (obj != null) {
					id = obj.optInt("id");
					description = obj.optString("des");
				}
			}

			public VehicleType() {

			}

			public String getDescription() {
				return description;
			}
		}

		public static class VehicleBrand implements Serializable {
			private int id;
			private String description;

			public VehicleBrand(JSONObject obj) {
				if (obj != null) {
					id = obj.optInt("id");
					description = obj.optString("des");
				}
			}

			public VehicleBrand() {

			}

			public String getDescription() {
				return description;
			}
		}
	}
}
