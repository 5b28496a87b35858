package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.WSADebugPlugin;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Answers the debug options the user set on the WSA debug preference page: whether mixed
 * language debugging is on, which language elements are active, and which elements step-by-step
 * mode stops in. The values are read from the preference store on every call.
 */
public class WSADebugOptionsManager
{
	private static final String ENABLE_MIXED_LANGUAGE = "com.ibm.debug.wsa.enable_mixed_language"; //$NON-NLS-1$
	private static final String ACTIVE_LANGUAGE_ELEMENTS = "com.ibm.debug.wsa.active_language_elements"; //$NON-NLS-1$
	private static final String ACTIVE_SBS_ELEMENTS = "com.ibm.debug.wsa.active_sbs_elements"; //$NON-NLS-1$
	private static final String XSL_JAVA_DEBUG_ELEMENT_ID = "com.ibm.debug.xsl.javaDebugElement"; //$NON-NLS-1$

	private static WSADebugOptionsManager fgDefault = null;

	private WSADebugOptionsManager()
	{
	}

	public static synchronized WSADebugOptionsManager getDefault()
	{
		if (fgDefault == null)
			fgDefault = new WSADebugOptionsManager();
		return fgDefault;
	}

	protected IPreferenceStore getPreferenceStore()
	{
		return WSADebugPlugin.getInstance().getPreferenceStore();
	}

	public boolean getMixedLanguageEnabled()
	{
		return getPreferenceStore().getBoolean(ENABLE_MIXED_LANGUAGE);
	}

	/**
	 * The ids of the language elements the user has checked.
	 */
	public List getActiveLanguageElements()
	{
		return WSAUtils.listFromString(getPreferenceStore().getString(ACTIVE_LANGUAGE_ELEMENTS), ',');
	}

	/**
	 * The ids of the elements step-by-step mode stops in.
	 */
	public List getActiveStepByStepElements()
	{
		return WSAUtils.listFromString(getPreferenceStore().getString(ACTIVE_SBS_ELEMENTS), ',');
	}

	/**
	 * XSLT debugging is on when mixed language debugging is on and the XSL element is active.
	 */
	public boolean isXsltDebugEnabled()
	{
		return getMixedLanguageEnabled() && getActiveLanguageElements().contains(XSL_JAVA_DEBUG_ELEMENT_ID);
	}
}
