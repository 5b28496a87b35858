/*
 * Decodes a stack build-view reply by reading one view structure after the base fields, and
 * exposes it through getView. writeEPDC dumps that view inside a Context_Info structure.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepStackBuildView extends EPDC_Reply
{
  EStdView _stackView;

  ERepStackBuildView(byte[] bytes, DataInputStream dis, EPDC_EngineSession es) throws IOException
  {
    super(bytes, dis, es);
    // The view is read inline at the current stream position, not located through an offset.
    _stackView = new EStdView(dis);
  }

  public EStdView getView()
  {
    return _stackView;
  }

  @Override
  public void writeEPDC(DataOutputStream dos) throws IOException
  {
    if (_stackView != null)
    {
      EPDC_DumpUtils.beginStructure(dos, "Context_Info");
      _stackView.writeEPDC(dos);
      EPDC_DumpUtils.endStructure(dos);
    }
    else
    {
      EPDC_DumpUtils.writeVariable(dos, "Context_Info", "NULL");
    }
  }

  @Override
  public String getDescription()
  {
    return "Get location from stack";
  }

}
