/*
 * Decodes a source-path-update reply. Four reserved bytes are skipped, then an offset locates the
 * search path string, which is read only when that offset is nonzero. writeEPDC dumps the path, or
 * NULL when it was absent.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepSourcePathUpdate extends EPDC_Reply
{

  /**
   * Source search path, null if the reply carries no offset to it.
   */
  private EExtString _sourceSearchPath;

  public ERepSourcePathUpdate(byte[] bytes, DataInputStream dis, EPDC_EngineSession es)
      throws IOException
  {
    super(bytes, dis, es);
    // skip 4 reserved bytes
    dis.skipBytes(4);
    int offsetSourceSearchPath = dis.readInt();

    if (offsetSourceSearchPath != 0)
      _sourceSearchPath = new EExtString(new OffsetDataInputStream(bytes, offsetSourceSearchPath),
          es);
  }

  @Override
  public void writeEPDC(DataOutputStream dos) throws IOException
  {
    EPDC_DumpUtils.writeVariable(dos, "SourceSearchPath",
        _sourceSearchPath == null ? "NULL" : _sourceSearchPath.toString());
  }

  @Override
  public String getDescription()
  {
    return "Source path updates";
  }
}
