/*
 * Holds a name and a value as strings and converts them to and from a stream layout in which each
 * is an int byte count followed by that many UTF-8 bytes, name first. The reading constructor
 * checks each count before allocating, and write emits the same layout, so a pair written by one
 * side can be read by the other. Only pairs read from a stream keep the raw value bytes that
 * getValueArray returns.
 */
package com.ibm.debug.daemon;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A class representing a name value pair
 *
 */
public class NameValuePair {
	
	/**
	 * Thrown by the reading constructor when a length prefix is out of range.
	 */
	public static class ConstructionException extends Exception {
		private static final long serialVersionUID = 2604727232338168634L;
		public ConstructionException() {
			super();
		}
	};
	private static final int MAXNAMELENGTH = 65536;
	private static final int MAXVALUELENGTH = 1048576;
	private static final String ENCODING = "UTF-8";
	private String fName;
	private String fValue;
	private byte[] fValueBytes;	
	
	public NameValuePair(String name, String value)
	{
		fName = name;
		fValue = value;
	}
	public NameValuePair(InputStream inputStream) throws IOException, ConstructionException
	{
		int length=0;
		DataInputStream dis = new DataInputStream(inputStream);
		length = dis.readInt();
		
		// Name length must be 1 to 65536 bytes inclusive; a zero or negative count is rejected
		// before any array is made.
		if (length <= 0 || length > MAXNAMELENGTH)
		{
			throw new ConstructionException();
		}
		byte[] bytes = new byte[length];
		
		dis.readFully(bytes);
		fName = new String(bytes, ENCODING);
		
		length = dis.readInt();
		
		// Value length uses >=, so it must be 1 to 1048575 bytes; 1048576 itself is rejected.
		if (length <= 0 || length >= MAXVALUELENGTH)
		{
			throw new ConstructionException();
		}
		fValueBytes = new byte[length];
		
		dis.readFully(fValueBytes);
		fValue = new String(fValueBytes, ENCODING);
	}

	/**
	 * Returns the name
	 */
	public String getName() {
		return fName;
	}

	/**
	 * Returns the value.
	 */
	public String getValue() {
		return fValue;
	}
	
	/**
	 * Return a copy of the Value byte array
	 */
	public byte[] getValueArray()
	{
		// Null for pairs built from two strings, since only the stream constructor sets
		// fValueBytes.
		return fValueBytes == null ?null : Arrays.copyOf(fValueBytes, fValueBytes.length);
	}
	
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("Name: ").append(fName);
		sb.append(",");
		sb.append("Value: ").append(fValue);
		
		return sb.toString();
	}
	
	public void write(DataOutputStream dos) throws IOException
	{
		// lengths are written as encoded byte counts, as the reading constructor expects
		byte[] nameBytes = fName.getBytes(ENCODING);
		// Example: name "abc" writes 3 and then three bytes; a character that takes two bytes in
		// UTF-8 counts as 2.
		dos.writeInt(nameBytes.length);
		dos.write(nameBytes);
		byte[] valueBytes = fValue.getBytes(ENCODING);
		dos.writeInt(valueBytes.length);
		dos.write(valueBytes);
	}
}
