package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBranchPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportBranchPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateBranchPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCFlowPoint;

/**
 * CCImportFlowPoint represents a selection of statements within a file with some coverage data.
 */
final class CCImportFlowPoint extends CCFlowPoint implements ICCImportFlowPoint
{
	/**
	 * Constructor
	 * 
	 * @param pName Name of flow point
	 * @param parentfile Parent of the flow point
	 * @param pfpFirstLineNo Flow point's first line
	 * @param importResult Result that the flow point belongs to
	 */
	CCImportFlowPoint(String pName, ICCImportFlowPointParent parentfile,
		int pfpFirstLineNo, ICCResult importResult) throws CCImportFlowPointException
	{
		super(pName, importResult);
		// The first line must be 1 or more. Failure throws before any parent is set.
		if (pfpFirstLineNo <= 0)
		{
			throw new CCImportFlowPointException("ACRRDG7259W", pName); //$NON-NLS-1$
		}
		// The parent must be set before setFirstLine, because setFirstLine refreshes the parent.
		setParent(parentfile);
		setFirstLine(pfpFirstLineNo);
		// A nested flow point takes its owning file from its parent flow point, so every level
		// shares the top-level file. A parent that is neither a file nor a flow point causes a
		// ClassCastException.
		if (parentfile instanceof ICCFile)
		{
			fCCFile = (ICCFile) parentfile;
		}
		else
		{
			fCCFile = ((ICCFlowPoint) parentfile).getCCFile();   
		}
	}

	@Override
	public void setHit()
	{
		fHit = true;
	}
	
	@Override
	public void setLines(Integer[] pLines)
	{
		// An empty array leaves the lines as they are.
		if (pLines.length > 0)
		{
			// The first line is set before the last, so the check in setLastLine compares against
			// the new first line.
			int[] values = CCImportUtilities.getFirstLastLine(pLines);
			setFirstLine(values[0]);
			setLastLine(values[1]);
		}
	}
	
	@Override
	public void setFirstLine(int pfpFirstLineNo)
	{
		fFirstLine = pfpFirstLineNo;
		// Every change of the first line refreshes the parent.
		getParent().refresh();
	}

	@Override
	public void setLastLine(int pfpLastLineNo)
	{
		// validate last line
		if (pfpLastLineNo < getLine())
		{
			// An end before getLine() is clamped rather than rejected, with a warning on both the
			// flow point and the result. For example, with getLine() 20 and 15 passed, the last
			// line becomes 20.
			addMessage("ACRRDG7264W", getName(ICCFlowPoint.QUALIFIED), String.valueOf(pfpLastLineNo), String.valueOf(getLine())); //$NON-NLS-1$
			getResult().addMessage("ACRRDG7265W"); //$NON-NLS-1$
			fLastLine = getLine();
		}
		else
		{
			fLastLine = pfpLastLineNo;
		}
	}
	
	/**
	 * Create a flow point with the specified name and line (start line)
	 * 
	 * @param name Name of flow point
	 * @param fpStartLineNo Flow point's start and last line
	 * 
	 * @return The flow point created
	 * @throws CCDuplicateFlowPointException
	 * @throws CCImportFlowPointException
	 */
	@Override
	public ICCImportFlowPoint createFlowPoint(String name, int fpStartLineNo) throws CCDuplicateFlowPointException, CCImportFlowPointException
	{
		return createFlowPoint(name, fpStartLineNo, fpStartLineNo);
	}

	/**
	 * Create a child flow point with the specified name and lines
	 * 
	 * @param name Name of flow point
	 * @param firstLineNo Flow point's first line
	 * @param lastLineNo Flow point's last line
	 * 
	 * @return The flow point created
	 * @throws CCDuplicateFlowPointException
	 * @throws CCImportFlowPointException
	 */
	@Override
	public ICCImportFlowPoint createFlowPoint(String name, int firstLineNo, int lastLineNo) throws CCDuplicateFlowPointException, CCImportFlowPointException
	{
		return createFlowPoint(name, firstLineNo, lastLineNo, ICCFlowPoint.NOT_DEFINED);
	}
	
	/**
	 * Create a child flow point with the specified name, lines, and type
	 * 
	 * @param name Name of flow point
	 * @param firstLineNo Flow point's first line
	 * @param lastLineNo Flow point's last line
	 * @param type Flow point type
	 * 
	 * @return The flow point created
	 * @throws CCDuplicateFlowPointException
	 * @throws CCImportFlowPointException
	 */
	@Override
	public ICCImportFlowPoint createFlowPoint(String name, int firstLineNo, int lastLineNo, byte type) throws CCDuplicateFlowPointException, CCImportFlowPointException
	{
		// Names must be unique among this flow point's children.
		ICCTreeItem existingFlowPoint = getChild(name);
		if (existingFlowPoint != null)
		{
			throw new CCDuplicateFlowPointException((ICCFlowPoint) existingFlowPoint);
		}

		// The child inherits this flow point's owning file through the constructor.
		ICCImportFlowPoint flowPoint = new CCImportFlowPoint(name, this, firstLineNo, getResult());
		flowPoint.setLastLine(lastLineNo);
		flowPoint.setType(type);
		addChild(flowPoint);
		return flowPoint;
	}
	
	@Override
	public void setType(byte type)
	{
		fType = type;
	}
	
    /**
     * Add a statement for the specified line, with optional index, column and end column.
     * @param line Line number
     * @param details Optional index, followed by column and end column
     * @return the statement from the owning file
     */
    @Override
    public ICCImportStatement createStatement(int line, int... details)
    {
        // Statements live in the owning file, so all flow points of one file share a single
        // statement table.
        return ((ICCImportFile)fCCFile).createStatement(line, details);
    }
    
    /**
     * Get the CCStatement for the specified line and index
     * 
     * @param line Line number
     * @param index Index of statement
     * 
     * @return the statement from the owning file
     */
    @Override
    public ICCStatement getStatement(int line, int index)
    {
        return fCCFile.getStatement(line, index);
    }
    
    /**
     * Set a statement in the file as hit, if possible
     * 
     * @param testID Test case ID
     * @param line Expected line number
     * @param index Index of the statement on the line
     * 
     * @return true if set was successful
     */
    @Override
    public boolean setStatementHit(int testID, int line, int index)
    {
        return ((ICCImportFile)fCCFile).setStatementHit(testID, line, index);
    }
    
	@Override
    public void addBlockFirstLine(int line)
	{
		fBlockFirstLines.add(Integer.valueOf(line));
	}

    @Override
    public ICCImportBranchPoint createBranchPoint(int line, String expression) throws CCDuplicateBranchPointException
    {
        // Branch points are stored in fBranchPoints under their name, not as children. A second
        // one for the same line or statement is rejected.
        ICCBranchPoint existingBranchPoint = getBranchPoint(line);
        if (existingBranchPoint != null)
        {
            throw new CCDuplicateBranchPointException(existingBranchPoint);
        }
        ICCImportBranchPoint bp = new CCImportBranchPoint(line, expression, getResult());
        fBranchPoints.put(bp.getName(), bp);
        return bp;
    }
    
    @Override
    public ICCImportBranchPoint createBranchPoint(ICCImportStatement statement, String expression)
        throws CCDuplicateBranchPointException
    {
        ICCBranchPoint existingBranchPoint = getBranchPoint(statement);
        if (existingBranchPoint != null)
        {
            throw new CCDuplicateBranchPointException(existingBranchPoint);
        }
        ICCImportBranchPoint bp = new CCImportBranchPoint(statement, expression, getResult());
        fBranchPoints.put(bp.getName(), bp);
        return bp;
    }
    
    @Override
    public ICCImportBranchPoint createBranchPoint(String encodeFormat, ICCTestcase testcase) throws CCDuplicateBranchPointException
    {
        // No duplicate check is made here. Storing under an existing name overwrites that entry.
        ICCImportBranchPoint bp = new CCImportBranchPoint(encodeFormat, testcase, getResult());
        fBranchPoints.put(bp.getName(), bp);
        return bp;
    }

	@Override
	public String getUniqueID()
	{
		return null;
	}
}
