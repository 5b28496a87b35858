/*
 * The object-attribute field of the library subset editor: a history combo seeded with default
 * attribute values. Validation maps the text onto the table view filter's attribute fields in
 * three cases: "*" for no filtering, four fixed special values, or a generic pattern. It applies
 * the filter only when no error results.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IBMiWidgetHelpers;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesAbstractTableViewFilter;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;

// --------------------------------------------------------------
// Attributes filter field for Library Subset editor.
// --------------------------------------------------------------

public class QSubsetFldLibAttr extends QSubsetFldAbstract {

	public QSubsetFldLibAttr(PQFSubsetLibrary subsetMgr) {
		super(subsetMgr);
	}	// constructor

	public void createSubsetControl(Composite compositeSC) {
		super.createSubsetControlHistory(compositeSC, IBMiUIResources.RESID_NFS_SUBSET_ATTRIBUTE_LABEL, IBMiUIResources.RESID_NFS_SUBSET_ATTRIBUTE_TOOLTIP, "com.ibm.etools.iseries.rse.ui.objtbl.subset.lib.attr");
		shcombo.setDefaultHistory(IBMiWidgetHelpers.libSubsetAttrs);
	} // createSubsetControl

	protected void validateSubsetFld() {
		SystemMessage errorMessage = null;
		String sAttributeFilter = combo.getText().trim();
		ISeriesAbstractTableViewFilter viewFilter = tableView.getFilter();
		
		// When ASSUME_ASTERISK is false, a blank entry falls through to the generic case below.
		if (ASSUME_ASTERISK && sAttributeFilter.isEmpty()) sAttributeFilter="*";
		
		// "*" turns attribute filtering off but keeps the text.
		if (sAttributeFilter.equals("*")) {				// no attribute filtering
			viewFilter.bFilterOnAttribute = false;
			viewFilter.sAttributeFilter = sAttributeFilter;
		} else if (sAttributeFilter.equalsIgnoreCase("*DATABASE (LF DDMF PF-DTA)")
				|| sAttributeFilter.equalsIgnoreCase("*DTA (PF-DTA)")
				|| sAttributeFilter.equalsIgnoreCase("*SRC (PF-SRC PF38-SRC)")
				|| sAttributeFilter.equalsIgnoreCase("*BLANK")) {
			// The four fixed values match regardless of case and are stored upper-cased with
			// subset type 1. For example, "*src (pf-src pf38-src)" becomes "*SRC (PF-SRC
			// PF38-SRC)".
			viewFilter.bFilterOnAttribute = true;
			viewFilter.sAttributeFilter = sAttributeFilter;
			viewFilter.sLocalObjAttribFilter = sAttributeFilter.toUpperCase();
			viewFilter.iObjAttribSubsetType = 1;
		} else {										// Generic!
			if (errorMessage == null){
				// Any other text is parsed as a generic pattern; a subset type of 0 means it was
				// not accepted, so an error is raised and the filter fields stay unchanged.
				PQFSubsetInput ssi = new PQFSubsetInput(sAttributeFilter,false);
				if (ssi.iGenericSubsetType==0) {
					errorMessage = new SimpleSystemMessage("EVFN1010", 1, IBMiUIResources.MSG_NFS_INVALID_SUBSET_ATTRIB);
				} else {
					viewFilter.bFilterOnAttribute = true;
					viewFilter.sAttributeFilter = sAttributeFilter;						// external, as entered	 "S*"
					viewFilter.sLocalObjAttribFilter = ssi.sGenericFilter;				// internal (capitalized)	"S*"
					viewFilter.sLocalObjAttribFilterFront = ssi.sGenericFilterFront;
					viewFilter.sLocalObjAttribFilterBack = ssi.sGenericFilterBack;
					viewFilter.iObjAttribSubsetType = ssi.iGenericSubsetType;
				}
			}
		}
		// Only an accepted value changes the table filter, but the validation status is always
		// set, which clears a previous error when errorMessage is null.
		if (errorMessage == null) subsetMgr.changeTableFilter(viewFilter);
		tableView.setValidationStatus(combo, errorMessage);
	} // validateSubsetFld
	
}	// class
