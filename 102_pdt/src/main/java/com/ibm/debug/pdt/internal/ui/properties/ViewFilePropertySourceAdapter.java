/*
 * Shows a source view file's base name, line count, qualified name, whether it is verified, and
 * whether its source is local. The keys are fixed strings matched in getPropertyValue. The order
 * of the descriptor array, not the order of the constants, sets the row order.
 */
package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ViewFilePropertySourceAdapter extends PropertySourceAdapter
{		
	private final static String FILE_NAME = "picl_file_file_name";
	private final static String NUM_LINES = "picl_file_num_lines";
	private final static String QUAL_NAME = "picl_file_qualified_name";
	private final static String VERIFIED = "picl_file_verified";
	private final static String LOCAL_SOURCE = "picl_file_local_source";
	
	private ViewFile fSource;

	public ViewFilePropertySourceAdapter(ViewFile source)
	{
		fSource = source;	
	}
	
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// A cleaned-up file shows no properties.
		if (fSource.haveDoneCleanup())
		{
			return EMPTYDESCRIPTORS;
		}
		
		try
		{					
			IPropertyDescriptor[] pdlist = new IPropertyDescriptor[5];
			pdlist[0] = new PropertyDescriptor(FILE_NAME, PICLLabels.picl_file_file_name);
			pdlist[1] = new PropertyDescriptor(NUM_LINES, PICLLabels.picl_file_num_lines);
			pdlist[2] = new PropertyDescriptor(QUAL_NAME, PICLLabels.picl_file_qualified_name);
			// The local-source row is placed before the verified row, although the constants are
			// declared the other way round.
			pdlist[3] = new PropertyDescriptor(LOCAL_SOURCE, PICLLabels.picl_file_local_source);
			pdlist[4] = new PropertyDescriptor(VERIFIED, PICLLabels.picl_file_verified);			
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
			if (id.equals(FILE_NAME))
			{
				// The name row uses the base name. The qualified row below uses getFileName.
				return fSource.getBaseFileName();
			}
			else if (id.equals(NUM_LINES))
			{
				// Counts and flags are boxed so they can be returned as Objects.
				return new Integer(fSource.getNumberOfLines());
			}
			else if (id.equals(QUAL_NAME))
			{
				return fSource.getFileName();
			}
			else if (id.equals(VERIFIED))
			{
				return new Boolean(fSource.isVerified());
			}
			else if (id.equals(LOCAL_SOURCE))
			{
				return new Boolean(fSource.isLocal());
			}
			else
			{
				// Unrecognized ids get a visible placeholder. A NullPointerException in any lookup
				// gives null instead.
				return "*unknown*";
			}
		}	
		catch (NullPointerException e)
		{
			return null;
		}				
	}
}
