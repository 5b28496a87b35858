/*
 * Fills the default scope of the plug-in's preference node with a highlight color, execution-path
 * display turned on and visual debug turned off. These defaults are not saved; they only back
 * values the user never set.
 */
package com.ibm.debug.pdt.visual.debug.internal.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.graphics.RGB;

public class VisualDebugPreferenceInitializer extends AbstractPreferenceInitializer
{
	public void initializeDefaultPreferences() {
	    IEclipsePreferences node= DefaultScope.INSTANCE.getNode(IPreferenceUIConstants.PREF_QUALIFIER);

	    // default current execution path highlighting color
	    node.put(IPreferenceUIConstants.PREF_CALLSTACK_HIGHLIGHTING_COLOR, StringConverter.asString(new RGB(214, 253, 204)));
	    
	    // show current execution path
	    node.putBoolean(IPreferenceUIConstants.PREF_SHOW_CURRENT_EXECUTION_PATH, true);

	    // visual Debug disabled by default
	    node.putBoolean(IPreferenceUIConstants.PREF_ENABLE_VISUAL_DEBUG, false);
	  }
}
