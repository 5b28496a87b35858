/*
 * Provides the name field of the quick subset bar, shared by object and member tables; the
 * constructor picks the validator and the history key. validateSubsetFld normalizes the typed
 * text, checks it with that validator, then fills the name fields of the table's filter and pushes
 * it through subsetMgr.changeTableFilter. Apart from a lone quote, every outcome ends with the
 * combo's validation status set from the message found.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiMember;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiObject;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesAbstractTableViewFilter;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;

//Extend QSubsetFldAbstract
public class QSubsetFldName extends QSubsetFldAbstract
{


	/**
	 * Holds either a member-name or an object-name validator, chosen once by the constructor's
	 * memberName flag.
	 */
	protected ValidatorIBMiObject nameValidator;
	private String historyKey;

//Constructors------------------------------
	public QSubsetFldName(PQFSubsetLibrary subsetMgr, boolean memberName, String historyKey)
	{
		super(subsetMgr);

		if (memberName)
		{
			nameValidator = new ValidatorIBMiMember(false, true);
		}
		else
		{
			nameValidator = new ValidatorIBMiObject(false, true);
		}
		
		this.historyKey = historyKey;
	}

//Implemented methods for the subclass to override if need to--------------------------
	@Override
	public void createSubsetControl(Composite compositeSC)
	{
		super.createSubsetControlHistory(compositeSC, IBMiUIResources.RESID_NFS_QUICKSUBSET_NAME_LABEL, 
				IBMiUIResources.RESID_NFS_SUBSET_NAME_TOOLTIP, historyKey);
		shcombo.setDefaultHistory(new String[] {"*"});
	}

//Implemented abstract methods for the subclass --------------------------
	@Override
	protected void validateSubsetFld()
	{
		SystemMessage errorMessage = null;
		// The raw text goes to PQFSubsetInput.appendWildcard untrimmed, and every later check sees
		// its result.
		String sNameFilter = PQFSubsetInput.appendWildcard(combo.getText());
		// A lone double quote counts as input still being typed, so the method returns without
		// validating, filtering or updating the combo status.
		if (sNameFilter.equals("\""))
		{
			return;
		}
		
		// An unclosed quoted name is closed before validation; for example a quote followed by ABC
		// is checked as ABC with both quotes.
		if (sNameFilter.startsWith("\"") && (!sNameFilter.endsWith("\"")))
		{
			sNameFilter = sNameFilter + "\"";
		}
		
		errorMessage = nameValidator.validate(sNameFilter);
		if (errorMessage == null)
		{
			ISeriesAbstractTableViewFilter iseriesTableViewFilter = tableView.getFilter();
			// "*" disables name filtering and leaves the local front, back, type and quote fields
			// as they were.
			if (sNameFilter.equals("*"))
			{
				iseriesTableViewFilter.bFilterOnName = false;
				iseriesTableViewFilter.sNameFilter = sNameFilter;
			}
			else
			{
		    	PQFSubsetInput ssi = new PQFSubsetInput(sNameFilter, true);
		    	
		    	// A subset type of 0 means the name passed the validator but not the pattern
		    	// parse; the invalid-name message is shown and the filter keeps its previous name
		    	// settings.
		    	if (ssi.iGenericSubsetType == 0)
		    	{
					errorMessage = new SimpleSystemMessage("EVFN1007", 1, IBMiUIResources.MSG_NFS_INVALID_SUBSET_NAME);
		    	}
		    	else
		    	{
		    		iseriesTableViewFilter.bFilterOnName = true;
					iseriesTableViewFilter.sNameFilter = sNameFilter;
					iseriesTableViewFilter.sLocalNameFilter = ssi.sGenericFilter;
					iseriesTableViewFilter.sLocalNameFilterFront = ssi.sGenericFilterFront;
					iseriesTableViewFilter.sLocalNameFilterBack = ssi.sGenericFilterBack;
					iseriesTableViewFilter.iSubsetType = ssi.iGenericSubsetType;
					iseriesTableViewFilter.bQuotedName = ssi.bGenenericQuotedName;
		    	}
			}

			// The filter is pushed only when both the validator and the pattern parse accepted the
			// text.
			if (errorMessage == null)
			{
				subsetMgr.changeTableFilter(iseriesTableViewFilter);
			}
		}

		tableView.setValidationStatus(combo, errorMessage);
	}




}
