package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.core.breakpoints.PICLBreakpoint;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;

import java.util.Arrays;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Supplies the fixed set of breakpoint properties, grouped into three numbered categories, for one
 * PICLBreakpoint.
 */
public class BreakpointPropertySourceAdapter extends PropertySourceAdapter
{	
	/**
	 * The breakpoint this property source is providing properties for
	 */
	protected final PICLBreakpoint fSource;
	
	/**
	 * The ID for the thread property
	 */
	private static final String THREAD = "picl_BP.thread"; //$NON-NLS-1$
	
	/**
	 * The ID for the from property
	 */
	private static final String FROM = "picl_BP.from"; //$NON-NLS-1$
	
	/**
	 * The ID for the to property
	 */
	private static final String TO = "picl_BP.to"; //$NON-NLS-1$
	
	/**
	 * The ID for the every property
	 */
	private static final String EVERY = "picl_BP.every"; //$NON-NLS-1$
	
	/**
	 * The ID for the state property
	 */
	private static final String STATE = "picl_BP.state"; //$NON-NLS-1$
	
	/**
	 * The ID for the suspend property
	 */
	private static final String SUSPEND_ALL = "picl_BP.suspend_all"; //$NON-NLS-1$
	
	/**
	 * The ID for the condition expression property
	 */
	private static final String COND_EXPR = "picl_location_BP.cond_exp"; //$NON-NLS-1$
	
	/**
	 * The ID for the address label
	 */
	private static final String ADDRESS = "picl_address_BP.address"; //$NON-NLS-1$
	
	/**
	 * Breakpoint category labels.
	 */
	private static final String[] CATEGORY_LABELS = new String[] {
		null,
		"1 " + PICLLabels.debug_element_breakpoint,  //$NON-NLS-1$
		"2 " + PICLLabels.picl_BP_conditional, //$NON-NLS-1$
		"3 " + PICLLabels.picl_BP_frequency //$NON-NLS-1$
	};
	
	/**
	 * Breakpoint property descriptors
	 */
	protected static final PropertyDescriptor[] PROPERTY_DESCRIPTORS = new PropertyDescriptor[] {
		new PropertyDescriptor(STATE, PICLLabels.picl_BP_state),
		new PropertyDescriptor(ADDRESS, PICLLabels.picl_BP_address),
		new PropertyDescriptor(THREAD, PICLLabels.picl_BP_thread),
		new PropertyDescriptor(COND_EXPR, PICLLabels.picl_location_BP_cond_exp),
		new PropertyDescriptor(SUSPEND_ALL, PICLLabels.picl_BP_suspend_all),
		new PropertyDescriptor(FROM, PICLLabels.picl_BP_from),
		new PropertyDescriptor(TO, PICLLabels.picl_BP_to),
		new PropertyDescriptor(EVERY, PICLLabels.picl_BP_every)
	};
	
	/**
	 * Entry i is the CATEGORY_LABELS index for PROPERTY_DESCRIPTORS[i], so both arrays must keep
	 * the same order. For example, FROM is the sixth descriptor and maps to 3, the frequency
	 * label. Index 0 (null) is never picked.
	 */
	private static final int[] CATEGORY_MAPPING = new int[] {
		1,1,2,2,2,3,3,3
	};
	
	static {
		// Stops at the shorter array, so a descriptor added without a mapping entry gets no
		// category instead of throwing.
		for (int i = 0; i < PROPERTY_DESCRIPTORS.length && i < CATEGORY_MAPPING.length; i++) {
			PROPERTY_DESCRIPTORS[i].setCategory(CATEGORY_LABELS[CATEGORY_MAPPING[i]]);
		}
	}
	
	/**
	 * Creates a new BreakpointPropertySourceAdapter
	 * 
	 * @param source the breakpoint this property source is providing properties for
	 */
	public BreakpointPropertySourceAdapter(PICLBreakpoint source) {
		fSource = source;
	}
	
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// Returns a copy, so callers cannot replace or reorder entries of the shared static array.
		// The descriptor objects themselves are still shared.
		return Arrays.copyOf(PROPERTY_DESCRIPTORS, PROPERTY_DESCRIPTORS.length);
	}

	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
	public Object getPropertyValue(Object id) {
		try {
			// A null model breakpoint or a null id throws NullPointerException, which is caught
			// below and yields null.
			Breakpoint bp = fSource.getModelBreakpoint();
		
			if(id.equals(THREAD))
			{
				int thrdID = bp.getThreadID();
				// A thread ID of 0 is shown with the every label instead of as a number.
				if( thrdID == 0 ) {
					return PICLLabels.picl_BP_every;
				}
				// Any failure while looking up the thread falls back to showing the numeric ID.
				try {
					if (bp.getThread() != null) {
						return bp.getThread().getName();
					}
				} catch(Exception e) {}
				return thrdID;
			}
		
			if(id.equals(FROM))
				return bp.getFromVal();
			
			if(id.equals(TO))
			{
				// A to-value of 0 is shown as infinity instead of as 0.
				if( bp.getToVal() == 0 ) {
					return PICLLabels.picl_BP_infinity;
				}
				return bp.getToVal();
			}
		
			if(id.equals(EVERY))
				return bp.getEveryVal();
			
			if(id.equals(STATE))
			{
				if( bp.isEnabled() ) {
					return PICLLabels.picl_BP_enabled;
				}
				else {
					return PICLLabels.picl_BP_disabled;
				}
			}
		
			if(id.equals(ADDRESS))
				return bp.getAddress();
			
			if(id.equals(COND_EXPR))
				return bp.getConditionalExpression();
		
			if(id.equals(SUSPEND_ALL))
			{
				if( bp.isStopSynchronous() ) {
					return PICLLabels.picl_BP_true;
				}
				else {
					return PICLLabels.picl_BP_false;
				}
			}
				
			// IDs not listed in PROPERTY_DESCRIPTORS yield null.
			return null;
		} catch(NullPointerException e) {
			return null;
		}
	}
}
