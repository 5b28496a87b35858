/*
 * Registers the code coverage collector under several fixed registration entries and returns the
 * token later passed to deregister. Each entry carries a version, release and modification level.
 * These are split from a "version" property read once from version.properties under the directory
 * in the EQA_CC_HOME environment variable.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector;

import com.ibm.akg.registration.RegistrationData;
import com.ibm.akg.registration.RegistrationUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class CCProductRegistration {
    /**
     * Holds the cached build id; it stays null until a read succeeds.
     */
    private static String fVersion = null;
	
	/**
	 * The three level getters are evaluated for every entry, but the properties file is read at
	 * most once per successful load because of the cache.
	 */
	public static byte[] register() throws Exception {
	    RegistrationData[] regdata = {
	        new RegistrationData("IBM APP DLIV FND", "EQA-CC", getVersion(), getRelease(), getModification(), "5755-A01"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	        new RegistrationData("IBM IDz EE", "EQA-CC", getVersion(), getRelease(), getModification(), "5755-A05"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	        new RegistrationData("IBM IDz", "EQA-CC", getVersion(), getRelease(), getModification(), "5724-T07"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	        new RegistrationData("IBM Debug for z", "EQA-CC", getVersion(), getRelease(), getModification(), "5755-A06") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	    };
	    
	    return RegistrationUtils.register(regdata);
	}
	
	public static void deregister(byte[] registrationToken) {
	    RegistrationUtils.deregister(registrationToken);
	}
	
	/**
	 * The file is decoded with the IBM-1047 code page. A failed read leaves fVersion null, so the
	 * next call tries the file again.
	 */
	private static String getBuildIdString() {
        if (fVersion == null) {
            String cchome = System.getenv("EQA_CC_HOME"); //$NON-NLS-1$

            String versionPropertiesFile =
                    cchome + File.separator + "headless-code-coverage" + File.separator + "version.properties"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            Properties p = new Properties();
            try (Reader reader = new InputStreamReader(new FileInputStream(versionPropertiesFile), "IBM-1047")) { //$NON-NLS-1$

                p.load(reader);
                fVersion = p.getProperty("version"); //$NON-NLS-1$

            } catch (IOException e) {
                // the version stays unknown
            }
        }
        return fVersion;
	}
	
	private static String getVersion()  {
        String buildId = getBuildIdString();
        if (buildId != null) {
            int idx = buildId.indexOf('.'); 
            if (idx > -1) {
                return buildId.substring(0, idx);
            }
        }
	    return null;
	}

    private static String getRelease()  {
        String buildId = getBuildIdString();
        if (buildId != null) {
            int idx = buildId.indexOf('.');
            if (idx > -1) {
                int idx2 = buildId.indexOf('.', idx + 1);
                if ( idx2 > -1) {
                    return buildId.substring(idx + 1, idx2);
                }
            }
        }
        return null;
    }	    

    private static String getModification()  {
        String buildId = getBuildIdString();
        if (buildId != null) {
            int idx = buildId.indexOf('.');
            if (idx > -1) {
                int idx2 = buildId.indexOf('.', idx + 1);
                idx = buildId.indexOf('.', idx2 + 1);
                return buildId.substring(idx2 + 1,  idx);
            }
        }
        return null;
    }
}
