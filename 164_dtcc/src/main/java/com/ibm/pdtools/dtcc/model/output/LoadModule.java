/*
 * Maps one LOADMODULE element: the member name and overall percentage used in a run header, plus
 * every COMPILATIONUNIT element found directly beneath it.
 */
package com.ibm.pdtools.dtcc.model.output;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "LOADMODULE")
@XmlAccessorType(XmlAccessType.FIELD)
public class LoadModule {

    public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    @XmlElement(name = "MEMBERNAME")
    private String memberName;

    /**
     * Stored as text; "%" is added only when the value is displayed.
     */
    @XmlElement(name = "PERCENTAGE")
    private String percentage;

    /**
     * Repeated COMPILATIONUNIT children bind into this list in document order, with no wrapper
     * element. With no such child the field stays null, which getCategories checks before it
     * loops.
     */
    @XmlElement(name = "COMPILATIONUNIT")
    private ArrayList<CompilationUnit> unitList;

    public ArrayList<CompilationUnit> getUnitList() {
        return unitList;
    }

    public void setUnitList(ArrayList<CompilationUnit> unitList) {
        this.unitList = unitList;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }


}
