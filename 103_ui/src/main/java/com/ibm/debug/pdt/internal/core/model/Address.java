package com.ibm.debug.pdt.internal.core.model;

/**
 * An address as the engine gives it: hex digits without a prefix, optionally preceded by the
 * partition it lies in and a colon ("partition:address"). The partition is kept apart, since
 * storage requests name it in front of every address again.
 */
public class Address
{
	private static final char PARTITION_SEPARATOR = ':';

	private final String fAddress;
	private final String fPartition;
	private final int fAddressSize;

	/**
	 * @param address the engine's address, possibly "partition:address"
	 * @param addressSize the size of an address in bytes
	 */
	public Address(String address, int addressSize)
	{
		int sep = address == null ? -1 : address.lastIndexOf(PARTITION_SEPARATOR);
		fPartition = sep < 0 ? null : address.substring(0, sep);
		fAddress = sep < 0 ? address : address.substring(sep + 1);
		fAddressSize = addressSize;
	}

	/**
	 * An address whose size follows from its number of hex digits, two to a byte.
	 */
	Address(String address)
	{
		this(address, 0);
	}

	/**
	 * @return the address without the partition
	 */
	public String getAddress()
	{
		return fAddress;
	}

	/**
	 * @return the partition the address lies in, or null if the engine named none
	 */
	public String getPartition()
	{
		return fPartition;
	}

	/**
	 * @return the size of an address in bytes
	 */
	public int getAddressSize()
	{
		if (fAddressSize > 0 || fAddress == null)
			return fAddressSize;
		return (fAddress.length() + 1) / 2;
	}

	@Override
	public String toString()
	{
		return fPartition == null ? fAddress : fPartition + PARTITION_SEPARATOR + fAddress;
	}
}
