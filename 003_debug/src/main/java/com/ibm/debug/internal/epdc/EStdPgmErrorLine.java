/*
 * Represents a debug log line of type 3, built from text or read from an engine data stream, and
 * labelled as a program error line.
 */
package com.ibm.debug.internal.epdc;

import java.io.DataInputStream;

public  class EStdPgmErrorLine extends EStdLogLine
{

   public EStdPgmErrorLine(String pszText, EPDC_EngineSession session, boolean bMixed)
   {
      super(3, pszText, session, bMixed);
      _description = DESCRIPTION;
   }

   protected EStdPgmErrorLine(DataInputStream stream, EPDC_EngineSession session, boolean bMixed)
   {
      super(stream, session, bMixed);
      _description = DESCRIPTION;
      // Sets type 3 here so that lines read from a stream match those built by the text
      // constructor.
      _logLineType = 3;
   }

   public static final String DESCRIPTION = "Program error line";	
}
