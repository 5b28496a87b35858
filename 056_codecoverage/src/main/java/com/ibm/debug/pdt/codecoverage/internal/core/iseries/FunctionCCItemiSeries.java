package com.ibm.debug.pdt.codecoverage.internal.core.iseries;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;

import org.eclipse.core.runtime.Assert;

public class FunctionCCItemiSeries extends FunctionCCItem
{
  public FunctionCCItemiSeries(Function function, FileCCItem fileItem, CCData data) throws EngineConnectionException
  {
    super(function, fileItem, data);
  }

  /**
   * Create an EReqBreakpointLocation object for setting a breakpoint at this function's line. For an RPG or COBOL
   * function whose name matches the program name, the function is marked as hit instead and no request is created.
   * 
   * @return -The EReqBreakpointLocation to be used when setting the breakpoint, or null
   * @throws EngineRequestException
   */
  @Override
  protected EReqBreakpointLocation createBreakpointRequest() throws EngineRequestException
  {
    // Throws for a negative line number, before any request is built.
    Assert.isLegal(fLineNumber >= 0);
    boolean callRequestIfExecutable = true;
    EReqBreakpointLocation request = null;

    // If this an RPG or COBOL function and the name matches the program name, then this function has already been hit.
    if ((fViewFile.getPart().getLanguage().isRPG() || fViewFile.getPart().getLanguage().isCOBOL()) && getEntryName().equalsIgnoreCase(fData.getPgmName()))
    {
      setHit();
    }
    else
    {
      // If there is a problem setting the breakpoint, just skip setting the breakpoint...
      try
      {
        // Create an EReqBreakpointLocation for this function's line in the view file
        request = fViewFile.createBreakpointRequest(callRequestIfExecutable, fLineNumber, null, CCData.BKPDATA, null);

        request.putProperty(new EPDC_Request.EProperty(35705618, Boolean.TRUE));
      }
      catch (EngineRequestException exception)
      {
        // A failure is only logged, and coverage continues without this breakpoint. If creating
        // the request failed, null is returned.
        CCUtilities.log(exception);
      }
    }

    return request;
  }

  /**
   * Returns the name up to the first '('. For example, "MAIN(X)" gives "MAIN". A name with no '('
   * or one that starts with '(' is returned unchanged.
   */
  private String getEntryName()
  {
    String name = this.getName();
    int index = name.indexOf('(');
    if (index > 0)
    {
      name = name.substring(0, index);
    }
    return name;
  }
}
