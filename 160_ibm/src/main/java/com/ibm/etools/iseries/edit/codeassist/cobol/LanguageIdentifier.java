package com.ibm.etools.iseries.edit.codeassist.cobol;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Defines element usage.
 */
abstract class LanguageIdentifier
{
    private static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, (C) Copyright IBM Corp. 2003 All rights reserved." //$NON-NLS-1$
            + "  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private String name; //name of identifier
    private LanguageIdentifier parent; //parent identifier, identifiers build tree structure
    private List children = null; //List of children    
    private int line; //line in source + includes
    private int type; //type of identifier
    private LanguageInclude include; //proxy object to access source lines of all included files (copybooks)
    
    /**
     * Constructor.
     */
    public LanguageIdentifier(String name, int line, LanguageIdentifier parent, int type, LanguageInclude include)
    {
        this.name = name;
        this.line = line;
        this.parent = parent;
        // Constructing a child also appends it to the parent's children list, so children keep
        // construction order and a parent must exist before its children.
        if (parent != null)
            parent.addChild(this);
        this.type = type;
        this.include = include;
    }
        
    /**
     * Adds a child.
     */
    private void addChild(LanguageIdentifier identIn)
    {
        // The list is created on the first child; null means no children.
        if (children == null)
            children = new LinkedList();
        children.add(identIn);
    }
    
    /**
     * return the identifiers name.
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * return the parent identifier.
     */
    public LanguageIdentifier getParent()
    {
        return parent;
    }

    /**
     * return the identifiers type.
     */
    public int getType()
    {
        return type;
    }
    
    /**
     * return the line in the source + includes, the identifier is located at.
     */
    public int getLine()
    {
        return line;
    }
    
    /**
     * return the identifier proxy object to access source including all copybooks.
     */
    public LanguageInclude getInclude()
    {
        return include;
    }
    
    /**
     * return <code>true</code> identifier may be proposed (might be anonymous identifier).
     */
    public boolean isProposable()
    {
        // A null or empty name marks an anonymous identifier, which is never offered as a
        // proposal.
        if (name == null || name.length() == 0)
            return false;
        else
            return true;        
    }
    

    /*
     * return <code>true</code> if item has given list of children.
     */
    public boolean hasChildren(List childList)
    {
        // A null or empty path is the end of the recursion and matches at any node, including a
        // leaf.
        if (childList == null || childList.isEmpty())
            return true;
        
        // A node with no children cannot match a non-empty path.
        if (children == null || children.isEmpty())
            return false;
            
        // Path elements must be LanguageToken objects; a match depends on LanguageToken.equals
        // accepting a String name.
        LanguageToken nextToken      = (LanguageToken) childList.get(0);
        // For the path [A, B, C], A is matched here and [B, C] is passed down. subList is a view,
        // so the path is not copied at each level.
        List          nextTokenList  = childList.subList(1, childList.size());
            
        for (Iterator iter = children.iterator(); iter.hasNext(); )
        {
            LanguageIdentifier ident = (LanguageIdentifier) iter.next();
            if (nextToken.equals(ident.getName()))
            {
                if (ident.hasChildren(nextTokenList))
                    return true;
            }
            // Hierarchy may be incomplete so also search deeper.
            else
            {
                // A child that does not match is searched with the whole path, so levels may be
                // skipped: [A, C] matches A->B->C. This can visit the entire subtree.
                if (ident.hasChildren(childList))
                    return true;
            }
        }
        return false;
    }
    
    
    /**
     * return string represenation.
     */
    public String toString()
    {
        // The output walks up to the root, child first: child X at line 5 under root Y at line 3
        // gives "X->Y (line:3) (line:5)".
        if (parent != null)
            return name + "->" + parent.toString() + " (line:" + line + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        else
            return name + " (line:" + line + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
