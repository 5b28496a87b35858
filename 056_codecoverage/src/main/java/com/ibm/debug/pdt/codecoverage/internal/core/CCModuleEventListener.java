/*
 * Adds a coverage item for each newly added part whose name passes the inclusion filter, placing
 * it under the module item found by the source module's id. Part deletion and module unload are
 * ignored.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.item.ModuleCCItem;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.IModuleEventListener;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.ModuleUnloadedEvent;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.PartAddedEvent;
import com.ibm.debug.pdt.internal.core.model.PartDeletedEvent;

public class CCModuleEventListener implements IModuleEventListener {
	
	protected CCData fData;
	
	public CCModuleEventListener(CCData data) {
		fData = data;
	}

	public void partAdded(PartAddedEvent event) {
		Part part = event.getPart();
		if (!CCData.isPartIncluded(part.getName(), fData)) {
			return;
		}		
		Module module = (Module)event.getSource();		
		ModuleCCItem moduleItem = fData.getModuleItem(module.getId());
		try {
			moduleItem.add(part, fData);
		} catch (EngineConnectionException e) {
			// A lost engine connection drops this part without logging.
			return;
		}
	}

	public void partDeleted(PartDeletedEvent event) {
	}

	public void moduleUnloaded(ModuleUnloadedEvent event) {
	}

}
