/*
 * Parses a JSON reply into its ret and msg strings plus a list of Category items built from the
 * categories array. A missing or non-array categories value leaves the list empty, not null.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListResponse {

    private String ret;
    private String msg;

    public CategoryListResponse() {

    }
    /**
     * Throws JSONException only when the text is not valid JSON; a missing ret or msg key reads as
     * an empty string.
     */
    public CategoryListResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optString("ret");
        msg = object.optString("msg");
        JSONArray array = object.optJSONArray("categories");
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                // The Category constructor reads fields from its argument directly, so each
                // element is expected to be a JSON object.
                categories.add(new Category(array.optJSONObject(i)));
            }
        }
    }
    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * This initializer runs before the constructor body even though it is declared below it, so
     * the add calls above find a ready list.
     */
    private List<Category> categories = new ArrayList<>();

    public List<Category> getCategories() {
        return categories;
    }

    public static class Category {

        private int id;
        private String name;

        private int complainNum;
        private int discussNum;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Category(JSONObject object) {
            id = object.optInt("id");
            name = object.optString("name");
            complainNum = object.optInt("complainNum");
            discussNum = object.optInt("discussNum");
        }
        public Category() {

        }

    }
}
