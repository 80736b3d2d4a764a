/*
 * Turns a JSON reply into a return code, a message and a two-level tree of categories with their
 * subcategories. The constructor walks "categories" and passes each element to Category, which
 * walks "subCategories" and passes each element to SubCategory, so the whole tree is built in one
 * call. Only malformed JSON text throws; missing keys inside an object give empty strings and
 * zeros.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResponse {
	private String returnCode;
	private String message;
	private List<Category> categories = new ArrayList<Category>();

	public CategoryResponse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		returnCode = obj.optString("ret");
		message = obj.optString("msg");
		JSONArray allCategories = obj.optJSONArray("categories");
		// An absent or non-array "categories" value leaves the list empty rather than null, so
		// getCategories() can be iterated without a check.
		if (allCategories != null) {
			int count = allCategories.length();
			for (int i = 0; i < count; i++) {
				JSONObject oneCat = allCategories.optJSONObject(i);
				categories.add(new Category(oneCat));
			}
		}
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public static class Category {
		private int id;
		private String name;
		private List<SubCategory> subCategories = new ArrayList<SubCategory>();

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public List<SubCategory> getSubCategories() {
			return subCategories;
		}

		public Category(JSONObject obj) {
			// A non-object array entry arrives here as null and still adds a Category with id 0, a
			// null name and no subcategories, so list and array lengths match; SubCategory handles
			// null the same way.
			if (obj != null) {
				id = obj.optInt("id");
				name = obj.optString("name");
				JSONArray subCats = obj.optJSONArray("subCategories");
				if (subCats != null) {
					int count = subCats.length();
					for (int i = 0; i < count; i++) {
						JSONObject subCat = subCats.optJSONObject(i);
						subCategories.add(new SubCategory(subCat));
					}
				}
			}
		}

		public static class SubCategory {
			private int id;
			private String name;
			private String img;

			public String getImg() {
				return img;
			}

			public SubCategory(JSONObject obj) {
				if (obj != null) {
					id = obj.optInt("id");
					name = obj.optString("name");
					img = obj.optString("img");
				}
			}

			public int getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		}
	}
}
