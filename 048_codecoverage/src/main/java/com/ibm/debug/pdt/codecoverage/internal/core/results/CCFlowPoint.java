/*
 * Represents one coverage flow point, a range of source lines from fFirstLine to fLastLine in one
 * file, and answers coverage queries by asking the owning ICCFile and keeping only the lines and
 * statements inside that range. Executable lines are fetched once from CCFile.getLinesInRange and
 * cached. Children form a tree through CCAbstractTreeItem, and adding a child clears the file's
 * cache. Equality and ordering rest on the first line and on a qualified name built from the
 * parent chain. Nearly every query dereferences fCCFile and casts it to CCFile, so a CCFile must
 * be assigned before any of them is called.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCBranchPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

public abstract class CCFlowPoint extends CCAbstractTreeItem implements ICCFlowPoint
{
	protected ICCFile fCCFile; 
	/**
	 * Cache of the executable lines in this flow point's range; null until
	 * getExecutableLinesInternal first fills it.
	 */
	private Set<Integer> fExecutableLines = null;
	/**
	 * First line of each block; its size is the block count and its entries are checked by
	 * getNumHitBlocks.
	 */
	protected Set<Integer> fBlockFirstLines = new TreeSet<>();
	/**
	 * Sticky hit flag: once isHit sets it, later calls return true without asking the file.
	 */
	protected boolean fHit = false;
	protected byte fType = 0;
	protected int fFirstLine = 0;
	protected int fLastLine = 0;
	/**
	 * Branch points keyed by the name CCBranchPoint.getBranchName gives, so lookups by origin line
	 * or origin statement must build the same key.
	 */
	protected Map<String, ICCBranchPoint> fBranchPoints = new HashMap<String, ICCBranchPoint>(); 
	private static final ICCFlowPoint[] EMPTYFLOWPOINTS = {};
	private static final ICCTestcase[] EMPTYTESTCASES = {};
	private static final ICCStatement[] EMPTYSTATEMENTS = {};

	protected CCFlowPoint(String name, ICCResult result)
	{
		super(name, result);
	}

	@Override
	public int getLine()
	{		
		return fFirstLine;	
	}

	@Override
	public int getLastLine()
	{
		return fLastLine;
	}

	@Override 
	public boolean isHit()
	{
		// Only a true result is cached; a false result is worked out again on every call.
		if (fHit){
			return true;
		} else if (fType == ICCFlowPoint.JAVA_CLASS){ // Class
			// Special case where the class defs are associated with the lines of the nested items
			// so simply look for the first child that is not a class and check if its line is hit.
			for (ICCFlowPoint child : getChildren(new ICCFlowPoint[0])){
				if (child.getType() != ICCFlowPoint.JAVA_CLASS && fCCFile.isHit(child.getLine())){
					fHit = true;
					return true;
				}
			}
		} 
		
		// See if this entry is hit
		if (fCCFile.isHit(getLine())){
			fHit = true;
			return true;
		}
		
		return false;	
	}

	@Override 
	public ICCTestcase[] getTestcases()
	{
		int firstLine = getLine();
		// Test cases come from the first line alone, not from the whole range.
		return fCCFile.getTestcases(firstLine);
	}

	@Override 
	public int getNumExecutableLines()
	{
		return getExecutableLinesInternal().size();
	}

	@Override
	public int getNumExecutableBlocks()
	{
		return fBlockFirstLines.size();
	}

	@Override
	public int getNumHitLines()
	{
		int numHitLines = 0;
		
		for (Integer line : getExecutableLinesInternal()) {
			if (fCCFile.isHit(line)) {
				numHitLines++;
			}
		}
		return numHitLines;
	}

	@Override
	public int getNumHitBlocks()
	{
		int numHitBlocks = 0;
		// A block counts as hit only when every statement on its first line is hit; for example, a
		// line with two statements of which one is hit does not count. A line with no statements
		// falls back to the file's line hit.
		for (Integer line : fBlockFirstLines)
		{
			ICCStatement[] statements = getStatements(line);
			if (statements.length > 0){
				boolean isHit = true;
				for (ICCStatement statement : statements){
					if (!statement.isHit()){
						isHit = false;
						break;
					}
				}
				
				if(isHit){
					numHitBlocks++;
				}
			} else if (fCCFile.isHit(line)){
				numHitBlocks++;
			}
		}
		return numHitBlocks;
	}

	@Override 
	public boolean isNestedFlowPoints()
	{
		return getNumChildren() > 0;
	}

	@Override 
	public ICCFlowPoint[] getFlowPoints()
	{
		if (isNestedFlowPoints()){
			return getChildren(new ICCFlowPoint[getNumChildren()]);
		} else {
			return EMPTYFLOWPOINTS;
		}
	}

	@Override 
	public Integer[] getLines(boolean hit)
	{
		if (hit){
			ArrayList <Integer> hitLines = new ArrayList <Integer>();
			for (Integer line : getExecutableLinesInternal()) {
				if (fCCFile.isHit(line)){
					hitLines.add(line);
				}
			}

			return hitLines.toArray(new Integer[hitLines.size() ]);
		} else {
			return getExecutableLinesInternal().toArray(new Integer[getExecutableLinesInternal().size()]);
		}
	}

	@Override 
	public int getPercentCoverage()
	{
		// For example, 3 hit lines out of 4 executable lines are handed to CCPercentUtilities as
		// (3, 4).
		return CCPercentUtilities.calculatePercentageCovered(getNumHitLines(), getNumExecutableLines());
	}

	@Override 
	public ICCFlowPoint getParentFlowPoint()
	{
		if (getParent() instanceof ICCFlowPoint){
			return (ICCFlowPoint) getParent();
		} else {
			return null;
		}
	}

	@Override 
	public boolean isSourceAvailable()
	{
		return fCCFile.isSourceAvailable();
	}

	@Override 
	public File getFile()
	{
		return fCCFile.getFile();
	}

	@Override 
	public File getFile(boolean unzip)
	{
		return fCCFile.getFile(unzip);
	}

	@Override 
	public InputStream getStream()	throws IOException
	{
		return fCCFile.getStream();
	}

	@Override 
	public String getEncoding()
	{
		return fCCFile.getEncoding();
	}

	@Override
	public String getFileName()
	{
		return fCCFile.getName();
	}
	@Override 
	public int getLanguage()
	{
		return fCCFile.getLanguage();
	}

	@Override 
	public void updateFile(File file)
	{
		fCCFile.updateFile(file);
	}

	@Override
	public boolean isExternal()
	{
		return fCCFile.isExternal();
	}

	@Override 	
	public void setSourceAvailable(boolean available)
	{
		fCCFile.setSourceAvailable(available);
	}

	@Override
	public boolean isHit(int lineNumber)
	{
		// A line outside this flow point's range gives false even when the file records it as hit.
		if (getExecutableLinesInternal().contains(lineNumber)){
			return fCCFile.isHit(lineNumber);
		} else {
			return false;
		}
	}

	@Override
	public Integer[] getHitLines(ICCTestcase testcase)
	{
		Integer[] fileHitLines = fCCFile.getHitLines(testcase);
		ArrayList <Integer> flowPointHitLines = new ArrayList <Integer>();
		// The file's hit lines for the test case are narrowed to those inside this range.
		for (Integer line : fileHitLines) {
			if (getExecutableLinesInternal().contains(line)) {
				flowPointHitLines.add(line);
			}
		}

		return flowPointHitLines.toArray(new Integer[flowPointHitLines.size() ]);
	}

	@Override 
	public ICCTestcase[] getTestcases(int lineNumber)
	{
		if (getExecutableLinesInternal().contains(lineNumber)){
			return fCCFile.getTestcases(lineNumber);
		} else {
			return EMPTYTESTCASES;
		}
	}

	@Override
	public void removeTestcase(int id)
	{
		fCCFile.removeTestcase(id);
	}

	@Override
	public String getName(byte options)
	{
		// Bit 0x1 upper-cases the name and bit 0x2 prefixes the parent names with "."; the parent
		// is named with the same options, so the whole chain is upper-cased, for example
		// "OUTER.INNER".
		String returnValue = getName();

		// Upper case
		if (isUpperCase(options)){
			returnValue = returnValue.toUpperCase(Locale.ENGLISH);
		}

		// Qualified
		if (isQualified(options)){
			if (getParent() instanceof ICCFlowPoint){
				String parentName = ((ICCFlowPoint)getParent()).getName(options);
				returnValue = parentName + "." + returnValue;
			} else {
				// At the root the prefix stops, so the qualified form ends with the root's own
				// name.
				return returnValue;
			}
		}
		
		return returnValue;
	}

	private boolean isUpperCase(byte options){
		return (options & 0x1) != 0;
	}

	private boolean isQualified(byte options){
		return (options & 0x2) != 0;
	}

	@Override 
	public boolean isRoot()
	{
		return !(getParent() instanceof ICCFlowPoint);
	}

	@Override
	public byte getType()
	{
		return fType;
	}
	
	@Override
	public ICCFile getCCFile()
	{
		return fCCFile;
	}

	@Override
	public boolean addChild(ICCTreeItem child)
	{
		// Clear the ICCFlowPoints cache in the file 
		((CCFile)getCCFile()).clearCache();
		// The file's cache is cleared before the child is added, so the file builds it again to
		// include the new child.
		return super.addChild(child);
	}

	// Returns the set of flow points that this flow point contains within one of its first level children.
	// Package private
	ICCFlowPoint[] getChildren(boolean nested)
	{
		// Walks depth first with each child followed by its descendants; for example, children m1
		// (holding n) and m2 give [m1, n, m2]. Every child must be a CCFlowPoint for the cast.
		if (nested){
			List<ICCFlowPoint> fps = new ArrayList <ICCFlowPoint>();
			for (ICCTreeItem fp : getChildren()){
				fps.add((ICCFlowPoint)fp);
				fps.addAll(Arrays.asList(((CCFlowPoint)fp).getChildren(true)));
			}

			return fps.toArray(new ICCFlowPoint[fps.size()]);
		} else {
			return getFlowPoints();
		}
	}

	private Collection <Integer> getExecutableLinesInternal()
	{
		// An empty set is treated like an unbuilt one, so a range with no executable lines is
		// fetched again on every call.
		if (fExecutableLines == null || fExecutableLines.size() == 0) {
			synchronized(this) {
				fExecutableLines = new TreeSet <>();
				Integer[] lines =((CCFile)fCCFile).getLinesInRange(fFirstLine, fLastLine);
				fExecutableLines.addAll (Arrays.asList (lines));
			}
		}
		return fExecutableLines;
	}

	@Override
	public ICCStatement[] getHitStatements(ICCTestcase testcase)
	{
		// If no hit lines for the testcase then it can't have covered statements
		if (getHitLines(testcase).length == 0){
			return EMPTYSTATEMENTS;
		}

		// Get the statements for this flow point
		ICCStatement[] statements = getStatements(true);

		// Get the file hit statements for the testcase
		List <ICCStatement> fileStatements = Arrays.asList(fCCFile.getHitStatements(testcase));

		if (fileStatements.isEmpty()){
			return EMPTYSTATEMENTS;
		} else {
			List <ICCStatement> hitStatements = new ArrayList <ICCStatement>();
			for (ICCStatement statement : statements){
				// Keeps this flow point's hit statements that are also among the file's hit
				// statements for the test case, matched with equals.
				if (fileStatements.contains(statement)){
					hitStatements.add(statement);
				}
			}
			return hitStatements.toArray(new ICCStatement[hitStatements.size ()]);
		}
	}

	@Override
	public int getNumExecutableStatements()
	{
		return getStatements(false).length;
	}

	@Override
	public int getNumHitStatements()
	{
		return getStatements(true).length;
	}

	@Override
	public ICCStatement[] getStatements(boolean hit)
	{
		// Lines come from the sorted set, so statements are gathered in ascending line order.
		Integer[] lines = getLines(false);
		if (lines.length == 0){
			return EMPTYSTATEMENTS;
		} else {
			List <ICCStatement> statements = new ArrayList <ICCStatement>();
			for (Integer line : lines){
				if (hit){
					for (ICCStatement statement : getStatements(line)){	
						if (statement.isHit()){
							statements.add(statement);
						}
					}
				} else {
					statements.addAll(Arrays.asList(getStatements(line)));
				}
			}
			return statements.toArray(new ICCStatement[statements.size()]);
		}
	}

	@Override
	public ICCTestcase[] getTestcases(ICCStatement statement)
	{
		return fCCFile.getTestcases(statement);
	}

	@Override
	public boolean isHit(ICCStatement statement)
	{
		return fCCFile.isHit(statement);
	}
	
	@Override
	public ICCStatement getStatement()
	{
		// Default to the first statement at the first line of this flow point
		return getStatement(getLine(), 0);
	}

	@Override
	public ICCStatement[] getStatements(int line)
	{
		return fCCFile.getStatements(line);
	}
	
	@Override
	public ICCStatement getLastStatement()
	{
		// The last line itself may hold no statements (a closing line), so the flow point's own
		// statements are used; none gives null.
		ICCStatement[] statements = getStatements(false);
		return statements.length == 0 ? null : statements[statements.length - 1];
	}
	
	@Override
	public boolean hasStatements()
	{
		Integer[] lines = getLines(false);
		for (Integer line : lines){
			// True only when some line holds more than one statement.
			if (getStatements(line).length > 1){
				return true;
			}
		}
		
		return false;
	}

	@Override
	public int compareTo(ICCFlowPoint o)
	{
		Objects.requireNonNull(o);
		
		// Orders by first line; flow points on the same line that differ in qualified name compare
		// as 1, and only equal ones give 0.
		int result = Integer.compare(getLine(), o.getLine());
		
		if (result == 0){
			// Check for equality
			if (!equals(o)){
				result = 1;
			}
		}
		
		return result;
	}
	

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof ICCFlowPoint){
			// Two flow points are equal when their slash-separated qualified names match, whatever
			// their line ranges.
			return getQualifiedName().equals(((ICCFlowPoint) obj).getQualifiedName());
		}
		
		return false;
	}

	@Override
	public String getQualifiedName()
	{
		// Built once and kept in fQualifiedName, so later changes to the parent chain do not
		// change it.
		if (fQualifiedName == null){
			if (getParent() instanceof ICCFlowPoint){
				// For example, "Pgm" as parent and "Proc" as this name give "Pgm/Proc".
				fQualifiedName = (getParent().getQualifiedName() + "/" + getName());
			} else {
				fQualifiedName = getName();
			}
		}
		return fQualifiedName;
	}

	@Override
	public Collection<ICCBranchPoint> getBranchPoints()
	{
		return fBranchPoints.values();
	}
	
	@Override
	public ICCBranchPoint getBranchPoint(int originLine)
	{
		return fBranchPoints.get(CCBranchPoint.getBranchName(originLine));
	}

	@Override
	public ICCBranchPoint getBranchPoint(ICCStatement originStatement)
	{
		return fBranchPoints.get(CCBranchPoint.getBranchName(originStatement));
	}

	@Override
	public String getEncodedFormat()
	{
		// Needs to be overridden by the appropriate language flow point types
		return null;
	}

	@Override
	public int getNumFlowPoints()
	{
		return getNumFlowPoints(false);
	}

	@Override
	public int getNumHitFlowPoints()
	{
		return getNumFlowPoints(true);
	}

	int getNumFlowPoints(boolean hit)
	{
		// Adds up the children's own counts, so a flow point with no children gets 0 from this
		// method.
		int count = 0;
		for (ICCFlowPoint fp : getFlowPoints()){
			if (hit){
				count += fp.getNumHitFlowPoints();
			} else {
				count += fp.getNumFlowPoints();
			}
		}
		
		return count;
	} 
	
	@Override
	public Object getProperty(String key)
	{
		// A property missing on this flow point is looked up on its file instead.
		Object value = super.getProperty(key);
		
		if (value == null){
			// Check the file
			return getCCFile().getProperty(key);
		} 
		
		return value;
	}

	@Override
	public boolean supportsUUID() {
		return false;
	}

	@Override
	public InputStream getStream(boolean includeMarkers) throws IOException {
		return fCCFile.getStream(includeMarkers);
	}

}
