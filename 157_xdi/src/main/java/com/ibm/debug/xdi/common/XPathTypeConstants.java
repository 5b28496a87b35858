package com.ibm.debug.xdi.common;

import javax.xml.namespace.QName;

/**
 * The XPath 2.0 type ids the debug engine sends with values: atomic types
 * (1 to 46), node kinds (101 to 107), 0 for a sequence and 200 for a
 * group. The numbering must match the engine's.
 */
public class XPathTypeConstants
{
    private static final String XS = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
    private static final String XDT = "http://www.w3.org/2005/xpath-datatypes"; //$NON-NLS-1$

    /**
     * Local names of the atomic types by id; index 0 is unused. xs:string is id 20.
     */
    private static final String[] ATOMIC_TYPES = {
        null,
        "anyAtomicType", "untypedAtomic", "dayTimeDuration", "yearMonthDuration", "duration", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "dateTime", "time", "date", "gYearMonth", "gYear", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "gMonthDay", "gDay", "gMonth", "boolean", "base64Binary", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "hexBinary", "float", "double", "anyURI", "string", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "normalizedString", "token", "language", "NMTOKEN", "Name", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "NCName", "ID", "IDREF", "ENTITY", "decimal", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "integer", "nonPositiveInteger", "negativeInteger", "long", "int", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "short", "byte", "nonNegativeInteger", "unsignedLong", "unsignedInt", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "unsignedShort", "unsignedByte", "positiveInteger", "QName", "NOTATION", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "anyType" //$NON-NLS-1$
    };

    /**
     * Names of the node kinds 101 to 107.
     */
    private static final String[] NODE_TYPES = {
        "element()", "document-node()", "attribute()", "text()", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "comment()", "processing-instruction()", "namespace-node()" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    };

    private XPathTypeConstants()
    {
    }

    /**
     * Returns true for the ids of node kinds.
     */
    public static boolean isNodeType(int typeId)
    {
        return typeId >= 101 && typeId <= 100 + NODE_TYPES.length;
    }

    /**
     * Returns the name of the node kind, or "" for an id that is not a node kind.
     */
    public static String getNodeTypeNameFromId(int typeId)
    {
        if (isNodeType(typeId))
            return NODE_TYPES[typeId - 101];
        return ""; //$NON-NLS-1$
    }

    /**
     * Returns the name of the atomic type with prefix "xs" (or "xdt" for the two XPath types
     * anyAtomicType and untypedAtomic); an unknown id gives xs:anyAtomicType.
     */
    public static QName getTypeNameFromId(int typeId)
    {
        if (typeId <= 0 || typeId >= ATOMIC_TYPES.length)
            return new QName(XS, "anyAtomicType", "xs"); //$NON-NLS-1$ //$NON-NLS-2$
        if (typeId <= 2)
            return new QName(XDT, ATOMIC_TYPES[typeId], "xdt"); //$NON-NLS-1$
        return new QName(XS, ATOMIC_TYPES[typeId], "xs"); //$NON-NLS-1$
    }
}
