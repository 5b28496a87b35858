package com.ibm.debug.pdt.migrator;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.File;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

/**
 * Helpers shared by the profile converters
 */
final class MigratorUtils
{

	/**
	 * Maps a current profile name to the name it had under the old plug-in id
	 */
	final static String toOldProfileName1(String fldrProgram)
	{
		boolean replace_ui = true;
	    int found_ui=fldrProgram.lastIndexOf("com.ibm.debug.pdt.ui");
		int found_core = fldrProgram.lastIndexOf("com.ibm.debug.pdt.core");
		// Whichever id occurs last in the path decides the rewrite. For example,
		// ".../com.ibm.debug.pdt.ui/a.prf" becomes ".../com.ibm.debug.pdt/a.prf".
		int found = found_ui>found_core?found_ui:found_core;
		// A path with neither id is returned unchanged.
		if (found < 0) return fldrProgram;
		// The two ids cannot start at the same index, so equality means core was the later match.
		if (found == found_core)
		  replace_ui = false;
		// Only the part from the last match onward is rewritten, and earlier occurrences keep
		// their names.
		String oldEnd=fldrProgram.substring(found);
		String newEnd=oldEnd.replace(replace_ui?"com.ibm.debug.pdt.ui":"com.ibm.debug.pdt.core","com.ibm.debug.pdt");
		return fldrProgram.substring(0,found) + newEnd;
	}

	/**
	 * Deletes the old plug-in's metadata folder in the workspace
	 */
	final static void deleteOldProfiles1()
	{
		IWorkspaceRoot wsroot =  ResourcesPlugin.getWorkspace().getRoot();
		IPath oldPdtFolderPath = wsroot.getLocation().append(".metadata/.plugins/com.ibm.debug.pdt");
		if (oldPdtFolderPath!=null)
		{
			File oldPdtFolder = oldPdtFolderPath.toFile();
			if (oldPdtFolder!=null)
			{
				if (oldPdtFolder.isDirectory())
				{
					// The contents go first, because File.delete removes only an empty directory.
					PDTCoreUtils.deleteFiles(oldPdtFolder);
					oldPdtFolder.delete();
				}
			}
		}
	}
}
