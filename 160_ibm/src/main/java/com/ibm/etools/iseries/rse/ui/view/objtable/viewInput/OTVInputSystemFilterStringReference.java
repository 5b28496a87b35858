/*
 * Narrows the filter-reference input to one filter string. The superclass is built from the parent
 * filter reference, while the title, history name, system filter and getInput come from this
 * string reference, so retrieveInput resolves only this one string.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.ISystemFilterStringReference;

/**
 * Input to object table view handler for a single filter string reference.
 */
public class OTVInputSystemFilterStringReference extends OTVInputSystemFilterReference {
	
	public static final String copyright = "© Copyright IBM Corporation 2008."; //$NON-NLS-1$

	private ISystemFilterStringReference input;

    OTVInputSystemFilterStringReference(ObjectTableView tableView, ISystemFilterStringReference input) {
		// The parent reference supplies the connection, the restore flag and the string count
		// through the superclass constructor.
		super(tableView, input.getParent());
		this.input = input;
    }
    
    public String getTitle() {		
		return input.getReferencedFilterString().getString();
	}


	public String getHistoryEntryName() {
		return IBMiUIResources.ACTION_NFS_HIST_FILTER_LABEL + " " + input.getReferencedFilterString().getString() + getAliasLabel(); //$NON-NLS-1$
	}
    
	public ISystemFilter getSystemFilter(){
		// Returns the filter that owns this string, not the filter reached through the parent
		// reference.
		return input.getReferencedFilterString().getParentSystemFilter();
	}

	public ISystemFilterReference getParentFilterReference(){
		return input.getParent();
	}
    

    public Object getInput() {
		return input;
	}
  
}
