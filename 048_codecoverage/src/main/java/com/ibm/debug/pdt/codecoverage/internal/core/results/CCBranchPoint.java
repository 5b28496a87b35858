/*
 * Records coverage for one branch point: an origin line or statement plus an ordered list of
 * branch targets, each keeping a hit flag and the testcases that reached it. Subclasses build the
 * targets with addBranchTarget, whose returned index is later passed to setBranchTargetHit as
 * results arrive. Coverage, testcase lookups and the encoded string are all derived from that
 * list, while child tree items are treated as nested branch points.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCBranchPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("nls")
public abstract class CCBranchPoint extends CCAbstractTreeItem implements ICCBranchPoint {
	
	/**
	 * One outcome of the branch, identified by line alone or by a statement whose line is copied
	 * at construction.
	 */
	static class BranchTarget {
		private boolean fHit = false;

		private int fTargetLine = 0;

		private ICCStatement fTargetStatement = null;

		private ArrayList<ICCTestcase> fTestcases = new ArrayList<ICCTestcase>();

		BranchTarget(int line) {
			super();
			fTargetLine = line;
		}

		BranchTarget(ICCStatement statement) {
			super();
			fTargetLine = statement.getLine();
			fTargetStatement = statement;
		}

		boolean isHit() {
			return fHit;
		}

		void setHit() {
			fHit = true;
		}

		/**
		 * Testcases are appended without checking for repeats, so a target hit twice by one
		 * testcase lists it twice.
		 */
		void addTestcase(ICCTestcase testcase) {
			fTestcases.add(testcase);
		}

		List<ICCTestcase> getTestcases() {
			return fTestcases;
		}

		int getLine() {
			return fTargetLine;
		}

		ICCStatement getTargetStatement() {
			return fTargetStatement;
		}
	}

	List<BranchTarget> fBranchTargets = new ArrayList<BranchTarget>();

	protected int fOriginLine = 0;

	protected ICCStatement fOriginStatement = null;

	boolean fHit = false;

	protected boolean fHasStatements = false;

	protected String fExpression = null;
	
	public static final String getBranchName(int line) {
		return "branch_" + line + "_0";
	}

	public static final String getBranchName(ICCStatement statement) {
		return "branch_" + statement.getLine() + "_" + statement.getIndex();
	}

	protected CCBranchPoint(String name, ICCResult result) {
		super(name, result);
	}

	public boolean isHit() {
		return fHit;
	}

	/**
	 * Counts hit targets rather than source lines; three targets with two hit gives 2.
	 */
	public int getNumHitLines() {
		int count = 0;

		for (BranchTarget link : fBranchTargets) {
			if (link.isHit())
				count++;
		}

		return count;
	}

	public int getNumExecutableLines() {
		return fBranchTargets.size();
	}

	/**
	 * The HashSet removes testcases that reached several targets or the same target more than
	 * once.
	 */
	public ICCTestcase[] getTestcases() {
		Set<ICCTestcase> testcases = new HashSet<ICCTestcase>();

		for (BranchTarget link : fBranchTargets) {
			testcases.addAll(link.getTestcases());
		}

		return testcases.toArray(new ICCTestcase[testcases.size()]);
	}

	/**
	 * With the two-of-three example above, the percentage is computed from 2 hit over 3 targets.
	 */
	public int getPercentCoverage() {
		return CCPercentUtilities.calculatePercentageCovered(getNumHitLines(),
			getNumExecutableLines());
	}

	@Override
	public boolean supportsUUID() {
		return false;
	}
	
	public int compareTo(ICCBranchPoint o) {
		// default to string comparison
		return getName().compareTo(o.getName());
	}

	public int getOrigin() {
		return fOriginLine;
	}

	public ICCStatement getOriginStatement() {
		return fOriginStatement;
	}

	/**
	 * Passing false returns every target line, not only the missed ones; true keeps only hit
	 * targets, in insertion order.
	 */
	public List<Integer> getTargets(boolean hit) {
		ArrayList<Integer> lines = new ArrayList<Integer>();

		for (BranchTarget link : fBranchTargets) {
			if (hit == true && link.isHit() == false)
				continue; // skip it

			lines.add(link.fTargetLine);
		}

		return lines;
	}

	/**
	 * When hasStatements is false an empty list is returned even if targets exist.
	 */
	public List<ICCStatement> getTargetStatements(boolean hit) {
		if (hasStatements() == false)
			return Collections.emptyList();

		ArrayList<ICCStatement> statements = new ArrayList<ICCStatement>();

		for (BranchTarget link : fBranchTargets) {
			if (hit == true && link.isHit() == false)
				continue; // skip it

			statements.add(link.fTargetStatement);
		}

		return statements;
	}

	public boolean hasStatements() {
		return fHasStatements;
	}

	/**
	 * Matches by reference identity, so an equal but different statement object finds nothing and
	 * yields an empty list.
	 */
	public List<ICCTestcase> getTestcases(ICCStatement targetStatement) {
		for (BranchTarget link : fBranchTargets) {
			if (link.getTargetStatement() == targetStatement)
				return link.getTestcases();
		}

		return Collections.emptyList();
	}

	public List<ICCTestcase> getTestcases(int targetLine) {
		for (BranchTarget link : fBranchTargets) {
			if (link.getLine() == targetLine)
				return link.getTestcases();
		}

		return Collections.emptyList();
	}

	/**
	 * Each child is cast to ICCBranchPoint, so a child of another type throws ClassCastException;
	 * the first match wins and null means none.
	 */
	public ICCBranchPoint getBranchPoint(ICCStatement originStatement) {
		for (ICCTreeItem child : getChildren()) {
			if (((ICCBranchPoint) child).getOriginStatement() == originStatement)
				return (ICCBranchPoint) child;
		}

		return null;
	}

	public ICCBranchPoint getBranchPoint(int originLine) {
		for (ICCTreeItem child : getChildren()) {
			if (((ICCBranchPoint) child).getOrigin() == originLine)
				return (ICCBranchPoint) child;
		}

		return null;
	}

	public Collection<ICCBranchPoint> getBranchPoints() {
		List<ICCBranchPoint> branchPoints = new ArrayList<ICCBranchPoint>();

		for (ICCTreeItem child : getChildren()) {
			branchPoints.add((ICCBranchPoint) child);
		}

		return branchPoints;
	}

	protected int getNumTargets() {
		return fBranchTargets.size();
	}

	/**
	 * The returned index is the position to pass to setBranchTargetHit for this target.
	 */
	protected int addBranchTarget(ICCStatement statement) {
		fBranchTargets.add(new BranchTarget(statement));
		return fBranchTargets.size() - 1;
	}

	protected int addBranchTarget(int line) {
		fBranchTargets.add(new BranchTarget(line));
		return fBranchTargets.size() - 1;
	}

	/**
	 * An index not returned by addBranchTarget throws IndexOutOfBoundsException from the list.
	 */
	public void setBranchTargetHit(int index, ICCTestcase testcase) {
		fBranchTargets.get(index).setHit();
		fBranchTargets.get(index).addTestcase(testcase);
	}

	public int getNumFlowPoints() {
		return 0;
	}

	public int getNumHitFlowPoints() {
		return 0;
	}

	/**
	 * For expression "x>0", origin 10, target 12 hit and 15 missed, the result is
	 * "{x>0}#10#>12#<15"; a null expression gives "{}".
	 */
	public String getEncodedFormat() {

		StringBuilder sb = new StringBuilder().append('{');
		if(fExpression != null){sb.append(fExpression);}
		sb.append('}');
				
		// first add origin
		sb.append('#').append(fOriginLine);
		
		// Add branch targets
		for (BranchTarget bt : fBranchTargets){
			sb.append('#');
			// '>' marks a hit target and '<' a missed one, so the string keeps each target's state
			// in list order.
			if(bt.isHit()){
				sb.append('>');
			}else{
				sb.append('<');
			}
			sb.append(bt.fTargetLine);
		}

		return sb.toString();

	}
}
