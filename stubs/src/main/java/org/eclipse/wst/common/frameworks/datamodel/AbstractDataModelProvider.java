// Stand-in for the Web Tools data model framework's AbstractDataModelProvider (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.common.frameworks.datamodel;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Gives a data model its property names, default values and validation. Subclasses add their
 * names to the set from super.getPropertyNames().
 */
public abstract class AbstractDataModelProvider {

	/** Returns a new, modifiable set of the property names; none by default. */
	public Set getPropertyNames() {
		return new HashSet();
	}

	/** Returns the value of a property that was never set; null by default. */
	public Object getDefaultProperty(String propertyName) {
		return null;
	}

	/** Validates a property; every value is valid by default. */
	public IStatus validate(String propertyName) {
		return Status.OK_STATUS;
	}
}
