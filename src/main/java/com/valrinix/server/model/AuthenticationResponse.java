package com.valrinix.server.model;

/**
 * The server's answer to a login: the user's id, or an error.
 */
public class AuthenticationResponse {

	private Long uid;
	private String error;

	public Long getUid() {
		return uid;
	}
	public String getError() {
		return error;
	}
}
