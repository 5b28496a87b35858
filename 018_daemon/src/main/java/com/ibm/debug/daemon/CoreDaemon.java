package com.ibm.debug.daemon;

import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.daemon.internal.core.DaemonException;
import com.ibm.debug.daemon.internal.core.DaemonLabels;
import com.ibm.debug.daemon.internal.core.DaemonMessages;
import com.ibm.debug.daemon.internal.ui.DaemonUtils;
import com.ibm.debug.daemon.internal.ui.DebugCoreDaemonListener;
import com.ibm.debug.daemon.internal.ui.DebugDaemonPlugin;
import com.ibm.debug.daemon.internal.ui.LinkedErrorDialog;
import com.ibm.debug.daemon.internal.ui.PortUtility;

import java.net.SocketException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This CoreDaemon class is a single daemon instance which listens for
 * incoming debug requests.
 *
 */
public class CoreDaemon extends DaemonCore
{
 	/**
 	 * Separate lock object, because haveAddedListener is reassigned and so cannot be synchronized
 	 * on itself.
 	 */
 	private static Object listenerInitializationLock = new Object();
	/**
	 * Set once under listenerInitializationLock and never reset, so at most one
	 * DebugCoreDaemonListener is registered per class load.
	 */
	private static Boolean haveAddedListener = new Boolean(false);
    private static String errorMessage = null;
	protected static CoreDaemon coreDaemonInstance;
	
    /**
     * Private, so getInstance() is the only way to create a CoreDaemon.
     */
    private CoreDaemon()
    {
        super();
    }

    /**
     * Returns the instance of this Singleton.
     * 
     * @return	the instance of this Singleton.
     */
    public static CoreDaemon getInstance()
    {   
        //if the daemon is not initialized, do so.
        if (coreDaemonInstance == null)
        {
            // The base DaemonCore singleton is obtained before this subclass instance is built.
            DaemonCore.getInstance();
            coreDaemonInstance = new CoreDaemon();
            // Runs after the instance is assigned. The listener flag keeps repeated calls from
            // registering twice.
            CoreDaemon.addDaemonStatusChangeListener();
        }
        
        return coreDaemonInstance;
    }
    
    /**
     * Add a listener so the plugin will be activated whenever the daemon
     * status changes.
     */
    public static void addDaemonStatusChangeListener()
    {
        synchronized  (listenerInitializationLock){
            if (haveAddedListener.equals(Boolean.FALSE)) {
			    // The listener goes on the base DaemonCore registry, not on this subclass
			    // instance.
			    DaemonCore.getInstance().getListenerRegistry().addListener(new DebugCoreDaemonListener());
				haveAddedListener = Boolean.TRUE;
            }
        }
    }
    
    /**
     * Start the daemon to listen for incoming secure connections on the port specified
     * in the debug daemon preferences page.  This method is used by the debug daemon
     * extension point to start listening.  
     * 
     * To start API users listening on a specific port, use the daemon's
     * startListeningSecure(int, String, String) method.  The showError flag
     * is used to supress showing error dialogs to the user.
     * 
     * The ports from the preference page are tried in order.
     */
    public static boolean startListeningSecure(boolean showError)
    {
        // The preference may list several ports. getPorts returns them in the order they are tried
        // below.
        String portPref = PortUtility.getSecurePortPreference();
        Integer[] ports = PortUtility.getPorts(portPref);
        
        //Grab keystore settings from the plugin
        String keystoreFileName = DebugDaemonPlugin.getInstance().getKeyStoreFileName();
        // The password is looked up by keystore file name, so both must come from the same plugin
        // settings.
        String keystorePassword = DebugDaemonPlugin.getInstance().getKeyStorePassword(keystoreFileName);  
        
        //set the size of the maximum input receivable by the daemon
        DaemonCore.setMaxParameterBuffer(PortUtility.getMaxParameterBufferSize());
        
        // Holds only the most recent failure, so earlier port failures are discarded. If the
        // preference gives no ports, it stays null, neither branch below runs, and false is
        // returned with errorMessage left unchanged.
        Exception exception = null;
        
        //try the preference page values
        for (final Integer port : ports)
        {   
            try {
                // The first port that does not throw ends the loop, and its result is returned as
                // is. A false result therefore also stops the search without trying later ports.
                return CoreDaemon.startListeningSecure(
                        port.intValue(), 
                        keystoreFileName, 
                        keystorePassword);
                
            } catch (Exception e) {
                exception = e;
                continue;
            }
        }     

        /*
         * The secure daemon could not start on any of the ports.
         * Report the appropriate daemon error.
         */     

        //if the specified ports are not available, post a dialog box for the user
        if (exception instanceof SocketException)
        {
            if (showError)
            {
                final IWorkbench workbench = PlatformUI.getWorkbench();
                // The message names the whole port preference string, not the single port that
                // failed last.
                final DaemonException daemonException = new DaemonException(
                    NLS.bind(DaemonMessages.CRRDG1119, portPref));
                
                // asyncExec queues the dialog on the UI thread, so this method returns false at
                // once without waiting for the user.
                workbench.getDisplay().asyncExec(
                     new Runnable()
                     {
                         public void run() {
                             IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
                             // With no active workbench window the dialog is skipped and the error
                             // is not reported anywhere.
                             if (window != null)
                             {
                                 Status status = new Status(
                                         IStatus.ERROR, 
                                         "com.ibm.debug.daemon.ui",
                                         daemonException.getMessage()
                                 );
                                 LinkedErrorDialog.openLinkError(  
                                         DaemonUtils.getShell(),
                                         DaemonLabels.ErrorDialog_error,
                                         null,
                                         status);
                                 }
                            }
                     }   
                );
            } else {
                 // errorMessage is only written when dialogs are suppressed and is never cleared
                 // on success. getErrorMessage() can therefore return the text of an earlier
                 // failed attempt.
                 errorMessage = NLS.bind(DaemonMessages.CRRDG1120, portPref);
            }
            return false;
        
        //the port preferences are available, but there was a problem starting the daemon
        } else if (exception instanceof DaemonException) 
        {   
            if (showError)
            {
                final IWorkbench workbench = PlatformUI.getWorkbench();
                final DaemonException daemonException = (DaemonException)exception;	
                
                workbench.getDisplay().asyncExec(
                     new Runnable()
                     {
                         public void run() {
                             IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
                             if (window != null)
                             {
                                 Status status = new Status(
                                         IStatus.ERROR, 
                                         "com.ibm.debug.daemon.ui",
                                         daemonException.getMessage()
                                 );
                                 LinkedErrorDialog.openLinkError(  
                                         DaemonUtils.getShell(),
                                         DaemonLabels.ErrorDialog_error,
                                         null,
                                         status);
                             }
                          }
                      }   
                  );
            } else {
                 errorMessage = exception.getMessage();
            }
        }
        return false;
    }
    
    /**
     * Start the daemon to listen for incoming secure connections on the port specified
     * in the debug daemon preferences page.  This method is used by the debug daemon
     * extension point to start listening.  
     * 
     * No error dialogs are shown to the user; see getErrorMessage().
     * 
     * @return  false if the daemon did not start
     */
    public static boolean startListeningSecure()
    {
        return startListeningSecure(false);
    }
    
    /**
     * Starts the daemon to listen for secure connections only.
     * 
     * @param port				int representing 	the port listened on
     * @param keystoreFileName	String the name of 	the keyfile that has the certificates
     * @param keystorePassword	String the password needed to access the keyfile
     * 
     * @exception 	SocketException
     * @exception 	DaemonException
     */
    public static boolean startListeningSecure(int port, String keystoreFileName, String keystorePassword) throws SocketException, DaemonException
    {
        return CoreDaemon.getInstance().startDaemonSecure(port, keystoreFileName, keystorePassword);
    }
    
    /**
     * Start the daemon to listen for clear-text connections on the port specified
     * in the debug daemon preferences page.  This method is used by the debug daemon
     * extension point to start listening.  
     * 
     * To start API users listening on a specific port, use the daemon's
     * startListening(int) method.  The showError flag
     * is used to supress showing error dialogs to the user.
     * 
     * The ports from the preference page are tried in order.
     */
    public static boolean startListening(boolean showError)
    {
        String portPref = PortUtility.getPortPreference();
        Integer[] ports = PortUtility.getPorts(portPref);

        //set the size of the maximum input receivable by the daemon
        DaemonCore.setMaxParameterBuffer(PortUtility.getMaxParameterBufferSize());
        
        // Only DaemonException is caught here. Any other exception from a port attempt propagates
        // out of this method.
        DaemonException exception = null;
        
        //try the preference page values
        for (final Integer port : ports)
        {
            try {
            	// startListening(int) either returns true or throws, so the first port that works
            	// returns true.
            	return CoreDaemon.startListening(port.intValue());
                
            } catch (DaemonException de) {
                exception = de;
                continue;
            }
        }
        
        /*
         * The daemon could not start on any of the ports.
         * Report the appropriate daemon error.
         */
        
        //if the specified ports are not available, post an error to the user
        if (showError)
        {
            final DaemonException daemonException = (exception != null) ? exception
                    : new DaemonException(NLS.bind(DaemonMessages.CRRDG1118, portPref));   
          
            final IWorkbench workbench = PlatformUI.getWorkbench();
	        workbench.getDisplay().asyncExec(
	             new Runnable()
	             {
	                 public void run() {
	                     IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
	                     if (window != null)
	                     {
		                     Status status = new Status(
		                             IStatus.ERROR, 
		                             "com.ibm.debug.daemon.ui",
		                             daemonException.getMessage()
		                     );
		                     LinkedErrorDialog.openLinkError(  
		                             DaemonUtils.getShell(),
		                             DaemonLabels.ErrorDialog_error,
		                             null,
		                             status);
	                     }
	                  }
	              }   
	          );
        }
        
        // Unlike the secure path, this path never records errorMessage, even when showError is
        // false.
        return false;
    }
    
    
    /**
     * Starts the daemon to listen for clear-text connections only.
     * 
     * @param port		int representing 	the port listened on
     * 
     * @exception 	DaemonException if the daemon is not listening afterwards
     */
    public static boolean startListening(int port) throws DaemonException
    {
        CoreDaemon coreDaemon = CoreDaemon.getInstance();
        // A single-port array is passed, so each call tries exactly one port.
        coreDaemon.startDaemon(new int[]{port}, null);
        
        // isListening() takes no port, so this checks only that the daemon is listening at all.
        if (CoreDaemon.isListening())
        {
        	return true;
        }
        
        //the daemon is not listening on the requested port
        throw new DaemonException(NLS.bind(DaemonMessages.CRRDG1117, new Integer(port)));
    }
    
    /**
     * Start the daemon to listen for clear-text connections on the port specified
     * in the debug daemon preferences page.  This method is used by the debug daemon
     * extension point to start listening.  
     * 
     * No error dialogs are shown to the user.
     * 
     * @return  false if the daemon did not start
     */
    public static boolean startListening()
    {
        return startListening(false);
    }
    
    /**
     * This method displays an error dialog for the user
     */
    public void displayError(String title, String message)
    {
        DebugDaemonPlugin.displayError(title, message);
    }
    
    /**
     * This is a getter for the input if someone wants to use the new coreDaemon,
     * but wants to share a debug-session.  The hashTable is checked for values
     * corresponding to the key, and these values are returned if they exist.  
     * 
     * @param key	int		the key that is given out to the 
     * 						creator of the debug session through the input
     * 						that is sent to the ILDelegate
     * 
     * @return 		A NewDaemonInput which contains the relevant inputs that is
     * 						associated with the key, or null if there is none
     */
    public static CoreDaemon.NewDaemonInput retrieveNewDaemonInput(int key)
    {
        // The int key is autoboxed to Integer for the lookup, matching the explicit boxing in
        // retrieveOldDaemonInput.
        DaemonCore.NewDaemonInput coreInput = newDaemonInputHashtable.get(key);
        if (coreInput != null)
        {
            if (DebugDaemonPlugin.fLogging)
            {
                DebugDaemonPlugin.log("Input retrieved from hashtable, key=" + key, null);
            }
            
	        CoreDaemon coreDaemon = CoreDaemon.getInstance();
			// NewDaemonInput is an inner class and needs an enclosing CoreDaemon instance.
			// getInstance() supplies it and creates the daemon if needed. Each call returns a new
			// wrapper around the same socket and inputs.
			return coreDaemon.new NewDaemonInput(
				    coreInput.getSocket(), 
					coreInput.getInputArray(),
					coreInput.getVersion());
        }else if (DebugDaemonPlugin.fLogging){
            DebugDaemonPlugin.log("Input NOT FOUND in hashtable, key=" + key, null);
        }
        return null;
        
    }
    
    
    /**
     * This is a getter for the input if someone wants to use the old daemon inputs
     * and wants to share a debug-session.  The hashTable is checked for values
     * corresponding to the key, and these values are returned if they exist. 
     * 
     * @param key	int		the key that is given out to the 
     * 						creator of the debug session through the input
     * 						that is sent to the ILDelegate
     */
    public static CoreDaemon.OldDaemonInput retrieveOldDaemonInput(int key)
    {
        // The cast requires stored entries to be CoreDaemon.OldDaemonInput. An entry of only the
        // base type would throw ClassCastException here.
        CoreDaemon.OldDaemonInput oldDaemonInput = (CoreDaemon.OldDaemonInput) oldDaemonInputHashtable.get(new Integer(key));
        if (oldDaemonInput != null)
        {
            if (DebugDaemonPlugin.fLogging)
            {
                DebugDaemonPlugin.log("Input retrieved from hashtable, key=" + key, null);
            }
        }else if (DebugDaemonPlugin.fLogging){
            DebugDaemonPlugin.log("Input NOT FOUND in hashtable, key=" + key, null);
        }
        return oldDaemonInput;
    }
    
    /**
     * @return the port list of the debug daemon preferences
     */
    public static String getPortPreference()
    {
        return PortUtility.getPortPreference();
    }

    /**
     * @return the error message stored when starting the secure daemon failed without showing an error
     */
    public static String getErrorMessage() {
        return errorMessage;
    }
        
    /**
	 * This method is called when the debug delegate in question is an
	 * IOldDaemonDefaultSupport.  The delegate has backwards compatibility,
	 * and thus should be called with the old daemon inputs.
	 * 
	 * @param delegate 	ILaunchConfigurationDelegate
	 * @param socket	DaemonSocketConnection
	 * @param input		String[]
	 * @param version	int
	 */
	protected void compatibilityDelegate(ILaunchConfigurationDelegate delegate, DaemonSocketConnection socket, String[] input, int version)
	{
		((IOldDaemonDefaultSupport)delegate).figureOutWhatToDo(new OldDaemonInput(socket, input, version));	
	}
    
    /**
	 * 
	 * This class is the return object for the retrieveNewDaemonInput.  It represents
	 * the input for a new daemon-type debug session.
	 */
	public class NewDaemonInput extends DaemonCore.NewDaemonInput
	{	
		/** constructor **/
		public NewDaemonInput(DaemonSocketConnection socket, NameValuePair[] inputArray, int version)
		{
		    super(socket, inputArray, version);
		}
	}
	
	/**
	 * 
	 * This class is the return object for the retrieveOldDaemonInput.  It represents
	 * the input for an old daemon-type debug session.
	 */
	public class OldDaemonInput extends DaemonCore.OldDaemonInput
	{
	    /**
	     * Passes the inputs straight to the base class without copying or checking them.
	     */
	    public OldDaemonInput(DaemonSocketConnection socket, final String[] inputArray, int version)
	    {
	        super(socket, inputArray, version);
	    }
	    
	    /**
	     * Overridden only to expose the socket through this subclass. It adds no behavior.
	     */
	    public DaemonSocketConnection getSocket() 
	    {
	        return super.getSocket();
	    }
	}
}
