/*
 * Holds one manager message: an XML part and a binary part as raw byte buffers, plus the
 * connection, routine and stack frame a reply is built from. Buffers are either allocated empty to
 * be read into, through the size constructor or createDataBuffer, or attached from existing
 * arrays, where a null binary part is replaced by a four-byte placeholder. saveReplyInfo stores
 * the reply context, genReply then picks a PSMDMgrComposer reply overload from it, and getReply
 * returns the resulting bytes. getBitString and getBitArray copy byte ranges out of the binary
 * part.
 */
package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

public class PSMDMgrMessage
{
    /**
     * Encoded reply set by genReply; it stays null until then, and getReplySize reports 0 in that
     * case.
     */
    protected byte[] xmlReply;
    protected byte[] xmlData;
    protected byte[] binData;

    protected String connectionId;
    protected String routineId;
    /**
     * Defaults to 0, so genReply treats a frame that was never set as valid once a connection and
     * a routine are present.
     */
    protected int stackFrame;

    /**
     * Return code for success; every error code below is negative.
     */
    public static final int OK = 0;

    public static final int ERR_USER_PRIVILEGE = -10; //-0xa
    public static final int ERR_MGR_COMMUNICATION = -20;
    public static final int ERR_JVM_NO_FREE_PORT = -30;
    public static final int ERR_JVM_NOT_LINKED = -31;
    public static final int ERR_JVM_LINKED_TIMEOUT = -32;
    public static final int ERR_RTN_NOT_FOUND = -100;
    public static final int ERR_RID_NOT_FOUND = -101;
    public static final int ERR_CON_NOT_FOUND = -120;
    public static final int ERR_CON_TIMEDOUT = -121;
    public static final int ERR_CLI_NOT_FOUND = -140;
    public static final int ERR_CLI_NOT_SUPPORTED = -141;
    public static final int ERR_CLI_ALREADY_EXIST = -142;
    public static final int ERR_CLI_SHUTDOWN = -143;
    public static final int ERR_READ_HEADER = -150;
    public static final int ERR_READ_REPLY = -151;
    public static final int ERR_READ_REQUEST = -152;
    public static final int ERR_READ_XMLDATA = -153;
    public static final int ERR_READ_BINDATA = -154;
    public static final int ERR_HEADER_EMPTY = -155;

    public static final int ERR_PARSER_FAILED = -200;
    public static final int ERR_DEBUGINFO_INVALID = -300;
    public static final int ERR_XML_INVALID = -400;
    public static final int ERR_UNKNOWN = -500;

    public static final int ERR_CON_CONNECT_FAILED = -1110;
    public static final int ERR_CON_DISCONNECT_FAILED = -1111;
    public static final int ERR_CON_SEND_FAILED = -1112;
    public static final int ERR_CON_RECV_FAILED = -1113;
    public static final int ERR_CON_INVALID_HEADER = -1114;
    public static final int ERR_CON_NOT_CONNECTED = -1115;

    /**
     * Per-instance four-byte buffer used when no binary part is supplied, so binData is non-null
     * after those setters and getBinDataSize reports 4.
     */
    protected final byte[] DUMMY_CONST = new byte[4];

    public PSMDMgrMessage()
    {

    }

    /**
     * Sizes are in bytes; Java fills the new arrays with zeros, ready to be read into.
     */
    public PSMDMgrMessage(int  xmlSize, int binSize)
    {
        xmlData = new byte[xmlSize];
        binData = new byte[binSize];

    }

    public PSMDMgrMessage(byte[] xmlData, byte[] binData)
    {
        this.xmlData = xmlData;

        if (binData != null)
        {
            this.binData = binData;
        }
        else
        {
            //placeholder buffer when no binary data is given
            this.binData = DUMMY_CONST;
        }
    }

    /**
     * Replaces both buffers, with the same null handling as the two-array constructor; xmlData is
     * stored as given, even when null.
     */
    public void setDataBuffer(byte[] xmlData, byte[] binData)
    {
        this.xmlData = xmlData;
        if (binData != null)
        {
            this.binData = binData;
        }
        else
        {
            this.binData = DUMMY_CONST;
        }
    }

    public void createDataBuffer(int xmlSize, int binSize)
    {
        this.xmlData = new byte[xmlSize];
        this.binData = new byte[binSize];
    }

    /**
     * Stores the context genReply reads; it stays until overwritten.
     */
    public void saveReplyInfo(String connectionId, String routineId, int stackFrame)
    {
        this.connectionId = connectionId;
        this.routineId = routineId;
        this.stackFrame = stackFrame;
    }

    /**
     * Sets only the connection; any routine and frame saved earlier remain, so genReply may still
     * choose the full reply form.
     */
    public void saveReplyInfo(String connectionId)
    {
        this.connectionId = connectionId;
    }


    /**
     * Picks the richest reply the stored fields allow, always with rc OK. Connection c1, routine
     * r1 and frame 2 give the five-attribute reply. Connection c1 alone gives rc, connectionID and
     * more as 1 or 0, and nothing stored gives rc and more as true or false.
     */
    public void genReply(boolean moreMsg)
    {
        if (this.connectionId != null && this.routineId != null && this.stackFrame >= 0)
        {
            this.xmlReply = PSMDMgrComposer.composePSMDReply(OK, this.connectionId, this.routineId, this.stackFrame, moreMsg);
        }
        else
        if (this.connectionId != null)
        {
            this.xmlReply = PSMDMgrComposer.composePSMDReply(OK, this.connectionId, moreMsg);
        }
        else
        {
            this.xmlReply = PSMDMgrComposer.composePSMDReply(OK, moreMsg);
        }
    }

    public byte[] getReply()
    {
        return this.xmlReply;
    }

    public byte[] getXmlData()
    {
        return xmlData;
    }

    public byte[] getBinData()
    {
        return binData;
    }

    public int getReplySize()
    {
        if (this.xmlReply != null)
            return this.xmlReply.length;
        return 0;
    }

    public int getXmlDataSize()
    {
        if (this.xmlData != null)
            return this.xmlData.length;
        return 0;
    }

    public int getBinDataSize()
    {
        if (this.binData != null)
            return this.binData.length;
        return 0;
    }

    /**
     * Copies bytesSize bytes starting at bytesOffset and decodes them as UTF-8. A zero size or a
     * range past the end gives an empty string: offset 2 and size 3 on a 4-byte buffer give end 5
     * > 4, so the result is "". If decoding throws, the error is logged and null is returned.
     */
    public String getBitString(int bytesOffset, int bytesSize)
    {
        String s = null;

        int end = bytesOffset + bytesSize; //count in bytes
        if (bytesSize == 0 || end > binData.length)
            return "";

        byte[] value = new byte[bytesSize];
        int i = bytesOffset;
        while(i < end)
        {
            value[i - bytesOffset] = binData[i++];
        }

        try
        {
            s = new String(value, "UTF-8");
        }
        catch (Exception e)
        {
            SPDUtils.logError(e);
        }

        return s;
    }

    /**
     * Same range rule as getBitString, but returns the raw copy, or an empty array when the size
     * is zero or the range runs past the end.
     */
    public byte[] getBitArray(int bytesOffset, int bytesSize)
    {
        int end = bytesOffset + bytesSize; //count in bytes
        if (bytesSize == 0 || end > binData.length)
        {
            return new byte[0];
        }

        byte[] value = new byte[bytesSize];
        int i = bytesOffset;
        while(i < end)
        {
            value[i - bytesOffset] = binData[i++];
        }
        return value;
    }

    /**
     * Decodes the XML part as UTF-8; on any exception, including one from a null buffer, the error
     * is logged and null is returned.
     */
    public String toString()
    {
        String tmp = null;
        try
        {
            tmp = new String(xmlData, "UTF-8");
        }
        catch (Exception e)
        {
            SPDUtils.logError(e);
        }
        return tmp;
    }
}
