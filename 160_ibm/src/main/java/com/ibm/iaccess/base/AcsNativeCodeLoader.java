/*
 * Finds and loads the acsnative library that the Kerberos GSS manager needs. getNativeLibPath
 * picks the win64 or win32 folder inside the plugin bundle from the JVM data model, resolves it to
 * a file path, converts it to Windows form and caches the result in a static field. load reuses
 * that cache and, on Windows only, loads the library from it, retrying once before raising a
 * checked exception.
 */
package com.ibm.iaccess.base;

import com.ibm.etools.iseries.connectorservice.ToolboxConnectorKerberosUtil;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServicePlugin;

import java.net.URL;

import org.eclipse.core.runtime.Platform;

/**
 * Loads the ACS native library from the plugin bundle's os folder.
 */
public class AcsNativeCodeLoader {

    /**
     * Checked exception for load failures; the two-argument constructor keeps the final
     * UnsatisfiedLinkError as its cause.
     */
    public static class UnableToLoadAcsNativeLibException extends Exception {

        /** SerialNum */
        private static final long serialVersionUID = 1L;

        public UnableToLoadAcsNativeLibException(String message) {
            super(message);
        }

        public UnableToLoadAcsNativeLibException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }

    public static boolean is64Bit() {
        // A missing property defaults to "", so such JVMs count as 32-bit and get the win32
        // folder.
        return System.getProperty("sun.arch.data.model", "").equals("64");
    }

    public static final String ACS_NATIVE_KRB_LIB = "acsnative";

    /**
     * Shared cache, set only by a successful getNativeLibPath; it stays empty after either
     * failure, so the next lookup tries again.
     */
    public static String resolvedNativeDllsPath = "";

    public void load() throws UnableToLoadAcsNativeLibException {
        // mapLibraryName adds the platform prefix and suffix, e.g. "acsnative.dll" on Windows.
        String dllNameOnWindows = System.mapLibraryName(ACS_NATIVE_KRB_LIB);
        // The cache holds a directory, so this test passes unless the path itself contains the
        // library name. getNativeLibPath then returns at once if the cache is set; its return
        // value is ignored and the field is read directly.
        if (!resolvedNativeDllsPath.contains(ACS_NATIVE_KRB_LIB)) {
            getNativeLibPath();
        }

        try {
            // On other platforms nothing is loaded and no exception is raised here.
            if (ToolboxConnectorKerberosUtil.isWindows()) {
                ToolboxConnectorServicePlugin.logInfo("AcsNativeCodeLoader::load(): Loading lib .. " + dllNameOnWindows);
                System.load(resolvedNativeDllsPath + dllNameOnWindows);
                ToolboxConnectorServicePlugin.logInfo("AcsNativeCodeLoader::load(): Lib loaded.. " + dllNameOnWindows);
            }
        } catch (UnsatisfiedLinkError ule) {
            // Retry the load once before giving up

            try {
                ToolboxConnectorServicePlugin.logInfo("AcsNativeCodeLoader::load(): Loading lib (retry) .. " + dllNameOnWindows);
                System.load(resolvedNativeDllsPath + dllNameOnWindows);
                ToolboxConnectorServicePlugin.logInfo("AcsNativeCodeLoader::load(): Lib loaded (r) .. " + dllNameOnWindows);
            } catch (UnsatisfiedLinkError ulee) {
                // The second failure, not the first, becomes the cause.
                throw new UnableToLoadAcsNativeLibException("Unable to load ACS native lib.", ulee);
            }
        }
    }

    public static String getNativeLibPath() {
        if (resolvedNativeDllsPath.length() > 0) {
            // already resolved
            return resolvedNativeDllsPath;
        }
        String osFolder = "/os/win64";
        if (!is64Bit()) {
            osFolder = "/os/win32";
        }

        // A null entry means the folder is absent or not accessible; a single-space string is then
        // returned without caching.
        URL dllURL = ToolboxConnectorServicePlugin.getDefault().getBundle().getEntry(osFolder);
        if (dllURL == null) {
            ToolboxConnectorServicePlugin.logInfo("AcsNativeCodeLoader::getNativeLibPath(): " +
                    "Could not find the dlls path or access was denied .. " + osFolder);
            return " ";
        }

        // translate the bundle URL to a file system path
        String dllDir = null;
        try {
            // If resolving or converting throws, dllDir is still null, so null is returned and
            // nothing is cached.
            dllURL = Platform.resolve(dllURL);
            dllDir = convertUrlStringToWindowsOsPath(dllURL.getPath());
        } catch (Exception e) {
            ToolboxConnectorServicePlugin.logInfo("AcsNativeCodeLoader::getNativeLibPath(): Could not resolve the DLL's directory .. " + e.toString());
            return dllDir;
        }

        resolvedNativeDllsPath = dllDir;
        return dllDir;
    }

    public static String convertUrlStringToWindowsOsPath(String PathAsIs){

        if (!ToolboxConnectorKerberosUtil.isWindows()) {
            return PathAsIs;
        }

        char fSep = System.getProperty("file.separator").charAt(0);

        // Example: "/C:/dir/os/win64/" becomes "C:\dir\os\win64\". An empty path makes charAt(0)
        // throw StringIndexOutOfBoundsException.
        if(PathAsIs.charAt(0) == '/') {
            // remove leading slash
            PathAsIs = PathAsIs.substring(1);
        }

        if (fSep != '/') {
            PathAsIs = PathAsIs.replace('/', fSep);
        }

        return PathAsIs;
    }
}
