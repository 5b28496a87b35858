package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.dev.DspfConstant;
import com.ibm.etools.iseries.dds.dom.dev.DspfField;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.dom.dev.HelpSpecification;
import com.ibm.etools.tui.models.adapters.AbstractTuiAdapter;
import com.ibm.etools.tui.models.adapters.ITuiAdapterFactory;

/**
 * This is the central factory used to map objects into their corresponding tui adapters.
 */
public class SdAdapterFactory implements ITuiAdapterFactory {

	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009.";

	/**
	 * Given a model, creates a new adapter tailored to that model.
	 *
	 * @param model the model to generate an adapter for.
	 * @return the adapter, or <code>null</code> if the model is not supported.
	 */
	public Object adapt(Object model)
	{
		AbstractTuiAdapter adapter = null;

		// The checks are exclusive and the first matching model type decides the adapter; any
		// other type leaves the adapter null.
		if (model instanceof DspfRecord) {
			adapter = new SdAdapterRecord((DspfRecord) model);
		}

		else if (model instanceof DspfField) {
			adapter = new SdAdapterNamedField((DspfField) model);
		}

		else if (model instanceof DspfConstant) {
			adapter = new SdAdapterConstant((DspfConstant) model);
		}
		else if (model instanceof HelpSpecification) {
			adapter = new SdAdapterHelpSpecification((HelpSpecification) model);
		}

		// Only a created adapter gets the factory back-reference, so an unsupported model returns
		// null.
		if (adapter != null) {
			adapter.setAdapterFactory(this);
		}
		return adapter;
	}
}
