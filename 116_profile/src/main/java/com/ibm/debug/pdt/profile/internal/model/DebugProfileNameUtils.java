package com.ibm.debug.pdt.profile.internal.model;

/**
 * This class contains methods which keep track of unique profile names
 * 
 *
 */
public class DebugProfileNameUtils 
{
	/**
	 * Name used for CICS Profiles
	 */
	public static final String CICS_PROFILE_PREFIX = "CICS-PROFILE-"; //$NON-NLS-1$
	/**
	 * Name used for non-CICS Program Profiles
	 */
	public static final String NON_CICS_PROFILE_PREFIX = "PROFILE-"; //$NON-NLS-1$
	/**
	 * Name used for IMS Profiles
	 */
	public static final String IMS_PROFILE_PREFIX = "IMS-PROFILE-"; //$NON-NLS-1$
	/**
	 * Name used for Remote Profiles
	 */
	public static final String REMOTE_PROFILE_PREFIX = "REMOTE-PROFILE-"; //$NON-NLS-1$
	
	// store highest index value so can optimize generating profile names (ie. don't have to look from beginning)
	private static int fCICSIndex = 1; 
	private static int fNonCICSIndex = 1;
	private static int fRemoteIndex = 1;
	private static int fIMSIndex = 1;
	
	private static final int MAX_NAME_LENGTH = 25;
	
	/**
	 * Tests whether or not the name is already used by the profile root
	 * 
	 * @param profileName
	 * @return true if name is in use
	 */
	public static boolean isNameInUse(String profileName)
	{
		return DebugProfileRoot.getInstance().isNameInUse(profileName);
	}
	
	/**
	 * Generates a unique profile name based on the provided prefix.  Provides optimized (CICS, PROFILE, REMOTE, IMS) and non-optimized
	 * methods.
	 * 
	 * @param prefixString
	 * @return generated profile name
	 */
	public static synchronized String generateNewName(String prefixString)
	{
		// Synchronized because the four counters are shared static state.
		if (prefixString.equals(CICS_PROFILE_PREFIX))
		{
			fCICSIndex = generateProfileName(prefixString, fCICSIndex);
			// The stored counter moves one past the name handed out and never goes back, so a
			// lower number freed later is not reused by these four prefixes.
			return prefixString + (fCICSIndex++);
		}
		else if (prefixString.equals(NON_CICS_PROFILE_PREFIX))
		{
			fNonCICSIndex = generateProfileName(prefixString, fNonCICSIndex);
			return prefixString + (fNonCICSIndex++);
		}
		else if (prefixString.equals(REMOTE_PROFILE_PREFIX))
		{
			fRemoteIndex = generateProfileName(prefixString, fRemoteIndex);
			return prefixString + (fRemoteIndex++);
		}
		else if (prefixString.equals(IMS_PROFILE_PREFIX))
		{
			fIMSIndex = generateProfileName(prefixString, fIMSIndex);
			return prefixString + (fIMSIndex++);
		}
		
		// non-optimized method on other prefix strings
		String newProfileName = null;
		// Other prefixes get an underscore and always search from 1, e.g. "MYPREF_1", then
		// "MYPREF_2" if that name is taken.
		int i = 0;
		do
		{
			newProfileName = getAdjustedPrefix(prefixString + "_", ++i) + i; //$NON-NLS-1$
			
		} 
		while (isNameInUse(newProfileName));
		
		return newProfileName;
	}
	
	private static int generateProfileName(String prefixName, int count)
	{
		// Advances count until prefix plus number is unused. The check uses the truncated prefix,
		// matching the name that is returned.
		while (isNameInUse(getAdjustedPrefix(prefixName, count) + count))
		{
			count++;
		}
		
		return count;
	}
	
	/**
	 * Adjusts the prefix of the name so the name stays within the MAX_NAME_LENGTH character limit.
	 * 
	 * @param prefix
	 * @param count
	 * @return profile prefix based on max name length
	 */
	private static String getAdjustedPrefix(String prefix, int count)
	{
		String countString = Integer.toString(count);
		// Only the prefix is shortened, never the number. For example, a 31-character prefix with
		// count 12 is over by 8, giving its first 23 characters plus "12", 25 in all.
		int charOverLimit = prefix.length() + countString.length() - MAX_NAME_LENGTH;
		if (charOverLimit > 0)
		{
			prefix = prefix.substring(0, prefix.length() - charOverLimit);
		}
		
		return prefix;
	}
}
