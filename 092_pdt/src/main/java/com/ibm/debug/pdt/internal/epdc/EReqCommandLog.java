/*
 * Sends a command string to the debug engine through the log request base, either built from the
 * command text or read back from an input stream.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

public class EReqCommandLog extends EReqLog
{

   EReqCommandLog(byte inputBuffer[], DataInputStream inputStream, EPDC_EngineSession engineSession) throws IOException
   {
      super(inputBuffer, inputStream, engineSession);
   }

   /**
    * The command text goes to EReqLog together with the fixed value 44.
    */
   public EReqCommandLog(String commandData, EPDC_EngineSession engineSession)
   {
      super(44, commandData, engineSession);
   }

	@Override
	public String getDescription() 
	{
		return "Send command to debug engine";
	}

}
