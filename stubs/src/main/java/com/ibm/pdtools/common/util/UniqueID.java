// Stand-in for the problem determination tools' common UniqueID (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.util;

import java.util.UUID;

/** An object's identity: a random UUID string that can be replaced by one read back from a file. */
public class UniqueID {
	private String uuidString;

	public UniqueID() {
		uuidString = UUID.randomUUID().toString();
	}

	public void setUuidString(String uuidString) {
		this.uuidString = uuidString;
	}

	public String getUuidString() {
		return uuidString;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UniqueID && String.valueOf(uuidString).equals(String.valueOf(((UniqueID) obj).uuidString));
	}

	@Override
	public int hashCode() {
		return String.valueOf(uuidString).hashCode();
	}

	@Override
	public String toString() {
		return uuidString;
	}
}
