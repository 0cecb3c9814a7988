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

	public void setUsername(String username){
		this.username=username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password){
		this.password=password;
	}
}
