package com.ibm.debug.idebug.engine;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.pdt.IPDTDebuggerEngine;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Used to launch standalone engines. Implements IPDTDebuggerEngine.
 *
 */
public class PiclEngineLauncher implements IPDTDebuggerEngine {
    /**
     * Shared by every launcher and by EngineProcessMonitor, which removes an engine once its
     * process exits.
     */
    protected static Vector _engines = new Vector();
    protected String _engineName = null;
    protected String _enginePath = null;
    
    private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved."; //$NON-NLS-1$

    /**
     * Set the engine for debug, which is irmtdbgc or irmtdbgc.exe
     * if the path has been fixed it will set the fully qualified engine path
     */
    public PiclEngineLauncher() {
    _engineName = Platform.getOS().equals(Platform.OS_WIN32) ? "irmtdbgc.exe" : "irmtdbgc"; //$NON-NLS-1$ //$NON-NLS-2$
        File engine = EnginePlugin.getDefault().findEngineFile(_engineName);
        try {
            if (engine != null) {
                // If the engine is not found, or its path cannot be made canonical, _enginePath
                // stays null and launchEngine returns false.
                _enginePath = engine.getCanonicalPath();
            }
        }
        catch (IOException e) {
            _enginePath = null;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.IPDTDebuggerEngine#getRunningEngines()
     */
    public Iterator getRunningEngines() {
        return _engines == null ? null : _engines.iterator();
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.IPDTDebuggerEngine#getInstallDirectory()
     */
    public java.net.URL getInstallDirectory() {
        // Check that the engine is not null and is a valid path
        if ((_enginePath != null) && Path.EMPTY.isValidPath(_enginePath)) {
            // For example, /opt/ide/bin/irmtdbgc becomes /opt/ide. The bin check ignores case, so
            // BIN also matches.
            IPath installRoot = new Path(_enginePath);

            // If the last segment is the engine name, remove it.
            if (installRoot.lastSegment().equals(_engineName)) {
                installRoot = installRoot.removeLastSegments(1);
            }

            // If the new last segment is "bin", remove that, too.
            if (installRoot.lastSegment().toLowerCase().equals("bin")) { //$NON-NLS-1$
                installRoot = installRoot.removeLastSegments(1);
            }

            // At this point, we should be at the real top level returned as a URL        
            try {
                // toURI escapes characters such as spaces before the URL is built.
                return new File(installRoot.toOSString()).toURI().toURL();
            }
            catch (MalformedURLException e) {
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.IPDTDebuggerEngine#launchEngine(int, java.lang.String[])
     */
    public boolean launchEngine(int key, String[] environment) {
        // Did we find irmtdbgc?
        if (_enginePath == null) {
            return false;
        }

        // Start with the file name, kept as a single argument so spaces in the path survive.
        List command = new ArrayList();
        command.add(_enginePath);

        // Now the UPORT=nnnnn//
        command.add("-qhost=localhost"); //$NON-NLS-1$
        // The engine connects back to the daemon on this host, at the port the daemon is currently
        // using.
        command.add("-quiport=" + new Integer(CoreDaemon.getCurrentPort()).toString()); //$NON-NLS-1$

        // A key below 1 means no startup key is passed.
        if (key >= 1) {
            command.add("-startupKey=" + new Integer(key).toString()); //$NON-NLS-1$
        }

        try {
            // Keep the process so that running engines can be tracked.
            EngineProcess process = new EngineProcess(Runtime.getRuntime().exec((String[]) command.toArray(new String[command.size()]), environment));
            _engines.add(process);
            return true;
        }
        catch (SecurityException e) {
            // A failed start is reported as false rather than thrown.
            return false;
        }
        catch (IOException e) {
            return false;
        }
    }
}
