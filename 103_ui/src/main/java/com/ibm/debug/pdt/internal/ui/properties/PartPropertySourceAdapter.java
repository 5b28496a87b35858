package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.Part;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Shows name, debug flag and language for one part.
 */
public class PartPropertySourceAdapter extends PropertySourceAdapter {
	/**
	 * The ID for the part name property
	 */
	private static final String PART_NAME = "picl_part_part_name"; //$NON-NLS-1$
	
	/**
	 * The ID for the debug info property
	 */
	private static final String DEBUG_INFO = "picl_part_debug_info"; //$NON-NLS-1$
	
	/**
	 * The ID for the language property
	 */
	private static final String LANGUAGE = "picl_part_language"; //$NON-NLS-1$
	
	/**
	 * The part this property source is providing properties for
	 */
	private Part fPart;
	
	/**
	 * Creates a new PartPropertySourceAdapter
	 * 
	 * @param source the part this property source is providing properties for
	 */
	public PartPropertySourceAdapter(Part source) {
		fPart = source;
	}
	
	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Once the part has been cleaned up, no properties are offered.
		if( fPart.haveDoneCleanup() )
			return EMPTYDESCRIPTORS;
		
		try {
			IPropertyDescriptor[] pdlist = new IPropertyDescriptor[3];
		
			pdlist[0] = new PropertyDescriptor(PART_NAME, PICLLabels.picl_part_part_name);        
			pdlist[1] = new PropertyDescriptor(DEBUG_INFO, PICLLabels.picl_part_debug_info);
			pdlist[2] = new PropertyDescriptor(LANGUAGE, PICLLabels.picl_part_language);
		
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
			if(id.equals(PART_NAME))
				return fPart.getName();
		
			if(id.equals(DEBUG_INFO))
				return fPart.isDebuggable();
		
			if(id.equals(LANGUAGE))
			{
				Language language = fPart.getLanguage();
				// A part with no language shows an empty string instead of null.
				if (language == null)
				{
					return ""; //$NON-NLS-1$
				}
				
				return fPart.getLanguage().getName();
			}
		
			// IDs not created by getPropertyDescriptors yield "*unknown*".
			return "*unknown*"; //$NON-NLS-1$
		} catch(NullPointerException e) {
			return null;
		}
	}
}
