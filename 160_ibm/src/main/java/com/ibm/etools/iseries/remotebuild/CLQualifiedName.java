package com.ibm.etools.iseries.remotebuild;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A qualified name is a series of CLName objects, separated by
 * a slash character.  A qualified name is also a CLValue, and
 * so can appear wherever a CLValue can appear.
 */

public class CLQualifiedName extends CLValue
{
    public static final String Copyright = "(C) Copyright Sample Vendor 2003  All Rights Reserved."; //$NON-NLS-1$

    private static final String Separator = "/"; //$NON-NLS-1$

    private List names;

    public CLQualifiedName()
    {
        // Parts keep insertion order, so the library must be added before the object.
        this.names = new Vector();
    }

    /**
     * Add a new name part to this qualified name
     */

    public CLQualifiedName add(String name)
    {
        add(new CLName(name));
        return this;
    }

    /**
     * Add a new name part to this qualified name
     */

    public CLQualifiedName add(CLName name)
    {
        this.names.add(name);
        return this;
    }

    /**
     * Translate the object back into a string
     */

    public String toString()
    {
        StringBuffer result = new StringBuffer(50);
        // Separators go only between parts: parts rendering as MYLIB and MYPGM give MYLIB/MYPGM,
        // and no parts give an empty string.
        for (Iterator it = this.names.iterator();it.hasNext();)
        {
            CLName name = (CLName) it.next();
            result.append(name.toString());
            if (it.hasNext())
            {
                result.append(Separator);
            }
        }
        return result.toString();
    }
}
