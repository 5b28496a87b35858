package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;

import java.util.Enumeration;

/**
 * One prompt control from the command definition. Nodes link through m_nextPmtCtl into a chain,
 * and shouldPrompt walks that chain to decide whether the controlled parameters are shown.
 */
class ClPmtCtl extends ClDocNode
{
    public final static String Copyright =
        "(C) Copyright IBM Corp. 2003  All Rights Reserved.";

    private String m_Ctl; //control keyword
    private String m_NbrTrue; //number true value
    private int m_NbrTrueRel; //number true relation
    private String m_LglRel; //logical relation between promptctl

    private ClPmtCtl m_nextPmtCtl;

    ClPmtCtl()
    {
    }

    ClPmtCtl(ClAttributeList attrs)
    {
        super(attrs);
        String ctl;

        // Node type 5 marks a prompt control; ClPmtCtlCond uses 6.
        setNodeType(5);
        m_nextPmtCtl = null;

        ctl = getAttributeValue("CtlKwd");
        setCtl(ctl);
        setNbrTrue(getAttributeValue("NbrTrue"));
        setNbrTrueRel(getAttributeValue("NbrTrueRel"));
        setLglRel(getAttributeValue("LglRel"));
        // Name comes from the control keyword, e.g. CtlKwd "TYPE" gives "pmtctl.TYPE". A missing
        // keyword appends the text "null".
        setName(new StringBuilder("pmtctl.").append(m_Ctl).toString());
    }

    void setCtl(String ctl)
    {
        // Empty text is stored as null, so callers only need a null check.
        if (ctl != null && !ctl.equals("")) //$NON-NLS-1$
            m_Ctl = ctl;
        else
            m_Ctl = null;
    }

    String getCtl()
    {
        return m_Ctl;
    }

    void setNbrTrue(String nbrtrue)
    {
        if (nbrtrue != null && !nbrtrue.equals("")) //$NON-NLS-1$
            m_NbrTrue = nbrtrue;
        else
            m_NbrTrue = null;
    }

    String getNbrTrue()
    {
        return m_NbrTrue;
    }

    void setNbrTrueRel(String nbrtruerel)
    {
        m_NbrTrueRel = ClTypes.getType(nbrtruerel);
    }

    int getNbrTrueRel()
    {
        return m_NbrTrueRel;
    }

    void setLglRel(String lglrel)
    {
        if (lglrel != null && !lglrel.equals("")) //$NON-NLS-1$
            m_LglRel = lglrel;
        else
            m_LglRel = null;
    }

    String getLglRel()
    {
        return m_LglRel;
    }

    ClPmtCtl getNextPmtCtl()
    {
        return m_nextPmtCtl;
    }

    void setNextPmtCtl(ClPmtCtl next)
    {
        m_nextPmtCtl = next;
    }

    /**
     * Entry point for the first control in a chain: all accumulators start false and firstProcess
     * true.
     */
    boolean shouldPrompt(ClCmd cmd)
    {
        return shouldPrompt(cmd, true, false, false, false, false);
    }

    /**
     * Accumulators are passed by value down the chain, so each node's result reaches later nodes
     * only through these arguments.
     */
    boolean shouldPrompt(ClCmd cmd,
                         boolean firstProcess,
                         boolean orCompare,
                         boolean andCompare,
                         boolean lastOr,
                         boolean currentAnd)
    {
        ClNode child;
        int type;
        String comparison;
        String dft;
        String pgm;
        boolean prompt = false;
        int numberTrue = 0;
        int numberOfElements = 0;
        boolean isVariable, isVariableOrExpression;

        // Use pmtcts list to see what keywords are required, matching with optional

        //found |:
        //it is true (off) if ANY of its conditions are true

        //Or (keyword:)
        //it is true if ALL of its conditions are true.
        // evaluate the pmtctls lists...

        //
        // check all the conditions within this control.
        //
        Enumeration children = getChildren();
        comparison = cmd.getParmCompareValue(getCtl());
        type = cmd.getParmType(getCtl());
        dft = cmd.getParmDft(getCtl());
        pgm = cmd.getParmPmtCtlPgm(getCtl());
        isVariable = cmd.getIsVariable(getCtl());

        //will be true of isExpression is true as well
        isVariableOrExpression = cmd.getIsExpression(getCtl()) || isVariable;

        //a prompt control program always prompts, unless a special value is selected
        if (pgm != null && !pgm.equals("") && !ClSyntax.isSpecialValueSelected(comparison, cmd.getParm(getCtl())))
            return true;

        // With no conditions, the control's own value is compared against empty text with relation
        // 201 and the default.
        if (!children.hasMoreElements())
        {
            //promptctl with no child promptctlcond references
            numberOfElements++;
            if ((isVariableOrExpression && !(isVariable && type == 16))
                || ClTypes.compare(type, 201, comparison, "", dft))
            {
                //it's a variable or expression (other than a variable of type 16), or the compare holds
                numberTrue++;
            }
        }
        else
        {
            while (children.hasMoreElements())
            {
                child = (ClNode)children.nextElement();
                if (child instanceof ClPmtCtlCond)
                {
                    numberOfElements++;
                    // Variables and expressions cannot be evaluated until run time, so each
                    // condition counts as true. A variable of type 16 is still compared.
                    if (isVariableOrExpression && !(isVariable && type == 16))
                        //if the parameter is an expression, not a simple type:
                        //count the condition as true without evaluating it
                    {
                        numberTrue++;
                    }
                    else if (((ClPmtCtlCond)child).compare(type, //parmTypeOfCtl
                                                           comparison, //ctlValue
                                                           dft))
                    {
                        numberTrue++; //incremnet number of pmtctlconds that evaluate to true
                    }
                }
            }
        }

        //evaluate all the numTrue for this pmtctl, and correct it...
        if (m_NbrTrue.equals("*ALL"))
        {
            if (numberTrue == numberOfElements)
                prompt = true;
        }
        else
        {
            //compare numbertrue to nbrTrue
            prompt = ClTypes.compareLong(m_NbrTrueRel, String.valueOf(numberTrue), m_NbrTrue);
        }

        //now, given this result, deduce.  Do we return this result right away? Do we
        //hold onto this result knowing that it is or;ed and there's another and field that's
        //still unevaluated? Do we and our current return result with an orCompare field?
        //and that and with the andCompare?
        //if there is a glLrel of this node, either hold onto the result, or update one
        //of the compare bools...
        if (m_LglRel != null && !firstProcess)
        {
            //process this lglrel
            if (m_LglRel.equals("AND"))
            {
                // An AND right after an OR block starts a new AND group from this result;
                // otherwise it narrows the running AND.
                currentAnd = lastOr //it wasn't previously and'd... we cant descriminate our result...
                    ? prompt
                    : currentAnd && prompt;
                lastOr = false; //have not yet processed an ORED control
            }
            else if (m_LglRel.equals("OR"))
            {
                //oring a new block of condiitonals.
                if (!lastOr)
                {
                    //last block was and'ed
                    //so push current andCompares to the orCompare field,
                    //reset andCompares to be evaluated fresh.
                    andCompare = currentAnd || andCompare;
                    currentAnd = false;
                }
                orCompare = orCompare || prompt;
                lastOr = true;
            }
            else
                IBMiRSEPlugin.logError("ClPmtCtl: Only AND or OR allowed in lglRel: " //$NON-NLS-1$
                                       + m_LglRel);
            // Cleared because the result now lives in the accumulators.
            prompt = false;
        }
        else
        {
            // The first control with a relation seeds the accumulators instead of combining, since
            // nothing precedes it.
            if (m_LglRel != null)
            {
                //firstProcess, hold onto the result...
                if (m_LglRel.equals("AND")) //$NON-NLS-1$
                    currentAnd = prompt;
                else
                {
                    //AND has been constant false until OR is found... so set it!
                    orCompare = prompt;
                    lastOr = true;
                }
                firstProcess = false; //done with firstprocess.
            }
        }

        // if there is a next pmtctl, just call it.
        if (m_nextPmtCtl != null)
        {
            //a prompt control without its own relation inherits this one's
            if (m_nextPmtCtl.getLglRel() == null)
                m_nextPmtCtl.setLglRel(m_LglRel);
            return m_nextPmtCtl.shouldPrompt(cmd, //command itself
                                             firstProcess,
                                             orCompare,
                                             andCompare,
                                             lastOr,
                                             currentAnd);
        }

        // if there is no lglrel, just return the status.  otherwise,
        // we have to handle the lglrel.
        return orCompare || andCompare || prompt || currentAnd; // true if anything is true
    }
}
