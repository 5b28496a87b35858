package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.Function;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Shows name, optional return type and location for one function.
 */
public class FunctionPropertySourceAdapter extends PropertySourceAdapter
{
	/**
	 * The ID for the function name property
	 */
	private static final String FUNCTION_NAME = "picl_function_function_name"; //$NON-NLS-1$
	
	/**
	 * The ID for the return type property
	 */
	private static final String RETURN_TYPE = "picl_function_return_type"; //$NON-NLS-1$
	
	/**
	 * The ID for the location property
	 */
	private static final String LOCATION = "picl_function_location"; //$NON-NLS-1$
	
	/**
	 * The function this property source is providing properties for
	 */
	private Function fSource;
	
	/**
	 * Creates a new FunctionPropertySourceAdapter
	 * 
	 * @param source the function this property source is providing properties for
	 */
	public FunctionPropertySourceAdapter(Function source) {
		fSource = source;
	}
	
	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		
		// Once the function has been cleaned up, no properties are offered.
		if( fSource.haveDoneCleanup() )
			return EMPTYDESCRIPTORS;
		
		try {
			ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
			
			list.add( new PropertyDescriptor(FUNCTION_NAME, PICLLabels.picl_function_function_name) );
			
			// The return-type row is added only when the function has a return type, so the list
			// holds two or three entries.
			if( fSource.getReturnType() != null )
				list.add( new PropertyDescriptor(RETURN_TYPE, PICLLabels.picl_function_return_type) );
			
			list.add( new PropertyDescriptor(LOCATION, PICLLabels.picl_function_location) );
			
			return list.toArray(new IPropertyDescriptor[list.size()]);
		} catch(NullPointerException e) {
			return EMPTYDESCRIPTORS;
		}
	}

	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
	public Object getPropertyValue(Object id) {
		try {
			if( id.equals(FUNCTION_NAME) )
				return fSource.getName();
			
			if( id.equals(RETURN_TYPE) )
				return fSource.getReturnType();
			
			if( id.equals(LOCATION) )
				return fSource.getViewFile().getFileName() + ":" + fSource.getLocation().getLineNumber(); //$NON-NLS-1$
			
			// IDs not created by getPropertyDescriptors yield "*unknown*".
			return "*unknown*"; //$NON-NLS-1$
		} catch(NullPointerException e) {
			return null;
		}
	}
}
