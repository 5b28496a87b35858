/*
 * Exposes a debuggee thread's attributes to the Eclipse properties view. getPropertyDescriptors
 * makes one descriptor per attribute that has a name, using the attribute's array index as its ID.
 * getPropertyValue casts that ID back to an int and indexes the same attribute array. A
 * NullPointerException in either method yields empty descriptors or a null value.
 */
package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.epdc.EStdAttribute;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class DebuggeeThreadPropertySourceAdapter extends PropertySourceAdapter
{
	/**
	 * The DebuggeeThread this property source is providing properties for
	 */
	private DebuggeeThread fSource;
	
	/**
	 * Creates a new DebuggeeThreadPropertySourceAdapter
	 * 
	 * @param source the DebuggeeThread this property source is providing properties for
	 */
	public DebuggeeThreadPropertySourceAdapter(DebuggeeThread source)
	{
		fSource = source;
	}
	
	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		
		try {
			if( fSource.haveDoneCleanup() )
				return EMPTYDESCRIPTORS;
			
			EStdAttribute[] attr = fSource.getAttributes();
			ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
			
			for(int i = 0; i < attr.length; i++)
			{
				String name = attr[i].getName();
				// Unnamed attributes are skipped but the index still advances, so IDs can have
				// gaps: names at 0 and 2 give IDs 0 and 2, and nothing maps to 1.
				if( name != null ) list.add( new PropertyDescriptor( i, name) );
			}
			
			return list.toArray(new IPropertyDescriptor[list.size()]);
		} catch(NullPointerException e) {
			return EMPTYDESCRIPTORS;
		}
	}

	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
	public Object getPropertyValue(Object id)
	{
		try {
			int attrId = ((Integer)id).intValue();
			
			if( attrId >= fSource.getAttributes().length )
			{
				return "*unknown*";
			}
			
			EStdAttribute attribute = fSource.getAttributes()[attrId];
			return attribute.getValue();
		} catch(NullPointerException e) {
			return null;
		}
	}
}
