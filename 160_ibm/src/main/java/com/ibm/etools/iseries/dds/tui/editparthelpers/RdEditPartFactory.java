/*
 * Turns each report-designer model object into a new edit part: a Report, a record adapter or a
 * field adapter gets the matching report, record or field edit part, with its model and parent
 * context set; any other object is passed on to the general TUI factory.
 */
package com.ibm.etools.iseries.dds.tui.editparthelpers;

import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterAbstractField;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartField;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartRecord;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartReport;
import com.ibm.etools.iseries.dds.tui.reports.Report;
import com.ibm.etools.tui.ui.editparts.TuiEditPartFactory;

import org.eclipse.gef.EditPart;

/**
 * Makes the edit parts of the report designer: a report, its records and their fields.
 */
public class RdEditPartFactory extends TuiEditPartFactory {
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	@Override
	public EditPart createEditPart(EditPart context, Object objAdapter) {
		EditPart ep = null;
		if (objAdapter instanceof Report) {
			ep = new RdEditPartReport();
		} else if (objAdapter instanceof RdAdapterRecord) {
			ep = new RdEditPartRecord();
		} else if (objAdapter instanceof RdAdapterAbstractField) {
			ep = new RdEditPartField();
		}

		// ep is still null only when none of the three kinds matched.
		if (ep != null) {
			ep.setModel(objAdapter);
			ep.setParent(context);
			return ep;
		}
		// Any other object is left for the base factory to map.
		return super.createEditPart(context, objAdapter);
	}
}
