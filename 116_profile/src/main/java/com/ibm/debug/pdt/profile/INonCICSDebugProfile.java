package com.ibm.debug.pdt.profile;

/**
 * IDebugProfile extension to add additional methods for IMS Debug profiles
 */
public interface INonCICSDebugProfile extends IDebugProfile {

	/**
	 * Update IMS options
	 * @param key The option (e.g. PTERMID, USERID, NODE, etc.)
	 * @param value The new value
	 */
	public void setIMSOptions(String key, String value);
}
