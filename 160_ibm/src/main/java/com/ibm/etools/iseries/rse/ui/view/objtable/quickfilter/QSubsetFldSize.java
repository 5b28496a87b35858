/*
 * Provides the paired From and To size fields of the quick subset bar, one instance per bound.
 * Each combo offers "*" as a choice, and validateSubsetFld always reads both combos through
 * subsetMgr, so editing either field re-checks and re-applies the whole range. Each bound must be
 * "*" or a plain decimal number. A valid pair is turned into numeric limits on an
 * ISeriesObjectTableViewFilter and pushed through subsetMgr.changeTableFilter.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesAbstractTableViewFilter;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesObjectTableViewFilter;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Composite;

//Extend QSubsetFldAbstract
public class QSubsetFldSize extends QSubsetFldAbstract
{
	/**
	 * True for the From instance; it decides which labels the control gets.
	 */
	private boolean sizeFrom;

//Constructors------------------------------
	public QSubsetFldSize(PQFSubsetLibrary subsetMgr, boolean sizeFrom)
	{
		super(subsetMgr);
		this.sizeFrom = sizeFrom;
	}

//Implemented methods for the subclass to override if need to--------------------------
	@Override
	public void createSubsetControl(Composite compositeSC)
	{
		// The From instance adds the size heading and a blank spacer label before its indented
		// label, so the To field that follows lines up under it.
		if (sizeFrom)
		{
			SystemWidgetHelpers.createLabel(compositeSC, IBMiUIResources.RESID_NFS_QUICKSUBSET_SIZE_LABEL);
			SystemWidgetHelpers.createLabel(compositeSC, " ");
			super.createSubsetControlIndentedLabel(compositeSC, IBMiUIResources.RESID_NFS_QUICKSUBSET_FROM_LABEL,
					IBMiUIResources.RESID_NFS_SUBSET_FROM_TOOLTIP);
		}
		else
		{
			super.createSubsetControlIndentedLabel(compositeSC, IBMiUIResources.RESID_NFS_QUICKSUBSET_TO_LABEL,
					IBMiUIResources.RESID_NFS_SUBSET_TO_TOOLTIP);
		}
		combo.add("*");	
	}




	/**
	 * Returns null for "*" or any text the Double constructor accepts; for example "10.5" passes,
	 * while "10d" and "abc" both get the invalid-size message.
	 */
	protected SystemMessage validateSizeInput(String val)
	{

		SystemMessage errorMessage = null;
		if (!val.equals("*"))
		{
			try
			{
				
				new Double(val);
				// Java number suffixes are accepted by the parser but are not valid sizes
				if (val.endsWith("d") || val.endsWith("D") ||
						val.endsWith("f") || val.endsWith("F"))
				{
					errorMessage = new SimpleSystemMessage("EVFN1008", 1, IBMiUIResources.MSG_NFS_INVALID_SUBSET_SIZE);
				}
			}
			catch (NumberFormatException e)
			{
				errorMessage = new SimpleSystemMessage("EVFN1008", 1, IBMiUIResources.MSG_NFS_INVALID_SUBSET_SIZE);
			}
		}
		
		return errorMessage;
	}
	



//Implemented abstract methods for the subclass --------------------------
	@Override
	protected void validateSubsetFld()
	{
		SystemMessage errorMessage;

		// Both combos are read through subsetMgr whichever instance is validating, so each bound
		// always pairs with the current text of the other.
		String sFromSizeFilter = subsetMgr.qsSizeFrom.getCombo().getText().trim();
		String sToSizeFilter = subsetMgr.qsSizeTo.getCombo().getText().trim();
		if (ASSUME_ASTERISK)
		{
			if (sFromSizeFilter.isEmpty())
			{
				sFromSizeFilter = "*";
			}
			if (sToSizeFilter.isEmpty())
			{
				sToSizeFilter = "*";
			}
		}

		// From is checked first, and the To combo's status is updated only when From is valid, so
		// at most one bound shows an error at a time.
		errorMessage = validateSizeInput(sFromSizeFilter);
		tableView.setValidationStatus(subsetMgr.qsSizeFrom.getCombo(), errorMessage);
		if (errorMessage == null)
		{
			errorMessage = validateSizeInput(sToSizeFilter);
			tableView.setValidationStatus(subsetMgr.qsSizeTo.getCombo(), errorMessage);
			if (errorMessage == null)
			{
				ISeriesAbstractTableViewFilter viewFilter = tableView.getFilter();
				// Size limits exist only on object-table filters; for other filters both statuses
				// are still updated but nothing is pushed.
				if (viewFilter instanceof ISeriesObjectTableViewFilter)
				{
					ISeriesObjectTableViewFilter sizeFilter =
						(ISeriesObjectTableViewFilter) viewFilter;
				
					sizeFilter.sFromSizeFilter = sFromSizeFilter;
					sizeFilter.sToSizeFilter = sToSizeFilter;

					if (sFromSizeFilter.equals("*") && sToSizeFilter.equals("*"))
					{
						sizeFilter.bFilterOnSize = false;
					}
					else
					{
						sizeFilter.bFilterOnSize = true;
						// "*" on one side becomes an open bound: From "*" with To "500" gives
						// limits of 0.0 to 500.0, and To "*" uses 9999999999.0 as the upper limit.
						if (sFromSizeFilter.equals("*"))
						{
							sizeFilter.dFromSizeFilter = new Double(0.0);
						}
						else
						{
							sizeFilter.dFromSizeFilter = Double.valueOf(sFromSizeFilter);
						}

						if (sToSizeFilter.equals("*"))
						{
							sizeFilter.dToSizeFilter = new Double(9999999999.0);
						}
						else
						{
							sizeFilter.dToSizeFilter = Double.valueOf(sToSizeFilter);
						}
					}

					
					subsetMgr.changeTableFilter(viewFilter);

					
					
				}

			}

		}

	}




}
