package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This is the root class for all EPDC execution requests. EPDC execution can
 * request that the application start executing, stop executing, or step through
 * the application one line at a time.
 */
public class EReqExecute extends EReqAbstractExecute
{
   /**
    * Parse constructor: builds the request from a received buffer and stream, leaving all field
    * decoding to the base class.
    */
   EReqExecute(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession session) throws IOException
   {
      super(byteBuffer, dis, session);
   }
}
