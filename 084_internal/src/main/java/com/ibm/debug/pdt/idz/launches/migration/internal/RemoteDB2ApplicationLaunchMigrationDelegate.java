/*
 * Migrates configurations of the launch type id given below into DebugProfileDTSP profiles, using
 * the inherited module and option mapping as is.
 */
package com.ibm.debug.pdt.idz.launches.migration.internal;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public class RemoteDB2ApplicationLaunchMigrationDelegate
        extends AbstractDTSPApplicationLaunchMigrationDelegate
{

    @Override
    protected String getLaunchTypeId()
    {
        return "com.ibm.ftt.db2.debug.configuration"; //$NON-NLS-1$
    }

    @Override
    protected void addLaunchTypeOptions(DebugProfile profile, ILaunchConfiguration candidate) throws CoreException
    {
        // Only delegates, so the behaviour matches the inherited method exactly.
        super.addLaunchTypeOptions(profile, candidate);
    }

}
