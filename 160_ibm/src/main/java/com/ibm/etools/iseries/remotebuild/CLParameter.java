package com.ibm.etools.iseries.remotebuild;

import java.util.Iterator;
import java.util.Vector;

/**
 * A CL parameter associates a single name with an arbitrary list of trees
 * of CLValue objects.  We keep them as a Vector simply becasue it's a 
 * convenient colections classs.  The initial size should reflect
 * the average number of values we expect to you in a CLParameter
 *
 * Since a keyword is just a specialized parameter, the keyword name and
 * the keyword's value are just translated into a CLParameter object.
 */

public class CLParameter
{
    public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    private String name;
    private Vector values;

    /**
     * Values are kept in insertion order, which is also the order toString prints them.
     */
    public CLParameter(String name)
    {
        this.name = name;
        values = new Vector(5);
    }


    /**
     * Add a CLValue to the parameter
     *
     * This method returns 'this' so that you can chain calls to the
     * add() method
     */

    public CLParameter add(CLValue value)
    {
        this.values.add(value);
        return this;
    }

    /**
     * Returns the keyword's name
     */

    public String getName()
    {
        return name;
    }

    /**
     * Returns true if the parameter's name is the same as the name
     * supplied as an argument.  We look at the upper case equivalents
     * of both names before doing the compare.
     */

    public boolean isNamed(String name)
    {
        // Both sides are upper-cased, so "srcfile" matches "SRCFILE"; a null argument throws
        // NullPointerException.
        String n1 = this.name.toUpperCase();
        String n2 = name.toUpperCase();

        return n1.equals(n2);
    }


    /**
     * Get the keyword's formatted value
     */

    public String toString()
    {
        // Produces NAME(v1 v2 ...) with single spaces between values; with no values the result is
        // NAME().
        StringBuffer buf = new StringBuffer(100);
        buf.append(this.name);
        buf.append("(");  //$NON-NLS-1$
        Iterator it = this.values.iterator();
        while (it.hasNext())
        {
            CLValue value = (CLValue) it.next();
            buf.append(value.toString());
            if (it.hasNext())
            {
                buf.append(" ");  //$NON-NLS-1$
            }
        }
        buf.append(")");  //$NON-NLS-1$
        return buf.toString();
    }

    /**
     * Returns true if any of this keyword's values contains
     * a particular child.
     */

    public boolean contains(CLValue child)
    {
        // Each value decides for itself; CLValue.contains returns false unless overridden, so only
        // values whose class overrides it can match.
        for (Iterator it = this.values.iterator();it.hasNext();)
        {
            CLValue value = (CLValue) it.next();
            if (value.contains(child))
            {
                return true;
            }
        }
        return false;
    }
}
