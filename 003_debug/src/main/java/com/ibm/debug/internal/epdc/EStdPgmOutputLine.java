/*
 * Represents a debug log line of type 2, built from text or read from an engine data stream, and
 * labelled as a program output line.
 */
package com.ibm.debug.internal.epdc;

import java.io.DataInputStream;

public  class EStdPgmOutputLine extends EStdLogLine
{

   public EStdPgmOutputLine(String pszText, EPDC_EngineSession session, boolean bMixed)
   {
      super(2, pszText, session, bMixed);
      _description = DESCRIPTION;
   }

   protected EStdPgmOutputLine(DataInputStream stream, EPDC_EngineSession session, boolean bMixed)
   {
      super(stream, session, bMixed);
      _description = DESCRIPTION;
      // Sets type 2 here so that lines read from a stream match those built by the text
      // constructor.
      _logLineType = 2;
   }

   public static final String DESCRIPTION = "Program output line";
}
