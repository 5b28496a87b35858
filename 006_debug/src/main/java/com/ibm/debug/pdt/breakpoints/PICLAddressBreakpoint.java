/*
 * Adds an address entry to the property sheet of a location breakpoint. The model breakpoint given
 * to the constructor is read back through the inherited fBreakpoint field and cast to an address
 * breakpoint to get the address. Descriptors and values from the superclass come first, and this
 * class supplies only the address after them.
 */
package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.AddressBreakpoint;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class PICLAddressBreakpoint
		extends PICLLocationBreakpoint {

	protected static final String PREFIX= "picl_address_BP."; //$NON-NLS-1$
	protected static final String ADDRESS= PREFIX + "address"; //$NON-NLS-1$
	private static final String IBMCopyRight="(C) Copyright IBM Corp. 2001, 2003. All rights reserved."; //$NON-NLS-1$
;
	public PICLAddressBreakpoint(AddressBreakpoint breakpoint, PICLDebugTarget target, IMarker marker) {
		super(breakpoint, target, marker, null);
	}
	
	
	public String getAddress() throws CoreException {
		return ((AddressBreakpoint)fBreakpoint).getAddress();
	}
	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.breakpoints.PICLLocationBreakpoint#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {

		try
		{
			IPropertyDescriptor[] descriptors = super.getPropertyDescriptors();
	
			// get base descriptors and set the length
			int size = 0;
			PropertyDescriptor[] returnDescriptors;
			if (descriptors != null)
			{
				size = descriptors.length;
				// The array has one slot more than the base descriptors, for the address entry at
				// index size. For example, 5 base descriptors give an array of 6 with the address
				// at index 5.
				returnDescriptors = new PropertyDescriptor[size + 1];
				// copy base descriptors
				for (int i=0; i<size; ++i)
					returnDescriptors[i] = (PropertyDescriptor)descriptors[i];
			}
			else
				returnDescriptors = new PropertyDescriptor[1];
	
			returnDescriptors[size] =  new PropertyDescriptor(ADDRESS, PICLUtils.getResourceString(ADDRESS));
			// The "1 " prefix matches the category PICLBreakpoint uses for its state entry, so the
			// address is grouped with it.
			returnDescriptors[size].setCategory("1 " + PICLUtils.getResourceString("debug_element.breakpoint")); //$NON-NLS-1$ //$NON-NLS-2$
	
			return returnDescriptors;
		}
		catch (NullPointerException e)
		{
			// A NullPointerException anywhere above yields an empty list rather than a partly
			// filled one.
			return new IPropertyDescriptor[0];
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.breakpoints.PICLLocationBreakpoint#getPropertyValue(java.lang.Object)
	 */
	public Object getPropertyValue(Object id) {
		try
		{
			Object superValue = super.getPropertyValue(id);
			// A non-null value from the superclass wins, so the address is looked up only for ids
			// the superclass leaves unanswered.
			if (superValue != null)
			{
				return superValue;
			}
			if (id.equals(ADDRESS))
			{
				try
				{
					// If reading the address throws CoreException, control falls through to the
					// final return of null.
					return getAddress();
				}
				catch (CoreException e)
				{

				}
			}		
		}
		catch (NullPointerException e)
		{
		
		}
		// Null covers an unknown id, a failed address read, and a null id, since id.equals then
		// throws a NullPointerException that is caught above.
		return null;
	}
}
