package com.ibm.debug.pdt.codecoverage.internal.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCLineContentFilter;

import java.util.TreeSet;

/**
 * An implementation of <code>ICCFilter</code> which accepts lines only if it contains as substring:
 * filterString
 * 
 * This filter can be applied to all files (file name "*" or <code>null</code>) or can be restricted
 * to a single file by providing its name.
 * 
 */
public class CCLineContentFilter implements ICCLineContentFilter
{
    /**
     * A file name of "*" makes the filter apply to every file, the same as null.
     */
    private static final String ALL = "*"; //$NON-NLS-1$
    private static final String ID = "LINEC"; //$NON-NLS-1$
    private String fFileName;
    private boolean fAnyFile;
    protected String fFilterString;

    /**
     * Creates a new <code>CCLineContentFilter</code>
     * 
     * @param filterString
     *            The filter string which the line must contain
     */
    public CCLineContentFilter(String filterString)
    {
        this(null, filterString);
    }

    /**
     * Creates a new <code>CCLineContentFilter</code> for a specific file.
     * 
     * @param filterString
     *            The filter string which the line must contain
     * @param fileName
     *            The name of the file for which the filter applies (may be <code>null</code>). If
     *            this parameter is <code>null</code> the filter will apply to all files (not
     *            recommended)
     */
    public CCLineContentFilter(String fileName, String filterString)
    {
        fFileName = fileName;
        fFilterString = filterString;
        // The choice of any-file or single-file is fixed at construction; fFileName is never
        // changed afterwards.
        fAnyFile = (fFileName == null || fFileName.equals(ALL));
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFilter#dispose()
     */
    @Override
    public void dispose()
    {
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFilter#getId()
     */
    @Override
    public String getId()
    {
        return ID;
    }

    @Override
    public boolean accept(ICCFile file)
    {
        // File names are matched exactly and case-sensitively against the single configured name.
        if (!fAnyFile && !file.getName().equals(fFileName))
            return false;
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.filters.ICCLineContentFilter#accept(com.ibm.debug.pdt.codecoverage.core.results.ICCFile, java.lang.Integer[], java.lang.String[])
     */
    @Override
    public Integer[] accept(ICCFile file, Integer[] lines, String[] lineContent)
    {
        // lines and lineContent are parallel arrays, so lineContent[i] is the text of lines[i].
        // The TreeSet returns the kept lines sorted and without duplicates.
        TreeSet<Integer> linesKept = new TreeSet<Integer>();
        for (int i = 0; i < lines.length; i++)
        {
            if (matches(lineContent[i]))
                linesKept.add(lines[i]);
        }     
        return linesKept.toArray(new Integer[linesKept.size()]);
    }

    protected boolean matches(String lineContent)
    {
        // This is a plain, case-sensitive substring test. An empty filter string matches every
        // line, because indexOf("") returns 0.
        if (lineContent.indexOf(fFilterString) > -1)
        {
            return true;
        }
        
        return false;
    }
}
