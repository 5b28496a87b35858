/*
 * Root of the coverage output file: each DTCODECOVERAGEFILE child becomes one CCFile, kept in
 * document order.
 */
package com.ibm.pdtools.dtcc.model.output;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "DTCODECOVERAGETRANSFORMATION")
@XmlAccessorType(XmlAccessType.FIELD)
public class RunOutput {

    public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Stays null when the root has no DTCODECOVERAGEFILE children. getCategories treats null and
     * empty alike and shows the no-results entry.
     */
    @XmlElement(name = "DTCODECOVERAGEFILE")
    private ArrayList<CCFile> loadModuleList;

    public ArrayList<CCFile> getLoadModuleList() {
        return loadModuleList;
    }

    public void setLoadModuleList(ArrayList<CCFile> loadModuleList) {
        this.loadModuleList = loadModuleList;
    }
}
