/*
 * Thin static wrapper that writes status entries to the platform log of the plug-in named by
 * PLUGIN_ID; the log is looked up once, when the class loads.
 */
package com.ibm.debug.pdt.engine.internal.dt;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

@SuppressWarnings("restriction")
public class DTPortForwarderLog {
	
	public static boolean fLogging = false;
	
	public final static String PLUGIN_ID = "com.ibm.debug.pdt.engine.dt"; //$NON-NLS-1$
	private static ILog log;
	
    static {
    	log = Platform.getLog(Platform.getBundle(PLUGIN_ID));
    }
       	
    /**
     * Always logs at ERROR severity, using the throwable's own message as the text.
     */
    public final static void log(Throwable t){
    	log.log(new Status(IStatus.ERROR, PLUGIN_ID,t.getMessage(),t));
    }
    
    public final static void log(int status, String msg){
       	log.log(new Status(status, PLUGIN_ID,msg));
    }
    
    public final static void log(int status, String msg, Throwable t){
    	log.log(new Status(status, PLUGIN_ID, msg, t));
    }
}
