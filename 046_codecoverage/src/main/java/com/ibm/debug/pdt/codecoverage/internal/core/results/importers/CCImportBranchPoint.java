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

/**
 * Implementation of ICCImportBranchPoint
 *
 */
public class CCImportBranchPoint extends CCBranchPoint implements ICCImportBranchPoint
{
    /**
     * Create a new object using the line number of the statement.
     * @param line line number of the statement
     * @param expression branch expression
     * @param result result in which this branch point resides in
     */
	public CCImportBranchPoint(int line, String expression, ICCResult result)
    {
	    // The name comes only from the line, so it matches the duplicate check in
	    // createBranchPoint(int, String).
	    super(getBranchName(line), result);
        fOriginLine = line;
	    fExpression = expression;
	}

	/**
     * Create a new object using the statement given
	 * @param statement statement on which this branch point is based on.
     * @param expression expression
	 * @param result result in which this branch point resides in
	 */
    public CCImportBranchPoint(ICCStatement statement, String expression, ICCResult result)
	{
	    super(getBranchName(statement), result);
	    fExpression = expression;
        fOriginStatement = statement;
        fOriginLine = statement.getLine();
        // This constructor alone marks the branch point as statement-based.
        fHasStatements = true;
	}

	// encoded format: {expression_opt}line[#target_line[#...]]
	// if preceeded by ">" then -> taken
	/**
	 * Create a new object using the encoded string to initialize the branch point
	 * @param encodedFormat
	 * @param testcase
	 * @param result result in which this branch point resides in
	 */
	public CCImportBranchPoint(String encodedFormat, ICCTestcase testcase,
			ICCResult result) {
		// "temp" is a placeholder name; setName replaces it once the origin line has been parsed.
		super("temp", result);
		// first, look for expression
		int exprStart = encodedFormat.indexOf('{');
		// Without braces both indexes are -1, so there is no expression and the whole string is
		// parsed. Empty braces ("{}") also leave the expression unset.
		int exprEnd = encodedFormat.indexOf('}');
		if ((exprEnd-exprStart)>1){
			fExpression = encodedFormat.substring(exprStart+1, exprEnd);
		}
		// For example, "{x}12#>15" gives expression x, origin line 12, and target 15 marked hit
		// for the testcase.
		StringTokenizer tokenizer = new StringTokenizer(encodedFormat.substring(exprEnd+1), "#");
		// first token is the origin_line
		fOriginLine = Integer.parseInt(tokenizer.nextToken());
		setName(getBranchName(fOriginLine));
		// next token(s) are targets lines
		while (tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();
			// Every target token carries a one-character marker, and its first character is always
			// dropped before parsing. Only '>' means the target was taken.
			boolean hit = token.startsWith(">");
			int targetLine = Integer.parseInt(token.substring(1));
			int idx = addTarget(targetLine);
			if (hit){
				setTargetHit(idx, testcase);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportBranchPoint#createBranchPoint(int, java.lang.String)
	 */
	@Override
	public ICCImportBranchPoint createBranchPoint(int line, String expression) throws CCDuplicateBranchPointException
	{

		// Branch names come from the origin line, so a second branch point on the same line is
		// rejected.
		ICCBranchPoint existingBranchPoint = (ICCBranchPoint) getChild(getBranchName(line));
		if (existingBranchPoint != null)
		{
			throw new CCDuplicateBranchPointException(existingBranchPoint);
		}

		ICCImportBranchPoint branch = new CCImportBranchPoint(line, expression, getResult());
		addChild(branch);
		return branch;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportBranchPoint#createBranchPoint(com.ibm.debug.pdt.codecoverage.core.results.ICCImportStatement, java.lang.String)
	 */
	@Override
	public ICCImportBranchPoint createBranchPoint(ICCImportStatement statement, String expression) throws CCDuplicateBranchPointException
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

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportBranchPoint#createBranchPoint(java.lang.String, com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase)
	 */
	@Override
	public ICCImportBranchPoint createBranchPoint(String encodedFormat, ICCTestcase testcase) throws CCDuplicateBranchPointException
	{
		// Unlike the other overloads, this one neither checks for duplicates nor adds the new
		// branch point as a child.
		return new CCImportBranchPoint(encodedFormat, testcase, getResult());
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportBranchPoint#addTarget(int)
	 */
	@Override
	public int addTarget(int line)
	{
		return addBranchTarget(line);
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportBranchPoint#addTarget(com.ibm.debug.pdt.codecoverage.core.results.ICCStatement)
	 */
	@Override
	public int addTarget(ICCStatement statement)
	{
		return addBranchTarget(statement);
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportBranchPoint#setTargetHit(int, com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase)
	 */
	@Override
	public void setTargetHit(int targetIndex, ICCTestcase testcase)
	{
		setBranchTargetHit(targetIndex, testcase);
	}

}
