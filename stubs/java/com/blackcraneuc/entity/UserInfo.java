/*
 * Stand-in for the channel SDK's signed-in user: the account's UID and the session token that the
 * stand-in made. The real channel SDK can't be had here.
 */
package com.blackcraneuc.entity;

public class UserInfo {
	private final String uid;
	private final String token;

	public UserInfo(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public String getUID() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
