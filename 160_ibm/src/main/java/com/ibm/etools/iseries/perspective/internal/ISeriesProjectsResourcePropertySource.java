/*
 * Supplies Eclipse Properties view entries for an iSeries resource, adding source-file or member
 * properties on top of the standard ones of the underlying workspace resource.
 * getPropertyDescriptors picks which extra keys to show from the resource's runtime kind.
 * getPropertyValue reads those keys from the resource's properties model. setPropertyValue writes
 * back only the description key, saving the model when it reports changes. Any key not handled
 * here falls through to ResourcePropertySource, so the standard file properties keep working.
 */
package com.ibm.etools.iseries.perspective.internal;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.ResourcePropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ISeriesProjectsResourcePropertySource extends ResourcePropertySource {

	private AbstractISeriesResource iSeriesResource;
	/**
	 * Key shared by the descriptor and getPropertyValue; its value comes from the file extension,
	 * not from the properties model.
	 */
	private String MEMBER_TYPE = "com.ibm.etools.iseries.perspective.member-type"; //$NON-NLS-1$
	
	/**
	 * The base workspace resource goes to the superclass so the inherited properties resolve
	 * against it; iSeriesResource must be non-null because getBaseIResource is called on it.
	 */
	public ISeriesProjectsResourcePropertySource(AbstractISeriesResource iSeriesResource) {
		super(iSeriesResource.getBaseIResource());
		this.iSeriesResource = iSeriesResource;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		
		List descriptors = new ArrayList();
		
		// Parent descriptors come first, so the iSeries entries appear after the standard resource
		// entries.
		IPropertyDescriptor[] parentDescriptors = super.getPropertyDescriptors();
		for (int i=0; i<parentDescriptors.length; i++) {
			descriptors.add(parentDescriptors[i]);
		}
		
		// CCSID, record length and DBCS use a plain PropertyDescriptor, which has no cell editor
		// and so is read-only; only the description is editable, via TextPropertyDescriptor.
		if (iSeriesResource instanceof AbstractISeriesNativeObject) {
			descriptors
					.add(createSimplePropertyDescriptor(
							"com.ibm.etools.iseries.perspective.srcpf-ccsid", //$NON-NLS-1$
							IPStrings.SRCPFPropertiesComposite_CCSID_label));
			descriptors
					.add(createSimplePropertyDescriptor(
							"com.ibm.etools.iseries.perspective.srcpf-record-length", //$NON-NLS-1$
							IPStrings.SRCPFPropertiesComposite_RecordLength_label));
			descriptors
					.add(createSimplePropertyDescriptor(
							"com.ibm.etools.iseries.perspective.srcpf-dbcs", //$NON-NLS-1$
							IPStrings.SRCPFPropertiesComposite_IGCDTA_label));
			descriptors
					.add(createTextPropertyDescriptor(
							"com.ibm.etools.iseries.perspective.srcpf-description", //$NON-NLS-1$
							IPStrings.SRCPFPropertiesComposite_TextDescription_label));
		} else if (iSeriesResource instanceof AbstractISeriesNativeMember) {
			// Members get an editable description and a read-only type.
			descriptors
					.add(createTextPropertyDescriptor(
							"com.ibm.etools.iseries.perspective.member-description", //$NON-NLS-1$
							IPStrings.NativeMemberPropertiesComposite_TextDescription_label));
			descriptors.add(createSimplePropertyDescriptor(MEMBER_TYPE,
					IPStrings.MemberWizard_MemberPage_typeFieldLabel));

		}
		
		// Passing a presized typed array makes toArray return an IPropertyDescriptor[] rather than
		// Object[].
		IPropertyDescriptor[] newDescriptors = new IPropertyDescriptor[descriptors.size()];
		return (IPropertyDescriptor[])descriptors.toArray(newDescriptors);
	}
	
	/**
	 * Protected factory hooks, so a subclass can change how each kind of descriptor is built.
	 */
	protected PropertyDescriptor createSimplePropertyDescriptor(String propertyKey, String label) {
	    return new PropertyDescriptor(propertyKey, label);
	}
	
	protected PropertyDescriptor createTextPropertyDescriptor(String propertyKey, String label) {
	    return new TextPropertyDescriptor(propertyKey, label);
	}
	
	public Object getPropertyValue(Object name){
		
		Object result = null;
		
		if (iSeriesResource instanceof AbstractISeriesNativeObject) {

			String[] sourceFileProperties = { "com.ibm.etools.iseries.perspective.srcpf-ccsid", //$NON-NLS-1$
					"com.ibm.etools.iseries.perspective.srcpf-dbcs", //$NON-NLS-1$
					"com.ibm.etools.iseries.perspective.srcpf-description", //$NON-NLS-1$
					"com.ibm.etools.iseries.perspective.srcpf-record-length" }; //$NON-NLS-1$
			
			IISeriesPropertiesModel propertyModel = null;
			// The model is fetched only when name matches one of the four source-file keys; a null
			// model afterwards means the key belongs to the superclass.
			for(String propertyName : sourceFileProperties){
				if(name.equals(propertyName)){
					propertyModel = iSeriesResource.getPropertiesModel();
					break;
				}
			}
			if(propertyModel != null){
				result = propertyModel.getProperty((String)name);
			}else{
				result = super.getPropertyValue(name);
			}
		
		} else if (iSeriesResource instanceof AbstractISeriesNativeMember) {

			// Assumes getPropertiesModel returns a non-null model for members.
			if (name.equals("com.ibm.etools.iseries.perspective.member-description")) { //$NON-NLS-1$
				IISeriesPropertiesModel propertyModel = iSeriesResource.getPropertiesModel();	
				result = propertyModel.getProperty("com.ibm.etools.iseries.perspective.member-description"); //$NON-NLS-1$
			} else if(name.equals(MEMBER_TYPE)){
				// The member type is the file extension, for example "PAYROLL.RPGLE" gives
				// "RPGLE"; a file with no extension yields null, which is shown as "*BLANK".
				result = ((AbstractISeriesNativeMember)iSeriesResource).getBaseIFile().getFileExtension();
				if(result == null){
					result = "*BLANK"; //$NON-NLS-1$
				}
			}else {
				result = super.getPropertyValue(name);
			}
		
		} else {
			result = super.getPropertyValue(name);
		}
		return result;

	}
	
	public void setPropertyValue(Object name, Object value){

		if (iSeriesResource instanceof AbstractISeriesNativeObject) {
			IISeriesPropertiesModel propertyModel = iSeriesResource.getPropertiesModel();
			// Only the description is writable here; every other key, including CCSID, goes to the
			// superclass.
			if (name.equals("com.ibm.etools.iseries.perspective.srcpf-description")) { //$NON-NLS-1$
				propertyModel.setProperty("com.ibm.etools.iseries.perspective.srcpf-description", (String) value); //$NON-NLS-1$
				// Saving only when the model is dirty skips a write if the value did not change.
				if (propertyModel.isDirty()) {
					propertyModel.save(null);
				}
			} else {
				super.setPropertyValue(name, value);
			}
		} else if (iSeriesResource instanceof AbstractISeriesNativeMember) {
			IISeriesPropertiesModel propertyModel = iSeriesResource.getPropertiesModel();
			if (name.equals("com.ibm.etools.iseries.perspective.member-description")) { //$NON-NLS-1$
				propertyModel.setProperty("com.ibm.etools.iseries.perspective.member-description", (String)value); //$NON-NLS-1$
				if(propertyModel.isDirty()){
					propertyModel.save(null);
				}
			} else {
				super.setPropertyValue(name, value);
			}
		} else {
			super.setPropertyValue(name, value);
		}
	
	}
}
