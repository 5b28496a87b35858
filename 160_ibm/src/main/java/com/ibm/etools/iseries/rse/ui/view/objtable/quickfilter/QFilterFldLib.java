/*
 * Library-name quick-filter field: a history combo whose default entries are the special library
 * names. Its validator accepts every special name, and each check marks the combo through the
 * table view.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiLibrary;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.swt.widgets.Composite;

public class QFilterFldLib extends QFilterFldAbstract
{
	private ValidatorIBMiLibrary libraryValidator = new ValidatorIBMiLibrary(false,true);

	public QFilterFldLib(PQFTableView tableView)
	{
		super(tableView);
		// Allowing every special name lets the defaults *LIBL, *CURLIB, *USRLIBL and "*" pass
		// validation.
		libraryValidator.setAllSpecialNamesAllowed(true);
	}
	public void createFilterControl( Composite compFC)
	{
		super.createFilterControlHistory( compFC,
				IBMiUIResources.RESID_PROMPT_LIB_LABEL,
				IBMiUIResources.RESID_PROMPT_LIB_TOOLTIP,
				"com.ibm.etools.iseries.rse.ui.objtbl.filter.lib.name"); //$NON-NLS-1$
		shcombo.setDefaultHistory(new String[] {"*LIBL", "*CURLIB", "*USRLIBL", "*"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	protected String validateFilter()
	{
		// Validates the trimmed text; the validator's message both marks the combo and is returned
		// for the status line.
		String errmsg = libraryValidator.isValid(combo.getText().trim());
		tableView.showComboValidity(combo, errmsg);
		return errmsg;
	}
}
