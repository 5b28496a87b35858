package com.ibm.etools.iseries.perspective.internal.util;

/**
 * Represents the answer to a yes/no question. Can have five possible meanings: 1) yes, 2) no, 3) yes to all,
 * 4) no to all, and 5) cancel.
 */
public class Answer 
{
    public static final String Copyright = "(C) Copyright Example Corp. 2002, 2005.  All Rights Reserved.";

    /**
     * The five constants differ only in their three flags. CANCEL sets isCanceled, so every query
     * below answers false for it, whatever its other flags are.
     */
    public final static Answer YES = new Answer(false, true, false);
    public final static Answer NO = new Answer(false, false, false);
    public final static Answer YES_TO_ALL = new Answer(false, true, true);
    public final static Answer NO_TO_ALL = new Answer(false, false, true);
    public final static Answer CANCEL = new Answer(true, false, false);

    private boolean isCanceled = false;
    private boolean isPositive = true;
    private boolean appliesToAll = false;

    /**
     * Constructor for Answer.
     * @param isCanceled
     * @param isPositive
     * @param appliesToAll
     */
    public Answer(boolean isCanceled, boolean isPositive, boolean appliesToAll) 
    {
        super();
        
        this.isPositive = isPositive;
        this.isCanceled = isCanceled;
        this.appliesToAll = appliesToAll;
    }

    /**
     * Is canceled answer?
     */
    public boolean isCanceled() 
    {
        return isCanceled;
    }

    /**
     * Is yes answer?
     */
    public boolean isOK() 
    {
        // isOK and isYes give the same result: true only for an answer that is not canceled and is
        // positive, so YES and YES_TO_ALL both qualify.
        if ((!isCanceled) && (isPositive)) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }

    /**
     * Is yes answer?
     */
    public boolean isYes() 
    {
        if ((!isCanceled) && (isPositive)) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }

    /**
     * Is no answer?
     */
    public boolean isNo() 
    {
        // CANCEL is built with isPositive false but is still not a "no", because the canceled flag
        // is checked first.
        if ((!isCanceled) && (!isPositive)) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }

    /**
     * Applies to all answer??
     */
    public boolean appliesToAll() 
    {
        // A canceled answer never applies to all, even if it was built with appliesToAll true.
        if ((!isCanceled) && (appliesToAll)) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }

}
