package com.ibm.debug.wsa.migration.internal.model;

import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;

/**
 * The default IDataModelProvider for properties.
 * 
 * Based on the DataModelProvider class for the common
 * migration framework.
 * 
 *
 */
public class JSPBreakpointsDataModelProvider extends AbstractDataModelProvider 
	implements IBreakpointMigrationProperties {

	/**
	 * Construct an instance of a DataModelProvider.
	 */
	public JSPBreakpointsDataModelProvider() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider#getPropertyNames()
	 */
	public Set getPropertyNames() {
		// The two migration properties must be registered here, or the data model will not accept
		// them.
		Set propertyNames = super.getPropertyNames();
		propertyNames.add(CANDIDATE_BREAKPOINTS);
		propertyNames.add(BREAKPOINTS_TO_MIGRATE);
		return propertyNames;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider#getDefaultProperty(java.lang.String)
	 */
	public Object getDefaultProperty(String propertyName) {
		// Both lists default to an empty array rather than null. This lets callers cast and
		// iterate them without a null check, unless null is set explicitly.
		if (CANDIDATE_BREAKPOINTS.equals(propertyName)) {
			return new Object[0];
		}
		else if (BREAKPOINTS_TO_MIGRATE.equals(propertyName)) {
			return new Object[0];
		}
		else {
			return super.getDefaultProperty(propertyName);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider#validate(java.lang.String)
	 */
	public IStatus validate(String propertyName) {
		// No property-specific validation is added.
		return super.validate(propertyName);
	}
}
