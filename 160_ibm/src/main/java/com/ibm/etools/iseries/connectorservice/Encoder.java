package com.ibm.etools.iseries.connectorservice;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes a password for handing it to another tool of the workbench in one printable string, so
 * that it does not travel as plain text. It is no encryption.
 */
public class Encoder {

	private Encoder() {
	}

	/**
	 * @return the password's UTF-8 bytes in Base64, or null for a null password
	 */
	public static String encodePassword(String password) {
		if (password == null) return null;
		return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
	}
}
