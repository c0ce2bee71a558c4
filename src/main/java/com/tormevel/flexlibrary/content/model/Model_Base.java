package com.tormevel.flexlibrary.content.model;

import com.google.gson.Gson;

//Use GSON for all models.
public class Model_Base {
	public Model_Base(){
	
	}
	/**
	 * Serializes the runtime subclass by its field names, so renaming a field changes the JSON
	 * keys in this output.
	 */
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
