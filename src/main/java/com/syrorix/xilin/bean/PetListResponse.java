/*
 * Parses a pet list reply into a status code and a list of Pet entries from the "pets" array. Each
 * Pet keeps its name, a breed name string, an owner UserInfo and a PetBreed built from the "breed"
 * sub-object. Malformed text throws JSONException. A missing array leaves the list empty.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetListResponse {
    private String ret;
    private String msg;
    private List<Pet> pets = new ArrayList<>();

    public PetListResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ret = json.optString("ret");
        msg = json.optString("msg");
        JSONArray array = json.optJSONArray("pets");
        if (array != null) {
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject petJson = array.optJSONObject(i);
                // Non-object elements still add a Pet with null fields, keeping list size equal to
                // the array length.
                pets.add(new Pet(petJson));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public List<Pet> getPets() {
        return pets;
    }

    public static class Pet {
        private String name;
        private PetBreed breed;
        private String breedName;
        private UserInfo user;

        /**
         * On null input the early return leaves name, user and breed null.
         */
        public Pet(JSONObject json) {
            if (json == null) {
                return; //json错误直接忽略
            }
            name = json.optString("name");
            breedName = json.optString("breedName");
            JSONObject userJson = json.optJSONObject("user");
            user = new UserInfo(userJson);
            breedName = json.optString("breedName");
            // The breed is kept both as a plain "breedName" string and as a parsed PetBreed
            // object. Only the object is exposed through getBreed.
            JSONObject breedJson = json.optJSONObject("breed");
            breed = new PetBreed(breedJson);
        }

        public String getName() {
            return name;
        }

        public UserInfo getUser() {
            return user;
        }

        public PetBreed getBreed() {
            return breed;
        }

        public static class PetBreed {
            private int id;
            private String description;

            /**
             * Returns early on null, leaving id 0 and description null.
             */
            public PetBreed(JSONObject json) {
                if (json == null) {
                    return; //json错误直接忽略
                }
                id = json.optInt("id");
                // The description comes from the short key "des".
                description = json.optString("des");
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
