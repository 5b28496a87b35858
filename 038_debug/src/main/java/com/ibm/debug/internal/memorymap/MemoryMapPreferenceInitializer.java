/*
 * Registers the default values of the memory map preferences in the instance-scope store for the
 * "com.ibm.debug.memorymap" node, and normalizes the stored map location. The location is read
 * first and replaced by MemoryMapUtils.getDefaultMapLocation() when it is unset. A leading
 * "file:/" URL prefix is then stripped, and the result is written back. Every other key only gets
 * a default, so a value already stored for it still wins.
 */
package com.ibm.debug.internal.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapConstants;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;

import java.io.File;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class MemoryMapPreferenceInitializer extends AbstractPreferenceInitializer 
{	
	public void initializeDefaultPreferences() 
	{
		// A new store is created on each call. Its getString gives an empty string rather than
		// null when no value is stored, which is why the check below tests the length as well as
		// null.
		IPreferenceStore preferenceNode = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ibm.debug.memorymap"); //$NON-NLS-1$
		String mapLocation = preferenceNode.getString("com.ibm.debug.memorymap.memoryMapLocation"); //$NON-NLS-1$
		
		if(mapLocation==null || mapLocation.length()==0)
		{
			// The fallback may itself be null, and the prefix test below checks for that before
			// calling startsWith.
			mapLocation = MemoryMapUtils.getDefaultMapLocation();
		}
		
		// The prefix is six characters long. With a "/" separator the code takes substring(5), so
		// "file:/home/eclipse" becomes "/home/eclipse". With a "\" separator it takes
		// substring(6), so "file:/C:/maps" becomes "C:/maps".
		String docPrefex = "file:/"; //$NON-NLS-1$
		
		// "file:" is cut, and its slash too on systems whose absolute paths do not start with one.
		// Anything after them is kept as is.
		if(mapLocation != null && mapLocation.startsWith(docPrefex))
		{
			//Sometimes mapLocation is retrieved as a URL and not file e.g. file:/home/eclipse
			mapLocation = mapLocation.substring(docPrefex.length() - (File.separatorChar == '/' ? 1 : 0));
		}
		
		preferenceNode.setDefault("com.ibm.debug.memorymap.showtypes", false); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.removeAllConfirm", true); //$NON-NLS-1$
		// Unlike the keys around it, the location is set as a value and not as a default, so the
		// fallback or stripped path replaces what was read above.
		preferenceNode.setValue("com.ibm.debug.memorymap.memoryMapLocation", mapLocation); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.profile_name", ""); //$NON-NLS-1$ //$NON-NLS-2$
		preferenceNode.setDefault("com.ibmm.debug.memorymap.conn_name", ""); //$NON-NLS-1$ //$NON-NLS-2$
		preferenceNode.setDefault("map_location_is_remote", false); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.debug.memorymap.showpaths", true); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.debug.memorymap.showfield", true); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.debug.memorymap.showdesc", true); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.debug.memorymap.showgrps", true); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memormymap.showpartitions", false); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memormymap.autobuild", true); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memormymap.last_srch", 0); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.show_field", true); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.show_addr", false); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.show_desc", true); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.show_offset", true); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.show_val", true); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.off_mode", "HEX"); //$NON-NLS-1$ //$NON-NLS-2$
		preferenceNode.setDefault("com.ibm.debug.memorymap.field_col", 250); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.desc_col", 250); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.addr", 250); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.value", 250); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.offset", 250); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.do_export", false); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.rebuild_prompt", true); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.prsv_grps", true); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.warn", true); //$NON-NLS-1$
		// The block size bounds come from MemoryMapConstants rather than literals, so changing
		// those constants changes these defaults too.
		preferenceNode.setDefault("com.ibm.debug.memorymap.mbsz", MemoryMapConstants.MIN_BLOCK_SIZE); //$NON-NLS-1$
		preferenceNode.setDefault("com.ibm.debug.memorymap.mxsz", MemoryMapConstants.MAX_BLOCK_SIZE); //$NON-NLS-1$
    }
}
