package com.ibm.debug.pdt.internal.core.util;

import com.ibm.debug.pdt.internal.core.IDebuggerProfileMigrator;
import com.ibm.debug.pdt.internal.core.model.DebugModelObject;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * The representation of a debugger profile migrator extension
 */
public class DebuggerProfileMigrator
{
    /**
     * Class the restore target must be an instance of, loaded by name from the extension's
     * "debugModelObject" attribute.
     */
    private Class<?>                   fDebugModelObject;
    
    private IDebuggerProfileMigrator fDebuggerProfileMigrator;
    private int                      fOldVersion;
    
    /**
     * Starts as an empty array, so callers get an empty array rather than null when the extension
     * point is absent.
     */
    private static DebuggerProfileMigrator[] fMigrators = new DebuggerProfileMigrator[0]; 
    private static boolean                   fRetrievedMigrators;


    /**
     * Returns an array of debugger profile migrators
     * 
     * @return an array of <code>DebuggerProfileMigrator</code> objects
     */
    private static DebuggerProfileMigrator[] getDebuggerProfileMigrators()
    {
        if (!fRetrievedMigrators)
        {
            // The flag is set before the registry is read, so the registry is read at most once. A
            // missing extension point leaves the array empty for the rest of the session.
            fRetrievedMigrators = true;
            // Get the extension point
            IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.debug.pdt.core.debuggerprofilemigrator"); //$NON-NLS-1$
            if (ep != null)
            {
                // Get the contributing extensions
                IConfigurationElement[] elements = ep.getConfigurationElements();
                ArrayList<DebuggerProfileMigrator> migrations = new ArrayList<DebuggerProfileMigrator>();
                
                // An element whose class cannot be loaded, or whose executable extension cannot be
                // created, is dropped. The remaining elements still load.
                for (IConfigurationElement element : elements)
                {
                    try
                    {            
                        DebuggerProfileMigrator migrator = new DebuggerProfileMigrator();

                        // Get some information about this debugger profile migrator
                        migrator.fDebugModelObject = Class.forName(element.getAttribute("debugModelObject"));  //$NON-NLS-1$
                        migrator.fDebuggerProfileMigrator = (IDebuggerProfileMigrator)element.createExecutableExtension("debuggerProfileMigrator"); //$NON-NLS-1$

                        String version = element.getAttribute("version"); //$NON-NLS-1$
                        // Must be a decimal integer. canMigrate compares it for exact equality
                        // with the saved profile version.
                        migrator.fOldVersion = Integer.parseInt(version);
                        
                        // Add to our list of migrators
                        migrations.add(migrator);
                    }
                    catch (ClassNotFoundException e) 
                    {
                    }
                    catch (CoreException e) 
                    {
                    }
                }
                
                // Kept in registry order, which is the order restoreUsingOldProfile tries them in.
                fMigrators = migrations.toArray(new DebuggerProfileMigrator[migrations.size()]);
            }
        }        

        return fMigrators;
    }    
        
    /**
     * Attempts to restore the saved debugger profile using one of the existing old debugger profile 
     * migrators.
     * 
     * @param profiled the profiled object to restore to
     * @param profileVersion the old debugger profile version
     * @param profileName the name of the old debugger profile
     * @param restoreFlags the debugger profile flags
     * 
     * @return <code>true</code> if restored, <code>false</code> otherwise
     */    
    public static boolean restoreUsingOldProfile(DebugModelObject profiled, int profileVersion, String profileName, int restoreFlags)
    {
        // Get all the debugger profile migrators available
        DebuggerProfileMigrator[] migrators = getDebuggerProfileMigrators();
        // The first migrator that matches and does not throw decides the result, so a false return
        // ends the search. An exception moves on to the next match.
        for (DebuggerProfileMigrator migrator : migrators)
        {
            if (migrator.canMigrate(profileVersion, profiled))
            {
                // We found a match so let's try and restore
                try
                {
                    return migrator.getDebuggerProfileMigrator().restoreFromOldProfile(profiled, profileName, restoreFlags);
                }
                catch (Exception ex)
                { 
                    // One of the contributors didn't work right so just skip to the next one
                }
            }
        }
        
        // There was nothing found or there was a problem restoring from any of 
        // the older debugger profiles
        return false;
    }
    
    /**
     * Delete all saved debugger profiles found by the available migrators. 
     */
    public static void deleteAllOldSavedDebuggerProfiles()
    {
        // Get all the debugger profile migrators available
        DebuggerProfileMigrator[] migrators = getDebuggerProfileMigrators();
        for (DebuggerProfileMigrator migrator : migrators)
        {
            // Every loaded migrator is called, whatever its version or model class.
            migrator.getDebuggerProfileMigrator().deleteAllSavedDebuggerProfiles();
        }
    }

    /**
     * Returns the debug model object class
     * @return Class
     */
    public final Class<?> getDebugModelObject() 
    {
        return fDebugModelObject;
    }

    /**
     * Returns the debugger profile migrator
     * @return IDebuggerProfileMigrator
     */
    public final IDebuggerProfileMigrator getDebuggerProfileMigrator() 
    {
        return fDebuggerProfileMigrator;
    }

    public final int getOldVersion() 
    {
        return fOldVersion;
    }

    /**
     * Both the version must be equal and restoreTo must be an instance of the model class. A null
     * restoreTo fails isInstance, so the result is false.
     */
    public final boolean canMigrate(int oldVersion, DebugModelObject restoreTo)
    {
        if (fOldVersion == oldVersion)
        {
            if (fDebugModelObject.isInstance(restoreTo))
            {
                return true;
            }
        }
        
        return false;
    }

}
