/*
 * Provides the description-text field of the quick subset bar. validateSubsetFld does no
 * validation: any typed text is recorded on the table's filter and pushed through
 * subsetMgr.changeTableFilter, with "*" turning text filtering off.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesAbstractTableViewFilter;
import com.ibm.etools.iseries.util.NlsUtil;

import org.eclipse.swt.widgets.Composite;

//Extend QSubsetFldAbstract
public class QSubsetFldText extends QSubsetFldAbstract
{


//Constructors------------------------------
	public QSubsetFldText(PQFSubsetLibrary subsetMgr)
	{
		super(subsetMgr);
	}

//Implemented methods for the subclass to override if need to--------------------------
	@Override
	public void createSubsetControl(Composite compositeSC)
	{
		super.createSubsetControlHistory(compositeSC, IBMiUIResources.RESID_NFS_QUICKFILTER_TEXT_LABEL,  
				IBMiUIResources.RESID_NFS_SUBSET_TEXT_TOOLTIP, "com.ibm.etools.iseries.rse.ui.objtbl.subset.text");
		// Typing is capped at 50 characters in the combo itself, since the text gets no other
		// check.
		combo.setTextLimit(50);
		shcombo.setDefaultHistory(new String[] {"*", "*BLANK" });
	}
	
//Implemented abstract methods for the subclass --------------------------
	@Override
	protected void validateSubsetFld()
	{
		String sTextFilter = combo.getText().trim();
		ISeriesAbstractTableViewFilter viewFilter = tableView.getFilter();

		if (ASSUME_ASTERISK && sTextFilter.isEmpty())
		{
			sTextFilter = "*";
		}

		// The display text is stored even for "*", while the upper-cased local copy is refreshed
		// only when filtering is on.
		viewFilter.sTextFilter = sTextFilter;
		if (sTextFilter.equals("*"))
		{
			viewFilter.bFilterOnText = false;
		}
		else
		{
			viewFilter.bFilterOnText = true;
			viewFilter.sLocalTextFilter = NlsUtil.toUpperCase(sTextFilter);
		}

		subsetMgr.changeTableFilter(viewFilter);
		
		// No input can fail, so the status line message is cleared instead of a combo validation
		// status being set.
		tableView.setStatusLineMessage(null, true);		
	}




}
