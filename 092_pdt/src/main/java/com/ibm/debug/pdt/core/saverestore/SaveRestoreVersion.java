package com.ibm.debug.pdt.core.saverestore;

/**
 * 
 * This class represents a PDT save/restore file version.  This object is 
 * returned from ISaveRestoreObjectDelegate.getSerializedVersion() in each 
 * ISaveRestoreObjectDelegate implementation, in order to inform other 
 * SaveRestoreObjectDelegate implementations of the file version that a 
 * delegate has serialized.  This helps facilitate deserialization of 
 * PDT-related objects in a PDT save/restore file.
 * 
 * @see ISaveRestoreObjectDelegate
 * 
 */

public class SaveRestoreVersion implements Comparable<SaveRestoreVersion> {
	
	/**
	 * Fields are set only in the constructor. This keeps the lazily cached hash in fCachedHashCode
	 * valid.
	 */
	private int fMajorVersion = 0;
	private int fMinorVersion = 0;
	private int fServiceVersion = 0;
	private int fCachedHashCode = 0;
	
	/**
	 * Creates a new save/restore version object EG i.e. "1.2.3"
	 * 
	 * @param majorVersion
	 * @param minorVersion
	 * @param serviceVersion
	 */
	public SaveRestoreVersion(int majorVersion, int minorVersion, int serviceVersion) {
		fMajorVersion = majorVersion;
		fMinorVersion = minorVersion;
		fServiceVersion = serviceVersion;
	}

	/**
	 * Compares the save/restore version represented by the entered object to 
	 * the version object represented by this class.
	 *  
	 * @param srVersion The version object whose version is compared to the version 
	 * object represented by this class.
	 * @return Negative integer, 0, or a positive integer as the version object 
	 * represented by this class is less than, equal to, or greater than the 
	 * version object represented by the entered object.
	 */
	@Override
	public int compareTo(SaveRestoreVersion srVersion) {
		// Only -1, 0 or 1 is returned. A null argument throws NullPointerException.
		final int LESS_THAN = -1;
		final int EQUAL = 0;
		final int GREATER_THAN = 1;
		
		// Compare the major version
		if (getMajorVersion() > srVersion.getMajorVersion()) {
			return GREATER_THAN;
		}
		else if (getMajorVersion() < srVersion.getMajorVersion()) {
			return LESS_THAN;
		}
		
		// Compare the minor version
		if (getMinorVersion() > srVersion.getMinorVersion()) {
			return GREATER_THAN;
		}
		else if (getMinorVersion() < srVersion.getMinorVersion()) {
			return LESS_THAN;
		}
		
		// Compare the service version
		if (getServiceVersion() > srVersion.getServiceVersion()) {
			return GREATER_THAN;
		}
		else if (getServiceVersion() < srVersion.getServiceVersion()) {
			return LESS_THAN;
		}
		
		return EQUAL;
	}
	
	/**
	 * Returns a hash code value for the object.  The hash code value of the 
	 * object returned by this method is dependent upon the major, minor, and 
	 * service versions represented by this object.
	 * 
	 * @return A hash code value for the object
	 */
	@Override
	public int hashCode() {
		int hashCode = fCachedHashCode;
		
		// Zero means "not yet computed". A version whose digit string hashes to 0 is rehashed on
		// every call, with the same result.
		if (hashCode == 0) {
			StringBuilder hashStringBuilder = new StringBuilder();
			
			// Digits are joined with no separator, so 1.2.3 hashes the string "123". 1.23.4 and
			// 12.3.4 both hash "1234". That is allowed, because equals still tells them apart.
			hashStringBuilder.append(fMajorVersion);
			hashStringBuilder.append(fMinorVersion);
			hashStringBuilder.append(fServiceVersion);
			
			hashCode = hashStringBuilder.toString().hashCode();
			fCachedHashCode = hashCode;
		}
		
		return hashCode;
	}
	
	/**
	 * Compares the entered object to the SaveRestoreVersion object
	 * represented by this class.
	 * 
	 * @return true If the entered object is considered to be the same as the
	 * SaveRestoreVersion object represented by this class.  Returns false otherwise.
	 */
	@Override
	public boolean equals(Object obj) {
		// If both objects are the same instance
		if (this == obj) {
			return true;
		}
		
		// If the entered object is not a SaveRestoreVersion object
		else if (!(obj instanceof SaveRestoreVersion)) {
			return false;
		}
		
		// If the entered object has the same version numbers as the object represented by this class
		SaveRestoreVersion srVersion = (SaveRestoreVersion)obj;
		// This matches compareTo returning 0, so sorted and hashed collections agree on which
		// versions are equal.
		if (this.getMajorVersion() == srVersion.getMajorVersion() &&
				this.getMinorVersion() == srVersion.getMinorVersion() &&
				this.getServiceVersion() == srVersion.getServiceVersion()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns a String representation of this version object.
	 * 
	 * @return A String representation of this version object 
	 */
	@Override
	public String toString() {
		return String.format("%d.%d.%d", fMajorVersion, fMinorVersion, fServiceVersion);
	}
	
	/**
	 * 
	 * @return The major version
	 */
	public int getMajorVersion() {
		return fMajorVersion;
	}
	
	/**
	 * 
	 * @return The minor version
	 */
	public int getMinorVersion() {
		return fMinorVersion;
	}

	/**
	 * 
	 * @return The service version
	 */
	public int getServiceVersion() {
		return fServiceVersion;
	}
}
