package com.ibm.debug.team.service.internal.xdi;

import java.util.StringTokenizer;

/**
 * A line breakpoint in the text form "uri,line,charStart,charEnd,enable", where enable is 1 or 0.
 */
public class PacketLineBreakPoint extends Packet {

   	private final String m_data;
   	private final String m_docURI;
	private final int	 m_lineNumber;
	private final int	 m_charStart;
	private final int	 m_charEnd;
	private final boolean m_setEnable;

	static public final String IBMCopyRight= "(C) Copyright Example Company 2004. All rights reserved.";
	
    public PacketLineBreakPoint(String uri, int lineNumber, int charStart, int charEnd, boolean setEnable) {
		// store data fields
		m_docURI = uri;
		m_lineNumber = lineNumber;
		m_charStart = charStart;
		m_charEnd = charEnd;
		m_setEnable = setEnable;

		StringBuffer data=new StringBuffer();
		
		// create data packet
		data.append(uri).append(",").append(lineNumber).append(",");
		data.append(charStart).append(",").append(charEnd);
		
		if (setEnable)
		  data.append(",1");
		else
		  data.append(",0");
		
		m_data=data.toString();
	}

	/**
	 * Constructor with data determining line breakpoint packet.
	 * 
	 * @param data is in the form "uri,line,charstart,charend,enable"
	 */
	public PacketLineBreakPoint(String data) {
		// set data string
		m_data=data;
		
		// Split data into it's individual fields
		// The uri may itself contain commas, so the four trailing fields are located from the end
		int fieldsStart = m_data.length();
		for (int i = 0; i < 4; i++)
			fieldsStart = m_data.lastIndexOf(',', fieldsStart - 1);
		StringTokenizer replyFrame = new StringTokenizer(m_data.substring(fieldsStart + 1), ",");
		
		// store data fields
		m_docURI = m_data.substring(0, fieldsStart);
		m_lineNumber = Integer.parseInt(replyFrame.nextToken());
		m_charStart  = Integer.parseInt(replyFrame.nextToken());
		m_charEnd   = Integer.parseInt(replyFrame.nextToken());
				
    String enable = replyFrame.nextToken();
    // Any value other than "1" means disabled.
    if ("1".equals(enable))
      m_setEnable = true;
    else
      m_setEnable = false;
	}

	/**
	 * @return Returns the docURI.
	 */
	public String getDocURI() {
		return m_docURI;
	}
	
	/**
	 * @return Returns the lineNumber.
	 */
	public int getLineNumber() {
		return m_lineNumber;
	}
	
	/**
	 * @return Returns the charStart.
	 */
	public int getCharStart() {
		return m_charStart;
	}
	
	/**
	 * @return Returns the charEnd.
	 */
	public int getCharEnd() {
        return m_charEnd;
	}
	
	/**
	 * @return Returns the setEnable.
	 */
	public boolean getEnable() {
		return m_setEnable;
	}

	/**
	 * @return data in the form "uri,line,charstart,charend,setEnable"
	 */
	@Override
	public String getData() {
		return m_data;
	}

}
