/*
 * Presents a Watchpoint, held in the inherited fBreakpoint, as a breakpoint with a text label and
 * properties for the Eclipse properties view. getPropertyDescriptors adds four descriptors after
 * the superclass's, or seven when the watchpoint has an original location. getPropertyValue
 * answers with the same id strings. It asks the superclass first and then reads the Watchpoint.
 * Both methods catch NullPointerException, which gives an empty array or null.
 */
package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.Watchpoint;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class PICLWatchBreakpoint extends PICLEventBreakpoint
{
	
	/**
	 * Constructor for PICLWatchBreakpoint
	 */
	public PICLWatchBreakpoint( Watchpoint bkpt, PICLDebugTarget dbgtgt, IMarker marker ) {
		super( bkpt, dbgtgt, marker );
	}

    /**
     * Uses the unknown text when there is no expression, then fills a template. A conditional
     * watch fills three slots (watch text, expression, condition) and any other watch fills two.
     */
    public String getLabel(boolean showQualified) {
        String expressionString = getExpression();
        if (expressionString == null)
            expressionString = PICLMessages.picl_label_provider_unknown;
        
        if (isConditional()) {
            String[] substitutionText = {PICLMessages.picl_label_provider_watch, expressionString, getConditionalExpression()}; //$NON-NLS-1$
            expressionString = PICLMessages.bind(PICLMessages.picl_label_provider_breakpoint_other_conditional, substitutionText); 
        } else {
            String[] substitutionText = {PICLMessages.picl_label_provider_watch, expressionString}; //$NON-NLS-1$
            expressionString = PICLMessages.bind(PICLMessages.picl_label_provider_breakpoint_other, substitutionText); 
        }
        
        return expressionString;
    }

	public String getAddress()
	{
		// Casts fBreakpoint to Watchpoint. A ClassCastException would follow if it held another
		// kind of breakpoint.
		return ((Watchpoint) fBreakpoint).getAddress();
	}

	public int getByteCount()
	{
		return ((Watchpoint) fBreakpoint).getByteCount();
	}
	
	public String getExpression()
	{
		return ((Watchpoint) fBreakpoint).getExpression();
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() 
	{
		/*--------------------*/
		/*   Initialization   */
		/*--------------------*/
		try
		{
		  IPropertyDescriptor[] super_pdlist = super.getPropertyDescriptors();
		  // Four descriptors always: address, expression, byte count and condition. A non-null
		  // original location adds module, compilation unit and source, for seven. With five
		  // superclass entries the array holds 9, or 12.
		  int number_of_elements = 4;
		  Location location = ((Watchpoint) fBreakpoint).getOriginalLocation();
		  if (location != null)
		  	number_of_elements = 7;
		  PropertyDescriptor[] pdlist;
		  int element_count;
		  if (super_pdlist != null)
		  {
		  	element_count = super_pdlist.length;
		  	pdlist = new PropertyDescriptor[element_count+number_of_elements];
		  	// Copies the superclass descriptors to the front, so this class's entries start at
		  	// index element_count.
		  	for (int i=0; i<element_count; i++)
		  	  pdlist[i] = (PropertyDescriptor)super_pdlist[i];
		  }
		  else
		  {
		  	element_count = 0;
		  	pdlist = new PropertyDescriptor[number_of_elements];
		  }
	
		  /*-----------------------------------------*/
		  /*   Build the property descriptor array   */
		  /*-----------------------------------------*/
	
		  /* Address */
		  pdlist[element_count+0] = new PropertyDescriptor("picl_address_BP.address", PICLMessages.picl_address_BP_address); //$NON-NLS-1$
		  // The address, expression and byte count entries share the category prefixed "1". The
		  // condition uses "2", and the location entries use "4".
		  pdlist[element_count+0].setCategory("1 "+PICLMessages.debug_element_breakpoint); //$NON-NLS-1$
	
		  /* Expression */
		  pdlist[element_count+1] = new PropertyDescriptor("debug_element.expression", PICLMessages.debug_element_expression); //$NON-NLS-1$
		  pdlist[element_count+1].setCategory("1 "+PICLMessages.debug_element_breakpoint); //$NON-NLS-1$
	
		  /* Byte count */
		  pdlist[element_count+2] = new PropertyDescriptor("picl_address_BP.bytecount", PICLMessages.picl_address_BP_bytecount); //$NON-NLS-1$
		  pdlist[element_count+2].setCategory("1 "+PICLMessages.debug_element_breakpoint); //$NON-NLS-1$
	
		  /* Conditional expression */
		  pdlist[element_count+3] = new PropertyDescriptor("picl_location_BP.cond_exp", PICLMessages.picl_location_BP_cond_exp); //$NON-NLS-1$
		  pdlist[element_count+3].setCategory("2 "+PICLMessages.picl_BP_conditional); //$NON-NLS-1$
		  
		  // Tests the same location used to size the array, so indexes 4 to 6 exist only when this
		  // branch runs.
		  if (location != null)
		  {
	          /* Location.Module */
			  pdlist[element_count+4] = new PropertyDescriptor("picl_location_BP.module", PICLMessages.picl_location_BP_module); //$NON-NLS-1$
			  pdlist[element_count+4].setCategory("4 "+PICLMessages.MonitorExpressionDialog_label_context); //$NON-NLS-1$
	
			  /* Location.CompilationUnit */
			  pdlist[element_count+5] = new PropertyDescriptor("picl_location_BP.comp_unit", PICLMessages.picl_location_BP_comp_unit); //$NON-NLS-1$
			  pdlist[element_count+5].setCategory("4 "+PICLMessages.MonitorExpressionDialog_label_context); //$NON-NLS-1$
	
			  /* Location.Source */
			  pdlist[element_count+6] = new PropertyDescriptor("picl_location_BP.source", PICLMessages.picl_location_BP_source); //$NON-NLS-1$
			  pdlist[element_count+6].setCategory("4 "+PICLMessages.MonitorExpressionDialog_label_context); //$NON-NLS-1$
		  }

		  return (IPropertyDescriptor[])pdlist;
		}
		catch (NullPointerException nullExc) {}

		// Reached only when the try block throws a NullPointerException.
		return new IPropertyDescriptor[0];
	}
	
	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
	 */
	public Object getPropertyValue(Object id) 
	{
		try
		{
			// Superclass ids win, but only a non-null superclass value stops the lookup here.
			Object property_value = super.getPropertyValue(id);
			if (property_value != null)
			{
			  	return property_value;
			}
			
			if (id.equals("picl_address_BP.bytecount")) //$NON-NLS-1$
			{
				int byteCount = getByteCount();
				// A byte count of zero or less shows the auto text. A count of 4 shows "4".
				if (byteCount <= 0)
					return PICLMessages.picl_watch_BP_auto;
				else
					return Integer.toString(byteCount);
			}
			else if (id.equals("picl_address_BP.address")) //$NON-NLS-1$
				return getAddress();
			else if (id.equals("debug_element.expression")) //$NON-NLS-1$
				return getExpression();
			else if (id.equals("picl_location_BP.cond_exp")) //$NON-NLS-1$
				return getConditionalExpression();
			
			// The location is fetched only for ids not matched above. Without it every remaining
			// id yields null.
			Location location = ((Watchpoint) fBreakpoint).getOriginalLocation();
			if (location == null)
				return null;
			// A null anywhere in the getPart().getModule() chain lands in the NullPointerException
			// handler and yields null.
			if (id.equals("picl_location_BP.module")) //$NON-NLS-1$
				return location.getPart().getModule().getName();
			else if (id.equals("picl_location_BP.comp_unit")) //$NON-NLS-1$
				return location.getPart().getName();
			else if (id.equals("picl_location_BP.source")) //$NON-NLS-1$
				return location.getViewFile().getBaseFileName();
		}
		catch (NullPointerException nullExc) {}
		// Returned for unknown ids, for location ids when the location is null, or after a
		// NullPointerException.
		return null;
	}
}
