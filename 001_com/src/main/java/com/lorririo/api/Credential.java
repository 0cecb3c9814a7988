package com.lorririo.api;

/**
 * Name and password pair, kept in plain fields.
 */
public class Credential {
	private String name;
	private String password;

	public String getName() {
		return name;
	}

	public void setName(String name){
		this.name=name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password){
		this.password=password;
	}
}
