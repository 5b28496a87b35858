/*
 * Decodes a reply holding source lines from a view file. The constructor reads a line count and
 * builds one EStdSourceLine per line. writeEPDC dumps each line with its index, a star for
 * executable lines, and the text.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepPartGet extends EPDC_Reply
{
  private static final EStdSourceLine[] EMPTYSOURCELINES = new EStdSourceLine[] {};
  
  private EStdSourceLine[] _srcLines = EMPTYSOURCELINES;

  ERepPartGet(byte[] buffer, DataInputStream datain, EPDC_EngineSession sess) throws IOException
  {
    super(buffer, datain, sess);

    int numberOfLines = datain.readInt();
    // A count that is negative or larger than the whole reply buffer is rejected before the array
    // is allocated, so a bad count cannot request a huge array.
    if (numberOfLines < 0 || numberOfLines > buffer.length)
      throw new IOException("Invalid number of source lines: " + numberOfLines); //$NON-NLS-1$
    _srcLines = new EStdSourceLine[numberOfLines];

    // For any count but one, the stream holds one int offset per line into the buffer: a count of
    // 3 reads three offsets, and a count of 0 reads none. A single line is instead read straight
    // from the current stream position.
    if (numberOfLines != 1)
    {
    for (int i = 0; i < numberOfLines; i++)
    {
      _srcLines[i] = new EStdSourceLine(buffer, new OffsetDataInputStream(buffer, datain.readInt()), sess);
    }
    }
    else
    {
      _srcLines[0] = new EStdSourceLine(buffer, datain, sess);
    }
  }

  
  public EStdSourceLine[] getSourceLines()
  {
    return _srcLines;
  }
  @Override
  public void writeEPDC(DataOutputStream out) throws IOException
  {
    EPDC_DumpUtils.beginStructure(out, "Source lines = " + _srcLines.length); //$NON-NLS-1$

    for (int i = 0; i < _srcLines.length; i++)
    {
      EPDC_DumpUtils.beginStructure(out, String.format("[%04d]%s%s", i, _srcLines[i].isExecutable() ? "*" : " ", _srcLines[i].getLineText())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      _srcLines[i].writeEPDC(out);
      EPDC_DumpUtils.endStructure(out);
    }

    EPDC_DumpUtils.endStructure(out);
  }

  @Override
  public String getDescription()
  {
    return "Get lines from view file";//$NON-NLS-1$
  }
}
