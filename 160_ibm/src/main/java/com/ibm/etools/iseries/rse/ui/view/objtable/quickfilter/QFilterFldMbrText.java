/*
 * Member-text quick-filter field: a history combo that allows up to 50 characters and defaults to
 * "*" and *BLANK. Empty text skips the validator and counts as valid.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiMemberText;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.swt.widgets.Composite;

public class QFilterFldMbrText extends QFilterFldAbstract
{
	private ValidatorIBMiMemberText mbrtextValidator = new ValidatorIBMiMemberText(true,true);

	public QFilterFldMbrText(PQFTableView tblView)
	{
		super(tblView);
	}

	public void createFilterControl( Composite compFC)
	{
		super.createFilterControlHistory( compFC,
				IBMiUIResources.RESID_NFS_QUICKFILTER_TEXT_LABEL, 
				IBMiUIResources.RESID_MBRFILTER_MEMBERTEXT_TOOLTIP,
				"com.ibm.etools.iseries.rse.ui.objtbl.subset.text"); //$NON-NLS-1$
		// Must follow createFilterControlHistory, which assigns combo and sets the shared limit of
		// 10.
		combo.setTextLimit(50);
		shcombo.setDefaultHistory(new String[] {"*", "*BLANK"}); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected String validateFilter()
	{
		String errmsg = null;
		// The text is not trimmed, so surrounding spaces reach the validator; only a fully empty
		// string bypasses it and shows the combo as valid.
		String val = combo.getText();
		if (!val.isEmpty()) {
		    errmsg = mbrtextValidator.isValid(val);
		}
		tableView.showComboValidity(combo, errmsg);
		return errmsg;
	}
}
