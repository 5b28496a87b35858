package com.ibm.debug.spd.oracle.internal.core;

/**
 * MsgObject is a structure that contains the pair
 * containing the xml message and the bit data.
 */
public class MsgObject 
{
	private String m_XMLmsg;
	private byte[] m_bitdata;
	
	/**
	 * This constructor is used when the message to be
	 * sent contained ONLY an xml message without any
	 * bit data.
	 * @param xmlMsg - String object containing xml message.
	 */
	public MsgObject(String xmlMsg)
	{
		m_XMLmsg = xmlMsg;
		// An empty array rather than null, so callers can read the bit data length without a null
		// check.
		m_bitdata = new byte[0];
	}
	
	/**
	 * This constructor is used when the message to be
	 * sent contained an xml message and bit data.
	 * @param xmlMsg - String object containing xml message.
	 * @param bitData - containing bit data for message.
	 */
	public MsgObject(String xmlMsg, byte[] bitData)
	{
		m_XMLmsg = xmlMsg;
		// The array is stored as given, so this form can hold null.
		m_bitdata = bitData;
	}
	
	public byte[] getBitdata(){return m_bitdata;}
	
	public String getXMLmsg(){return m_XMLmsg;}

}
