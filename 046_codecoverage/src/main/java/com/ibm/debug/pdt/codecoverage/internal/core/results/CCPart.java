/*
 * Models a part in a coverage result tree whose children are files, and rolls the file statistics
 * up into part totals for lines, statements, flow points, hit state and statement presence. Each
 * total is computed on first request by scanning the files and then cached in a field whose
 * sentinel, -1 or null, means not yet computed. resetStats puts every sentinel back so the next
 * call recomputes. Language and testcases also come from the files when the part has none of its
 * own.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

import java.util.HashSet;
import java.util.Objects;

public abstract class CCPart extends CCAbstractTreeItem implements ICCPart {

    /**
     * Shared empty array returned when the part has no children, so no array is allocated.
     */
    private static final ICCFile[] EMPTYFILES = new ICCFile[0];

    // Cumulative over all files
    protected Boolean fIsHit = null;
    protected boolean fIsDebuggable = false;
    // 0 means no language set on the part itself
    protected int fLanguage = 0;

    // Statistics, lazy-loaded and cached for performance
    private int fExecutableLines = -1;
    private int fHitLines = -1;
    private int fExecutableStatements = -1;
    private int fHitStatements = -1;
    private Boolean fHasStatements = null;
    private int fNumFlowPoints = -1;
    private int fNumHitFlowPoints = -1;

	/**
	 * CCPart constructor.
	 */
	public CCPart(String name, ICCResult result) {
		super(name, result);
	}

	@Override
	public ICCFile[] getFiles() {
		if (getNumChildren() == 0) {
			return EMPTYFILES;
		}
		// The presized array is filled with the children; getFile below casts a child, so children
		// are expected to be ICCFile.
		return getChildren(new ICCFile[getNumChildren()]);
	}

	@Override
	public ICCFile getFile(String name) {
		return (ICCFile) getChild(name);
	}

	@Override
	public boolean isHit() {
		if (fIsHit == null) {
			// Set to false before the scan, so a part with no files is cached as not hit instead
			// of being rescanned.
			fIsHit = Boolean.FALSE;
			// if one file is a hit, deem the part as a hit
			for (ICCFile file : getFiles()) {
				if (file.isHit()) {
					fIsHit = true;
					break;
				}
			}
		}
		return fIsHit;
	}

	@Override
	public boolean isDebuggable() {
		return fIsDebuggable;
	}

	@Override
	public int getNumExecutableLines() {
		// Only -1 triggers a recount, so a computed total of 0 stays cached.
		if (fExecutableLines < 0) {
			fExecutableLines = 0;
			for (ICCFile file : getFiles()) {
				fExecutableLines += file.getNumExecutableLines();
			}
		}
		return fExecutableLines;
	}

	@Override
	public int getNumHitLines() {
		if (fHitLines < 0) {
			fHitLines = 0;
			for (ICCFile file : getFiles()) {
				fHitLines += file.getNumHitLines();
			}
		}
		return fHitLines;
	}

	@Override
	public int getNumExecutableStatements() {
		if (fExecutableStatements < 0) {
			fExecutableStatements = 0;
			for (ICCFile file : getFiles()) {
				fExecutableStatements += file.getNumExecutableStatements();
			}
		}
		return fExecutableStatements;
	}

	@Override
	public int getNumHitStatements() {
		if (fHitStatements < 0) {
			fHitStatements = 0;
			for (ICCFile file : getFiles()) {
				fHitStatements += file.getNumHitStatements();
			}
		}
		return fHitStatements;
	}

	@Override
	public boolean hasStatements() {
		if (fHasStatements == null) {
			fHasStatements = Boolean.FALSE;
			for (ICCFile file : getFiles()) {
				if (file.hasStatements()) {
					fHasStatements = Boolean.TRUE;
					break;
				}
			}
		}
		return fHasStatements;
	}

	@Override
	public ICCTestcase[] getTestcases() {
		if (getNumChildren() == 0) {
			return EMPTYTESTCASES;
		} else if (getNumChildren() == 1) {
			// With a single file its testcases are returned as they are, skipping the set copy.
			return getFiles()[0].getTestcases();
		}
		// The set drops testcases shared by several files, using ICCTestcase equality; the array
		// order is not defined.
		HashSet<ICCTestcase> testcases = new HashSet<>();
		for (ICCFile file : getFiles()) {
			for (ICCTestcase testcase : file.getTestcases()) {
				testcases.add(testcase);
			}
		}
		return testcases.toArray(new ICCTestcase[testcases.size()]);
	}

	@Override
	public int getPercentCoverage() {
		return CCPercentUtilities.calculatePercentageCovered(getNumHitLines(), getNumExecutableLines());
	}

	@Override
	public int getLanguage() {
		// A language set on the part wins; otherwise the first file decides, so with files in two
		// languages only the first is reported.
		if (fLanguage != 0) {
			return fLanguage;
		}

		if (getNumChildren() > 0) {
			return getFiles()[0].getLanguage();
		}
		return 0;
	}

	@Override
	public int compareTo(ICCPart o) {
	    Objects.requireNonNull(o);
	    return getQualifiedName().compareTo(o.getQualifiedName());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ICCPart) {
			// Equality rests on the qualified name, matching compareTo.
			return this.getQualifiedName().equals(((ICCPart) obj).getQualifiedName());
		}
		return false;
	}

	/**
	 * This method resets any cached data.
	 *
	 */
	protected void resetStats() {
		// Must be called after the files or their data change, or the cached totals stay stale.
		fHitLines = -1;
		fExecutableLines = -1;
		fHitStatements = -1;
		fExecutableStatements = -1;

		fIsHit = null;
		fHasStatements = null;

		fNumFlowPoints = -1;
		fNumHitFlowPoints = -1;
	}

	@Override
	public int getNumFlowPoints() {
		if (fNumFlowPoints < 0) {
			// One pass fills both flow point counts, so either getter caches both.
			getFlowPointCounts();
		}
		return fNumFlowPoints;
	}

	@Override
	public int getNumHitFlowPoints() {
		if (fNumHitFlowPoints < 0) {
			getFlowPointCounts();
		}
		return fNumHitFlowPoints;
	}

	private void getFlowPointCounts() {
		// Zeroed first so that a second call recounts instead of adding onto old totals.
		fNumFlowPoints = 0;
		fNumHitFlowPoints = 0;
		for (ICCFile file : getFiles()) {
			fNumHitFlowPoints += file.getNumHitFlowPoints();
			fNumFlowPoints += file.getNumFlowPoints();
		}
	}
}
