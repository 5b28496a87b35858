/*
 * Holds the same run metadata as CCFile, but as a plain bean with no JAXB annotations. It names
 * the load module by a string rather than a LoadModule object and keeps its compilation units in
 * one flat list. Nothing binds it to XML, so values arrive only through its setters or through the
 * live list the list getter returns.
 */
package com.ibm.pdtools.dtcc.model.output;

import java.util.ArrayList;
import java.util.List;

public class CodeCoverageOutput {
    public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    private String       runDate;

    private String runTime;

    private String groupID1;

    private String groupID2;

    private String userID;
    
    private String loadModuleName;

    /**
     * Package-private, and starts as an empty ArrayList, so callers can add units straight away.
     * The setter stores the caller's list reference, so changes made through either reference show
     * in both.
     */
    List<CompilationUnit> compilcationUnitList = new ArrayList<CompilationUnit>();

    public List<CompilationUnit> getCompilcationUnitList() {
        return compilcationUnitList;
    }

    public void setCompilcationUnitList(List<CompilationUnit> compilcationUnitList) {
        this.compilcationUnitList = compilcationUnitList;
    }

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

    public String getLoadModuleName() {
        return loadModuleName;
    }

    public void setLoadModuleName(String loadModuleName) {
        this.loadModuleName = loadModuleName;
    }    
}
