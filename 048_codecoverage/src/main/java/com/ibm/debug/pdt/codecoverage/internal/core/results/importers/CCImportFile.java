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
 * The CCImportFile class is used to construct a generic CCFile
 * from imported data.
 * 
 */
public class CCImportFile extends CCFile implements ICCImportFile
{
    /**
     * Set after the first getStatements call has created a default statement for every line.
     */
    private boolean fPopulatedStatements = false;
    
    /**
     * Suffix that keeps the file ID apart from other items with the same qualified name: "pkg.Foo"
     * gives "pkg.Foo:FILE".
     */
    private static final String FILEID = ":FILE";   //$NON-NLS-1$

    /**
     * Constructor
     * 
     * @param name Name of the file
     * @param result Result that the file belongs to
     * @param part Part that the file belongs to
     */
    protected CCImportFile(String name, ICCResult result, ICCImportPart part)
    {
        super(name, result);
        addPart(part);
    }

    /**
     * Constructor
     * 
     * @param name Name of the file
     * @param result Result that the file belongs to
     */
    protected CCImportFile(String name, ICCResult result)
    {
        super(name, result);
    }
    
    /**
     * Sets the full file system path to the source file
     * 
     * @param sourceFile Source file
     */
    @Override
    public void setFile(File sourceFile)
    {
        // A null file is ignored and leaves the current path alone.
        if (sourceFile != null)
        {
            // The parent directory is only a default. A directory set earlier through
            // setSourceDirectory is kept, and a later call to it replaces this one.
            if (fSourceDirectory == null)
            {
                fSourceDirectory = sourceFile.getParent();
            }
            fSourceFullPath = sourceFile.getAbsolutePath();
        }
    }

    /**
     * Sets the source encoding
     * 
     * @param enc Encoding, ignored when null or empty
     */
    @Override
    public void setEncoding(String enc)
    {
        if (enc != null && !enc.isEmpty())
        {
            fEncoding = enc;
        }
    }

    
    @Override
    public void setFile(File sourceFile, boolean fExternal)
    {
        if (sourceFile != null)
        {
            // The external flag changes only when a file is actually given.
            fSourceExternal = fExternal;
            setFile(sourceFile);
        }
    }

    /**
     * Sets the path of the directory where the source file resides
     * 
     * @param sourceDirectoryPath Directory path
     */
    @Override
    public void setSourceDirectory(String sourceDirectoryPath)
    {
        fSourceDirectory = sourceDirectoryPath;
    }

    /**
     * Sets the file's language
     * 
     * @param language Source language
     */
    @Override
    public void setLanguage(int language)
    {
        fLanguage = language;
    }

    /**
     * Adds source code lines to the file
     * 
     * @param lines New lines to be added to the file
     */
    @Override
    public void addLines(Integer[] lines) throws CCImportException
    {
        // A null array throws NullPointerException from Arrays.asList.
        fExecutableLines.addAll(Arrays.asList(lines));
        // Remove 0;
        fExecutableLines.remove(0);
    }

    /**
     * Adds hit lines for a testcase to the file
     * 
     * @param testID Test case ID
     * @param lines hit lines
     */
    @Override
    public void addHitLines(int testID, Integer[] lines)
    {
        // With no hit lines, no testcase entry is created, so that testcase has no key in
        // fTestcaseHits.
        if (lines.length == 0)
        {
            return;
        }
        List<Integer> hitLines = Arrays.asList(lines);
        fHitLines.addAll(hitLines);
        Collection<Integer> testLines = fTestcaseHits.get(Integer.valueOf(testID));
        if (testLines == null)
        {
            // A sorted set per testcase, in which repeated hits on a line collapse into one.
            fTestcaseHits.put(testID, new TreeSet<Integer>(hitLines));
        }
        else
        {
            testLines.addAll(hitLines);
        }

        // Import statement information when available
        if (hasStatements())
        {
            // Only the statement at index 0 of each line is marked. Lines with no statement are
            // skipped, because setStatementHit returns false.
            for (Integer line : lines)
            {
                setStatementHit(testID, line, 0);
            }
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
    public ICCImportFlowPoint createFlowPoint(String name, int fpStartLineNo) throws CCDuplicateFlowPointException,
                                                                               CCImportFlowPointException
    {
        // A single-line flow point: the first and last line are the same.
        return createFlowPoint(name, fpStartLineNo, fpStartLineNo);
    }
    
    /**
     * Create a flow point with the specified name and lines
     * 
     * @param name Name of flow point
     * @param fpStartLineNo Flow point's start line
     * @param fpLastLineNo Flow point's last line
     * 
     * @return The flow point created
     * @throws CCDuplicateFlowPointException
     * @throws CCImportFlowPointException
     */
    @Override
    public ICCImportFlowPoint createFlowPoint(String name, int fpStartLineNo, int fpLastLineNo)
        throws CCDuplicateFlowPointException, CCImportFlowPointException
    {
        // Type 0 is the default when none is given.
        return createFlowPoint(name, fpStartLineNo, fpLastLineNo, ICCFlowPoint.NOT_DEFINED);
    }
    
    /**
     * Create a flow point with the specified name, lines and type
     * 
     * @param name Name of flow point
     * @param firstLineNo Flow point's start line
     * @param lastLineNo Flow point's last line
     * @param type Flow point type
     * 
     * @return The flow point created
     * @throws CCDuplicateFlowPointException
     * @throws CCImportFlowPointException
     */
    @Override
    public ICCImportFlowPoint createFlowPoint(String name, int firstLineNo, int lastLineNo, byte type)
        throws CCDuplicateFlowPointException,
               CCImportFlowPointException
    {
        // Names must be unique among this file's children. The check runs before construction, and
        // the constructor itself throws when the first line is not positive.
        ICCFlowPoint fp = (ICCFlowPoint)getChild(name);
        if (fp != null)
        {
            throw new CCDuplicateFlowPointException(fp);
        }

        ICCImportFlowPoint flowPoint = new CCImportFlowPoint(name, this, firstLineNo, getResult());
        // A last line before the first line is clamped by setLastLine, not rejected.
        flowPoint.setLastLine(lastLineNo);
        flowPoint.setType(type);
        addChild(flowPoint);
        return flowPoint;
    }

    /**
     * Sets the fully-qualified name for this file.
     * 
     * @param newQuallifiedName
     */
    @Override
    public void setQualifiedName(String newQuallifiedName)
    {
        fQualifiedName = newQuallifiedName;
    }

    /**
     * Sets the file's base name of the file.
     * The base name is part of the qualified name of the coverage item.
     * Does not need to match the file name
     * 
     * @param newBaseFileName
     */
    @Override
    public void setBaseFileName(String newBaseFileName)
    {
        fBaseFileName = newBaseFileName;
    }

    /**
     * Sets the File's base name.
     * The base name is part of the qualified name of the coverage item.
     * Does not need to match the file name
     * 
     * @param commonName New base name of the file
     */
    @Override
    public void setBaseName(String commonName)
    {
        fBaseName = commonName;
    }

    /**
     * Sets the path to the file within a source zip
     * 
     * @param sourceZipPath Path within the zip
     */
    @Override
    public void setSourceZipPath(String sourceZipPath)
    {
        fSourceZipPath = sourceZipPath;
    }

    /**
     * @param part part added
     * @return true if part was added
     */
    @Override
    public boolean addPart(ICCImportPart part)
    {
        return fParts.add(part);
    }
    
    /**
     * Sets the signature for the file this data applies too
     * @param signature
     */
    @Override
    public void setSignature(byte[] signature)
    {
        // Copied, so later changes to the caller's array do not reach the file. A null signature
        // throws. The flag records that the signature is already present.
        fSignature = Arrays.copyOf(signature, signature.length);
        fSignatureRetrieved = true;
    }

    /**
     * Add a statement for the specified line, with optional index, column and end column.
     * @param line Line number
     * @param details Optional index, followed by column and end column
     * @return the new statement, or the existing one at that line and index
     */
    @Override
    public ICCImportStatement createStatement(int line, int... details)
    {
        // details holds [index, column, endColumn], and any value beyond the third is ignored. For
        // example (10, 1, 4, 9) gives the statement at index 1 on line 10, spanning columns 4 to
        // 9.
        int index = (details.length > 0) ? details[0] : 0;
        // If a statement already exists at that line and index, it is returned unchanged and the
        // columns passed in this call are ignored.
        List<ICCImportStatement> statements = fStatementsByLine.get(line);
        if (statements == null)
        {
            // New line
            statements = new ArrayList<ICCImportStatement>();
            fStatementsByLine.put(line, statements);
        }
        else if ((index < statements.size()) && (statements.get(index) != null))
        {
            // Already defined
            return statements.get(index);
        }
        ICCImportStatement statement = new CCImportStatement(line, index);
        for (int i = 1; i < details.length; ++i)
        {
            switch (i)
            {
                case 1:
                    statement.setColumn(details[i]);
                break;
                case 2:
                    statement.setEndColumn(details[i]);
                break;
            }
        }
        // Pads with nulls so the index slot exists: index 2 on an empty line gives [null, null,
        // statement].
        while (statements.size() <= index)
        {
            statements.add(null);
        }
        statements.set(statement.getIndex(), statement);
        return statement;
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
        // Returns false when no statement exists at that line and index. Repeated hits by one
        // testcase are stored once.
        ICCImportStatement statement = (ICCImportStatement) getStatement(line, index);
        if (statement != null)
        {
            statement.setHit();
            Set<ICCImportStatement> statements = fTestcaseHitsStatements.get(testID);
            if (statements == null)
            {
                statements = new HashSet<ICCImportStatement>();
                fTestcaseHitsStatements.put(testID, statements);
            }
            statements.add(statement);
            return true;
        }
        return false;
    }
    
    @Override
    protected Set<ICCImportStatement> getStatements()
    {
        // A file without statement data reports none and does not create defaults.
        if (!hasStatements())
        {
            return Collections.emptySet();
        }

        // A new sorted set is built on every call, so changing it does not change the file.
        Set<ICCImportStatement> statements = new TreeSet<ICCImportStatement>();
        if (!fPopulatedStatements)
        {
            // The first call ensures each line has at least its index-0 statement, so every line
            // contributes a statement. Later calls only collect.
            for (Integer line : getLines(false))
            {
                createStatementInternal(line);
                statements.addAll(fStatementsByLine.get(line));
            }
            fPopulatedStatements = true;
        }
        else
        {
            for (Integer line : getLines(false))
            {
                statements.addAll(fStatementsByLine.get(line));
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
    
    /**
     * Every QualifiedItem need a unique ID.  This function will return it.
     * 
     * @return A unique string for this CCFile
     */
    @Override
    public String getUniqueID()
    {
        // For example, qualified name "pkg.Foo" gives "pkg.Foo:FILE".
        return getQualifiedName()+FILEID;
    }
    
    /*
     * Removes a line from the file's executable and hit lines.
     */
    @Override
    public void removeLine(int lineNumber)
    {
        fExecutableLines.remove(lineNumber);
        fHitLines.remove(lineNumber);
    }
}
