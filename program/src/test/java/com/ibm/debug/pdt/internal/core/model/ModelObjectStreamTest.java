/*
 * Round-trips an object through ModelObjectOutputStream and ModelObjectInputStream, both given a
 * version number. The reader is built with the version it expects, and its constructor throws
 * VersionException, which carries the found and expected versions, when the stream was written in
 * another one.
 */
package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** Saved debugger profiles are read back only in the version they were written in. */
public class ModelObjectStreamTest
{
	private static byte[] write(int version, Object content) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ModelObjectOutputStream out = new ModelObjectOutputStream(bytes, version);
		out.writeObject(content);
		// Closed before the bytes are taken so that any buffered output reaches the array.
		out.close();
		return bytes.toByteArray();
	}

	@Test
	public void profileIsReadBackInItsVersion() throws Exception
	{
		ModelObjectInputStream in = new ModelObjectInputStream(new ByteArrayInputStream(write(20110620, "breakpoints")), 20110620);
		assertEquals(20110620, in.getVersion());
		assertEquals("breakpoints", in.readObject());
		in.close();
	}

	@Test
	public void profileOfAnotherVersionIsRefused() throws Exception
	{
		try
		{
			// The refusal comes from the constructor, before any object is read.
			new ModelObjectInputStream(new ByteArrayInputStream(write(20060529, "old")), 20110620);
			fail("a profile of another version was read");
		}
		catch (ModelObjectInputStream.VersionException e)
		{
			// Written as 20060529 but expected as 20110620.
			assertEquals(20060529, e.getFoundVersion());
			assertEquals(20110620, e.getExpectedVersion());
		}
	}
}
