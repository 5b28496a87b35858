/*
 * Shows a function's name, return type and source location as properties keyed by fixed strings.
 * The return-type row exists only when the function has a return type. The location joins the view
 * file's name and the line number with a colon.
 */
package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.Function;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class FunctionPropertySourceAdapter extends PropertySourceAdapter
{		
	private final static String FUNCTION_NAME = "picl_function_function_name";
	private final static String RETURN_TYPE = "picl_function_return_type";
	private final static String LOCATION = "picl_function_location";
	
	private Function fSource;

	public FunctionPropertySourceAdapter(Function source)
	{
		fSource = source;	
	}
		
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// A cleaned-up function shows no properties.
		if (fSource.haveDoneCleanup())
		{
			return EMPTYDESCRIPTORS;
		}
		
		try
		{			
			ArrayList list = new ArrayList();
			list.add(new PropertyDescriptor(FUNCTION_NAME, PICLLabels.picl_function_function_name));
			// Functions without a return type get no row for it.
			if (fSource.getReturnType() != null)
			{
				list.add(new PropertyDescriptor(RETURN_TYPE, PICLLabels.picl_function_return_type));
			}			
			list.add(new PropertyDescriptor(LOCATION, PICLLabels.picl_function_location));			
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
			if (id.equals(FUNCTION_NAME))
			{
				return fSource.getName();
			}
			else if (id.equals(RETURN_TYPE))
			{
				return fSource.getReturnType();
			}
			else if (id.equals(LOCATION))
			{
				return fSource.getViewFile().getFileName() + ":" + fSource.getLocation().getLineNumber();
			}
			else
			{
				// Unrecognized ids get a visible placeholder instead of null.
				return "*unknown*";
			}			
		}	
		catch (NullPointerException e)
		{
			return null;
		}				
	}
}
