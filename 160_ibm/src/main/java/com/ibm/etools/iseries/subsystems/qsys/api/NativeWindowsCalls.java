package com.ibm.etools.iseries.subsystems.qsys.api;

import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.util.ClientSystemUtil;

import java.io.File;

/**
 * Class NativeWindowsCalls is used as a bridge to the native Windows API for this host.
 */
public class NativeWindowsCalls
{
  public static final String copyright = "(c) Copyright Example Corporation 2002, 2003."; //$NON-NLS-1$
  
  static
  {
    // The library is loaded only on Windows. A failure is only logged, so later native calls throw
    // UnsatisfiedLinkError, which most wrappers below catch.
    if ((ClientSystemUtil.isWindowsClient()))
    {
      try
      {
        System.loadLibrary("rsentv"); //$NON-NLS-1$
      }
      catch (UnsatisfiedLinkError e)
      {
        QSYSSubSystemPlugin.logWarning("NativeWindowsCalls: error loading rsentv.dll : " + e.getMessage()); //$NON-NLS-1$
      }
    }
  }
  
    
  /**
   * A routine to run a command on the local system. 
   * @param	cmdLine	A command line.
   * @return Returns true if the command is sucessfully run.
   */
  public static native boolean runLocalCommand(String cmdLine);

  /**
   * Registers an evfserver with the given connection name.
   * <p>
   * @param messages This is an empty array but will be filled upon exit, either with an error message or with the description.
   * @return a result code.
   */
  public static native int evfRegisterServer(String ctrl, String addr, String connectionName, String hostname, String userID, String[] messages);
  
  /**
   * Deregister the evfcons object of the designated test name.
   * 
   * @param testName
   * @return evfDeregisterServer returned code
   */
  public static native int evfDeregisterServer(String testName);
  
  /**
   * Unload the evfcons.dll (which will sever the connection, by DLL unload).
   */
  public static native void unloadEvfconsDLL();
  
  
  /**
   * A static variable initialized on first request to the Windows
   * directory for this PC.
   */
  private static String windir = null;
  
  /**
   * Uses native Win32 API to return the Windows directory.
   * @return Windows directory or null if it can't be determined.
   */
  public static String getWindowsDirectory() 
  {
    // Always null off Windows.
    if (!(ClientSystemUtil.isWindowsClient())) return null;
   
    // A found directory is cached. A null or blank result is not, so the lookup is retried on the
    // next call.
    if (windir == null)
    {
      try
      {
        windir = internalGetWindowsDirectory();
        // A blank result is treated as not found.
        if (windir != null && windir.trim().length() == 0) windir = null;
      }
      catch (UnsatisfiedLinkError e)
      {
        QSYSSubSystemPlugin.logError("Error calling native method internalGetWindowsDirectory", e); //$NON-NLS-1$
      }
      
    }
    
    return windir;
  }
 
  private static native String internalGetWindowsDirectory();
  
  
  /**
   * A static variable initialized on first request to the WDT 
   * installation directory for this PC.
   */
  private static String wdtdir = null;
  
  /**
   * A separate flag lets a null result, meaning not installed, be cached too. It is set only after
   * the native call returns, so a link error leads to a retry.
   */
  private static boolean wdtdirChecked = false;
  
  /**
   * Uses native Win32 API to return the WDT installation directory.
   * @return WDT installation directory or null if it's not installed.
   */
  public static String getWDTInstallDirectory() 
  {
    if (!(ClientSystemUtil.isWindowsClient())) return null;
    
    // Only look up the install directory once.
    if (!wdtdirChecked)
    {
      try
      {
        wdtdir = internalGetWDTInstallDirectory();
        if (wdtdir != null && wdtdir.trim().length() == 0) wdtdir = null;
        wdtdirChecked = true;
      }
      catch (UnsatisfiedLinkError e)
      {
        QSYSSubSystemPlugin.logError("Error calling native method internalGetWDTInstallDirectory", e); //$NON-NLS-1$
      }
    }
    
    return wdtdir;
  }
  
  private static native String internalGetWDTInstallDirectory();
  
  /**
   * Uses native C API to return the value of a specific environment variable
   * @param var the name of the environment variable
   */
  public static String getEnvironmentVariable(String var) 
  {
    if (!(ClientSystemUtil.isWindowsClient())) return null;
   
    String the_var = null;
    
    try
    {
      // Not cached; a link error gives null.
      the_var = internalGetEnvironmentVariable(var);
    }
    catch (UnsatisfiedLinkError e)
    {
      QSYSSubSystemPlugin.logError("Error calling native method internalGetEnvironmentVariable", e); //$NON-NLS-1$
    }
    
    return the_var;
    
  }
    
  private static native String internalGetEnvironmentVariable(String var);
  
  /**
   * Whether CODE is installed has not been checked yet.
   */
  private static final byte CODE_NOT_CHECKED_YET = 0;
  
  /**
   * CODE is not installed.  This is the same as WDT not being installed.
   */
  private static final byte CODE_NOT_INSTALLED = CODE_NOT_CHECKED_YET + 1;
   
  /**
   * CODE is installed.
   */
  private static final byte CODE_INSTALLED = CODE_NOT_INSTALLED + 1;
   
  /**
   * CODE is installed if and only if this toggle equals <code>CODE_INSTALLED</code>.
   * 
   * @see com.ibm.etools.iseries.subsystems.qsys.api.NativeWindowsCalls#isCODEInstalled()
   */
  private static byte codeInstalled = CODE_NOT_CHECKED_YET;
  
  /** 
   * Returns <code>true</code> if code is installed and <code>false</code> if code is not installed or we don't know.
   * 
   * @see com.ibm.etools.iseries.subsystems.qsys.api.NativeWindowsCalls#getWDTInstallDirectory()
   * @see com.ibm.etools.iseries.subsystems.qsys.api.NativeWindowsCalls#CODE_INSTALLED
   * @see com.ibm.etools.iseries.subsystems.qsys.api.NativeWindowsCalls#CODE_NOT_INSTALLED
   * @see com.ibm.etools.iseries.subsystems.qsys.api.NativeWindowsCalls#CODE_NOT_CHECKED_YET
   * 
   * @return <code>true</code> if CODE is installed
   */
  public static boolean isCODEInstalled()
  {
    if (!(ClientSystemUtil.isWindowsClient())) return false;
    
    // Decided once and then fixed. A null install directory, including one caused by a link error,
    // is cached as not installed.
    if (codeInstalled == CODE_NOT_CHECKED_YET)
    {
      String installDir = getWDTInstallDirectory();
      if (installDir == null)
      {
        codeInstalled = CODE_NOT_INSTALLED;
      }
      else
      {
	      // Presence of codeedit.exe in the install directory is the only test.
	      File codeexe = new File(installDir, "codeedit.exe"); //$NON-NLS-1$
	      if (codeexe.exists())
	      {
	        codeInstalled = CODE_INSTALLED;
	      }
	      else
	      {
	        codeInstalled = CODE_NOT_INSTALLED;
	      }
      }
    }
    
    if (codeInstalled == CODE_INSTALLED)  
    {
      return true;
    }
      
    return false;
  }
   
  /**
   * Determines if the user has administrative or power user privileges.
   * 
   * @return <code>true</code> if the user has administrative or power user privileges
   */
  public static boolean isAdminOrPowerUser()
  {
    if (!(ClientSystemUtil.isWindowsClient())) return false;
 
    boolean admin = false;
    
    // Only Exception is caught. An UnsatisfiedLinkError, being an Error, reaches the caller.
    try
    {
	    // Only a native result of 1 means true.
	    if (internalIsAdminOrPowerUser() == 1)
	    {
	      admin = true;
	    }
    }
    catch (Exception ex)
    {
      QSYSSubSystemPlugin.logError("NativeWindowsCalls.isAdminOrPowerUser", ex); //$NON-NLS-1$
    }
 
    return admin;
  }
  
  private static native int internalIsAdminOrPowerUser(); 
  
}
