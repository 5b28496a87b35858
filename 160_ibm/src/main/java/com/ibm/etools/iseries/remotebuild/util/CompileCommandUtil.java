package com.ibm.etools.iseries.remotebuild.util;

import com.ibm.etools.iseries.remotebuild.RBMember;
import com.ibm.etools.iseries.rse.ui.compile.IBMiCompileUtilities;
import com.ibm.etools.iseries.rse.ui.compile.QSYSCompileManagerHandler;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.core.model.SystemProfile;
import org.eclipse.rse.internal.useractions.ui.compile.ISystemCompileCommandSubstitutor;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileCommand;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileManager;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileProfile;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileType;
import org.eclipse.rse.ui.RSEUIPlugin;

/**
 * Static helpers that find compile types and commands across the active RSE system profiles, and
 * substitute member values into compile commands.
 */
public class CompileCommandUtil
{

// ----------------------------------------------------------
//   Compile command methods...
// ----------------------------------------------------------

	private static SystemCompileManager getCompileManager()
	{
		return QSYSCompileManagerHandler.getInstance().getQSYSCompileManager();
	}
	
	/**
	 * Returns the first active profile flagged default private, or null when none is active.
	 */
	private static ISystemProfile getDefaultPrivateSystemProfile()
	{
		ISystemRegistry systemRegistry = RSECorePlugin.getTheSystemRegistry();
		ISystemProfile[] systemProfiles = systemRegistry.getActiveSystemProfiles();
		for (int i = 0; i < systemProfiles.length; i++)
		{
			ISystemProfile systemProfile = systemProfiles[i];
			if (systemProfile.isDefaultPrivate())
			{
				return systemProfile;
			}
		}
		return null;
	}
	
	/**
	 * Matches the name exactly and case-sensitively, among active profiles only. Returns null when
	 * there is no match.
	 */
	private static ISystemProfile getSystemProfile(String name)
	{
		ISystemRegistry systemRegistry = RSECorePlugin.getTheSystemRegistry();
		ISystemProfile[] systemProfiles = systemRegistry.getActiveSystemProfiles();
		for (int i = 0; i < systemProfiles.length; i++)
		{
			ISystemProfile systemProfile = systemProfiles[i];
			if (systemProfile.getName().equals(name))
			{
				return systemProfile;
			}
		}
		return null;
	}
	
	private static SystemCompileProfile getCompileProfile(ISystemProfile systemProfile)
	{
		SystemCompileManager compileManager = getCompileManager();
		return compileManager.getCompileProfile(systemProfile);
	}
	
	private static SystemCompileType getCompileType(String sourceType, ISystemProfile systemProfile)
	{
		SystemCompileProfile compileProfile = getCompileProfile(systemProfile);
		// Returns whatever the compile profile holds for this source type, which may be null.
		return compileProfile.getCompileType(sourceType);
	}
		
	/**
	 * Returns a List of all SystemCompileTypes matching the source type
	 * @param sourceType - the source type to use to match compile types with
	 * @return List of SystemCompileTypes
	 */
	public static List getCompileTypes(String sourceType)
	{
		// Always returns a list, which is empty for a null or empty source type.
		List typeList = new Vector();
		if ((sourceType == null) || sourceType.equals(""))
		{
			return typeList;
		}
		ISystemRegistry systemRegistry = RSECorePlugin.getTheSystemRegistry();
		ISystemProfile[] systemProfiles = systemRegistry.getActiveSystemProfiles();
		// The list has one entry per active profile that defines the type, in registry order.
		for (int i = 0; i < systemProfiles.length; i++)
		{
			ISystemProfile systemProfile = systemProfiles[i];
			SystemCompileType compileType = getCompileType(sourceType, systemProfile);
			if (compileType != null)
			{
				typeList.add(compileType);
			}
		}
		return typeList;
	}

	public static String getLastUsedProfileName()
	{
		IPreferenceStore preferenceStore = RSEUIPlugin.getDefault().getPreferenceStore();
		// An unset preference reads as empty. Both empty and null are reported as null.
		String value = preferenceStore.getString("LastUsedProfileName");
		if ((value == null) || (value.length() == 0))
		{
			value = null;
		}
		return value;
	}

	public static void setLastUsedProfileName(String name)
	{
		IPreferenceStore preferenceStore = RSEUIPlugin.getDefault().getPreferenceStore();
		preferenceStore.setValue("LastUsedProfileName", name);
	}

	/**
	 * Lookup order: the last-used command in the last-used profile, then in the default private
	 * profile, then in any active profile's type, and finally the first command of the default
	 * private profile. Returns null when all of these fail.
	 */
	public static SystemCompileCommand getLastUsedCompileCommand(String sourceType)
	{
		// assemble a list of system profiles in order of preference...
		ISystemProfile systemProfile = null;
		// The last-used and default private profiles may be the same object, which only repeats a
		// lookup.
		List profileList = new Vector(5);
		
		String systemProfileName = getLastUsedProfileName();
		if (systemProfileName != null) 
		{
			systemProfile = getSystemProfile(systemProfileName);
		}
		if (systemProfile != null) 
		{
			profileList.add(systemProfile);
		}
		
		ISystemProfile defaultProfile = getDefaultPrivateSystemProfile();
		if (defaultProfile != null) 
		{
			profileList.add(defaultProfile);
		}
		
		// try each profile in the list, in order, until one is found with non-null command...
		SystemCompileCommand lastUsed = null;
		SystemCompileType typeObj;
		Iterator z = profileList.iterator();
		while (z.hasNext() && (lastUsed == null)) 
		{
			systemProfile = (SystemProfile) z.next();
			typeObj = getCompileType(sourceType, systemProfile);
			if (typeObj != null)
			{
				lastUsed = typeObj.getLastUsedCompileCommand();
			}
		}

		// try each type, in order, until one non-null command is found...
		if (lastUsed == null)
		{
			List typeList = CompileCommandUtil.getCompileTypes(sourceType);
			z = typeList.iterator();
			while (z.hasNext() && (lastUsed == null))
			{
				typeObj = (SystemCompileType) z.next();
				lastUsed = typeObj.getLastUsedCompileCommand();
			}
		}
		
		// if we have no alternative, try the first command in the default profile...
		if ((lastUsed == null) && (defaultProfile != null))
		{
			typeObj = getCompileType(sourceType, defaultProfile);
			if ((typeObj != null) && (typeObj.getNumOfCommands() > 0))
			{
				// Index 0 is read only after confirming the type has at least one command.
				lastUsed = typeObj.getCompileCommand(0);
			}
		}
		return lastUsed;
	}

	public static ISystemCompileCommandSubstitutor getSubstitutor(final IHost connection)
	{
		ISystemCompileCommandSubstitutor substitutor = new ISystemCompileCommandSubstitutor()
		{
			// The argument is ignored. The connection captured by getSubstitutor is always used.
			public void setConnection(IHost connection)
			{}
			
			public String getSubstitutionValue(String variable, Object provider)
			{
				// The subsystem is fetched on every call, so the object library and replace
				// settings are read at substitution time.
				QSYSCommandSubSystem cmdSS = IBMiConnection.getConnection(connection).getCommandSubSystem();
				if (provider instanceof RBMember)
				{
					RBMember obj = (RBMember) provider;
					if (variable.equals("&F")) 
					{
						// file name minus member extension...
						return obj.getObjectName();
					}
					else if (variable.equals("&L")) 
					{
						// file library name...
						return obj.getLibraryName();
					}
					else if (variable.equals("&M")) 
					{
						// particular member of the file...
						return obj.getMemberName();
					}
					else if (variable.equals("&N")) 
					{
						return obj.getMemberName();
					}
					else if (variable.equals("&X")) 
					{
						String description = obj.getDescription();
						if (description != null) description = "'" + description + "'";
						else description = "''";
						return description;
					}
					else if (variable.equals("&O")) 
					{
						// get object destination library... 
						String objLibName = cmdSS.getObjectLibrary();
						// *SRCLIB places the object in the member's own library.
						if (objLibName.equals("*SRCLIB"))
						{
							objLibName = obj.getLibraryName();
						}
						return objLibName;
					}
					else if (variable.equals("&R")) 
					{
						// get replace flag to *YES or *NO
						boolean replaceValue = cmdSS.getReplaceObject();
						return (replaceValue ? "*YES" : "*NO");
					}
				}
				// Unknown variables, and providers that are not RBMember, yield null.
				return null;
			}
		};
		return substitutor;
	}
	
	
   /** 
    * Sort a list of members based on their source type, in the order given by IBMiCompileUtilities.
    * Within any one source type the order of the list is retained.
    */ 
	public static List sortMembers(List members)
	{
		// group the members by source type...
		Map chains = new HashMap(20);
		Iterator z = members.iterator();
		while (z.hasNext())
		{
			RBMember member = (RBMember) z.next();
			// Types are upper-cased before grouping, so "rpgle" and "RPGLE" share one chain.
			// getSourceType must not return null.
			String sourceType = member.getSourceType().toUpperCase();
			LinkedList list = (LinkedList) chains.get(sourceType);
			if (list == null) 
			{
				list = new LinkedList();
				chains.put(sourceType, list);
			}
			// Appending at the end keeps the original order within each type.
			list.addLast(member);
		}
	
		// build a list of used source types (unordered)...
		Object[] objects = chains.keySet().toArray();
		String[] usedTypes = new String[objects.length];
		for (int i=0; i<usedTypes.length; i++)
		{
			usedTypes[i] = (String) objects[i];
		}

		// put the type list in order...
		usedTypes = IBMiCompileUtilities.getDefault().putTypesInOrder(usedTypes);
		
		// process the member chains in the defined order...
		LinkedList sortedMembers = new LinkedList();
		for (int i=0; i<usedTypes.length; i++)
		{
			// Every type returned by putTypesInOrder must be a key in chains.
			LinkedList chain = (LinkedList) chains.get(usedTypes[i]);
			sortedMembers.addAll(chain);
		}
		
		// return the sorted members...
		return sortedMembers;
	}
	
}
