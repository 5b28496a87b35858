/*
 * Binds a SELECTIONCRITERIA root element but declares no instance fields, so unmarshalling keeps
 * none of its content and marshalling writes an empty element.
 */
package com.ibm.pdtools.dtcc.model.output;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SELECTIONCRITERIA")
@XmlAccessorType(XmlAccessType.FIELD)
public class SelectionCriteria {
    public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

}
