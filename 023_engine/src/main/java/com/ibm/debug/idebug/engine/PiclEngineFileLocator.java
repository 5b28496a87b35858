package com.ibm.debug.idebug.engine;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.Bundle;

/**
 * This component is used by the engine plugin to locate (and therefore share) engine files.
 * It locates engine files according to the following procedure:
 * 1. Look in the install directory
 * 2. Look in the platform's engine fragment location (os/arch/engine/bin)
 * 3. Look in the devenv's binary library path
 * 4. Look in known locations (for UNIX: /usr/bin)
 *
 */
public class PiclEngineFileLocator {

    /**
     * Built once, by the first instance, and shared by every later instance. The order of entries
     * is the order in which findFile searches.
     */
    private static String[] engineSearchPath = null;

    private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved."; //$NON-NLS-1$

    public PiclEngineFileLocator() {
        if (engineSearchPath == null) {
            engineSearchPath = buildEngineSearchPath();
        }
    }

    /**
     * Return the fully qualified file that represents "filename".
     */
    public File findFile(String filename) {
        // Are there any places to look?
        if (engineSearchPath == null) {
            // Only reached if buildEngineSearchPath returned null.
            return null;
        }

        // Look first at the engine search path.
        for (int i = 0; i < engineSearchPath.length; ++i) {
            String path = engineSearchPath[i];
            if (path != null) {
                // Does the file exist in this path?
                File file = new File(path + File.separatorChar + filename);
                // A SecurityException on one entry skips that entry instead of ending the search.
                try {
                    // The first entry that holds a regular file wins. A directory with the same
                    // name does not match.
                    if (file.exists() && file.isFile()) {
                        return file;
                    }
                }
                catch(SecurityException e) {
                    // Skip if unable to query.
                }
            }
        }

        // Unable to find the file.
        return null;
    }

    /**
     * @return The search path used by this PiclEngineFileLocator
     */
    public String[] getSearchPath() {
        // Returns the shared array itself, so changing its entries changes the search for every
        // locator.
        return engineSearchPath;
    }

    // Build the list of locations to find engine files.
    // IMPORTANT: Locations are tested in the order they are added to the list.
    protected String[] buildEngineSearchPath() {
        String[] searchPaths = null;

        ArrayList paths = new ArrayList();

        // Consider the devenv installation directory.
        Location installLocation = Platform.getInstallLocation();
        URL installURL = installLocation != null ? installLocation.getURL() : null;
        if (installURL != null) {
        	// Gives the bin directory beside the install directory. For example, the install path
        	// /opt/ide/ gives /opt/ide//../bin, which Path reduces to /opt/bin.
        	StringBuffer temp = new StringBuffer(installURL.getPath());
        	temp.append(File.separator).append(".."); //$NON-NLS-1$
        	temp.append(File.separator).append("bin"); //$NON-NLS-1$
        	
        	IPath installPath = new Path(temp.toString());
            paths.add(installPath.toOSString());
        }

        // Consider the platform's engine fragment install location.
        // (typically located under os/arch/engine/bin)
        Bundle engineBundle = Platform.getBundle(EngineConstants.PLUGIN_NAME);

        // The bundle may not be available.
        if (engineBundle != null) {
            // Generate the path for the engine fragment from this bundle.
            StringBuffer temp = new StringBuffer( Platform.getOS() );
            // A relative path such as linux/x86/engine/bin, resolved inside the engine bundle.
            temp.append( File.separator ).append( Platform.getOSArch() );
            temp.append( File.separator ).append( "engine" ); //$NON-NLS-1$
            temp.append( File.separator ).append( "bin" ); //$NON-NLS-1$

            IPath partialFragmentPath = new Path( temp.toString() );

            // Get the URL of the engine fragment (if avaiable)
            URL fragmentURL = Platform.find( engineBundle, partialFragmentPath, null );
            if (fragmentURL != null) {
                try {
                    // Converts the bundle URL to a file URL. If this fails, only this location is
                    // dropped.
                    URL localURL = Platform.asLocalURL( fragmentURL );
                    IPath fragmentPath = new Path( localURL.getPath() );
                    paths.add( fragmentPath.toOSString() );
                }
                catch (IOException e) {
                    // skip this path
                }
            }
        }

        // Consider the contents of the process's library path.
        String envPath = System.getProperty("java.library.path"); //$NON-NLS-1$
        if (envPath != null) {
            // An empty entry, as in a::b, becomes an empty string, and findFile then looks for the
            // file at the root of the file system.
            paths.addAll(Arrays.asList(envPath.split(File.pathSeparator)));
        }

        // On UNIX, also check /usr/bin
        if (!Platform.getOS().equals(Platform.OS_WIN32)) {
            paths.add("/usr/bin"); //$NON-NLS-1$
        }

        searchPaths = (String[]) paths.toArray(new String[paths.size()]);
        return searchPaths;
    }
}
