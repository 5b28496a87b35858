/*
 * Holds one prompt-control condition read from its attributes: a relation turned into a type code
 * and a compare value. compare then tests a parameter value against that value using the relation.
 * The node is tagged as type 6.
 */
package com.ibm.etools.iseries.rse.util.clprompter;

// basic operators are : = (EQ), ^= (NE), >, >=, <, and <=.
// there are the EQ, NE, GT, GE, LT and LE operators available.

class ClPmtCtlCond extends ClDocNode
{
    public final static String Copyright =
        "(C) Copyright IBM Corp. 2003  All Rights Reserved.";

    private int m_Rel;
    private String m_Val;

    ClPmtCtlCond()
    {
    }

    ClPmtCtlCond(ClAttributeList attrs)
    {
        super(attrs);
        String val;

        // Type 6 marks this node as a condition, apart from the prompt control itself, which is
        // type 5.
        setNodeType(6);
        setRel(getAttributeValue("Rel"));
        val = getAttributeValue("CmpVal");
        setVal(val);

        setName(new StringBuilder("pmtctlcond.").append(getAttributeValue("rel")).toString());
    }

    void setRel(String rel)
    {
        m_Rel = ClTypes.getType(rel);
    }

    int getRel()
    {
        return m_Rel;
    }

    void setVal(String val)
    {
        if (val != null && !val.equals("")) //$NON-NLS-1$
        {
            m_Val = val;
            // The hex-converted form is kept only when it is not blank after trimming; otherwise
            // the raw value stays. Empty or null input leaves m_Val null.
            String converted = ClSyntax.convertHex(m_Val);
            if (!converted.trim().equals("")) //$NON-NLS-1$
                m_Val = converted;

        }
        else
            m_Val = null;
    }

    String getVal()
    {
        return m_Val;
    }

    /**
     * Delegates to ClTypes.compare with this condition's relation and value; m_Val may be null
     * here.
     */
    boolean compare(int type, String comparison, String dft)
    {
        return ClTypes.compare(type, m_Rel, comparison, m_Val, dft);
    }
}
