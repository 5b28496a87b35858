/*
 * Shows four facts about a debugged module: its name, whether it has debug information, its
 * qualified name and an informational message. The adapter holds a PICLModule and reads every
 * value through the Module it returns. The descriptor ids must match the keys tested in
 * getPropertyValue.
 */
package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLModule;
import com.ibm.debug.pdt.internal.core.model.Module;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ModulePropertySourceAdapter extends PropertySourceAdapter
{		
	private final static String MODULE_NAME = "picl_module_module_name";
	private final static String DEBUG_INFO = "picl_module_debug_info";
	private final static String QUAL_NAME = "picl_module_qualified_name";
	private final static String INFO_MSG = "picl_module_info_msg";
	
	private PICLModule fSource;

	public ModulePropertySourceAdapter(PICLModule source)
	{
		fSource = source;	
	}
	
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// A cleaned-up module shows no properties.
		if (fSource.haveDoneCleanup())
		{
			return EMPTYDESCRIPTORS;
		}
		
		try
		{			
			IPropertyDescriptor[] pdlist = new IPropertyDescriptor[4];
			pdlist[0] = new PropertyDescriptor(MODULE_NAME, PICLLabels.picl_module_module_name);
			pdlist[1] = new PropertyDescriptor(DEBUG_INFO, PICLLabels.picl_module_debug_info);
			pdlist[2] = new PropertyDescriptor(QUAL_NAME, PICLLabels.picl_module_qualified_name);
			// The informational message row uses the informational dialog title as its display
			// name.
			pdlist[3] = new PropertyDescriptor(INFO_MSG, PICLLabels.MessageDialog_title_Informational);
			return pdlist;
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
			// The module is looked up again on every call. If it is null, every known key fails
			// with a NullPointerException and returns null, while unknown keys still get the
			// placeholder.
			Module module = fSource.getModule();
			if (id.equals(MODULE_NAME))
			{
				return module.getName();
			}
			else if (id.equals(DEBUG_INFO))
			{
				// The flag is boxed so it can be returned as an Object.
				return new Boolean(module.hasDebugInfo());
			}
			else if (id.equals(QUAL_NAME))
			{
				return module.getQualifiedName();
			}
			else if (id.equals(INFO_MSG))
			{
				return module.getInformationalMsg();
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
