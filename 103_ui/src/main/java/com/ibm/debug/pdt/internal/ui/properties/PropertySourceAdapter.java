package com.ibm.debug.pdt.internal.ui.properties;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base of the read-only property sources of the debug model objects: subclasses give the
 * descriptors and values; nothing can be edited or reset.
 */
public abstract class PropertySourceAdapter implements IPropertySource
{
	/**
	 * Returned when the model object has no properties to show (for example after it was cleaned up)
	 */
	protected static final IPropertyDescriptor[] EMPTYDESCRIPTORS = new IPropertyDescriptor[0];

	public Object getEditableValue()
	{
		return this;
	}

	public boolean isPropertySet(Object id)
	{
		return false;
	}

	public void resetPropertyValue(Object id)
	{
	}

	public void setPropertyValue(Object id, Object value)
	{
	}
}
