package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.remotebuild.internal.RBStrings;
import com.ibm.etools.iseries.remotebuild.preferences.RBPlugin;

import java.util.Dictionary;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

/**
 * BuildStyles encapsulate a server build style used by an iSeries project
 * when its resources are built.
 */
public abstract class BuildStyle implements IBuildStyle
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private String id;
	private Bundle bundle;

	/**
	 * Retrieves the current default build style ID from the preference store.
	 * @return the default iseries build style ID.
	 */
	public static String getDefaultStyleId()
	{
		IPreferenceStore store = RBPlugin.getDefault().getPreferenceStore();
		// The "defaultStyle" key is shared with setDefaultStyleId; an unset key yields the store's
		// default string.
		return store.getString("defaultStyle"); //$NON-NLS-1$
	}

	/**
	 * Returns the null build style ID.
	 * @return the null iseries build style ID.
	 */
	public static String getNullStyleId()
	{
		// The null style is identified by this fixed ID, not by a preference value.
		return "com.ibm.etools.iseries.remotebuild.NullBuildStyle"; //$NON-NLS-1$
	}

	/**
	 * Sets the current default build style ID in the preference store.
	 * @param styleId the default iseries build style ID.
	 */
	public static void setDefaultStyleId(String styleId)
	{
		IPreferenceStore store = RBPlugin.getDefault().getPreferenceStore();
		store.setValue("defaultStyle", styleId); //$NON-NLS-1$
	}

	/**
	 * @see IBuildStyle#setDeclaringPluginBundle(Bundle)
	 */
	public final void setDeclaringPluginBundle(Bundle bundle)
	{
		this.bundle = bundle;
	}

	/**
	 * Describes the vendor, name and version of the declaring plug-in Bundle.
	 * @return the vendor description (empty if the bundle has not been set).
	 */
	public final String getVendorString()
	{
		String text = ""; //$NON-NLS-1$

		/* Find information about the plugin providing this build style */
		if (bundle != null) {
			Dictionary headers = bundle.getHeaders();

			String vendor = (String) headers.get("Bundle-Vendor"); //$NON-NLS-1$
			String label = (String) headers.get("Bundle-Name"); //$NON-NLS-1$
			String versionString = bundle.getHeaders().get("Bundle-Version"); //$NON-NLS-1$
			// Reparsing normalizes the header, for example "1.2" becomes "1.2.0". A malformed
			// header throws IllegalArgumentException.
			Version version = Version.parseVersion(versionString);
			versionString = version.toString();

			/* Format the description using the vendor info template */
			text = NLS.bind(RBStrings.BuildStyle_Project_vendorInfo, new Object[]{vendor, label, versionString});
		}

		return text;
	}

	/**
	 * @see IBuildStyle#setId(String)
	 */
	public final void setId(String id)
	{
		this.id = id;
	}

	/**
	 * @see IBuildStyle#getId()
	 */
	public final String getId()
	{
		return id;
	}

	/**
	 * @see IBuildStyle#getDefaultConfiguration()
	 */
	public final IBuildStyleConfiguration getDefaultConfiguration()
	{
		// The style is attached before loadDefaults, so getStyle already answers while the
		// defaults load.
		IBuildStyleConfiguration result = getEmptyConfiguration();
		result.setStyle(this);
		result.loadDefaults();
		return result;
	}

	/**
	 * This method is used internally by getDefaultConfiguration. It delegates
	 * the configuration-specific details to the design-specific configuration object.
	 * @return an empty IBuildStyleConfiguration with no style set and no defaults set from the preference store
	 */
	public abstract IBuildStyleConfiguration getEmptyConfiguration();

	/**
	 * @see IBuildStyle#isConfigurable()
	 */
	public abstract boolean isConfigurable();

	/**
	 * @see IBuildStyle#getDescription()
	 */
	public abstract String getDescription();

	/**
	 * @see IBuildStyle#isInstalled()
	 */
	public boolean isInstalled()
	{
		// Subclasses override this when their availability can vary; the base style always reports
		// installed.
		return true;
	}
}
