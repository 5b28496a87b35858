/*
 * Provides the member-type field of the quick subset bar. createSubsetControl builds a history
 * combo seeded with the member types plus an asterisk, and validateSubsetFld turns the typed text
 * into type settings on the table's member filter. Accepted input is written into the shared
 * ISeriesMbrTableViewFilter and pushed through subsetMgr.changeTableFilter. Whenever the filter is
 * a member filter, the combo's validation status is then set from the resulting message, where
 * null means valid.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IBMiWidgetHelpers;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiMemberType;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesAbstractTableViewFilter;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesMbrTableViewFilter;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;

//Extend QSubsetFldAbstract
public class QSubsetFldMbrType extends QSubsetFldAbstract
{


	/**
	 * Built once in the constructor and reused on every validation of free-form type text; the "*"
	 * and "*BLANK" entries never reach it.
	 */
	private ValidatorIBMiMemberType mbrTypeValidator;

//Constructors------------------------------
	public QSubsetFldMbrType(PQFSubsetLibrary subsetMgr)
	{
		super(subsetMgr);
		mbrTypeValidator = new ValidatorIBMiMemberType(true);
	}




//Implemented methods for the subclass to override if need to--------------------------
	@Override
	public void createSubsetControl(Composite compositeSC)
	{
		super.createSubsetControlHistory(compositeSC, IBMiUIResources.RESID_NFS_QUICKSUBSET_TYPE_LABEL,  
				IBMiUIResources.RESID_NFS_SUBSET_TYPE_TOOLTIP, "com.ibm.etools.iseries.rse.ui.objtbl.subset.mbr.type", 50);
		shcombo.setDefaultHistory(IBMiWidgetHelpers.mbrTypesPlusAsterisk);
	}




//Implemented abstract methods for the subclass --------------------------
	@Override
	protected void validateSubsetFld()
	{
		SystemMessage errorMessage = null;
		String sTypeFilter = combo.getText().trim();
		ISeriesAbstractTableViewFilter viewFilter = tableView.getFilter();

		// Only member tables carry the type fields set below, so for any other filter the method
		// returns without touching the filter or the combo's validation status.
		if (!(viewFilter instanceof ISeriesMbrTableViewFilter))
		{
			return;
		}

		ISeriesMbrTableViewFilter mbrFilter = (ISeriesMbrTableViewFilter) viewFilter;
		if (ASSUME_ASTERISK && sTypeFilter.isEmpty())
		{
			sTypeFilter = "*";
		}

		// With "*" type filtering is switched off; the front, back and subset-type fields keep
		// whatever values they last held.
		if (sTypeFilter.equals("*"))
		{
			mbrFilter.bFilterOnType = false;
			mbrFilter.sLocalTypeFilter = sTypeFilter;
		}
		else if (sTypeFilter.equalsIgnoreCase("*BLANK"))
		{
			// "*BLANK" is matched in any case and stored upper-cased with subset type 1, so
			// "*blank" is kept as "*BLANK".
			mbrFilter.bFilterOnType = true;
			mbrFilter.sLocalTypeFilter = sTypeFilter.toUpperCase();
			mbrFilter.iMbrTypeSubsetType = 1;
		}
		else
		{
			errorMessage = mbrTypeValidator.validate(sTypeFilter);
			if (errorMessage == null)
			{
				PQFSubsetInput ssi = new PQFSubsetInput(sTypeFilter, false);
				
				// A subset type of 0 from PQFSubsetInput means the text passed the member-type
				// validator but is not a usable pattern, so an invalid-type message is reported
				// and the member filter is left unchanged.
				if (ssi.iGenericSubsetType == 0)
		    	{
					errorMessage = new SimpleSystemMessage("EVFN1009", 1, IBMiUIResources.MSG_NFS_INVALID_SUBSET_TYPE);
		    	}
		    	else
		    	{
		    		mbrFilter.bFilterOnType = true;
		    		mbrFilter.sLocalTypeFilter = ssi.sGenericFilter;
		    		mbrFilter.sLocalTypeFilterFront = ssi.sGenericFilterFront;
		    		mbrFilter.sLocalTypeFilterBack = ssi.sGenericFilterBack;
		    		mbrFilter.iMbrTypeSubsetType = ssi.iGenericSubsetType;
		    	}

			}
		}

		// The defaulted text is what gets recorded, so an empty entry with ASSUME_ASTERISK on is
		// stored as "*".
		if (errorMessage == null)
		{
			viewFilter.sTypeFilter = sTypeFilter;
			subsetMgr.changeTableFilter(viewFilter);
		}

		tableView.setValidationStatus(combo, errorMessage);
	}




}
