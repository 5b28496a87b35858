/*
 * Scans the host's network adapters to count the IPv4 addresses that other hosts can reach, and
 * logs a report of every decision through SPDUtils. getNetworkAdapterInfo first logs the local
 * host address. It then walks each interface, skips any that is down or virtual, and sorts each
 * address of the rest into site-local, loopback, IPv6 or available. The report is built in one
 * buffer and logged in a single call at the end, even when a socket or host lookup error cut the
 * scan short.
 */
package com.ibm.debug.spd.internal.diagnose.utils;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class NetworkAdapterDetector {
	
	/**
	 * Wraps the platform enumeration of interfaces; its elements are NetworkInterface objects,
	 * which the caller casts.
	 */
	private static Enumeration getNetworkInterfaces() throws SocketException{
		return NetworkInterface.getNetworkInterfaces();
	}
	
	/**
	 * The three-way choice at the end gives 0 for none, 1 for one and the list size otherwise, so
	 * the result always equals the count of available addresses, for example 2 when two adapters
	 * each carry one public IPv4 address.
	 */
	public static int getNetworkAdapterInfo(){
		boolean hasInterfaces = false;
		List availableIPs = new ArrayList();
		final StringBuffer result = new StringBuffer();
		String msg = "";
		try {
			
			// Print local address first.
			SPDUtils.logText("Print local address first.");
			// A failed lookup here throws UnknownHostException before any interface is scanned, so
			// the method then reports zero available addresses.
			InetAddress localaddress = InetAddress.getLocalHost();
			if(localaddress != null)
				SPDUtils.logText("Local address is: " + localaddress.getHostAddress() + "\n");
			else
				SPDUtils.logText("Local address is null ! \n");
			
			Enumeration netInterfaces = getNetworkInterfaces();
			// Print Begin
			msg = "Start to scan network interfaces...\n";
			result.append(msg);
			// Print End
			InetAddress ip = null;
			// hasInterfaces turns true on the first element, so only an empty enumeration triggers
			// the no-adapter message below.
			while (netInterfaces.hasMoreElements()){
				hasInterfaces = true;
				// Addresses are inspected only for adapters that pass both the up and the
				// non-virtual checks below; isUp and isVirtual can throw SocketException, which
				// ends the whole scan at the outer catch but keeps the addresses already
				// collected.
				NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement();
				msg = "Network adapter: " + ni.getDisplayName() + " (" + ni.getName() + ")";
				result.append(msg);
				
				// Check if it's up and running.
				if(!ni.isUp()){
					msg = "-- Not up and running, skip!\n";
					result.append(msg);
					continue;
				}
				
				// Check if it's a virtual adapter
				if(ni.isVirtual()){
					msg = "-- This is a virtual network adapter, skip!\n";
					result.append(msg);
					continue;
				}
				
				Enumeration IPAddrs = ni.getInetAddresses();
				while (IPAddrs.hasMoreElements()){
					ip = (InetAddress)IPAddrs.nextElement();
					if(ip.isSiteLocalAddress()){
						msg = "---- This is a site local address, skip! IP address: " + ip.getHostAddress() + "\n";
						result.append(msg);
						continue;
					}
					else if(ip.isLoopbackAddress()){
						msg = "---- SKIP: This is a loopback address, skip! IP address: " + ip.getHostAddress() + "\n";
						result.append(msg);
						continue;
					}
					else if(!ip.isSiteLocalAddress() && !ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1){
						msg = "---- BINGO: This is an available IP address, bingo! IP address: " + ip.getHostAddress() + "\n";
						result.append(msg);
						availableIPs.add(ip.getHostAddress());
						continue;
					}
					else if(!ip.isSiteLocalAddress() && !ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") != -1){
						msg = "---- SKIP: This is an IPv6 address, skip! IP address: " + ip.getHostAddress() + "\n";
						result.append(msg);
						continue;
					}
					else{
						msg = "---- UNCATCHABLE: This is an uncatchable IP address. IP address: " + ip.getHostAddress() + "\n";
						result.append(msg);
					}
				}
			}	
			
			// If there is no adapter
			if(!hasInterfaces){
				msg = "No network adapters are deteced on your machine, please check the network configration.\n";
				result.append(msg);
			}
		} catch (SocketException e) {
			// Errors are only logged; execution falls through, so the partial report and the count
			// are still produced.
			SPDUtils.logError(e);
		} catch (UnknownHostException e) {
			SPDUtils.logError(e);
		}
		
		// Print all the available IP addresses.
		msg = "********** Total available IPs:  " + availableIPs.size() + "  *********";
		result.append(msg);
		for (Iterator iterator = availableIPs.iterator(); iterator.hasNext();) {
			String str = (String) iterator.next();
			result.append(str);
		}
		msg = "*********************************************\n";
		result.append(msg);
		
		// Print End
		msg = "Network adapter scan is completed.";
		result.append(msg);
		// The whole report is logged once here, on both the normal and the error paths.
		SPDUtils.logText(result.toString());
		int resultFlag;
		if(availableIPs.size() == 0){
			resultFlag = 0;
		}
		else if(availableIPs.size() == 1){
			resultFlag = 1;
		}
		else
			resultFlag = availableIPs.size();
	    
		return resultFlag;
	}
}
