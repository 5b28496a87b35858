/*
 * Maps adapter objects to Section Designer edit parts. The mapping is: Screen to a screen part,
 * record adapters to a subfile or plain record part, field adapters to a field part, and help
 * specification adapters to a help part. Each new part receives the adapter as its model and the
 * context as its parent. Any other object, including null, is handed to TuiEditPartFactory.
 */
package com.ibm.etools.iseries.dds.tui.editparthelpers;

import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.dom.dev.RecordType;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterAbstractField;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterHelpSpecification;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartField;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartHelpSpecification;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartRecord;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartScreen;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartSubfile;
import com.ibm.etools.iseries.dds.tui.screens.Screen;
import com.ibm.etools.tui.ui.editparts.TuiEditPartFactory;

import org.eclipse.gef.EditPart;

/**
 * Creates basic Section Designer editparts from objects.
 */
public class SdEditPartFactory extends TuiEditPartFactory {
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	/**
	 * create edit parts
	 */
	@Override
	public EditPart createEditPart(EditPart context, Object objAdapter) {
		EditPart ep = null;
		if (objAdapter instanceof Screen) {
			ep = new SdEditPartScreen();
		} else if (objAdapter instanceof SdAdapterRecord) {
			Object objModel = ((SdAdapterRecord) objAdapter).getModel();
			// Only a DspfRecord model of type SFL gets a subfile part. Any other record type, or a
			// model that is not a DspfRecord, falls through to a plain record part.
			if (objModel instanceof DspfRecord && ((DspfRecord) objModel).getType() == RecordType.SFL_LITERAL) {
				ep = new SdEditPartSubfile();
			}
			if (ep == null) {
				ep = new SdEditPartRecord();
			}
		} else if (objAdapter instanceof SdAdapterAbstractField) {
			ep = new SdEditPartField();
		} else if (objAdapter instanceof SdAdapterHelpSpecification) {
			ep = new SdEditPartHelpSpecification();
		}

		if (ep != null) {
			ep.setModel(objAdapter);
			ep.setParent(context);
			return ep;
		} else {
			// No branch matched, so the superclass decides, including how it treats an unknown or
			// null object.
			return super.createEditPart(context, objAdapter);
		}
	}
}
