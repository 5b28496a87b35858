/*
 * Decodes a start-trace reply into an array of trace properties. The constructor reads the
 * property count, skips sixteen reserved bytes and then reads the properties offset. Properties
 * are parsed only when that offset is nonzero, in turn from one stream opened there; otherwise the
 * shared empty array stays. getTraceProperties returns a copy of the array, and writeEPDC dumps
 * each property, or a zero count when there are none.
 */
package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.eclipse.core.runtime.IStatus;

/*
   typedef struct _Reply_Start_Trace2 {
  // number of trace properties
  // reserved for alignment
  // offset to the trace properties
       } Reply_Start_Trace2
*/
public class ERepStartTrace2 extends EPDC_Reply
{
  private static final ETraceProperty[] EMPTY_PROPERTIES = new ETraceProperty[0];
  private ETraceProperty[] fProperties = EMPTY_PROPERTIES;

  ERepStartTrace2(byte[] bytes, DataInputStream dis, EPDC_EngineSession es) throws IOException
  {
    super(bytes, dis, es);
    int numProperties = dis.readInt();
    // skipBytes may skip fewer bytes than asked, for example at the end of the stream. A short
    // skip is only logged, and the next readInt reads from wherever the stream stopped.
    int numBytesSkipped = dis.skipBytes(4 * 4); // 4 four-bytes (int) reserved fields
    if (numBytesSkipped != 4 * 4)
    {
      PDTCoreUtils
          .logString(this, "Error reading reserved bits in ERepStartTrace2.", IStatus.WARNING);
    }
    int offset = dis.readInt();
    if (offset != 0)
    {
      // The count is checked only when there is an offset to read from, so a nonzero count with a
      // zero offset gives no properties.
      if (numProperties < 0 || numProperties > bytes.length)
        throw new IOException("Invalid element count: " + numProperties);
      fProperties = new ETraceProperty[numProperties];
      DataInputStream propertiesStream = new OffsetDataInputStream(bytes, offset);
      for (int i = 0; i < numProperties; i++)
      {
        fProperties[i] = new ETraceProperty(bytes, propertiesStream, es);
      }
    }
  }

  @Override
  public void writeEPDC(DataOutputStream dos) throws IOException
  {
    if (fProperties.length > 0)
    {
      EPDC_DumpUtils.beginStructure(dos, "Trace Properties");
      for (int i = 0; i < fProperties.length; i++)
      {
        EPDC_DumpUtils.beginStructure(dos, "Index["+i+"]");
        fProperties[i].writeEPDC(dos);
        EPDC_DumpUtils.endStructure(dos);
      }
      EPDC_DumpUtils.endStructure(dos);
    }
    else
    {
      EPDC_DumpUtils.writeVariable(dos, "numTraceProperties", 0);
    }
  }

  @Override
  public String getDescription()
  {
    return "Start Trace Recording";
  }

  public ETraceProperty[] getTraceProperties()
  {
    // An empty result is the shared constant itself, so no copy is made.
    if (fProperties.length == 0)
    {
      return EMPTY_PROPERTIES;
    }
    return Arrays.copyOf(fProperties, fProperties.length);
  }
}
