package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Expression enable request
 */
public class EReqExpressionEnable extends EPDC_Request
{
   /** expression id */
   private int _exprID;

   /**
    * Parse constructor; reads the expression ID from the stream.
    */
   EReqExpressionEnable(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession session)
      throws IOException
   {
      super(byteBuffer, dis, session);

      // Before EPDC 310 the ID is a 2-byte unsigned short and from 310 on a 4-byte int, so
      // getFixedLen and output must branch the same way.
      if (getEPDCVersion() < 310)
      {
         _exprID = dis.readUnsignedShort();
      }
      else
      {
         _exprID = dis.readInt();
      }
   }

   /**
    * Expression enable constructor
    * 
    * @param id expression ID
    * @param session session path where this request comes from
    */
   public EReqExpressionEnable(int id, EPDC_EngineSession session)
   {
      // Request code 5, where disable uses 4.
      super(5, session);
      _exprID = id;
   }

   @Override
   public void writeEPDC(DataOutputStream dos) throws IOException
   {
      EPDC_DumpUtils.writeVariable(dos, "Monitor_Enable_ID", _exprID);
   }

   @Override
   public String getDescription()
   {
      return "Enable an expression";
   }

   @Override
   int getFixedLen()
   {
      // expression ID
      int total;

      // Adds the ID's width to the base length: 2 bytes before version 310 and 4 from then on.
      if (getEPDCVersion() < 310)
      {
         total = 2 + super.getFixedLen();
      }
      else
      {
         total = 4 + super.getFixedLen();
      }

      return total;
   }

   @Override
   void output(DataOutputStream dos) throws IOException
   {
      super.output(dos);

      if (getEPDCVersion() < 310)
      {
         // Only the low 16 bits are written, so an ID of 70000 goes out as 4464 to engines older
         // than 310.
         dos.writeShort(_exprID);
      }
      else
      {
         dos.writeInt(_exprID);
      }
   }
}
