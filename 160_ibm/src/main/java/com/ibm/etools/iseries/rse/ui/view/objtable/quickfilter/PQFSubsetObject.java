/*
 * Builds the object quick filter from name, object type, attribute, text and a from/to size range,
 * all six of which updateQuickSubsetFlds fills.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

/**
 * This class implements the Layout for Quick Filters for Object  
 */
public class PQFSubsetObject extends PQFSubsetLibrary {
	public PQFSubsetObject(PQFTableView tableViewIn) {
		// The two-argument constructor skips the library field setup, and OBJ_SUBSET turns on both
		// type and attribute updates.
		super(tableViewIn, SubsetMode.OBJ_SUBSET);
		qsName = new QSubsetFldName(this, false, "com.ibm.etools.iseries.rse.ui.objtbl.subset.obj.name"); //$NON-NLS-1$
		qsType = new QSubsetFldObjType(this);              
		qsAttr = new QSubsetFldObjAttr(this);              
		qsText = new QSubsetFldText(this);
		qsSizeFrom = new QSubsetFldSize(this, true);
		qsSizeTo   = new QSubsetFldSize(this, false);
		qsFlds = new QSubsetFldAbstract[] {qsName, qsType, qsAttr, qsText, qsSizeFrom, qsSizeTo};
	}

}
