/*
 * Holds four strings describing a server: platform, version, level and build. They are set through
 * the full constructor or the setters; the no-argument constructor leaves all four null until set.
 */
package com.ibm.debug.spd.plsql.internal.psmd;

public class ServerInfo {
    
    private String fPlatform;
    private String fVersion;
    private String fLevel;
    private String fBuild;

    public ServerInfo() {
    }
    
    /**
     * Values are stored as given, nulls included, with no parsing or checks.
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
