/*
 * Holds the id and the name of a store.
 */
package com.jalratix.ec.liandong.bean;

/**
 * 门店
 */
public class Store {
	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
