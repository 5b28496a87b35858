/*
 * Exposes a debuggee thread's standard attributes as properties, using each attribute's array
 * index as the property id. Both methods read getAttributes, so an id only stays meaningful while
 * that array keeps its order.
 */
package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.epdc.EStdAttribute;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class DebuggeeThreadPropertySourceAdapter extends PropertySourceAdapter
{
	private DebuggeeThread fSource;
	
	public DebuggeeThreadPropertySourceAdapter(DebuggeeThread source)
	{
		fSource = source;	
	}	
	
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// A cleaned-up thread shows no properties.
			if (fSource.haveDoneCleanup())
			{
				return EMPTYDESCRIPTORS;
			}			
			EStdAttribute[] attr = fSource.getAttributes();
			ArrayList list = new ArrayList();
			for (int i=0; i<attr.length; i++)
			{
				String name = attr[i].getName();
				// Attributes without a name are skipped, but the index is still used as the id, so
				// ids can have gaps: names at 0 and 2 give ids 0 and 2.
				if (name != null)
				{
					list.add(new PropertyDescriptor(new Integer(i), name));	
				}			
			}		
			return (IPropertyDescriptor[])list.toArray(new IPropertyDescriptor[list.size()]);	
		}
		catch (NullPointerException e)
		{		
			return EMPTYDESCRIPTORS;
		}					
	}
	
	public Object getPropertyValue(Object id)
	{			
		try
		{
			int attrId = ((Integer)id).intValue();
			// An id past the end of the array yields a placeholder. A null array falls to the
			// catch and yields null.
			if (attrId >= fSource.getAttributes().length)
			{
				return "*unknown*";		
			}
			else
			{
				EStdAttribute attribute = fSource.getAttributes()[attrId];
				return attribute.getValue();
			}			
		}	
		catch (NullPointerException e)
		{
			return null;
		}				
	}	

}
