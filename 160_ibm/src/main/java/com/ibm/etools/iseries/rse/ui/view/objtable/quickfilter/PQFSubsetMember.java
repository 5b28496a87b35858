/*
 * Builds the member quick filter from name, member type and text fields, which the inherited
 * createPartControlSubsetFlds lays out in qsFlds order.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

/**
 * This class implements the Layout for Quick Filters for Member  
 */
public class PQFSubsetMember extends PQFSubsetLibrary {
	public PQFSubsetMember(PQFTableView tableViewIn) {
		// MBR_SUBSET makes updateQuickSubsetFlds skip the attribute and size fields, which stay
		// unset here.
		super(tableViewIn, SubsetMode.MBR_SUBSET);
		qsName = new QSubsetFldName(this, true, "com.ibm.etools.iseries.rse.ui.objtbl.subset.mbr.name" ); //$NON-NLS-1$
		qsType = new QSubsetFldMbrType(this);
		qsText = new QSubsetFldText(this);
		qsFlds = new QSubsetFldAbstract[] {qsName, qsType, qsText};
	}

}
