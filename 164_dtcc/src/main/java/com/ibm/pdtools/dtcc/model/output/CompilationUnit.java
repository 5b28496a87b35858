/*
 * Maps one COMPILATIONUNIT element: its compile stamp, statement counts, a display percentage, an
 * id and one nested CSECT. OutputTreeDataProvider reads these fields to build the label of a tree
 * node and attaches the id to that node.
 */
package com.ibm.pdtools.dtcc.model.output;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "COMPILATIONUNIT")
@XmlAccessorType(XmlAccessType.FIELD)
public class CompilationUnit {
    public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    @XmlElement(name = "COMPILEDATE")
    private String compileDate;

    @XmlElement(name = "COMPILETIME")
    private String compileTime;

    /**
     * The counts are primitive ints, so an absent element leaves 0 rather than null. Each value is
     * stored exactly as read; nothing here ties the three totals together.
     */
    @XmlElement(name = "EXECUTEDTOTAL")
    private int executed;

    @XmlElement(name = "UNEXECUTEDTOTAL")
    private int unExecuted;
    
    @XmlElement(name = "TOTAL")
    private int total;

    /**
     * Kept as text and shown with "%" appended, so a value of "75" appears as 75% in the tree
     * label.
     */
    @XmlElement(name = "PERCENTAGE")
    private String percentage;

    /**
     * Handed to the CompilationUnitTree built for this unit, so a tree node can refer back to the
     * unit it came from.
     */
    @XmlElement(name = "ID")
    private String id;

    /**
     * getCategories calls getExtName on this object without a null check, so every unit in the
     * output file is expected to carry a CSECT element.
     */
    @XmlElement(name = "CSECT")
    private CsEct csEct;

    public String getCompileDate() {
        return compileDate;
    }

    public void setCompileDate(String compileDate) {
        this.compileDate = compileDate;
    }

    public String getCompileTime() {
        return compileTime;
    }

    public void setCompileTime(String compileTime) {
        this.compileTime = compileTime;
    }

    public int getExecuted() {
        return executed;
    }

    public void setExecuted(int executed) {
        this.executed = executed;
    }

    public int getUnExecuted() {
        return unExecuted;
    }

    public void setUnExecuted(int unExecuted) {
        this.unExecuted = unExecuted;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CsEct getCsEct() {
        return csEct;
    }

    public void setCsEct(CsEct csEct) {
        this.csEct = csEct;
    }


}
