/*
 * Object-attribute quick-filter field: a history combo with a default entry of "*". Its trimmed
 * text is checked by an attribute validator configured from a table-view setting.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorQSYSObjectAttr;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.swt.widgets.Composite;

public class QFilterFldObjAttr extends QFilterFldAbstract
{
	/**
	 * The first argument comes from the table view's QF_ASSUME_ASTERISK setting.
	 */
	private ValidatorQSYSObjectAttr attrValidator = new ValidatorQSYSObjectAttr(PQFTableView.QF_ASSUME_ASTERISK, true);

	public QFilterFldObjAttr(PQFTableView tableView)
	{
		super(tableView);
	}

	public void createFilterControl( Composite compFC)
	{
		super.createFilterControlHistory( compFC,
				IBMiUIResources.RESID_NFS_SUBSET_ATTRIBUTE_LABEL,
				IBMiUIResources.RESID_NFS_SUBSET_ATTRIBUTE_TOOLTIP,
				"com.ibm.etools.iseries.rse.ui.objtbl.filter.obj.attr"); //$NON-NLS-1$
		shcombo.setDefaultHistory(new String[] {"*"}); //$NON-NLS-1$
	}

	@Override
	protected String validateFilter()
	{
		// The trimmed text is validated, and the message marks the combo and is returned to the
		// listener.
		String errmsg = attrValidator.isValid(combo.getText().trim());
		tableView.showComboValidity(combo, errmsg);
		return errmsg;
	}
}
