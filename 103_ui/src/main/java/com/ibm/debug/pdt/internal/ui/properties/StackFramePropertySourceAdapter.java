/*
 * Exposes a stack frame's column values to the properties view. getPropertyDescriptors reads the
 * engine's stack column details inside a background Job and waits for it with join. The Job hands
 * its result back through a one-element array, and each column gets an Integer ID equal to its
 * position. getPropertyValue uses that ID as an index into the frame's own columns, so both lists
 * are taken to share one order.
 */
package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.StackColumnDetails;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class StackFramePropertySourceAdapter extends PropertySourceAdapter
{
	/**
	 * The stack frame this property source is providing properties for
	 */
	private StackFrame fSource;
	
	/**
	 * Creates a new StackFramePropertySourceAdapter
	 * 
	 * @param source the stack frame this property source is providing properties for
	 */
	public StackFramePropertySourceAdapter(StackFrame source)
	{
		fSource = source;
	}
	
	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		if( fSource.haveDoneCleanup() )
			return EMPTYDESCRIPTORS;
		
		// The one-element array lets the anonymous Job assign a result that the enclosing method
		// can read. It starts as EMPTYDESCRIPTORS, so a Job that returns early leaves an empty
		// list.
		final IPropertyDescriptor[][] returnValue = new IPropertyDescriptor[][] { EMPTYDESCRIPTORS };
		
		Job getPropertiesJob = new Job("Get Properties") //$NON-NLS-1$
		{
			protected IStatus run(IProgressMonitor monitor) 
			{
				DebugEngine engine = fSource.getDebugEngine();
				
				if (engine == null || !engine.isConnected()||engine.haveDoneCleanup())
				{
					return Status.OK_STATUS;
				}
				
				ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();

				for (StackColumnDetails column : engine.getStackDetails()) {
					
					String columnName = column.getColumnName();
					if( PDTCoreUtils.isEmpty(columnName) )
					{
						columnName = PICLLabels.picl_stack_frame_label_unknown;
					}
					
					// list.size() before the add is the column's position, so IDs run 0, 1, 2 in
					// column order.
					list.add( new PropertyDescriptor(list.size(), columnName) );
				}
				
				returnValue[0] = list.toArray(new IPropertyDescriptor[list.size()]);
				
				return Status.OK_STATUS;
			}
		};
		
		getPropertiesJob.schedule();
		
		try 
		{
			// join blocks until run has finished and written returnValue; if the wait is
			// interrupted, no descriptors are shown.
			getPropertiesJob.join();
		} 
		catch (InterruptedException e1) 
		{
			return EMPTYDESCRIPTORS;
		}
		
		return returnValue[0];
		
	}

	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
	public Object getPropertyValue(Object id) 
	{
		try 
		{
			int columnId = ((Integer) id).intValue();
			// An ID at or past the column count, for example 3 when there are only 3 columns,
			// falls through to the unknown label.
			if (columnId < fSource.getColumns().length) 
			{
				return fSource.getColumns()[columnId];
			}
			
			return PICLLabels.picl_stack_frame_label_unknown;
		} 
		catch (NullPointerException e) 
		{
			return null;
		}
	}
}
