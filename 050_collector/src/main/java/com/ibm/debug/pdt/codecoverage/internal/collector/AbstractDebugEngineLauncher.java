package com.ibm.debug.pdt.codecoverage.internal.collector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A base class for launching the debug engine process.
 *
 * It's needed due to this we have to differentiate where to get the location of the debug engine
 * depending on the platform.
 */
public abstract class AbstractDebugEngineLauncher {
    /**
     * Returns the platform specific location to the debug engine.
     *
     * @param useDefaultPlatformInstall true to use the platform default location
     *                          false to use the location from one of the system environment variables
     * @return the debug engine command
     */
    public abstract String getDebugEngineCommand(boolean useDefaultPlatformInstall);

    /**
     * Returns the platform specific parameters for launching the debug engine.
     *
     * @param port the port passed to the debug engine
     * @param fileNameToDebug the module to be debugged
     * @param parms the parameters of the module to be debugged
     * @return the debug engine parameters
     */
    public abstract List<String> getDebugEngineParameters(int port,
                                                          String fileNameToDebug,
                                                          String parms);

    /**
     * Returns the platform specific location for the debug engine that is used in the platform default installation.
     *
     * @return the debug engine command
     */
    public abstract String getPlatformDefaultInstallPath();

    /**
     * Launches the debug engine process. If launching with the configured location fails,
     * the platform default location is tried.
     *
     * @param port the port passed to the debug engine
     * @param fileName the program to be debugged
     * @param parms the parameters of the program to be debugged
     * @return the debug engine process
     * @exception IOException if launching the process fails
     */
    public Process launch(int port,
                          String fileName,
                          String parms) throws IOException {

        // The configured location is tried first. Any IOException from it triggers exactly one
        // retry with the platform default location. The first exception is dropped, and only a
        // failure of the retry reaches the caller.
        try {
            return launch(port, fileName, parms, false);
        } catch (IOException ioe) {
            return launch(port, fileName, parms, true);
        }
    }
    
    /**
     * The command line is the engine command followed by the platform parameters, in that order,
     * since the first element is what ProcessBuilder runs.
     */
    private Process launch(int port,
                          String fileName,
                          String parms,
                          boolean useDefaultPlatformInstall) throws IOException {

        ArrayList<String> list = new ArrayList<String>();
        list.add(getDebugEngineCommand(useDefaultPlatformInstall));
        list.addAll(getDebugEngineParameters(port, fileName, parms));

        ProcessBuilder pb = new ProcessBuilder(list);
        // Standard error is merged into standard output, so a caller reading only the process
        // input stream sees both.
        pb.redirectErrorStream(true);
        return pb.start();
    }
}
