/*
 * Object-type quick-filter field: a history combo with a default entry of "*". Blank text is
 * converted through convertBlankToAll before the object-type validator, which accepts asterisks,
 * checks it.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorQSYSObjectType;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.swt.widgets.Composite;

public class QFilterFldObjType extends QFilterFldAbstract
{
	private ValidatorQSYSObjectType typeValidator = new ValidatorQSYSObjectType();

	public QFilterFldObjType(PQFTableView tableView)
	{
		super(tableView);
		// Allowing asterisks lets the default "*" entry pass validation.
		typeValidator.setAsteriskAllowed(true);
	}

	public void createFilterControl( Composite compFC)
	{
		super.createFilterControlHistory( compFC,
				IBMiUIResources.RESID_PREF_TABLEVIEW_FORMAT_LABEL,
				IBMiUIResources.RESID_NFS_SUBSET_TYPE_TOOLTIP,
				"com.ibm.etools.iseries.rse.ui.objtbl.filter.obj.type"); //$NON-NLS-1$
		shcombo.setDefaultHistory(new String[] {"*"});  //$NON-NLS-1$
	}

	@Override
	protected String validateFilter()
	{
		// Blank text is converted before validation, matching how other fields treat empty input.
		String errmsg = typeValidator.isValid(PQFilterMode.convertBlankToAll(combo.getText().trim()));
		tableView.showComboValidity(combo, errmsg);
		return errmsg;
	}
}
