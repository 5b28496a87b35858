/*
 * Read-only member-attribute selector offering only *, SRC and DTA. It never reports an error.
 * interpretFilter maps an object-type string back to one of these three choices.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.swt.widgets.Composite;

public class QFilterFldMbrAttr extends QFilterFldAbstract
{
	public QFilterFldMbrAttr(PQFTableView tableView)
	{
	  super(tableView);
	 }

	public void createFilterControl( Composite compFC)
	{
		super.createFilterControlReadOnly( compFC, 
	    IBMiUIResources.RESID_NFS_SUBSET_ATTRIBUTE_LABEL,
	    IBMiUIResources.RESID_NFS_SUBSET_ATTRIBUTE_TOOLTIP);
	    // A fixed list with "*" preselected, so the combo never starts empty.
	    combo.setItems(new String[] {"*", "SRC", "DTA"});  // not nl enabled //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    combo.setText("*"); //$NON-NLS-1$
	}

	protected String validateFilter()
	{
	    // No check is needed because a read-only combo can only hold one of the fixed items.
	    return null;
	}
	/**
	 * Matches are exact and case-sensitive: "*FILE:PF*-SRC" gives SRC and "*FILE:PF*-DTA" gives
	 * DTA; null or any other string gives "*".
	 */
	protected String interpretFilter(String objType)
	{
	    if (objType == null) return "*"; //$NON-NLS-1$
	    if ("*FILE:PF*-SRC".equals(objType)) return "SRC"; //$NON-NLS-1$ //$NON-NLS-2$
	    if ("*FILE:PF*-DTA".equals(objType)) return "DTA"; //$NON-NLS-1$ //$NON-NLS-2$
	    return "*"; //$NON-NLS-1$
	}
}
