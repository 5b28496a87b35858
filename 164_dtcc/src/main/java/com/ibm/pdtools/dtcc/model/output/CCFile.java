/*
 * Maps one DTCODECOVERAGEFILE element: a run's metadata held as text, plus the single LOADMODULE
 * that run covers. Field access makes JAXB read and write the private fields directly, so the
 * getters and setters serve only Java callers. OutputTreeDataProvider is one such caller: it
 * builds a tree header from these values.
 */
package com.ibm.pdtools.dtcc.model.output;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "DTCODECOVERAGEFILE")
@XmlAccessorType(XmlAccessType.FIELD)
public class CCFile {

    public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Each annotated field maps one child element of the same name; an element absent from the XML
     * leaves its field null.
     */
    @XmlElement(name = "RUNDATE")
    private String                      runDate;

    @XmlElement(name = "RUNTIME")
    private String                      runTime;

    @XmlElement(name = "GROUPID1")
    private String                      groupID1;

    @XmlElement(name = "GROUPID2")
    private String                      groupID2;

    @XmlElement(name = "USERID")
    private String                      userID;

    /**
     * Holds one nested LOADMODULE, not a list; getCategories reads its member name and percentage
     * into the run header.
     */
    @XmlElement(name = "LOADMODULE")
    private LoadModule                  loadModule;
    
    public LoadModule getLoadModule() {
        return loadModule;
    }

    public void setLoadModule(LoadModule loadModule) {
        this.loadModule = loadModule;
    }

    /**
     * OutputTreeDataProvider compares this value with "*". A real date gives the full dated
     * header; "*" gives a short header built only from the group and user ids that are not "*".
     */
    public String getRunDate() {
        return runDate;
    }

    public void setRunDate(String runDate) {
        this.runDate = runDate;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getGroupID1() {
        return groupID1;
    }

    public void setGroupID1(String groupID1) {
        this.groupID1 = groupID1;
    }

    public String getGroupID2() {
        return groupID2;
    }

    public void setGroupID2(String groupID2) {
        this.groupID2 = groupID2;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
