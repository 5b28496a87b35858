package com.ibm.debug.spd.internal.smgr;

/**
 * Internal class to hold the received message back to the client and the Routine corresponding to the message.
 */
class MsgWrapper
{
  /**
   * Id of the routine this message belongs to.
   */
  public String m_rid;
  public PSMDMgrMessage m_Msg;
    
   public MsgWrapper(String rid, PSMDMgrMessage msg)
   {
     m_rid = rid;
     m_Msg = msg;
   }
}
