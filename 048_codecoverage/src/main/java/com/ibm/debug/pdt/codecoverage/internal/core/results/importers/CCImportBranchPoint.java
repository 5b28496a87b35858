/*
 * Builds branch points from imported coverage data, starting from a line number, an existing
 * statement, or an encoded text form. The encoded form is parsed into an expression, an origin
 * line and a list of targets, each optionally marked as hit for one testcase. The line and
 * statement overloads of createBranchPoint throw CCDuplicateBranchPointException when a child with
 * the same branch name already exists, and addTarget returns the index that setTargetHit later
 * expects.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBranchPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportBranchPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateBranchPointException;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCBranchPoint;

import java.util.StringTokenizer;

final class CCImportBranchPoint extends CCBranchPoint implements ICCImportBranchPoint
{
    CCImportBranchPoint(int line, String expression, ICCResult result)
    {
        super(getBranchName(line), result);
        fOriginLine = line;
        fExpression = expression;
    }
    
    /**
     * Marks the branch as statement-based and takes its origin line from the statement, so the
     * name and line stay consistent with it.
     */
    CCImportBranchPoint(ICCStatement statement, String expression, ICCResult result)
    {
        super(getBranchName(statement), result);
        fExpression = expression;
        fOriginStatement = statement;
        fOriginLine = statement.getLine();
        fHasStatements = true;
    }

    CCImportBranchPoint(String encodedFormat, ICCTestcase testcase, ICCResult result)
    {
        // The name is only a placeholder until the origin line is parsed; it is replaced by
        // setName below.
        super("temp", result); //$NON-NLS-1$
        int exprStart = encodedFormat.indexOf('{');
        int exprEnd = encodedFormat.indexOf('}');
        // An empty "{}" leaves fExpression unset; with no braces both indexes are -1, so the whole
        // string is tokenized from position 0.
        if (exprEnd - exprStart > 1)
        {
            fExpression = encodedFormat.substring(exprStart + 1, exprEnd);
        }
        StringTokenizer tokenizer = new StringTokenizer(encodedFormat.substring(exprEnd + 1), "#"); //$NON-NLS-1$
        fOriginLine = Integer.parseInt(tokenizer.nextToken());
        setName(getBranchName(fOriginLine));
        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            boolean hit = token.startsWith(">"); //$NON-NLS-1$
            int targetLine = Integer.parseInt(token.substring(1));
            int idx = addTarget(targetLine);
            if (hit)
            {
                setTargetHit(idx, testcase);
            }
        }
    }
    
    @Override
    public ICCImportBranchPoint createBranchPoint(int line, String expression) throws CCDuplicateBranchPointException
    {
        // Duplicates are detected by branch name, which is derived from the line, so two branches
        // on one line collide.
        ICCBranchPoint existingBranchPoint = (ICCBranchPoint) getChild(getBranchName(line));
        if (existingBranchPoint != null)
        {
            throw new CCDuplicateBranchPointException(existingBranchPoint);
        }
        ICCImportBranchPoint branch = new CCImportBranchPoint(line, expression, getResult());
        addChild(branch);
        return branch;
    }
    
    @Override
    public ICCImportBranchPoint createBranchPoint(ICCImportStatement statement, String expression)
        throws CCDuplicateBranchPointException
    {
        ICCBranchPoint existingBranchPoint = (ICCBranchPoint) getChild(getBranchName(statement));
        if (existingBranchPoint != null)
        {
            throw new CCDuplicateBranchPointException(existingBranchPoint);
        }
        ICCImportBranchPoint branch = new CCImportBranchPoint(statement, expression, getResult());
        addChild(branch);
        return branch;
    }

    @Override
    public ICCImportBranchPoint createBranchPoint(String encodedFormat, ICCTestcase testcase) throws CCDuplicateBranchPointException
    {
        return new CCImportBranchPoint(encodedFormat, testcase, getResult());
    }
    
    @Override
    public int addTarget(int line)
    {
        return addBranchTarget(line);
    }
    
    @Override
    public int addTarget(ICCStatement statement)
    {
        return addBranchTarget(statement);
    }

    @Override
    public void setTargetHit(int targetIndex, ICCTestcase testcase)
    {
        setBranchTargetHit(targetIndex, testcase);
    }

    @Override
    public String getUniqueID()
    {
        return null;
    }
}
