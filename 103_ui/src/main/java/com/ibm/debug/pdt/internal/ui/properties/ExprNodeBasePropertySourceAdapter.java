package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;

import org.eclipse.debug.core.DebugException;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Shows a variable's name and value under category "1", and its type and location details under
 * category "2".
 */
public class ExprNodeBasePropertySourceAdapter extends PropertySourceAdapter
{
	/**
	 * The prefix used on property descriptor IDs
	 */
	private static final String PREFIX = "picl_variable."; //$NON-NLS-1$
	
	/**
	 * The ID for the variable name property
	 */
	private static final String VARIABLE_NAME = PREFIX + "variable_name"; //$NON-NLS-1$
	
	/**
	 * The ID for the variable expression property
	 */
	private static final String VARIABLE_EXPRESSION = PREFIX + "variable_expression"; //$NON-NLS-1$
	
	/**
	 * The ID for the variable type property
	 */
	private static final String VARIABLE_TYPE = PREFIX + "variable_type"; //$NON-NLS-1$
	
	/**
	 * The ID for the variable thread property
	 */
	private static final String VARIABLE_THREAD = PREFIX + "variable_thread"; //$NON-NLS-1$
	
	/**
	 * The ID for the variable module property
	 */
	private static final String VARIABLE_MODULE = PREFIX + "variable_module"; //$NON-NLS-1$
	
	/**
	 * The ID for the variable part property
	 */
	private static final String VARIABLE_PART = PREFIX + "variable_part"; //$NON-NLS-1$
	
	/**
	 * The ID for the variable file property
	 */
	private static final String VARIABLE_FILE = PREFIX + "variable_file"; //$NON-NLS-1$
	
	/**
	 * The ID for the variable line property
	 */
	private static final String VARIABLE_LINE = PREFIX + "variable_line"; //$NON-NLS-1$

	/**
	 * The ExprNodeBase this property source is providing properties for
	 */
	private ExprNodeBase fSource;
	
	/**
	 * Creates a new ExprNodeBasePropertySourceAdapter
	 * 
	 * @param source the ExprNodeBase this property source is providing properties for.
	 */
	public ExprNodeBasePropertySourceAdapter(ExprNodeBase source)
	{
		fSource = source;
	}

	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		try {
			// All eight descriptors are rebuilt on every call. The "1 " and "2 " prefixes keep the
			// variable category ahead of the context category when sorted by name.
			PropertyDescriptor[] pdlist = new PropertyDescriptor[8];
		
			pdlist[0] = new PropertyDescriptor(VARIABLE_NAME, PICLLabels.debug_element_name); 
			pdlist[0].setCategory("1 " + PICLLabels.debug_element_variable);	 //$NON-NLS-1$
		
			pdlist[1] = new PropertyDescriptor(VARIABLE_TYPE, PICLLabels.debug_element_type);
			pdlist[1].setCategory("2 " + PICLLabels.MonitorExpressionDialog_label_context); //$NON-NLS-1$
		
			pdlist[2] = new PropertyDescriptor(VARIABLE_THREAD, PICLLabels.debug_element_thread);
			pdlist[2].setCategory("2 " + PICLLabels.MonitorExpressionDialog_label_context); //$NON-NLS-1$
		
			pdlist[3] = new PropertyDescriptor(VARIABLE_MODULE, PICLLabels.debug_element_module);
			pdlist[3].setCategory("2 " + PICLLabels.MonitorExpressionDialog_label_context); //$NON-NLS-1$
		
			pdlist[4] = new PropertyDescriptor(VARIABLE_PART, PICLLabels.debug_element_object);
			pdlist[4].setCategory("2 " + PICLLabels.MonitorExpressionDialog_label_context); //$NON-NLS-1$
		
			pdlist[5] = new PropertyDescriptor(VARIABLE_FILE, PICLLabels.debug_element_file);
			pdlist[5].setCategory("2 " + PICLLabels.MonitorExpressionDialog_label_context); //$NON-NLS-1$
		
			pdlist[6] = new PropertyDescriptor(VARIABLE_LINE, PICLLabels.debug_element_line);
			pdlist[6].setCategory("2 " + PICLLabels.MonitorExpressionDialog_label_context); //$NON-NLS-1$
		
			// The value row is created last but belongs to the same category as the name.
			pdlist[7] = new PropertyDescriptor(VARIABLE_EXPRESSION, PICLLabels.debug_element_value);
			pdlist[7].setCategory("1 " + PICLLabels.debug_element_variable); //$NON-NLS-1$

			return pdlist;
		} catch(NullPointerException e) {
			return new IPropertyDescriptor[0];
		}
	}

	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
	public Object getPropertyValue(Object id)
	{
		try {
			// expr is used only by the thread, module, part, file and line properties. A null
			// anywhere in those chains throws NullPointerException, which yields null.
			ExpressionBase expr = fSource.getExpression();
		
			if(id.equals(VARIABLE_NAME))
				return fSource.getName();
		
			if(id.equals(VARIABLE_EXPRESSION))
			{
				// Failing to read the value shows the unknown label instead of null, unlike
				// DebugException from the other getters.
				try {
					return fSource.getValue().getValueString();
				} catch( DebugException e ) {
					return PICLLabels.debug_element_unknown;
				}
			}
			
			if(id.equals(VARIABLE_TYPE))
				return fSource.getReferenceTypeName();
		
			if(id.equals(VARIABLE_THREAD))
				return expr.getThread().getName();
		
			// Reaches the module through the expression's location and part, so each link must be
			// non-null.
			if(id.equals(VARIABLE_MODULE))
				return expr.getLocation().getPart().getModule().getName();
			
			if(id.equals(VARIABLE_PART))        
				return expr.getLocation().getPart().getName();
		
			if(id.equals(VARIABLE_FILE))
				return expr.getLocation().getViewFile().getBaseFileName();
		
			if(id.equals(VARIABLE_LINE)) {
				Integer linenum;
				// Boxed so the primitive line number can be returned as an Object.
				int linenumber = expr.getLocation().getLineNumber();
				linenum = Integer.valueOf( linenumber );
				return linenum;
			}
		
			// Unrecognised IDs yield the unknown label, not null.
			return PICLLabels.debug_element_unknown;
		} catch(NullPointerException e) {
			return null;
		} catch(DebugException e) {
			return null;
		}
	}
}
