package com.ibm.etools.iseries.subsystems.qsys.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * The host prerequisites of a product: its own, as for a feature, and those of its features.
 */
public class IBMiProductVerify extends IBMiFeatureVerify {

	private final List<IBMiFeatureVerify> features = new ArrayList<IBMiFeatureVerify>();

	public void addFeature(IBMiFeatureVerify feature) {
		features.add(feature);
	}
}
