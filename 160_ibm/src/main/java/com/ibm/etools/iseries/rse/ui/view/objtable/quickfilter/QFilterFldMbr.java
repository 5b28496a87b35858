/*
 * Member-name quick-filter field: a history combo with "*" as its default entry. Its text is
 * trimmed and checked by a member-name validator, and the result is shown on the combo.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiMember;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.swt.widgets.Composite;

public class QFilterFldMbr extends QFilterFldAbstract
{
	private ValidatorIBMiMember mbrValidator = new ValidatorIBMiMember(true, true);

	public QFilterFldMbr(PQFTableView tableView)
	{
		super(tableView);
	}

	public void createFilterControl( Composite compFC)
	{
		super.createFilterControlHistory( compFC,
				IBMiUIResources.RESID_PROMPT_MBR_LABEL,
				IBMiUIResources.RESID_PROMPT_MBR_TOOLTIP,
				"com.ibm.etools.iseries.rse.ui.objtbl.filter.mbr.name"); //$NON-NLS-1$
		shcombo.setDefaultHistory(new String[] {"*"}); //$NON-NLS-1$
	}

	protected String validateFilter()
	{
		// The trimmed text is checked, and the same message marks the combo and is returned to the
		// key and selection listeners.
		String errmsg = mbrValidator.isValid(combo.getText().trim());
		tableView.showComboValidity(combo, errmsg);
		return errmsg;
	}
}
