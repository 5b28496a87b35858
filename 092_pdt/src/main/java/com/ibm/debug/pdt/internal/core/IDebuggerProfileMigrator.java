package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.DebugModelObject;

/**
 * Reads a debugger profile saved in an older format and applies it to a model object.
 * Contributed through the com.ibm.debug.pdt.core.debuggerprofilemigrator extension point, one
 * for each old profile version and model class (see DebuggerProfileMigrator).
 */
public interface IDebuggerProfileMigrator extends IDebuggerProfileDeleter
{
	/**
	 * Restores the model object from a profile in the old format.
	 *
	 * @param restoreTo the model object the profile is applied to
	 * @param profileName the name of the profile
	 * @param restoreFlags flags of the parts of the profile to skip
	 * @return whether the profile was restored
	 */
	public boolean restoreFromOldProfile(DebugModelObject restoreTo, String profileName, int restoreFlags) throws Exception;
}
