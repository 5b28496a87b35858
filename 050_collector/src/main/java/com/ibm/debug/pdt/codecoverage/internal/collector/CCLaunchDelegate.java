/*
 * Handles a legacy client launch that reaches the collector through the daemon: the input array
 * and socket become an OldEngineParameters, and the collector's initial settings are merged with
 * the per-launch properties. Those properties come from the engine parameters, the startup key, an
 * optional user options file and an optional provider file. The result decides whether EPDC
 * tracing preferences are turned on, and then backs a CCData and a CCDebugTarget, which is handed
 * the open socket. The delegate's own launch method does nothing, so all work happens in
 * figureOutWhatToDo.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector;

import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.daemon.internal.core.IOldDaemonDefaultSupportCore;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCDebugTarget;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.utilities.CCCoreUtilities;
import com.ibm.debug.pdt.internal.core.OldEngineParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.Charset;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.osgi.util.NLS;

/**
 * This is where legacy C&E launches (i.e., from the client) get handled
 */
public class CCLaunchDelegate implements ILaunchConfigurationDelegate, IOldDaemonDefaultSupportCore, ICCCoreConstants {

    /** This supports the delegate's launch interface */
    @Override
    public void launch(ILaunchConfiguration configuration,
            String mode,
            ILaunch launch,
            IProgressMonitor monitor) throws CoreException {
    }

    /**
     * This method processes user input and performs the requested action
     * @param input The input data from the Eclipse side
     *
     * @return Always false, which tells the caller to close the socket.
     */
    @Override
    public boolean figureOutWhatToDo(DaemonCore.OldDaemonInput input) {

        Socket socket = input.getSocket().getSocket();
        OldEngineParameters engineParms = new OldEngineParameters();
        engineParms.setInfo(input.getInputArray(), socket);

        CCParams initialParms = CodeCoverageCollector.getInitialParams();
        CCParams params = new CCParams();
        
        // Per-launch values are written into a fresh CCParams seeded from the initial params, so
        // updateProperties never calls setProperty on the object returned by getInitialParams.
        params.putAll(initialParms);
        // This must run after putAll, so values taken from the engine parameters, startup key and
        // option files replace same-named initial settings.
        this.updateProperties(params, engineParms);

        // Turn on EPDC tracing when a dump was requested
        if (params.isEPDCDump()) {
            // The trace settings go into the instance-scope preference node of the pdt core
            // plug-in, with the directory taken from the dump path and a fixed file name.
            IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.core"); //$NON-NLS-1$
            pref.putBoolean("trace_EPDC", true); //$NON-NLS-1$
            pref.put("trace_file_dir", params.getEPDCDumpPath()); //$NON-NLS-1$
            pref.put("trace_file_name", "CCepdcDump"); //$NON-NLS-1$
        }
        CCData data = new CCData(params);
        // The debug target takes the engine parameters and the merged coverage data;
        // engineIsWaiting passes it the already-connected socket so the session runs over the
        // daemon's connection.
        CCDebugTarget dt = new CCDebugTarget(engineParms, null, data, 0);
        dt.engineIsWaiting(socket, true);
        return false;
    }

    /**
     * Updates property data based on data passed into eclipse.
     * @param properties the properties to update
     * @param engineParms OldEngineParameters
     */
    private void updateProperties(CCParams properties, OldEngineParameters engineParms) {
        // The attach flag is always stored as the string "true" or "false"; the process id is
        // stored only when attaching.
        properties.setProperty("attach", Boolean.toString(engineParms.isAttach())); //$NON-NLS-1$
        if (engineParms.isAttach()) {
            properties.setProperty("processId", engineParms.getProcessID()); //$NON-NLS-1$
        }
        String pgmName = engineParms.getProgramName();
        properties.setProperty("programName", pgmName); //$NON-NLS-1$
        properties.setProperty("programParms", engineParms.getProgramParms()); //$NON-NLS-1$
        String startupKey = engineParms.getStartupKey();
        if (properties.isPrintParms()){
              System.out.println("startupkey=" + startupKey); //$NON-NLS-1$
          }
        // The output-parameter permission is switched off only while the startup key is processed,
        // and switched back on before the user options file and provider file are applied.
        properties.setAllowOuputParam(false);
        CCCoreUtilities.processStartupkey(startupKey, properties);
        properties.setAllowOuputParam(true);
        if (engineParms.getUser() != null) {
            properties.setProperty("creator", engineParms.getUser()); //$NON-NLS-1$
        }
        // The user options file is read after the startup key, and its entries are put over the
        // existing ones. A parse error is only printed, and the session continues with the
        // settings gathered so far.
        try {
            File file = properties.getSKUserOptionsFile();
            if (file != null) {
            	System.out.println(NLS.bind(Messages.CRRDG7113, file.getPath()));
                CCParams userOptParms = CCParams.load(file);
                properties.putAll(userOptParms);
            }
        } catch (CCParams.CCParseException e) {
            System.out.println(e.getMessage());
        }

        // Provider settings are loaded after the user options, so they can replace them.
        processProviderID(properties);

        // Make sure the outputParameter property setting is correct
        try {
            // Validation runs once every source has been merged, because any of them may have set
            // the output parameter. A failure is printed but does not stop the launch.
            properties.validateOutputParameter();
        } catch (CCParams.CCParseException e) {
            System.out.println(e.getMessage());
        }

        if (properties.isPrintParms()){
        	System.out.println("Parms used for this session"); //$NON-NLS-1$
        	properties.printParms(System.out);
        }
    }

    // Process the provider identifier, if one is specified, by loading
    // the properties from the provider file in the provider directory
    private void processProviderID(CCParams properties) {

        // Two settings are needed: a provider ID and a provider directory. Either one missing ends
        // the method with no file read; only a missing directory prints a message.
        String providerID = properties.getProviderID();
        if (properties.getProviderID() == null) {
            return;
        }

        String providerIDDir = properties.getProviderIDDir();
        if (providerIDDir == null) {
        	System.out.println(NLS.bind(Messages.CRRDG7047, providerID));
            return;
        }

        // The file path is the directory with the ID appended, for example directory
        // "/u/providers" and ID "P1" give "/u/providers/P1".
        IPath providerIDPath = new Path(providerIDDir);
        providerIDPath = providerIDPath.append(providerID);

        if (properties.isPrintParms()) {
            System.out.println("Looking for provider file:" + providerIDPath); //$NON-NLS-1$
        }

        File providerIDFile = providerIDPath.toFile();
        // On z/OS the provider file is decoded with the fixed IBM-1047 code page; elsewhere it
        // uses the JVM default charset.
        String codepage = CodeCoverageCollector.isZOS() ? "IBM-1047" : Charset.defaultCharset().name();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(providerIDFile), codepage);) {
            properties.load(reader);
            System.out.println(NLS.bind(Messages.CRRDG7048, providerID, providerIDPath));
        } catch (FileNotFoundException e) {
            System.out.println(NLS.bind(Messages.CRRDG7049, providerID));
        } catch (IOException e) {
            System.out.println(NLS.bind(Messages.CRRDG7050, providerIDFile.getName(), e.getMessage()));
        }
    }

}
