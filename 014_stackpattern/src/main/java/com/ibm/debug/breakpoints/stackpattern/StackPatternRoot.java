/*
 * Holds the ordered stack pattern entries for one breakpoint and serves them to a JFace viewer.
 * Position 0 holds a "-- Top --" sentinel entry, created in the constructor and restored by clear;
 * the index-based add and remove refuse position 0 so it stays first. The text from toString feeds
 * the XML built in StackPatternUtils.
 */
package com.ibm.debug.breakpoints.stackpattern;

import com.ibm.debug.breakpoints.stackpattern.internal.parser.StackPatternEntry;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class StackPatternRoot implements IStructuredContentProvider
{
    private ArrayList<StackPatternEntry> fPatternEntries;
    private IStackPatternLanguageAdapter fLanguageAdapter;

    public StackPatternRoot()
    {
        fPatternEntries = new ArrayList<StackPatternEntry>();
        fPatternEntries.add(new StackPatternEntry("-- Top --", this));
    }

    public void addStackPatternEntry(StackPatternEntry pattern)
    {
        fPatternEntries.add(pattern);
    }

    public void addStackPatternEntry(int index, StackPatternEntry pattern)
    {
        // Index 0 is ignored so nothing is inserted ahead of the sentinel.
        if (index > 0)
        {
            fPatternEntries.add(index, pattern);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect this root; the
     * matcher reads entry positions from it.
     */
    public ArrayList<StackPatternEntry> getStackPatternEntries()
    {
        return fPatternEntries;
    }

    public void setLanguageAdapter(IStackPatternLanguageAdapter languageAdapter)
    {
        fLanguageAdapter = languageAdapter;
    }

    public IStackPatternLanguageAdapter getLanguageAdapter()
    {
        return fLanguageAdapter;
    }

    public StackPatternEntry getStackPatternEntry(int index)
    {
        if (index >= 0 && index < fPatternEntries.size())
        {
            return fPatternEntries.get(index);
        }
        else
        {
            return null;
        }
    }

    public int size()
    {
        return fPatternEntries.size();
    }

    public int indexOf(StackPatternEntry entry)
    {
        return fPatternEntries.indexOf(entry);
    }

    public StackPatternEntry remove(int index)
    {
        // Index 0 is rejected to keep the sentinel; out-of-range indexes return null instead of
        // throwing.
        if (index <= 0 || index >= fPatternEntries.size())
        {
            return null;
        }
        else
        {
            return fPatternEntries.remove(index);
        }
    }

    public boolean remove(StackPatternEntry entry)
    {
        return fPatternEntries.remove(entry);
    }

    // Content Provider methods

    public Object[] getElements(Object inputElement)
    {
        // Includes the sentinel, so viewers show the top marker as the first row; the input
        // argument is ignored.
        return fPatternEntries.toArray();
    }

    public void clear()
    {
        fPatternEntries.clear();
        fPatternEntries.add(new StackPatternEntry("-- Top --", this));
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    public void dispose()
    {
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        ArrayList<StackPatternEntry> entries = getStackPatternEntries();
        // Starts at 1 to leave out the sentinel; each entry is followed by a newline, so a root
        // holding only the sentinel gives an empty string.
        for (int i = 1;i < entries.size(); ++i)
        {
            StackPatternEntry entry = entries.get(i);
            sb.append(entry.toString());
            sb.append('\n');
        }
        return sb.toString();
    }
}
