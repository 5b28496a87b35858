/*
 * Provides the object-type field of the quick subset bar. validateSubsetFld checks any text other
 * than "*" with ValidatorQSYSObjectType, then records it on the table's filter, enabling type
 * filtering for a specific upper-cased type. The filter is then pushed through
 * subsetMgr.changeTableFilter, and the combo's validation status is updated in every case.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorQSYSObjectType;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesAbstractTableViewFilter;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;

//Extend QSubsetFldAbstract
public class QSubsetFldObjType extends QSubsetFldAbstract
{


	protected ValidatorQSYSObjectType objTypeValidator;

//Constructors------------------------------
	public QSubsetFldObjType(PQFSubsetLibrary subsetMgr)
	{
		super(subsetMgr);
		objTypeValidator = new ValidatorQSYSObjectType();
	}

//Implemented methods for the subclass to override if need to--------------------------
	@Override
	public void createSubsetControl(Composite compositeSC)
	{
		super.createSubsetControlHistory(compositeSC, IBMiUIResources.RESID_NFS_QUICKSUBSET_TYPE_LABEL,  
				IBMiUIResources.RESID_NFS_SUBSET_TYPE_TOOLTIP, "com.ibm.etools.iseries.rse.ui.objtbl.subset.obj.type");
		shcombo.setDefaultHistory(new String[] {"*"});
	}




//Implemented abstract methods for the subclass --------------------------
	@Override
	protected void validateSubsetFld()
	{
		SystemMessage errorMessage = null;
		String sTypeFilter = combo.getText().trim();
		if (ASSUME_ASTERISK && sTypeFilter.isEmpty())
		{
			sTypeFilter = "*";
		}
		// "*" bypasses the validator, because it means no type restriction.
		if (!sTypeFilter.equals("*"))
		{
			errorMessage = objTypeValidator.validate(sTypeFilter);
		}
		if (errorMessage == null)
		{
			ISeriesAbstractTableViewFilter viewFilter = tableView.getFilter();
			viewFilter.sTypeFilter = sTypeFilter;

			// An empty value can reach this point only when ASSUME_ASTERISK is off and the
			// validator accepted it; it then disables type filtering just as "*" does.
			if (sTypeFilter.isEmpty() || sTypeFilter.equals("*"))
			{
				viewFilter.bFilterOnType = false;
			}
			else
			{
				viewFilter.bFilterOnType = true;
				// Only a specific type sets the local comparison value, which is stored
				// upper-cased, so "*pgm" becomes "*PGM".
				viewFilter.sLocalTypeFilter = sTypeFilter.toUpperCase();
			}

			subsetMgr.changeTableFilter(viewFilter);
		}

		tableView.setValidationStatus(combo, errorMessage);
	}




}
