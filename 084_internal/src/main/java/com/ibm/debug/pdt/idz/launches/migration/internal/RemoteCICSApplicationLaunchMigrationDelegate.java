/*
 * Turns launch configurations of the CICS_LAUNCH_TYPE type into DebugProfileDTCN profiles. The
 * inherited migrate creates the profile and sets its connection name, and then calls addModules.
 * addModules turns the stored load-module list into pairs. After the shared options, migrate calls
 * addLaunchTypeOptions, which maps the port to a region, and also fills the transaction, the extra
 * filters and the advanced interruption criteria. The port-to-region lookup needs the connection
 * name, so it depends on migrate setting that name before it calls addLaunchTypeOptions.
 */
package com.ibm.debug.pdt.idz.launches.migration.internal;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.ftt.cics.debug.launcher.CICSApplicationLaunchConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public class RemoteCICSApplicationLaunchMigrationDelegate
        extends AbstractApplicationLaunchMigrationDelegate implements CICSApplicationLaunchConstants
{
    /**
     * isCandidate compares each configuration's type identifier with this value through
     * getLaunchTypeId.
     */
    static final String CICS_LAUNCH_TYPE = "com.ibm.ftt.cics.debug.configuration"; //$NON-NLS-1$

    @Override
    protected String getLaunchTypeId()
    {
        return CICS_LAUNCH_TYPE;
    }

    @Override
    protected DebugProfile createProfile(String name)
    {
        return new DebugProfileDTCN(name);
    }

    @Override
    protected void addLaunchTypeOptions(DebugProfile profile, ILaunchConfiguration candidate) throws CoreException
    {
        // This guard only matters if a subclass's createProfile returns some type other than
        // DebugProfileDTCN. In that case none of the options below are copied.
        if (profile instanceof DebugProfileDTCN)
        {
            DebugProfileDTCN dtcnProfile = (DebugProfileDTCN) profile;

            // check for port number
            if (candidate.hasAttribute("com.ibm.ftt.cics.debug.dtcnport")) //$NON-NLS-1$
            {
                String port = candidate.getAttribute("com.ibm.ftt.cics.debug.dtcnport", ""); //$NON-NLS-1$ //$NON-NLS-2$
                if (!port.isEmpty())
                {
                    // A port value that is not numeric makes parseInt throw NumberFormatException.
                    // That is not a CoreException, so the catch block in migrate does not log it.
                    int portNum = Integer.parseInt(port);
                    boolean isRegionNameFound = false;
                    // The connection name comes from the profile, which migrate filled earlier
                    // from the remote connection attribute.
                    Connection c = ConnectionUtilities.getConnection(dtcnProfile.getConnectionName(), true);
                    if (c != null)
                    {
                        Connection.RegionPortPair[] regionInfo = c.getCICSRegionAndPorts();
                        // The first region whose port equals the stored port wins, and a region
                        // takes the place of a bare port. For example, port "3001" with the pairs
                        // (A,3000) and (B,3001) sets region B and no port.
                        for (Connection.RegionPortPair r : regionInfo)
                        {
                            if (r.port == portNum)
                            {
                                dtcnProfile.setRegion(r.regionName);
                                isRegionNameFound = true;
                                break;
                            }
                        }
                    }

                    // The raw port number is stored when no connection is found or when no region
                    // uses that port.
                    if (!isRegionNameFound)
                    {
                        dtcnProfile.setPort(portNum);
                    }
                }
            }

            // check for transaction id
            if (candidate.hasAttribute("com.ibm.ftt.cics.debug.transactionname")) //$NON-NLS-1$
            {
                dtcnProfile.setTransaction(candidate.getAttribute("com.ibm.ftt.cics.debug.transactionname", "")); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // check for additional CICS Filters
            if (candidate.hasAttribute("com.ibm.ftt.cics.debug.cicsuserid") //$NON-NLS-1$
                    || candidate.hasAttribute("com.ibm.ftt.cics.debug.netname") //$NON-NLS-1$
                    || candidate.hasAttribute("com.ibm.ftt.cics.debug.ip") //$NON-NLS-1$
                    || candidate.hasAttribute("com.ibm.ftt.cics.debug.cicssysid") //$NON-NLS-1$
                    || candidate.hasAttribute("com.ibm.ftt.cics.debug.terminalid")) //$NON-NLS-1$
            {
                // If any one of the five filter attributes exists, all five are read, and each
                // missing one becomes "".
                String userID = candidate.getAttribute("com.ibm.ftt.cics.debug.cicsuserid", ""); //$NON-NLS-1$ //$NON-NLS-2$
                String netName = candidate.getAttribute("com.ibm.ftt.cics.debug.netname", ""); //$NON-NLS-1$ //$NON-NLS-2$
                String ip = candidate.getAttribute("com.ibm.ftt.cics.debug.ip", ""); //$NON-NLS-1$ //$NON-NLS-2$
                String cicsSysID = candidate.getAttribute("com.ibm.ftt.cics.debug.cicssysid", ""); //$NON-NLS-1$ //$NON-NLS-2$
                String terminalID = candidate.getAttribute("com.ibm.ftt.cics.debug.terminalid", ""); //$NON-NLS-1$ //$NON-NLS-2$

                DebugProfileDTCN.AdditionalCICSFilters additionalCICSFilters = new DebugProfileDTCN.AdditionalCICSFilters(userID, netName, ip,
                        cicsSysID, terminalID);
                dtcnProfile.setAdditionalCICSFilters(additionalCICSFilters);
            }

            // check for container information
            DebugProfileDTCN.ContainerInfo containerInfo = null;
            if (candidate.hasAttribute("com.ibm.ftt.cics.debug.containername") //$NON-NLS-1$
                    || candidate.hasAttribute("com.ibm.ftt.cics.debug.containeroffset") //$NON-NLS-1$
                    || candidate.hasAttribute("com.ibm.ftt.cics.debug.containerdata")) //$NON-NLS-1$
            {
                String name = candidate.getAttribute("com.ibm.ftt.cics.debug.containername", ""); //$NON-NLS-1$ //$NON-NLS-2$
                String offset = candidate.getAttribute("com.ibm.ftt.cics.debug.containeroffset", ""); //$NON-NLS-1$ //$NON-NLS-2$
                String data = candidate.getAttribute("com.ibm.ftt.cics.debug.containerdata", ""); //$NON-NLS-1$ //$NON-NLS-2$

                // An empty offset or "0" counts as unset. So name "", offset "0" and data "" leave
                // containerInfo null, while offset "8" alone is enough to create it.
                if (!name.isEmpty() || (!(offset.isEmpty() || offset.equals("0"))) || !data.isEmpty()) //$NON-NLS-1$
                {
                    containerInfo = new DebugProfileDTCN.ContainerInfo(name, offset, data);
                }
            }

            // check for application information
            DebugProfileDTCN.ApplicationInfo applicationInfo = null;
            // A platform name attribute is required, together with at least one of the application
            // name, the operation name or the major version.
            if (candidate.hasAttribute("com.ibm.ftt.cics.debug.platformname") //$NON-NLS-1$
                    && (candidate.hasAttribute("com.ibm.ftt.cics.debug.applicationname") //$NON-NLS-1$
                            || candidate.hasAttribute("com.ibm.ftt.cics.debug.operationname") //$NON-NLS-1$
                            || candidate.hasAttribute("com.ibm.ftt.cics.debug.applicationversionmajor"))) //$NON-NLS-1$
            {
                String platformName = candidate.getAttribute("com.ibm.ftt.cics.debug.platformname", ""); //$NON-NLS-1$ //$NON-NLS-2$
                String applicationName = candidate.getAttribute("com.ibm.ftt.cics.debug.applicationname", ""); //$NON-NLS-1$ //$NON-NLS-2$
                String operationName = candidate.getAttribute("com.ibm.ftt.cics.debug.operationname", ""); //$NON-NLS-1$ //$NON-NLS-2$
                String applicationVersion;

                // An empty major version gives an empty version string, whatever the minor and
                // micro values are.
                if (candidate.getAttribute("com.ibm.ftt.cics.debug.applicationversionmajor", "").isEmpty()) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    applicationVersion = ""; //$NON-NLS-1$
                }
                else
                {
                    // The parts are joined as major.minor.micro, and each missing part becomes an
                    // empty piece. For example, major "2", no minor and micro "1" gives "2..1".
                    applicationVersion = candidate.getAttribute("com.ibm.ftt.cics.debug.applicationversionmajor", "") + "." //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            + candidate.getAttribute("com.ibm.ftt.cics.debug.applicationversionminor", "") + "." //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            + candidate.getAttribute("com.ibm.ftt.cics.debug.applicationversionmicro", ""); //$NON-NLS-1$ //$NON-NLS-2$
                }

                // The platform attribute can exist but hold "", so at least one non-empty value is
                // required before the object is built.
                if (!platformName.isEmpty() || !applicationName.isEmpty() || !operationName.isEmpty()
                        || !applicationVersion.isEmpty())
                {
                    applicationInfo = new DebugProfileDTCN.ApplicationInfo(platformName, applicationName, operationName,
                            applicationVersion);
                }
            }

            // check for CommArea information
            DebugProfileDTCN.CommAreaInfo commAreaInfo = null;
            if (candidate.hasAttribute("com.ibm.ftt.cics.debug.commareaoffset") //$NON-NLS-1$
                    || candidate.hasAttribute("com.ibm.ftt.cics.debug.commareadata")) //$NON-NLS-1$
            {
                String commAreaOffset = candidate.getAttribute("com.ibm.ftt.cics.debug.commareaoffset", ""); //$NON-NLS-1$ //$NON-NLS-2$
                String commAreaData = candidate.getAttribute("com.ibm.ftt.cics.debug.commareadata", ""); //$NON-NLS-1$ //$NON-NLS-2$

                // An offset of "0" is treated like an empty one, so the data alone or a non-zero
                // offset creates the CommArea info.
                if ((!commAreaOffset.isEmpty() && !commAreaOffset.equals("0")) || !commAreaData.isEmpty()) //$NON-NLS-1$
                {
                    commAreaInfo = new DebugProfileDTCN.CommAreaInfo(commAreaOffset, commAreaData);
                }
            }

            // set advanced interruption criteria if any of them were given
            if (containerInfo != null || applicationInfo != null || commAreaInfo != null
                    || candidate.hasAttribute("com.ibm.ftt.cics.debug.urmdebugging")) //$NON-NLS-1$
            {
                // Only an exact "Y" turns on URM debugging. If the urmdebugging attribute is
                // present, the criteria are set even when all three info objects are null.
                boolean isURM = candidate.getAttribute("com.ibm.ftt.cics.debug.urmdebugging", "N").equals("Y"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                DebugProfileDTCN.AdvancedProgramInterruptionCriteria advancedCriteria = new DebugProfileDTCN.AdvancedProgramInterruptionCriteria(
                        containerInfo, applicationInfo, commAreaInfo, isURM);
                dtcnProfile.setAdvancedProgramInterruptionCriteria(advancedCriteria);
            }
        }
    }

    @Override
    protected void addModules(DebugProfile profile, ILaunchConfiguration candidate) throws CoreException
    {
        // The attribute is stored as a list of strings. When it is absent, the empty default list
        // adds no pairs.
        List<String> list = candidate.getAttribute("com.ibm.ftt.cics.debug.loadmoduleprogramname", new ArrayList<String>()); //$NON-NLS-1$

        if (!list.isEmpty())
        {
            for (String value : list)
            {
                String lm = null;
                String cu = null;

                // The value is split at its first dot. "LM1.CU1" gives ("LM1","CU1"), and "A.B.C"
                // gives ("A","B.C").
                int dotIndex = value.indexOf('.');
                if (dotIndex > -1)
                {
                    lm = value.substring(0, dotIndex);
                    cu = value.substring(dotIndex + 1);
                }
                else
                {
                    // only a compile unit given; match any load module
                    lm = WILDCARD;
                    cu = value;
                }

                profile.addLoadModulePair(lm, cu);
            }
        }
    }
}
