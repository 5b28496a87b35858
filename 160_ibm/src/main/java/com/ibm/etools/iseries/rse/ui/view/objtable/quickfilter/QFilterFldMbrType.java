/*
 * Member-type quick-filter field: a history combo that keeps up to 50 entries and defaults to the
 * predefined member types plus "*". Blank text counts as valid.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IBMiWidgetHelpers;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiMemberType;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.swt.widgets.Composite;

public class QFilterFldMbrType extends QFilterFldAbstract
{
	private ValidatorIBMiMemberType mbrtypeValidator = new ValidatorIBMiMemberType(true);

	public QFilterFldMbrType(PQFTableView tableView)
	{
		super(tableView);
	}

	public void createFilterControl( Composite compFC)
	{
		// Passes 50 as the history size instead of the default of 20.
		super.createFilterControlHistory( compFC,
				IBMiUIResources.RESID_PREF_TABLEVIEW_FORMAT_LABEL,
				IBMiUIResources.RESID_MBRFILTER_ONLYTYPE_TOOLTIP,
				"com.ibm.etools.iseries.rse.ui.objtbl.subset.mbr.type", 50); //$NON-NLS-1$
		shcombo.setDefaultHistory(IBMiWidgetHelpers.mbrTypesPlusAsterisk);
	}
	@Override
	protected String validateFilter()
	{
		String errmsg = null;
		String val = combo.getText().trim();
		// Text that is empty after trimming leaves errmsg null, so the combo is shown as valid.
		if (!val.isEmpty()) {
			errmsg = mbrtypeValidator.isValid(val);
		}
		tableView.showComboValidity(combo, errmsg);
		return errmsg;
	}
}
