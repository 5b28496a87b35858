/*
 * Shows a debuggee process's id and program name. Both methods check for a null process: that case
 * gives no descriptors, and the value lookup gives a placeholder.
 */
package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ProcessPropertySourceAdapter extends PropertySourceAdapter
{
	private final static String PID = "picl_process_pid";
	private final static String PROGRAM = "picl_process_program";
	
	private DebuggeeProcess fSource;
	
	public ProcessPropertySourceAdapter(DebuggeeProcess source)
	{
		fSource = source;	
	}
	
	public IPropertyDescriptor[] getPropertyDescriptors()
	{						
		// A missing or cleaned-up process shows no properties.
		if (fSource == null || fSource.haveDoneCleanup())
		{
			return EMPTYDESCRIPTORS;
		}
		else
		{
			try
			{
				IPropertyDescriptor[] pdlist = new IPropertyDescriptor[2];
				pdlist[0] = new PropertyDescriptor(PID, PICLLabels.PICLAttachLaunchConfigTab1_pidTitle2);
				pdlist[1] = new PropertyDescriptor(PROGRAM, PICLLabels.picl_process_program);			
				return pdlist;			
			}
			catch (NullPointerException e)
			{
				return EMPTYDESCRIPTORS;
			}
		}
	}

	public Object getPropertyValue(Object id)
	{		
		try
		{
			// The null check comes before the key match, so with no process every id gives the
			// placeholder.
			if (fSource == null)
			{
				return "*unknown*";				
			}
			else if (id.equals(PID))
			{
				return fSource.getProcessID();
			}
			else if (id.equals(PROGRAM))
			{
				// The program row shows the process's qualified name.
				return fSource.getQualifiedName();
			}
			else
			{
				return "*unknown*";
			}
		}
		catch (NullPointerException e)
		{
			return null;
		}
	
	}
}
