/*
 * Maps one CSECT element under a compilation unit: its external name, which appears in the unit's
 * tree label, and a boolean flag read from the DBGOV element.
 */
package com.ibm.pdtools.dtcc.model.output;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "CSECT")
@XmlAccessorType(XmlAccessType.FIELD)
public class CsEct {
    public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    @XmlElement(name = "EXTNAME")
    private String extName;

    /**
     * JAXB parses this as a schema boolean, so "true" or "1" sets the flag and an absent element
     * leaves it false.
     */
    @XmlElement(name = "DBGOV")
    private boolean overRide;

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public boolean isOverRide() {
        return overRide;
    }

    public void setOverRide(boolean overRide) {
        this.overRide = overRide;
    }
}
