/*
 * Holds an XML message string with optional binary data; the one-argument constructor stores an
 * empty array rather than null.
 */
package com.ibm.debug.spd.plsql.internal.core;

public class MsgObject {

	private String m_XMLmsg = null;
	private byte[] m_bitdata = null;
	
	public MsgObject(String MsgObject)
	{
		m_XMLmsg = MsgObject;
		m_bitdata = new byte[0];
	}
	
	public MsgObject(String MsgObject, byte[] data)
	{
		m_XMLmsg = MsgObject;
		m_bitdata = data;
	}
	
	public byte[] getBitdata()
	{
		return m_bitdata;
	}
	
	public String getXMLmsg()
	{
		return m_XMLmsg;
	}
}
