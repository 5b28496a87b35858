package com.ibm.debug.pdt.internal.ui.properties;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLModule;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Shows four fixed properties of the module wrapped by a PICLModule.
 */
public class ModulePropertySourceAdapter extends PropertySourceAdapter
{
	/**
	 * the ID for the module name property
	 */
	private static final String MODULE_NAME = "picl_module_module_name"; //$NON-NLS-1$
	
	/**
	 * The ID for the debug info property
	 */
	private static final String DEBUG_INFO = "picl_module_debug_info"; //$NON-NLS-1$
	
	/**
	 * The ID for the qualified name property
	 */
	private static final String QUAL_NAME = "picl_module_qualified_name"; //$NON-NLS-1$
	
	/**
	 * The ID for the information message property
	 */
	private static final String INFO_MSG = "picl_module_info_msg"; //$NON-NLS-1$
	
	/**
	 * The PICLModule this property source is providing properties for
	 */
	private PICLModule fSource;
		
	/**
	 * Creates a new ModulePropertySourceAdapter
	 * 
	 * @param source the PICLModule this property source is providing properties for
	 */
	public ModulePropertySourceAdapter(PICLModule source) {
		fSource = source;
	}
	
	/*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Once the module has been cleaned up, no properties are offered.
		if( fSource.haveDoneCleanup() )
			return EMPTYDESCRIPTORS;
		
		try {
			IPropertyDescriptor[] pdlist = new IPropertyDescriptor[4];
		
			pdlist[0] = new PropertyDescriptor(MODULE_NAME, PICLLabels.picl_module_module_name);
			pdlist[1] = new PropertyDescriptor(DEBUG_INFO, PICLLabels.picl_module_debug_info);
			pdlist[2] = new PropertyDescriptor(QUAL_NAME, PICLLabels.picl_module_qualified_name);
			// The informational-message row reuses the informational dialog title as its display
			// name.
			pdlist[3] = new PropertyDescriptor(INFO_MSG, PICLLabels.MessageDialog_title_Informational);
		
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
			// Fetched once per call. If it is null, any recognised ID throws NullPointerException
			// and yields null.
			com.ibm.debug.pdt.internal.core.model.Module module = fSource.getModule();
		
			if(id.equals(MODULE_NAME))
				return module.getName();
		
			if(id.equals(DEBUG_INFO))
				return module.hasDebugInfo();
		
			if(id.equals(QUAL_NAME))
				return module.getQualifiedName();
		
			if(id.equals(INFO_MSG))
				return module.getInformationalMsg();
		
			// IDs not created by getPropertyDescriptors yield "*unknown*".
			return "*unknown*"; //$NON-NLS-1$
		} catch(NullPointerException e) {
			return null;
		}
	}
}
