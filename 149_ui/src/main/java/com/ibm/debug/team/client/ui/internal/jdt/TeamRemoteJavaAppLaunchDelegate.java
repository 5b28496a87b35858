/*
 * Attaches a remote Java debug launch to a shared team debug session when one exists, and
 * otherwise does an ordinary JDT remote attach. launch reads the host and port from the connect
 * map, then walks the logged-in team repositories for an existing session at that address. The
 * first session the user may join has its JDT connections joined, and the service debug host and
 * port stored on its JDT connection become the attach target. If no such session is found or
 * joined, the launch falls back to JavaRemoteApplicationLaunchConfigurationDelegate.
 */
package com.ibm.debug.team.client.ui.internal.jdt;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.TeamDebugDependencyValidator;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.jdt.AbstractJavaTeamDebugDelegate;
import com.ibm.debug.team.client.ui.jdt.JavaDebugSession;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.internal.launching.JavaRemoteApplicationLaunchConfigurationDelegate;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

/**
 *  Remote Java Application Launch Delegate extended to be team-aware
 * 
 */

public class TeamRemoteJavaAppLaunchDelegate extends AbstractJavaTeamDebugDelegate implements ILaunchConfigurationDelegate
{
	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
	{
		Map map = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP, (Map) null);
		if (map != null)
		{
			String hostname = (String) map.get("hostname");
			// The session lookup below is keyed by this resolved IP address, not by the hostname
			// typed into the configuration.
			String ipaddress = TeamDebugUIUtil.getIPAddress(TeamDebugUIUtil.getHostName(hostname));
			String port = (String) ((map.get("port")));
			
			// If the RTC plugin is not installed properly no ITeamRepository
			// can be created, so the team-aware part is skipped and the
			// launch falls through to the non-team-aware behaviour.
			if (TeamDebugDependencyValidator.isRTCInstalled())
			{
				ITeamRepository[] teamRepositories = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
				for (int i = 0; i < teamRepositories.length; i++)
				{
					// Repositories that are not logged in are skipped. A repository that yields no
					// usable session lets the loop go on to the next one.
					if (teamRepositories[i].loggedIn())
					{
						String repositoryURI = teamRepositories[i].getRepositoryURI();
						if (repositoryURI != null && repositoryURI.length() > 0)
						{
							// Integer.valueOf throws NumberFormatException if the port entry is
							// missing or not numeric. Only the first session returned is used.
							EDebugSession[] debugSession = TeamDebugUIUtil.getExistingDebugSession(repositoryURI, ipaddress, Integer.valueOf(port));
							if (debugSession != null && debugSession.length > 0)
							{
								ITeamDebugClientLibrary client = TeamDebugUIUtil.getTeamDebugClientLibrary(repositoryURI);
								if (client != null)
								{
									String userId = TeamDebugUIUtil.getUserId(repositoryURI);
									if (client.canConnectWithClient(debugSession[0].getId(), userId))
									{
										EDebugSession session = debugSession[0];
										JavaDebugSession jDebugSession = new JavaDebugSession(session);

										if (session != null)
										{
											EList<EDebugConnection> connections = debugSession[0].getConnections();
											for (int j = 0; j < connections.size(); j++)
											{
												EDebugConnection connection;
												try
												{
													connection = connections.get(j);
													String connectionType = connection.getConnectionType();
													// Only connections of the JDT type are joined; other
													// connections in the session are left alone.
													if (connectionType.equals("org.eclipse.jdt.debug"))
													{
														client.connectWithClient(userId, debugSession[0].getId(), 
																				 connection.getConnectionId(),
																				 new EDebugAttribute[]{});
													}
												}
												catch (TeamRepositoryException e)
												{
													// A TeamRepositoryException stops joining further
													// connections but does not stop the attach below.
													break;
												}
											}

											String serviceDebugHost = getAttribute(debugSession[0], "org.eclipse.jdt.debug", "serviceDebugHost");
											String serviceDebugPort = getAttribute(debugSession[0], "org.eclipse.jdt.debug", "serviceDebugPort");
											// Both values come from the first JDT connection in
											// the session. If either is missing, nothing is
											// attached here and the search goes on with the next
											// repository, ending in the plain remote launch.
											if (serviceDebugHost != null && serviceDebugPort != null)
											{
												// Save the repository Info into the launch attrs.
												setTeamAttributes(launch, configuration.getName(), debugSession[0].getId(), repositoryURI, serviceDebugHost, Integer.valueOf(serviceDebugPort));
												
												// Attach to the service debug target
												String targetName = jDebugSession.getAttributeValue("debugTarget.name");
												// Returning here skips the fallback, so a successful
												// team attach does not also start a plain remote
												// launch.
												attachToDebug(targetName, serviceDebugHost, Integer.valueOf(serviceDebugPort), launch, launch.getProcesses(), true, true, true, true, "org.eclipse.jdt.debug");
												return;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
			
		// OK, we get here if the RTC plugin was not installed correctly, or
		// if we did not find a debug session to attach to, or if we
		// do find it but could not attach, so we just go back to doing non-team
		// stuff.
		ILaunchConfigurationDelegate delegate = new JavaRemoteApplicationLaunchConfigurationDelegate();
		delegate.launch(configuration, mode, launch, monitor);
	}
	
	/**
	 * Looks up a connection attribute in the first connection of the given type in the session. It
	 * returns null if there is no such connection or if that connection has no value for the name.
	 */
	private String getAttribute(EDebugSession session, String connectionType, String attributeName) 
	{
		EDebugConnection conn = null;
		Iterator<EDebugConnection> iter = session.getConnections().iterator();
		while (iter.hasNext())
		{
			EDebugConnection candidate = iter.next();
			if (candidate.getConnectionType().equals(connectionType))
			{
				conn = candidate;
				break;
			}
		}
		// No connection of the requested type
		if (conn == null)
		{
			return null;
		}
		return conn.getAttributes().get(attributeName);
	}


	/**
	 * Reports the JDT remote Java application launch type as this delegate's launch configuration
	 * type.
	 */
	protected String getLaunchConfigurationTypeId()
	{
		return IJavaLaunchConfigurationConstants.ID_REMOTE_JAVA_APPLICATION;
	}
}
