/*
 * Forwards each launch-delegate call to one delegate that is contributed through the zpiclDelegate
 * extension point and shared by all instances. Every method first calls getZPICLDelegate, which
 * scans the extension registry under a lock, keeps the contribution with the lowest priority and
 * caches it in a static field. When no delegate is loaded, launch and preLaunchCheck print message
 * CRRDG7828 and throw it as an error, while the other three methods return fallback values.
 */
package com.ibm.debug.pdt.launch.internal.zpicl;

import com.ibm.debug.daemon.IDaemonSupport;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLMessages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate2;

public class StdModeDelegate implements ILaunchConfigurationDelegate2, IDaemonSupport
{
	
	private static final Object							fZPICLDelegateLock = new Object();
	private static ILaunchConfigurationDelegate2		fZPICLDelegate = null;

	public static ILaunchConfigurationDelegate2 getZPICLDelegate()
	{
		// The lock stops concurrent first calls from scanning the registry and writing the cached
		// field at the same time.
		synchronized( fZPICLDelegateLock )
		{
			if ( fZPICLDelegate == null )
			{
				// Starts at the largest int, so the first contribution that loads always sets the
				// bar, even when its priority could not be read.
				int currentPriority = Integer.MAX_VALUE;
				IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.debug.pdt.launch.zpicl.zpiclDelegate");
				if ( ep != null ) 
				{
					for( IConfigurationElement config : ep.getConfigurationElements() )
					{
						try
						 {
							// A missing or non-numeric priority attribute makes parseInt throw,
							// which is logged and leaves the current best value, so such an entry
							// wins only when nothing has loaded yet. Example: entries with
							// priorities 5, 3 and 3 create the first, replace it with the second,
							// and then keep the second because 3 is not below 3.
							int priority = currentPriority;
							
							try 
							{
								priority = Integer.parseInt(config.getAttribute("priority"));
							}
							catch (NumberFormatException e)
							{
								Activator.log(e);
							}
							
							// the contribution with the lowest priority value wins
							if ( fZPICLDelegate == null || priority < currentPriority )
							{
								// If creation fails or the class does not implement the interface,
								// the error is logged and the entry is skipped, so the earlier
								// pick and its priority stay in place.
								fZPICLDelegate = (ILaunchConfigurationDelegate2)config.createExecutableExtension("class");
								currentPriority = priority;
							}
						}
						catch (CoreException e)
						{
							Activator.log(e);
						}
						catch (ClassCastException e)
						{
							Activator.log(e);
						}
					}
				}
			}

			// Stays null when no entry loads, so later calls scan the registry again; a non-null
			// result is reused without another scan.
			return fZPICLDelegate;
		}
	}
	
	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException 
	{
		ILaunchConfigurationDelegate2 delegate = getZPICLDelegate();
		if ( delegate != null )
		{
			delegate.launch(configuration, mode, launch, monitor);
		}
		else
		{
			System.out.println(LaunchzPICLMessages.CRRDG7828);
			throw new CoreException(new Status(Status.ERROR, 
					"com.ibm.debug.pdt.launch.zpicl", 
					LaunchzPICLMessages.CRRDG7828));
		}
	}
	
	@Override
	public boolean preLaunchCheck(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException 
	{
		ILaunchConfigurationDelegate2 delegate = getZPICLDelegate();
		if ( delegate != null )
		{
			return delegate.preLaunchCheck(configuration, mode, monitor);
		}
		else
		{
			System.out.println(LaunchzPICLMessages.CRRDG7828);
			throw new CoreException(new Status(Status.ERROR, 
					"com.ibm.debug.pdt.launch.zpicl", 
					LaunchzPICLMessages.CRRDG7828));
		}
	}
	
	@Override
	public ILaunch getLaunch(ILaunchConfiguration configuration, String mode) throws CoreException 
	{
		ILaunchConfigurationDelegate2 delegate = getZPICLDelegate();
		if ( delegate != null )
		{
			return delegate.getLaunch(configuration, mode);
		}

		return null;
	}
	
	@Override
	public boolean buildForLaunch(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException 
	{
		ILaunchConfigurationDelegate2 delegate = getZPICLDelegate();
		if ( delegate != null )
		{
			return delegate.buildForLaunch(configuration, mode, monitor);
		}
		
		return true;
	}
	
	@Override
	public boolean finalLaunchCheck(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException 
	{
		ILaunchConfigurationDelegate2 delegate = getZPICLDelegate();
		if ( delegate != null )
		{
			return delegate.finalLaunchCheck(configuration, mode, monitor);
		}
		
		return true;
	}
}
