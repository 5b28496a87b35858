package com.ibm.debug.xdi.common.commpacket;

import com.ibm.debug.team.service.internal.xdi.Packet;

/**
 * Describes an update of a result document in the text form
 * "uri,docId,mostRecent,outputMethod": the document's URI, its unique id,
 * 1 if it is the most recently updated document (else 0), and its output
 * method ("xml", "html", "text" or "xhtml"). The URI may itself hold commas.
 */
public class PacketResultDocUpdate extends Packet
{
    private final String  m_data;
    private final String  m_docURI;
    private final int     m_uniqueDocId;
    private final boolean m_isMostRecentlyUpdated;
    private final String  m_outputMethod;

    public PacketResultDocUpdate(String data)
    {
        m_data = data;
        int last = data.lastIndexOf(',');
        m_outputMethod = data.substring(last + 1);
        int mostRecent = data.lastIndexOf(',', last - 1);
        m_isMostRecentlyUpdated = "1".equals(data.substring(mostRecent + 1, last));
        int id = data.lastIndexOf(',', mostRecent - 1);
        m_uniqueDocId = Integer.parseInt(data.substring(id + 1, mostRecent));
        m_docURI = data.substring(0, id);
    }

    public String getDocURI()
    {
        return m_docURI;
    }

    public int getUniqueDocId()
    {
        return m_uniqueDocId;
    }

    public boolean getIsMostRecentlyUpdated()
    {
        return m_isMostRecentlyUpdated;
    }

    public String getOutputMethod()
    {
        return m_outputMethod;
    }

    public String getData()
    {
        return m_data;
    }
}
