/*
 * Parses a JSON response into a status code, a message and a list of materials, each holding a big
 * and a small path string. A missing materials array leaves the list empty; getMaterials returns
 * that same list.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialResponse {

    private List<Material> materials = new ArrayList<>();

    private String code;

    private String message;

    /**
     * Throws JSONException only if the text is not a JSON object; ret and msg default to empty
     * strings.
     */
    public MaterialResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        code = object.optString("ret");
        message = object.optString("msg");
        JSONArray array = object.optJSONArray("materials");
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                materials.add(new Material(array.optJSONObject(i)));
            }
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public static class Material {
        private String bigPath;

        private String smallPath;

        public Material(JSONObject object) {
            // A null element, which comes from an array entry that is not an object, leaves both
            // paths null instead of empty.
            if (object != null) {
                bigPath = object.optString("bigPath");
                smallPath = object.optString("smallPath");

            }
        }

        public String getBigPath() {
            return bigPath;
        }

        public String getSmallPath() {
            return smallPath;
        }
    }

}
