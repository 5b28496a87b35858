package com.ibm.etools.iseries.perspective.model;

import org.eclipse.core.resources.IProject;

import com.ibm.etools.iseries.perspective.internal.model.impl.IBMiPropertiesFactory;
import com.ibm.etools.iseries.projects.core.IBMiProperties;

/**
 * Answers the properties factory for an iSeries project.  The properties of
 * project resources are kept by IBMiProperties, through IBMiPropertiesFactory.
 */
public class PropertiesFactoryFactory {

	public static final String Copyright = "(C) Copyright IBM Corp. 2008, 2010.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * @param project the project whose resources' properties are wanted
	 * @return the properties factory for the project
	 */
	public static IISeriesProjectPropertiesFactory getPropertiesFactory(IProject project) {
		IBMiProperties.registerAdapterFactory();
		return IBMiPropertiesFactory.getFactory();
	}
}
