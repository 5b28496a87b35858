package com.ibm.debug.pdt.internal.core.model;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes a debugger profile (see DebuggerPersistentProfile.write): the version of the profile
 * comes first, then the objects of the profile.
 */
public class ModelObjectOutputStream extends ObjectOutputStream
{
	/**
	 * @param out where the profile goes
	 * @param version the version of the profile, read back by ModelObjectInputStream
	 */
	public ModelObjectOutputStream(OutputStream out, int version) throws IOException
	{
		super(out);
		writeInt(version);
	}
}
