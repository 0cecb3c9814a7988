package com.lorririo.api;

/**
 * Username and password pair, kept in plain fields.
 */
public class Credential {
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String a){
		this.username=a;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String a){
		this.password=a;
	}
}
