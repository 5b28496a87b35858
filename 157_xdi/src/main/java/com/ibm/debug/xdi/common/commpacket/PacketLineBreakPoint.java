/*
 * Builds the text of a line breakpoint request once, in the constructor, by joining its six values
 * with commas, and getData returns that same text on every call.
 */
package com.ibm.debug.xdi.common.commpacket;

import com.ibm.debug.team.service.internal.xdi.Packet;

/**
 * A line breakpoint request in the text form
 * "fileName,fullPath,line,charStart,charEnd,enable", where enable is 1 or 0.
 */
public class PacketLineBreakPoint extends Packet
{
    private final String m_data;

    public PacketLineBreakPoint(String fileName, String fullPath, int lineNumber, int charStart, int charEnd, boolean enable)
    {
        StringBuffer data = new StringBuffer();
        data.append(fileName).append(',').append(fullPath).append(',').append(lineNumber).append(',');
        // For example, "a.xsl", "/x/a.xsl", 12, 40, 55, true gives "a.xsl,/x/a.xsl,12,40,55,1".
        data.append(charStart).append(',').append(charEnd).append(',').append(enable ? '1' : '0');
        m_data = data.toString();
    }

    public String getData()
    {
        return m_data;
    }
}
