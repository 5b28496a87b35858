// Stand-in for the z/OS product registration API (outside product, not on any registry): only the members this program calls.
package com.ibm.akg.registration;

/**
 * One product entry to register: owner, name, version, release, modification level and product
 * id.
 */
public class RegistrationData {

	private final String fOwner;
	private final String fName;
	private final String fVersion;
	private final String fRelease;
	private final String fModification;
	private final String fId;

	public RegistrationData(String owner, String name, String version, String release, String modification, String id) {
		fOwner = owner;
		fName = name;
		fVersion = version;
		fRelease = release;
		fModification = modification;
		fId = id;
	}

	public String getName() {
		return fName;
	}

	public String getVersion() {
		return fVersion;
	}

	public String getRelease() {
		return fRelease;
	}

	public String getModification() {
		return fModification;
	}
}
