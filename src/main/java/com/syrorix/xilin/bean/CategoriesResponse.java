/*
 * Parses a category-list reply from a JSON string into a status string, a message and a list of
 * Category entries, one per element of the "categories" array. All parsing happens in the
 * constructor, and the object is only read through getters afterwards.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesResponse {
    private String result;
    private String message;
    /**
     * Initialised at declaration so getCategories never returns null, even when the reply has no
     * "categories" array.
     */
    private List<CategoriesResponse.Category> categories = new ArrayList<>();

    public CategoriesResponse(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        this.result = jsonObject.optString("ret");
        this.message = jsonObject.optString("msg");

        // optJSONArray yields null when the key is missing or is not an array, and the list then
        // stays empty.
        JSONArray jsonArray = jsonObject.optJSONArray("categories");
        if (jsonArray != null) {
            int count = jsonArray.length();
            for (int i = 0; i < count; ++i) {
                // A non-object element gives null here; Category then keeps id 0 and null strings,
                // unlike a missing key, where optString gives "".
                this.categories.add(new CategoriesResponse.Category(jsonArray.optJSONObject(i)));
            }
        }
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<CategoriesResponse.Category> getCategories() {
        return categories;
    }

    public static class Category {
        private int id;
        private String description;
        private String img;

        public String getImg() {
            return img;
        }

        public Category(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.id = jsonObject.optInt("id");
                this.description = jsonObject.optString("des");
                this.img = jsonObject.optString("img");
            }
        }

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }
    }
}
