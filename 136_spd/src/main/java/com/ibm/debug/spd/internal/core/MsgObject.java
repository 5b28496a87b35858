package com.ibm.debug.spd.internal.core;

/**
 * Instances of this class represent an XML Message and the accompanying data in a byte array.
 *
 */

public class MsgObject
{

	private String  m_XMLmsg = null;
	private byte[]  m_bitdata = null;




    public MsgObject(String XMLmsg)
    {
		m_XMLmsg = XMLmsg;
		// This form stores an empty array, so getBitdata does not return null for it.
		m_bitdata = new byte[0];
    }





    public MsgObject(String XMLmsg, byte[] bitdata)
    {
		m_XMLmsg = XMLmsg;
		// The array is stored as given, including null, and is not copied.
		m_bitdata = bitdata;
    }





	/**
	 * Return the data accompanying the message
	 *
	 * @return   the data
	 */

    public byte[] getBitdata()
    {
		return m_bitdata;
    }





	/**
	 * Return the message
	 *
	 * @return   the message string
	 */

    public String getXMLmsg()
    {
		return m_XMLmsg;
    }


}
