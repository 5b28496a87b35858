package com.ibm.debug.pdt.internal.core.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a debugger profile written by ModelObjectOutputStream. The version at its start must be
 * the version the reader expects, else the profile is not read (VersionException).
 */
public class ModelObjectInputStream extends ObjectInputStream
{
	/**
	 * The profile was written in another version than the one expected.
	 */
	public static class VersionException extends Exception
	{
		private static final long serialVersionUID = 1L;

		private final int fFound;

		private final int fExpected;

		public VersionException(int found, int expected)
		{
			super("Profile version " + found + " found, " + expected + " expected"); //$NON-NLS-1$ //$NON-NLS-2$
			fFound = found;
			fExpected = expected;
		}

		public int getFoundVersion()
		{
			return fFound;
		}

		public int getExpectedVersion()
		{
			return fExpected;
		}
	}

	private final int fVersion;

	/**
	 * @param in the profile
	 * @param expectedVersion the version the reader expects
	 * @exception VersionException if the profile has another version (the stream is then closed)
	 */
	public ModelObjectInputStream(InputStream in, int expectedVersion) throws IOException, VersionException
	{
		super(in);
		fVersion = readInt();
		if (fVersion != expectedVersion)
		{
			close();
			throw new VersionException(fVersion, expectedVersion);
		}
	}

	/**
	 * @return the version of the profile
	 */
	public int getVersion()
	{
		return fVersion;
	}
}
