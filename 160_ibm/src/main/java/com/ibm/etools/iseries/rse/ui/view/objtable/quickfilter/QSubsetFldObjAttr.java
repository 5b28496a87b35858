/*
 * Provides the object-attribute field of the quick subset bar. The history combo is seeded from
 * IBMiWidgetHelpers.objAttrs, and validateSubsetFld maps the typed text onto the attribute fields
 * of the table's filter. "*" turns attribute filtering off, four fixed group choices are stored
 * directly, and anything else is parsed by PQFSubsetInput. Valid input is pushed through
 * subsetMgr.changeTableFilter, and the combo's validation status is always updated last.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IBMiWidgetHelpers;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesAbstractTableViewFilter;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;

//Extend QSubsetFldAbstract
public class QSubsetFldObjAttr extends QSubsetFldAbstract
{


//Constructors------------------------------
	public QSubsetFldObjAttr(PQFSubsetLibrary subsetMgr)
	{
		super(subsetMgr);
	}

//Implemented methods for the subclass to override if need to--------------------------
	@Override
	public void createSubsetControl(Composite compositeSC)
	{
		super.createSubsetControlHistory(compositeSC, IBMiUIResources.RESID_NFS_SUBSET_ATTRIBUTE_LABEL,  
				IBMiUIResources.RESID_NFS_SUBSET_ATTRIBUTE_TOOLTIP, "com.ibm.etools.iseries.rse.ui.objtbl.subset.obj.attr", 45);
		shcombo.setDefaultHistory(IBMiWidgetHelpers.objAttrs);
	}
	
//Implemented abstract methods for the subclass --------------------------
	@Override
	protected void validateSubsetFld()
	{
		SystemMessage errorMessage = null;
		String sAttributeFilter = combo.getText().trim();
		ISeriesAbstractTableViewFilter viewFilter = tableView.getFilter();

		// An empty entry counts as "*" only when ASSUME_ASTERISK is on; otherwise it goes to the
		// pattern parse.
		if (ASSUME_ASTERISK && sAttributeFilter.isEmpty())
		{
			sAttributeFilter = "*";
		}

		// Only the flag and the display text change here; the local attribute pattern fields keep
		// their last values.
		if (sAttributeFilter.equals("*"))
		{
			viewFilter.bFilterOnAttribute = false;
			viewFilter.sAttributeFilter = sAttributeFilter;
		}
		else if (sAttributeFilter.equalsIgnoreCase("*DATABASE (LF DDMF PF-DTA)") ||
				sAttributeFilter.equalsIgnoreCase("*DTA (PF-DTA)") ||
				sAttributeFilter.equalsIgnoreCase("*SRC (PF-SRC PF38-SRC)") ||
				sAttributeFilter.equalsIgnoreCase("*BLANK"))
		{
			// The fixed choices, matched in any case, skip pattern parsing: the display text stays
			// as typed, while the local copy is upper-cased and given subset type 1.
			viewFilter.bFilterOnAttribute = true;
			viewFilter.sAttributeFilter = sAttributeFilter;
			viewFilter.sLocalObjAttribFilter = sAttributeFilter.toUpperCase();
			viewFilter.iObjAttribSubsetType = 1;
		}
		else
		{
			if (errorMessage == null)
			{
				// No separate validator checks attributes, so PQFSubsetInput alone decides; a type
				// of 0 gives the invalid-attribute message and leaves the filter unchanged.
				PQFSubsetInput ssi = new PQFSubsetInput(sAttributeFilter, false);
				
				if (ssi.iGenericSubsetType == 0)
		    	{
					errorMessage = new SimpleSystemMessage("EVFN1010", 1, IBMiUIResources.MSG_NFS_INVALID_SUBSET_ATTRIB);
		    	}
		    	else
		    	{
		    		viewFilter.bFilterOnAttribute = true;
		    		viewFilter.sAttributeFilter = sAttributeFilter;
		    		viewFilter.sLocalObjAttribFilter = ssi.sGenericFilter;
		    		viewFilter.sLocalObjAttribFilterFront = ssi.sGenericFilterFront;
		    		viewFilter.sLocalObjAttribFilterBack = ssi.sGenericFilterBack;
		    		viewFilter.iObjAttribSubsetType = ssi.iGenericSubsetType;
		    	}
			}
		}

		if (errorMessage == null)
		{
			subsetMgr.changeTableFilter(viewFilter);
		}

		tableView.setValidationStatus(combo, errorMessage);
	}




}
