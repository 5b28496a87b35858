/*
 * Shows one stack frame's column values as properties, with the column headings taken from the
 * debug engine's stack details. The descriptors are built in a background Job, and the calling
 * thread waits for it to finish. The result comes back through a one-element array, because the
 * anonymous job can only capture final locals. Each id is a column position, which
 * getPropertyValue uses to index the frame's columns.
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
	private StackFrame fSource;
	
	public StackFramePropertySourceAdapter(StackFrame source)
	{
		fSource = source;	
	}
	
	public IPropertyDescriptor[] getPropertyDescriptors()
	{					
		if (fSource.haveDoneCleanup())
		{
			return EMPTYDESCRIPTORS;
		}
		// Starts as the empty set, so when the engine is missing, disconnected or cleaned up, the
		// job leaves it unchanged and no rows are returned.
		final IPropertyDescriptor[][] returnValue = new IPropertyDescriptor[][] {EMPTYDESCRIPTORS};
		Job getPropertiesJob = new Job("Get Properties") {
			protected IStatus run(IProgressMonitor arg0) {
				DebugEngine engine = fSource.getDebugEngine();
				if (engine != null && engine.isConnected() && !engine.haveDoneCleanup())
				{
					ArrayList list = new ArrayList();
					StackColumnDetails[] stackDetails = engine.getStackDetails();
					for (StackColumnDetails column : stackDetails)
					{
						String columnName = column.getColumnName();
						// A column with an empty heading gets the unknown label.
						if (PDTCoreUtils.isEmpty(columnName))
						{
							columnName = PICLLabels.picl_stack_frame_label_unknown;
						}
						// Taking list.size() before the add gives ids 0, 1, 2 and so on, so each
						// id equals its column's position.
						list.add(new PropertyDescriptor(new Integer(list.size()), columnName));
					}
					returnValue[0] = (IPropertyDescriptor[])list.toArray(new IPropertyDescriptor[list.size()]);	
				}
				return Status.OK_STATUS;
			}
		};
		getPropertiesJob.schedule();
		try {
			// Blocks the caller until the job finishes. An interrupted wait gives no rows.
			getPropertiesJob.join();
		} catch (InterruptedException e) {
			return EMPTYDESCRIPTORS;
		}
		return returnValue[0];
	}

	public Object getPropertyValue(Object id)
	{		
		try
		{
			int columnId = ((Integer)id).intValue();
			// An id beyond the frame's own columns shows the unknown label. For example, the
			// engine may report 5 headings while the frame has only 3 columns.
			if (columnId < fSource.getColumns().length)
			{
				return fSource.getColumns()[columnId];
			}
			else
			{
				return PICLLabels.picl_stack_frame_label_unknown;
			}
		}
		catch (NullPointerException e)
		{
			return null;
		}
	}
}
