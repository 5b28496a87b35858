/*
 * Holds the known users, each an EUser with a user id, a daemon port and an ordered host list,
 * plus an optional client version per user, all keyed by user id in two Hashtables reached through
 * the shared USER_MGR instance. establishDaemonConversation looks up a user, tries its hosts in
 * order and moves the one that answered to the front of its list.
 */
package com.ibm.debug.team.service.internal.users;

import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.model.ModelFactory;

import java.util.Hashtable;

import org.eclipse.emf.common.util.EList;

public class UserManager {
	public static UserManager USER_MGR = new UserManager();
	public static int DEFAULT_VERSION = 1;
	private Hashtable<String, EUser> fUsers = new Hashtable<String, EUser>();
	private Hashtable<String, Integer> fUserVersions = new Hashtable<String, Integer>();

	/**
	 * hosts must be non-null; adding an id that already exists replaces its EUser and drops any
	 * stored client version, so getUserClientVersion falls back to DEFAULT_VERSION.
	 */
	public void addUser(String userId, String[] hosts, int port){
		EUser user = ModelFactory.eINSTANCE.createEUser();
		user.setDaemonPort(port);
		EList<String> hostList = user.getHosts();
		for (int i = 0; i < hosts.length; i ++){
			hostList.add(hosts[i]);
		}
		user.setUserId(userId);
		fUsers.put(userId, user);
		fUserVersions.remove(userId);
	}
	
	public void removeUser(String userId){
		fUsers.remove(userId);
		fUserVersions.remove(userId);
	}
	
	public EUser getUser(String userId){
		return fUsers.get(userId);
	}
	
	public EUser[] getUsers(){
		return fUsers.values().toArray(new EUser[0]);
	}
	
	public void setUserClientVersion(String userId, int version){
		fUserVersions.put(userId, version);
	}
	
	public int getUserClientVersion(String userId){
		Integer version = fUserVersions.get(userId);
		return (version != null) ? version.intValue() : DEFAULT_VERSION;
	}
	
	public DaemonConversation establishDaemonConversation(String originator, String targetUser){
		DaemonConversation conv = null;
		EUser user = this.getUser(targetUser); 
		if (user == null){
			return conv;
		}		
		
		String[] hostsToTry = new String[0];
		//make a copy to avoid concurrency issues
		EList<String> queue = user.getHosts();
		String hostToConnect = null;
		synchronized(queue){
			hostsToTry = queue.toArray(new String[0]);
		}
		// A DaemonConversation whose constructor throws counts as a failed host and the next one
		// is tried; the first that constructs is returned.
		for(int i = 0; i < hostsToTry.length; i++){
			try{
				hostToConnect = hostsToTry[i];
				conv = new DaemonConversation(originator, hostToConnect, user.getDaemonPort());
				if (conv != null){
					break;
				}
			}catch(Exception e){
				conv = null;
			}
		}
		//rotate list to keep track of which host is available and which is not
		synchronized(queue){
			// Only a successful host is promoted: with hosts [a, b, c], a throwing and b
			// connecting, the list becomes [b, a, c]; if every host fails, conv is null and the
			// order stays as it was.
			if(hostToConnect != null && conv != null){
				if (queue.size() > 0 && ! queue.get(0).equals(hostToConnect)){
					queue.remove(hostToConnect);
					queue.add(0, hostToConnect);					
				}
			}			
		}
		return conv;
	}
	
}
