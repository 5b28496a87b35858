package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Shows five fixed properties of one view file.
 */
public class ViewFilePropertySourceAdapter extends PropertySourceAdapter
{
	/**
	 * The ID for the file name property
	 */
	private static final String FILE_NAME = "picl_file_file_name"; //$NON-NLS-1$
	
	/**
	 * The ID for the number of lines property
	 */
	private static final String NUM_LINES = "picl_file_num_lines"; //$NON-NLS-1$
	
	/**
	 * The ID for the qualified name property
	 */
	private static final String QUAL_NAME = "picl_file_qualified_name"; //$NON-NLS-1$
	
	/**
	 * The ID for the verified property
	 */
	private static final String VERIFIED = "picl_file_verified"; //$NON-NLS-1$
	
	/**
	 * The ID for the local souce property
	 */
	private static final String LOCAL_SOURCE = "picl_file_local_source"; //$NON-NLS-1$
	
	/**
	 * The view file this property source is providing properties for
	 */
	private ViewFile fSource;
	
	/**
	 * Creates a new ViewFilePropertySourceAdapter
	 * 
	 * @param source the view file this property source is providing properties for
	 */
	public ViewFilePropertySourceAdapter(ViewFile source) {
		fSource = source;
	}

	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// Once the file has been cleaned up, no properties are offered.
		if( fSource.haveDoneCleanup() )
			return EMPTYDESCRIPTORS;
		
		try {
			IPropertyDescriptor[] pdlist = new IPropertyDescriptor[5];

			pdlist[0] = new PropertyDescriptor(FILE_NAME, PICLLabels.picl_file_file_name);
			pdlist[1] = new PropertyDescriptor(NUM_LINES, PICLLabels.picl_file_num_lines);
			pdlist[2] = new PropertyDescriptor(QUAL_NAME, PICLLabels.picl_file_qualified_name);
			// Rows follow this order, not declaration order: local source comes before verified.
			pdlist[3] = new PropertyDescriptor(LOCAL_SOURCE, PICLLabels.picl_file_local_source);
			pdlist[4] = new PropertyDescriptor(VERIFIED, PICLLabels.picl_file_verified);

			return pdlist;
		} catch(NullPointerException e) {
			return EMPTYDESCRIPTORS;
		}
	}

	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
	public Object getPropertyValue(Object id) {
		try {
			if(id.equals(FILE_NAME))
				return fSource.getBaseFileName();
		
			if(id.equals(NUM_LINES))
				return fSource.getNumberOfLines();
		
			if(id.equals(QUAL_NAME))
				return fSource.getFileName();
		
			if(id.equals(VERIFIED))
				return fSource.isVerified();

			if(id.equals(LOCAL_SOURCE))
				return fSource.isLocal();
			
			// IDs not created by getPropertyDescriptors yield "*unknown*".
			return "*unknown*"; //$NON-NLS-1$
		} catch(NullPointerException e) {
			return null;
		}
	}
}
