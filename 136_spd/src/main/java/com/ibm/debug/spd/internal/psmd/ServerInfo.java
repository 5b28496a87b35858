/*
 * Holds four strings describing a debug server, set through the four-argument constructor or one
 * setter at a time and returned unchanged by the getters.
 */
package com.ibm.debug.spd.internal.psmd;

/**
 * Information about the PSMD (or Debugger Server) - version etc
 */
public class ServerInfo {
	
	private String fPlatform;
	private String fVersion;
	private String fLevel;
	private String fBuild;

	/**
	 * All fields stay null until their setters run, so getters may return null.
	 */
	public ServerInfo() {	
	}
	
	/**
	 * Stores each argument as given, with no checks.
	 */
	public ServerInfo(String platform, String version, String level, String build) {
		fPlatform = platform;
		fVersion = version;
		fLevel = level;
		fBuild = build;
	}
	
	public String getBuild() {
		return fBuild;
	}
	
	public String getLevel() {
		return fLevel;
	}
	
	public String getPlatform() {
		return fPlatform;
	}
	
	public String getVersion() {
		return fVersion;
	}
	
	public void setBuild(String build) {
		fBuild = build;
	}
	
	public void setLevel(String level) {
		fLevel = level;
	}
	
	public void setPlatform(String platform) {
		fPlatform = platform;
	}
	
	public void setVersion(String version) {
		fVersion = version;
	}
}
