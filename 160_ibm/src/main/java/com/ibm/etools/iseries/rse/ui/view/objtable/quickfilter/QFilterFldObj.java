/*
 * Object-name quick-filter field: a history combo with a default entry of "*". Its text is
 * converted through convertBlankToAll before the object-name validator checks it.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiObject;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.swt.widgets.Composite;

public class QFilterFldObj extends QFilterFldAbstract
{
	private ValidatorIBMiObject objectValidator = new ValidatorIBMiObject(false,true);

	public QFilterFldObj(PQFTableView tableView)
	{
		super(tableView);
	}

	public void createFilterControl( Composite compFC)
	{
		super.createFilterControlHistory( compFC,
				IBMiUIResources.RESID_PROMPT_OBJ_LABEL,
				IBMiUIResources.RESID_PROMPT_OBJ_TOOLTIP,
				"com.ibm.etools.iseries.rse.ui.objtbl.filter.obj.name"); //$NON-NLS-1$
		shcombo.setDefaultHistory(new String[] {"*"}); //$NON-NLS-1$
	}

	@Override
	protected String validateFilter()
	{
		// Uses the same blank conversion that PQFilterModeObject applies when it builds the filter
		// string, so a blank field is validated as the value that is actually sent.
		String errmsg = objectValidator.isValid(PQFilterMode.convertBlankToAll(combo.getText().trim()));
		tableView.showComboValidity(combo, errmsg);
		return errmsg;
	}
}
