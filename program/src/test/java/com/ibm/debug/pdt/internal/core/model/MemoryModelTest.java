package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.eclipse.debug.core.model.MemoryByte;
import org.junit.Test;

/**
 * The memory model the memory blocks read and write through: engine addresses with partitions,
 * blocks of bytes, and engine failures reported as MemoryException.
 */
public class MemoryModelTest
{
	@Test
	public void partitionIsKeptApartFromTheAddress()
	{
		Address address = new Address("P7:00401a00", 0); //$NON-NLS-1$
		assertEquals("P7", address.getPartition()); //$NON-NLS-1$
		assertEquals("00401a00", address.getAddress()); //$NON-NLS-1$
		// eight hex digits: a four-byte address
		assertEquals(4, address.getAddressSize());

		Address plain = new Address("1000", 8); //$NON-NLS-1$
		assertNull(plain.getPartition());
		assertEquals("1000", plain.getAddress()); //$NON-NLS-1$
		assertEquals(8, plain.getAddressSize());
	}

	@Test
	public void blockBytesCanBeReadAndWritten()
	{
		MemoryByte[] bytes = new Memory(new byte[] { 1, (byte) 0xff }).getMemory();
		assertEquals(2, bytes.length);
		assertEquals((byte) 0xff, bytes[1].getValue());
		assertTrue(bytes[0].isReadable() && bytes[0].isWritable());
	}

	@Test
	public void engineFailureIsAMemoryException()
	{
		DebuggeeProcess process = new DebuggeeProcess(new DebugEngine(null), 0, "1", "PGM", "PGM", null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try
		{
			process.getMemory("1000", 16); //$NON-NLS-1$
			fail("read without an engine connection"); //$NON-NLS-1$
		}
		catch (MemoryException expected)
		{
			assertTrue(expected.getCause() instanceof EngineRequestException);
		}
		try
		{
			process.putMemory("1000", new Memory(new byte[] { 0 }), "p"); //$NON-NLS-1$ //$NON-NLS-2$
			fail("written without an engine connection"); //$NON-NLS-1$
		}
		catch (MemoryException expected)
		{
		}
	}
}
