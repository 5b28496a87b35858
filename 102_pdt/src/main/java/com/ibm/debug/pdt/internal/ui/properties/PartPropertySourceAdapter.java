/*
 * Shows a program part's name, whether it is debuggable and its language, as properties keyed by
 * fixed strings. getPropertyValue dispatches on the same keys that the descriptors use, so the two
 * lists must match.
 */
package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.Part;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class PartPropertySourceAdapter extends PropertySourceAdapter
{		
	private final static String PART_NAME = "picl_part_part_name";
	private final static String DEBUG_INFO = "picl_part_debug_info";
	private final static String LANGUAGE = "picl_part_language";
	
	private Part fPart;

	public PartPropertySourceAdapter(Part source)
	{
		fPart = source;	
	}
		
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// A cleaned-up part shows no properties.
		if (fPart.haveDoneCleanup())
		{
			return EMPTYDESCRIPTORS;
		}
		
		try
		{			
			IPropertyDescriptor[] pdlist = new IPropertyDescriptor[3];
			pdlist[0] = new PropertyDescriptor(PART_NAME, PICLLabels.picl_part_part_name);
			pdlist[1] = new PropertyDescriptor(DEBUG_INFO, PICLLabels.picl_part_debug_info);
			pdlist[2] = new PropertyDescriptor(LANGUAGE, PICLLabels.picl_part_language);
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
			if (id.equals(PART_NAME))
			{
				return fPart.getName();
			}
			else if (id.equals(DEBUG_INFO))
			{
				// The debug-info row is filled from isDebuggable and boxed so it can be returned
				// as an Object.
				return new Boolean(fPart.isDebuggable());
			}
			else if (id.equals(LANGUAGE))
			{
				Language l = fPart.getLanguage();				
				// A part with no language shows an empty string rather than null. Otherwise the
				// language is fetched a second time to read its name.
				if (l == null)
					return "";				
				else										
					return fPart.getLanguage().getName();		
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
