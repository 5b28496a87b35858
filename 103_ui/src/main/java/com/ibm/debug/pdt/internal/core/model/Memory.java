package com.ibm.debug.pdt.internal.core.model;

import org.eclipse.debug.core.model.MemoryByte;

/**
 * A block of storage: its bytes and the address of the first one. A block built from bytes alone
 * is one to be written.
 */
public class Memory
{
	private final byte[] fContents;
	private final Address fBaseAddress;
	private final byte fByteOrder;

	/**
	 * A block to write.
	 */
	public Memory(byte[] contents)
	{
		fContents = contents == null ? new byte[0] : contents;
		fBaseAddress = null;
		fByteOrder = 0;
	}

	/**
	 * A block read from the engine.
	 * 
	 * @param contents the bytes read
	 * @param baseAddress the address of the first byte
	 * @param bigEndian whether the engine's machine stores the most significant byte first
	 */
	Memory(byte[] contents, Address baseAddress, boolean bigEndian)
	{
		fContents = contents == null ? new byte[0] : contents;
		fBaseAddress = baseAddress;
		fByteOrder = (byte) (MemoryByte.ENDIANESS_KNOWN | (bigEndian ? MemoryByte.BIG_ENDIAN : 0));
	}

	public byte[] getContents()
	{
		return fContents;
	}

	/**
	 * @return the bytes, each readable and writable and, for a block read, of the engine's byte order,
	 *         as the memory views take them
	 */
	public MemoryByte[] getMemory()
	{
		MemoryByte[] bytes = new MemoryByte[fContents.length];
		for (int i = 0; i < fContents.length; i++)
			bytes[i] = new MemoryByte(fContents[i], (byte) (MemoryByte.READABLE | MemoryByte.WRITABLE | fByteOrder));
		return bytes;
	}

	/**
	 * @return the address of the first byte, or null for a block to write
	 */
	public String getBaseAddress()
	{
		return fBaseAddress == null ? null : fBaseAddress.getAddress();
	}

	/**
	 * @return the size of an address in bytes, or 0 for a block to write
	 */
	public int getAddressSize()
	{
		return fBaseAddress == null ? 0 : fBaseAddress.getAddressSize();
	}
}
