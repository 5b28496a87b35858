package com.ibm.debug.team.service.internal.daemon;

/**
 * A name and value read from a daemon conversation; the value is kept both as text and as the
 * bytes it was read from.
 */
public class NameValuePair {

	private String fName;
	private String fValue;
	private byte[] fValueArray;

	public NameValuePair(String name, String value, byte[] valueArray) {
		fName = name;
		fValue = value;
		fValueArray = valueArray;
	}

	public String getName() {
		return fName;
	}

	public String getValue() {
		return fValue;
	}

	public byte[] getValueArray() {
		return fValueArray;
	}

	public String toString() {
		return fName + "=" + fValue; //$NON-NLS-1$
	}
}
