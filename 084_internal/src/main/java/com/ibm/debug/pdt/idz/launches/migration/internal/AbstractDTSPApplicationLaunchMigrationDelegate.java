/*
 * Supplies the profile type, module mapping and launch-type options for delegates whose
 * configurations become DebugProfileDTSP profiles, so a subclass only has to give getLaunchTypeId.
 * The inherited migrate calls createProfile first, then addModules, then the shared connection,
 * coverage and debugger options, and last addLaunchTypeOptions before saving.
 */
package com.ibm.debug.pdt.idz.launches.migration.internal;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public abstract class AbstractDTSPApplicationLaunchMigrationDelegate extends AbstractApplicationLaunchMigrationDelegate
{
    /**
     * Only the attribute keys ending in 0 through 7 are read. A key numbered 8 or higher is
     * ignored.
     */
    private static final int MAX_LM_CU_ITEMS = 8;

    @Override
    protected DebugProfile createProfile(String name)
    {
        return new DebugProfileDTSP(name);
    }

    @Override
    protected void addModules(DebugProfile profile, ILaunchConfiguration candidate) throws CoreException
    {
        // check for modules
        for (int i = 0; i < MAX_LM_CU_ITEMS; i++)
        {
            // Every index is checked on its own, so a gap does not stop the scan. For example, if
            // only keys 0 and 5 exist, both are migrated.
            String key = "com.ibm.ftt.debug.lm_pgm_" + i; //$NON-NLS-1$
            if (candidate.hasAttribute(key))
            {
                String value = candidate.getAttribute(key, ""); //$NON-NLS-1$
                if (!value.isEmpty())
                {
                    // The value is split at its first comma. "MODA,CU1" gives ("MODA","CU1"),
                    // "A,B,C" gives ("A","B,C"), and a value with no comma gives ("MODA","").
                    int idx = value.indexOf(","); //$NON-NLS-1$
                    if (idx > -1)
                    {
                        profile.addLoadModulePair(value.substring(0, idx), value.substring(idx + 1));
                    }
                    else
                    {
                        profile.addLoadModulePair(value, ""); //$NON-NLS-1$
                    }
                }
            }
        }
    }

    @Override
    protected void addLaunchTypeOptions(DebugProfile profile, ILaunchConfiguration candidate) throws CoreException
    {
        // If a subclass returns some other profile type from createProfile, the EQAOPTS location
        // is skipped without any message.
        if (profile instanceof DebugProfileDTSP)
        {
            DebugProfileDTSP dtspProfile = (DebugProfileDTSP) profile;

            // check for EQAOPTS file
            if (candidate.hasAttribute("com.ibm.ftt.debug.eqauoptsfile")) //$NON-NLS-1$
            {
                // The location is copied only when the attribute is present. Otherwise the
                // location stays as the new profile set it.
                dtspProfile.setLocation(candidate.getAttribute("com.ibm.ftt.debug.eqauoptsfile", "&USERID.DBGTOOL.EQAUOPTS")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

}
