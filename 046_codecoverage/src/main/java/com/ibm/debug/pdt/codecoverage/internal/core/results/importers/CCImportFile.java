package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Implementation of the ICCImportFile API used by importers to populate files.
 * 
 * 
 */
public class CCImportFile extends CCFile implements ICCImportFile
{
    /** Boolean to figure out if the statements have been populated */
    private boolean fPopulatedStatements = false;

    /**
     * 
     * @param name
     * @param result
     * @param part
     */
    protected CCImportFile(String name, ICCResult result, ICCImportPart part)
    {
        super(name, result);
        addPart(part);
    }

    protected CCImportFile(String name, ICCResult result)
    {
        super(name, result);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile#setFile(java.io.File)
     */
    @Override
    public void setFile(File file)
    {
        // A null file leaves the source location unchanged.
        if (file != null)
        {
            // The directory is taken from the first file only, unless setSourceDirectory sets it
            // explicitly.
            if (fSourceDirectory == null)
                fSourceDirectory = file.getParent();

            fSourceFullPath = file.getAbsolutePath();
}
    }

    @Override
    public void setEncoding(String encoding)
    {
        // A null or empty encoding keeps whatever encoding is already set.
        if (encoding != null && !encoding.isEmpty())
            fEncoding = encoding;
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile#setFile(java.io.File, boolean)
     */
    @Override
    public void setFile(File file, boolean external)
    {
        if (file != null)
        {
            // With a null file the external flag is not changed either.
            fSourceExternal = external;

            setFile(file);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile#setSourceDirectory(java.lang.String)
     */
    @Override
    public void setSourceDirectory(String sourcePath)
    {
        fSourceDirectory = sourcePath;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile#setLanguage(int)
     */
    @Override
    public void setLanguage(int language)
    {
        fLanguage = language;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile#addLines(java.lang.Integer[])
     */
    @Override
    public void addLines(Integer[] lines) throws CCImportException
    {
        fExecutableLines.addAll(Arrays.asList(lines));

        fExecutableLines.remove(0); // remove the 0th element
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile#addHitLines(int, java.lang.Integer[])
     */
    @Override
    public void addHitLines(int testID, Integer[] lines)
    {
        // Returning early here means no empty per-testcase entry is ever created.
        if (lines.length == 0)
        {
        	return;
        }

        // Add all hit lines at file level 
        List<Integer> hitLines = Arrays.asList(lines);
        
        fHitLines.addAll(hitLines);
        
        // create a collection of testlines and populate the hits 
        Collection<Integer> testLines = fTestcaseHits.get(testID);
        // The first hits for a testcase create its sorted set; later calls merge into it.
        if (testLines == null)
        {
            fTestcaseHits.put(testID, new TreeSet<Integer>(hitLines));
        }
        else
        {
            testLines.addAll(hitLines);
        }

        // If statements exist, also mark the first statement of each hit line as hit 
        if (hasStatements()) {
        	// Only the statement at index 0 of each hit line is marked. A line with no statement
        	// at that index is skipped, because setStatementHit returns false for it.
        	for (Integer line : lines) {
   			  	setStatementHit(testID, line, 0);
  	    	}
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile#createFlowPoint(java.lang.String, int)
     */
    @Override
    public ICCImportFlowPoint createFlowPoint(String name, int firstLine) throws CCDuplicateFlowPointException,
            CCImportFlowPointException
    {
        // A flow point created from one line uses that line as both its first and last line.
        return createFlowPoint(name, firstLine, firstLine);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile#createFlowPoint(java.lang.String, int, int)
     */
    @Override
    public ICCImportFlowPoint createFlowPoint(String name, int firstLine, int lastLine)
            throws CCDuplicateFlowPointException, CCImportFlowPointException
    {
        // Type 0 is used when no type is given.
        return createFlowPoint(name, firstLine, lastLine, ICCFlowPoint.NOT_DEFINED);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile#createFlowPoint(java.lang.String, int, int, byte)
     */
    @Override
    public ICCImportFlowPoint createFlowPoint(String name, int firstLine, int lastLine, byte type)
            throws CCDuplicateFlowPointException, CCImportFlowPointException
    {
        // Flow point names must be unique among this file's children.
        ICCFlowPoint fp = (ICCFlowPoint) getChild(name);
        if (fp != null)
        {
            throw new CCDuplicateFlowPointException(fp);
        }
        ICCImportFlowPoint flowPoint = new CCImportFlowPoint(name, this, firstLine, getResult());
        flowPoint.setLastLine(lastLine);
        flowPoint.setType(type);
        
        addChild(flowPoint);
        return flowPoint;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile#setQualifiedName(java.lang.String)
     */
    @Override
    public void setQualifiedName(String qualifiedName) {
    	fQualifiedName = qualifiedName;
    }

	@Override
	public void setBaseFileName(String baseFileName) {
		fBaseFileName = baseFileName;
	}

	@Override
	public void setBaseName(String commonName) {
		fBaseName = commonName;
	}

	@Override
	public void setSourceZipPath(String sourceZipPath) {
		fSourceZipPath = sourceZipPath;
	}

    @Override
    public boolean addPart(ICCImportPart part)
    {
        return fParts.add(part);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setSignature(byte[] signature)
    {
    	// The signature counts as retrieved even when it is null.
    	fSignature = signature;
    	fSignatureRetrieved = true;
    }

    /**
     * Create a statement. If a statement exists on the line then the current statement
     * will be returned.
     * User can specify index, column or endColumn using the optional arguments: args.
     * Any unspecified argument will not be set. Hence users can leave some optional
     * arguments unspecified (for example they can specify just the index and the column)
     * only if all the earlier arguments are also specified. Ordering of the optional
     * arguments passed is: (index, column, endColumn).
     * If same definition of statement exists on same line then same instance
     * will be returned.
     */
    @Override
    public ICCImportStatement createStatement(int line, int... details)
    {
    	// details holds the index, column and end column in that order. Anything beyond the third
    	// value is ignored, and the index defaults to 0.
    	int index = (details.length > 0) ? details[0] : 0;
        List<ICCImportStatement> statements = fStatementsByLine.get(line);
        
        if (statements == null)
        {
            statements = new ArrayList<ICCImportStatement>();
            fStatementsByLine.put(line, statements);
        }
        else
        {
			// An existing statement at the same line and index is returned as it is, and any
			// column arguments are ignored.
			if(index < statements.size() && statements.get(index)!=null)
			{
				return statements.get(index);
			}
        }
        ICCImportStatement statement = new CCImportStatement(line, index);
        for (int i=1; i<details.length; ++i){
        	switch(i){
        	case 1:
            	statement.setColumn(details[1]);
        		break;
        	case 2:
        		statement.setEndColumn(details[2]);
        		break;
        	}
        }
        
        // The list is padded with nulls so that the index is valid. For example, index 3 on an
        // empty list gives [null, null, null, statement].
        while(statements.size()<=index){
        	statements.add(null);
        }
        statements.set(statement.getIndex(), statement);
        return statement;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile#setStatementHit(int, int, int)
     */
	@Override
	public boolean setStatementHit(int testID, int line, int index) {
		// A line or index with no statement returns false, and nothing is recorded.
		ICCImportStatement statement = (ICCImportStatement) getStatement(line,
				index);
		if (statement != null) {
			statement.setHit();

			Set<ICCImportStatement> statements = fTestcaseHitsStatements
					.get(testID);
			if (statements == null) {
				statements = new HashSet<ICCImportStatement>();
				fTestcaseHitsStatements.put(testID, statements);
			}

			statements.add(statement);
			return true;
		}

		return false;
	}

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.internal.core.results.CCFile#getStatements()
     */
    @Override
    protected Set<ICCImportStatement> getStatements()
    {
        if (!hasStatements())
            return Collections.emptySet();

        final Set<ICCImportStatement> statements = new TreeSet<ICCImportStatement>();
        // On the first call, a statement at index 0 is created for every line, or the existing one
        // is reused. Later calls only collect what is already there.
        if (!fPopulatedStatements)
        {
            for (int line : getLines(false))
            {
                createStatementInternal(line);
                for (ICCImportStatement statement : fStatementsByLine.get(line))
                {
                    if (statement != null)
                        statements.add(statement);
                }
                }

            // Set only after every line has been processed, so the creation pass runs once.
            fPopulatedStatements = true;
            return statements;
        }
        for (int line : getLines(false))
        {
        	for (ICCImportStatement statement : fStatementsByLine.get(line))
        	{
        	    if (statement != null)
        	        statements.add(statement);
        	}
        }
        return statements;
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.internal.core.results.CCFile#createStatementInternal(int)
     */
    @Override
    protected ICCImportStatement createStatementInternal(int line)
    {
        return createStatement(line);
    }
}
