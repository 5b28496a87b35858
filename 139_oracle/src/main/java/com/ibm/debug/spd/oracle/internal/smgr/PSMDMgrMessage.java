package com.ibm.debug.spd.oracle.internal.smgr;

import com.ibm.debug.spd.oracle.internal.core.SPDUtils;

public class PSMDMgrMessage 
{
  /**
   * Generic constants
   */
                                                                       
  public static final int OK = 0;                                      ///< Success

  /**
   * Error constants
   */                                                                                                             
  public static final int  ERR_USER_PRIVILEGE                 = -10;   ///< Pd user does not have privilege
  public static final int  ERR_MGR_COMMUNICATION              = -20;   ///< Communications failed                                                                                                                        
  public static final int  ERR_JVM_NO_FREE_PORT               = -30;   ///< JDWP listener found no free port
  public static final int  ERR_JVM_NOT_LINKED                 = -31;   ///< JVM not linked to JDWP listener
  public static final int  ERR_JVM_LINKED_TIMEOUT             = -32;   ///< JVM timedout to link to JDWP listener
  public static final int  ERR_RTN_NOT_FOUND                  = -100;  ///< Routine not found/ previously added does not exist
  public static final int  ERR_RID_NOT_FOUND                  = -101;  ///< Rid not found in the list
  public static final int  ERR_CON_NOT_FOUND                  = -120;  ///< Connection does not exist
  public static final int  ERR_CON_TIMEDOUT                   = -121;  ///< Connection timedout to report callstack
  public static final int  ERR_CLI_NOT_FOUND                  = -140;  ///< Client not found
  public static final int  ERR_CLI_NOT_SUPPORTED              = -141;  ///< Client not supported
  public static final int  ERR_CLI_ALREADY_EXIST              = -142;  ///< Client already exist
  public static final int  ERR_CLI_SHUTDOWN                   = -143;  ///< Client is shutting down
  public static final int  ERR_READ_HEADER                    = -150;  ///< Reads message header failed
  public static final int  ERR_READ_REPLY                     = -151;  ///< Reads message reply failed
  public static final int  ERR_READ_REQUEST                   = -152;  ///< Reads the client information failed
  public static final int  ERR_READ_XMLDATA                   = -153;  ///< XML string parsed failed
  public static final int  ERR_READ_BINDATA                   = -154;
  public static final int  ERR_PARSER_FAILED                  = -200;
  public static final int  ERR_DEBUGINFO_INVALID              = -300;  ///< The debug info for this routine does not exist
  public static final int  ERR_XML_INVALID                    = -400;  ///< XML string is invalid
  public static final int  ERR_UNKNOWN                        = -500;  ///< Unknown error code                                                                                                   


  public static final int  ERR_CON_CONNECT_FAILED             = -1110; ///< Failed to connect to the SMGR
  public static final int  ERR_CON_DISCONNECT_FAILED          = -1111; ///< Failed to disconnect from the SMGR
  public static final int  ERR_CON_SEND_FAILED                = -1112; ///< Failed to send message to SMGR
  public static final int  ERR_CON_RECV_FAILED                = -1113; ///< Failed to receive message from SMGR
  public static final int  ERR_CON_INVALID_HEADER             = -1114; ///< Invalid message header from manager (connection)
  public static final int  ERR_CON_NOT_CONNECTED              = -1115; ///< Client not connected to manager
  
  /**
   * Four zero bytes, used when no binary data is given, so the two-array constructor and
   * setDataBuffer never leave binData null. getBinDataSize then reports 4, not 0. Each instance
   * has its own array.
   */
  protected final byte[] DUMMY_CONST = new byte[4];

    // member variables
  protected byte[] xmlReply;                                             // Reply to SMGR
  protected byte[] xmlData;                                              // XML to parse
  protected byte[] binData;                                              // Binary data
  protected String connectionId;
  protected String routineId;
  protected int stackFrame;

    // ---------------------------------------------------------------------------------
  // Default constructor
  // ---------------------------------------------------------------------------------
  public PSMDMgrMessage()
  {

  }
  
  // ---------------------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------------------
  public PSMDMgrMessage(int xmlSize, int binSize)
  {
    // Zero-filled buffers of the given sizes, to be filled by the reader. A negative size throws
    // NegativeArraySizeException.
    xmlData = new byte[xmlSize];
    binData = new byte[binSize];
  }

  // ---------------------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------------------
  public PSMDMgrMessage(byte[] xmlData, byte[] binData)
  {
    // Keeps the caller's arrays rather than copies, so later changes to them show up here. xmlData
    // may be null, in which case getXmlDataSize returns 0.
    this.xmlData = xmlData;
    if (binData != null)
      this.binData = binData;
    else
      this.binData = DUMMY_CONST;
  }
  
  // ---------------------------------------------------------------------------------
  // Set message data buffer
  // ---------------------------------------------------------------------------------
  public void setDataBuffer(byte[] xmlData, byte[] binData)
  {
    // Same rules as the two-array constructor: arrays are kept by reference and a null binData
    // becomes DUMMY_CONST.
    this.xmlData = xmlData;
    if (binData != null)
      this.binData = binData;
    else
      this.binData = DUMMY_CONST;
  }

  // ---------------------------------------------------------------------------------
  // Create message data buffers
  // ---------------------------------------------------------------------------------
  public void createDataBuffer(int xmlSize, int binSize)
  {
    xmlData = new byte[xmlSize];
    binData = new byte[binSize];
  }
  
  // ---------------------------------------------------------------------------------
  // Save reply information: connectionId, routineId, stackFrame
  // ---------------------------------------------------------------------------------
  public void saveReplyInfo(String connectionId, String routineId, int stackFrame )
  {
    this.connectionId = connectionId;
    this.routineId = routineId;
    this.stackFrame = stackFrame;
  }
  
  // ---------------------------------------------------------------------------------
  // Save reply information: connectionId
  // ---------------------------------------------------------------------------------
  public void saveReplyInfo(String connectionId)
  {
    // Leaves routineId and stackFrame untouched. A reply after an earlier three-argument save
    // therefore still carries the old routine and frame.
    this.connectionId = connectionId;
  }
  
  // ---------------------------------------------------------------------------------
  // Generate reply
  // ---------------------------------------------------------------------------------
  public void genReply(boolean moreMsg)
  {
    // Full reply only when connection, routine and stack frame are all known
    int validReply = ((connectionId != null?1:0) & (routineId != null?1:0) & (stackFrame >= 0?1:0));
    // The 1/0 terms are combined with &, so validReply is 1 only when all three hold. stackFrame
    // is an int that starts at 0, so it passes unless a negative frame was saved. For example,
    // connectionId "c1", routineId "r1" and stackFrame -1 fall through to the connection-only
    // reply.
    if(validReply != 0 ) 
      xmlReply = PSMDMgrComposer.composePSMDReply(OK, connectionId, routineId, stackFrame, moreMsg);
    else if(connectionId != null) 
      xmlReply = PSMDMgrComposer.composePSMDReply(OK, connectionId, moreMsg);
    else
      xmlReply = PSMDMgrComposer.composePSMDReply(OK, moreMsg);
  }
  
  
  // *********************************************************************************
  // *
  // * Return message data
  // * 
  // *********************************************************************************
  public byte[] getReply()
  {
    return xmlReply;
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
    // Reports 0 until genReply has built a reply.
    if(xmlReply != null) {
      return xmlReply.length;
    }
    else {
      return 0;
    }
  }
  
  public int getXmlDataSize()
  {
    if(xmlData != null) {
      return xmlData.length;
    }
    else {
      return 0;
    }
  }

  public int getBinDataSize()
  {
    if(binData != null) {
      return binData.length;
    }
    else {
      return 0;
    }
  }

  // *********************************************************************************
  // *
  // * Parse binary data 
  // * 
  // *********************************************************************************
  public String getBitString(int bytesOffset, int bytesSize)
  {
      int end = bytesOffset + bytesSize;

      // Returns "" for a zero size or a range running past the end. For example, offset 6 with
      // size 4 on an 8-byte buffer gives end 10, which is out of range.
      if(bytesSize == 0 || end > binData.length) {
          return "";
      }
      byte[] value = new byte[bytesSize];
      for(int i = bytesOffset; i < end; ++i) 
      {
        value[i - bytesOffset] = binData[i];
      }

      // Stays null if decoding fails, so callers can receive null as well as "".
      String s = null;
      try {
        s = new String(value, "UTF-8");
      }
      catch(Exception e)
      {
        SPDUtils.logError(e);
      }
      return s;
  }
  
  public byte[] getBitArray(int bytesOffset, int bytesSize)
  {
    int end = bytesOffset + bytesSize;
    
    // Returns an empty array, not null, for a zero size or a range past the end of binData.
    if(bytesSize == 0 || end > binData.length) {
      return new byte [0];
    }
    byte [] value = new byte [bytesSize];
    
    for(int i = bytesOffset; i < end; ++i)
    {
      value[i - bytesOffset] = binData[i];
    }
    
    return value;
  }
  
  // *********************************************************************************
  // *
  // *                  Debug Methods 
  // * 
  // *********************************************************************************
  
  // ---------------------------------------------------------------------------------
  // Return messsage          
  // ---------------------------------------------------------------------------------
  @Override
  public String toString()
  {
    String tmp = null;

    try {
      // Returns null after logging if decoding fails. That includes xmlData being null, because
      // the NullPointerException is caught by the catch below.
      tmp = new String(xmlData, "UTF-8");
    }
    catch(Exception e) {
    	SPDUtils.logError(e);
    }

    return tmp;
  }

}
