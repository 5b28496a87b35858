/*
 * Forwards debug-model part events into the CCData object given at construction. Added parts go to
 * its add method and changed parts go to its partChanged method.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.IModuleEventListener;
import com.ibm.debug.pdt.internal.core.model.IPartEventListener;
import com.ibm.debug.pdt.internal.core.model.ModuleUnloadedEvent;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.PartAddedEvent;
import com.ibm.debug.pdt.internal.core.model.PartChangedEvent;
import com.ibm.debug.pdt.internal.core.model.PartDeletedEvent;

public class CCModuleListener implements IModuleEventListener, IPartEventListener
{
  /**
   * Coverage store that every handled part event writes into.
   */
  protected CCData fData;

  public CCModuleListener(CCData data)
  {
    fData = data;
  }

  public void partAdded(PartAddedEvent event)
  {
    Part part = event.getPart();
    try 
    {
      fData.add(part);
    }
    catch (CCImportException e) 
    {
      // Import failures never reach the event source. The failure is logged only when it is not
      // caused by an EngineRequestException and is not a duplicate-part report.
      if (!(e.getCause() instanceof EngineRequestException) && !(e instanceof CCDuplicatePartException))
    	  CCUtilities.log(e);
    }
  }

  public void partDeleted(PartDeletedEvent event)
  {
  }

  public void moduleUnloaded(ModuleUnloadedEvent event)
  {
    
  }
  
  public void partChanged(PartChangedEvent event)
  {
	Part part = event.getPart();
	fData.partChanged(part);
  }
}
