package com.ibm.etools.iseries.remotebuild.internal;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.remotebuild.IBuildStyle;
import com.ibm.etools.iseries.remotebuild.preferences.RBBuildStyleProxy;
import com.ibm.icu.text.MessageFormat;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This class finds and returns instances of the declared build styles.
 * Each style instance is created once and kept for later requests.
 */
public class BuildStyleFactory {
	
	public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$
			
	/**
	 * Caches one style instance per id for the life of this factory, including absent styles for
	 * unknown ids.
	 */
	private Map<String, IBuildStyle> foundStyles = new HashMap<String, IBuildStyle>();
	

	/**
	* Answer the id of the default build style, or null if there is none.
	*/
	public String getFirstId() {
		String result = null;
		RBBuildStyleProxy defaultProxy = 
			RBBuildStyleProxy.getDefaultProxy();
		if (defaultProxy != null) {
			result = defaultProxy.getId();
		}
		return result;
	}
	
	/**
	* Answer the ids of the recognized build styles.
	* 
	* @return styles
	*/
	public String[] getIds() {
		// The ids follow the order of the proxy array, and that order is also used to fill the
		// style lists on the pages.
		RBBuildStyleProxy[] proxies =
			RBBuildStyleProxy.getProxies();
		String[] result = new String[proxies.length];
		for (int i = 0; i < proxies.length; i++) {
			RBBuildStyleProxy proxy = proxies[i];
			result[i] = proxy.getId();
		}
		return result;
	}

	/**
	* Answer all of the recognized build styles.
	* 
	* @return styles
	*/
	public IBuildStyle[] getStyles() {
		String[] ids = getIds();
		IBuildStyle[] styles = new IBuildStyle[ids.length];
		for (int i = 0; i < ids.length; ++i) {
			styles[i] = getStyle(ids[i]);
		}
		return styles;
	}

	/**
	* Find and return the build style of a given style id.
	* 
	* The returned value will never be null; a null or blank styleId
	* selects the null build style, and an unknown styleId yields an
	* absent build style.
	*
	* @param styleId
	* @return result
	*/ 
	public IBuildStyle getStyle(String styleId) {
		// A null or blank id, for example "  ", becomes the null build style id, so all such
		// requests share one cache entry.
		if (styleId == null  || styleId.trim().length() == 0) {
			styleId = "com.ibm.etools.iseries.remotebuild.NullBuildStyle"; //$NON-NLS-1$
		}
		IBuildStyle style = null;
		style = foundStyles.get(styleId);
		// Because absent styles are cached too, the "not installed" warning for an unknown id is
		// logged only on the first request.
		if (style == null) {
			style = createStyle(styleId);
			foundStyles.put(styleId, style);
		}
		return style;
	}

	/** 
	* Find and return the name of a build style with a given style id.
	*
	* @param styleId
	* @return name, or null if the style is not known
	*/ 
	public String getName(String styleId) {
		String result = null;
		RBBuildStyleProxy proxy = 
			RBBuildStyleProxy.getProxy(styleId);
		if (proxy != null) {
			result = proxy.getName();
		}
		return result;
	}
	//
	// Utility. Perform instance creation and initialization.
	//
	private IBuildStyle createStyle(String styleId) {
		// Falls back to an AbsentBuildStyle when there is no proxy, when instantiation throws, or
		// when the instance is not an IBuildStyle. The last case is not logged.
		IBuildStyle style = null; 
		RBBuildStyleProxy proxy = 
			RBBuildStyleProxy.getProxy(styleId);
		if (proxy != null) {
			try {
				Object temp = proxy.getInstance();
				if (temp instanceof IBuildStyle) {
					style = (IBuildStyle) temp;
					// The style takes the id it was requested under.
					style.setId(styleId);
					style.setDeclaringPluginBundle(proxy.getDeclaringBundle());
				}
			} catch (CoreException e) {
				ProjectsPlugin.logInternalError(e, "Could not create instance of build style "+styleId); //$NON-NLS-1$
			}
		} else {
			ILog log = ProjectsPlugin.getDefault().getLog();
			String message = MessageFormat.format
				(IPBmessages.CODE_BUILD_STYLE_NOT_INSTALLED, new Object[] { styleId });
			IStatus status = new Status(IStatus.WARNING, "com.ibm.etools.iseries.projects", message); //$NON-NLS-1$
			log.log(status);
		}
		if (style == null) {
			style = new AbsentBuildStyle(styleId);
			style.setDeclaringPluginBundle(null);
		}
		return style;
	}
	
}
