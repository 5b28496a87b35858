/*
 * Presents an expression tree node as eight fixed properties in two groups: a variable group
 * (name, value) and a context group (type, thread, module, part, file, line). Descriptor ids are
 * string keys, and getPropertyValue dispatches on the same keys, so a key added to one method must
 * also be handled in the other. The context values walk a chain from the owning expression through
 * its location. A null link anywhere in that chain makes the value null, because the
 * NullPointerException is caught.
 */
package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;

import org.eclipse.debug.core.DebugException;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ExprNodeBasePropertySourceAdapter extends PropertySourceAdapter
{		
	/**
	 * Every key below starts with this prefix. The key strings serve only as ids to match in
	 * getPropertyValue and are not shown.
	 */
	private final static String PREFIX = "picl_variable.";
	
	private final static String VARIABLE_NAME = PREFIX + "variable_name";
	private final static String VARIABLE_EXPRESSION = PREFIX + "variable_expression";
	private final static String VARIABLE_TYPE = PREFIX + "variable_type";
	private final static String VARIABLE_THREAD = PREFIX + "variable_thread";
	private final static String VARIABLE_MODULE = PREFIX + "variable_module";
	private final static String VARIABLE_PART = PREFIX + "variable_part";
	private final static String VARIABLE_FILE = PREFIX + "variable_file";
	private final static String VARIABLE_LINE = PREFIX + "variable_line";
		
	private ExprNodeBase fSource;

	public ExprNodeBasePropertySourceAdapter(ExprNodeBase source)
	{
		fSource = source;	
	}	
		
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{			
			PropertyDescriptor[] pdlist = new PropertyDescriptor[8];
			pdlist[0] = new PropertyDescriptor(VARIABLE_NAME, PICLLabels.debug_element_name);
			// The leading digit in each category name puts the variable group ("1 ") before the
			// context group ("2 ") when categories are ordered by name.
			pdlist[0].setCategory("1 " + PICLLabels.debug_element_variable);
			pdlist[1] = new PropertyDescriptor(VARIABLE_TYPE, PICLLabels.debug_element_type);
			pdlist[1].setCategory("2 " + PICLLabels.MonitorExpressionDialog_label_context);
			pdlist[2] = new PropertyDescriptor(VARIABLE_THREAD, PICLLabels.debug_element_thread);
			pdlist[2].setCategory("2 " + PICLLabels.MonitorExpressionDialog_label_context);
			pdlist[3] = new PropertyDescriptor(VARIABLE_MODULE, PICLLabels.debug_element_module);
			pdlist[3].setCategory("2 " + PICLLabels.MonitorExpressionDialog_label_context);
			pdlist[4] = new PropertyDescriptor(VARIABLE_PART, PICLLabels.debug_element_object);
			pdlist[4].setCategory("2 " + PICLLabels.MonitorExpressionDialog_label_context);
			pdlist[5] = new PropertyDescriptor(VARIABLE_FILE, PICLLabels.debug_element_file);
			pdlist[5].setCategory("2 " + PICLLabels.MonitorExpressionDialog_label_context);
			pdlist[6] = new PropertyDescriptor(VARIABLE_LINE, PICLLabels.debug_element_line);
			pdlist[6].setCategory("2 " + PICLLabels.MonitorExpressionDialog_label_context);			
			// The value row comes last in the array but shares category 1 with the name row.
			pdlist[7] = new PropertyDescriptor(VARIABLE_EXPRESSION, PICLLabels.debug_element_value);
			pdlist[7].setCategory("1 " + PICLLabels.debug_element_variable);						
			return pdlist;
		}
		catch (NullPointerException e)
		{
			return new IPropertyDescriptor[0];
		}
	}

	public Object getPropertyValue(Object id)
	{		
		try
		{	
			// Fetched once, but used only by the context keys. A null expression therefore makes
			// only those keys return null, through the catch.
			ExpressionBase expr = fSource.getExpression();
			if (id.equals(VARIABLE_NAME))
			{
				return fSource.getName();
			}
			else if (id.equals(VARIABLE_EXPRESSION))
			{
				// A value that cannot be read shows the unknown label. A DebugException from any
				// other lookup falls through to the null return below.
				try
				{
					return fSource.getValue().getValueString();
				}
				catch (DebugException e)
				{
					return PICLLabels.debug_element_unknown;
				}
			}
			else if (id.equals(VARIABLE_TYPE))
			{
				return fSource.getReferenceTypeName();
			}
			else if (id.equals(VARIABLE_THREAD))
			{
				return expr.getThread().getName();
			}
			else if (id.equals(VARIABLE_MODULE))
			{
				return expr.getLocation().getPart().getModule().getName();
			}
			else if (id.equals(VARIABLE_PART))
			{
				return expr.getLocation().getPart().getName();
			}
			else if (id.equals(VARIABLE_FILE))
			{
				return expr.getLocation().getViewFile().getBaseFileName();
			}
			else if (id.equals(VARIABLE_LINE))
			{
				// The line number is boxed so it can be returned as an Object.
				int linenumber = expr.getLocation().getLineNumber();
				Integer linenum = new Integer(linenumber);								
				return linenum;
			}
			else
			{
				return PICLLabels.debug_element_unknown;
			}
		}	
		catch (NullPointerException e)
		{

		}
		catch (DebugException e)
		{

		}
		
		// Reached only after a caught NullPointerException or DebugException.
		return null;				
	}
}
