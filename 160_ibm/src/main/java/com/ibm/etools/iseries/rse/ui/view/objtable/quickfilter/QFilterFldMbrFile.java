/*
 * Source-file quick-filter field for member filtering. It is a history combo with a default entry
 * of "*". Its trimmed text is checked by a file-name validator.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiFile;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.swt.widgets.Composite;

public class QFilterFldMbrFile extends QFilterFldAbstract
{
	private ValidatorIBMiFile fileValidator = new ValidatorIBMiFile(false,true);

	public QFilterFldMbrFile(PQFTableView tableView)
	{
		super(tableView);
	}

	public void createFilterControl( Composite compFC)
	{
		super.createFilterControlHistory( compFC,
				IBMiUIResources.RESID_PROMPT_FILE_LABEL,
				IBMiUIResources.RESID_PROMPT_FILE_TOOLTIP,
				"com.ibm.etools.iseries.rse.ui.objtbl.filter.mbr.file"); //$NON-NLS-1$
		shcombo.setDefaultHistory(new String[] {"*"}); //$NON-NLS-1$
	}

	protected String validateFilter()
	{
		// The trimmed text is validated, and the resulting message both marks the combo and is
		// returned to the caller.
		String errmsg = fileValidator.isValid(combo.getText().trim());
		tableView.showComboValidity(combo, errmsg);
		return errmsg;
	}
}
