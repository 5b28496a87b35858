// Stand-in for the line-level coverage library's LLCClass (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report;

import com.ibm.rational.llc.common.report.ICoverageClass;
import com.ibm.rational.llc.common.report.IReportGenerationConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * One lineLevelCoverageClass entry of a raw report. The signatures are separated by '+', the lines
 * are one ',' group per method ('#n' sets the line to n, a digit d steps it by d, '+' is ignored),
 * and each hits letter 'A'..'P' is a 4-bit mask over the next four lines (BASELINE: none hit).
 */
public class LLCClass implements ICoverageClass {

	private final String fMode;
	private final String fClassName;
	private final String fSourceFile;
	private final String[] fMethods;
	private final int[][] fLines;
	private final Set<Integer> fHitLines = new TreeSet<Integer>();
	private final boolean fBaseline;
	private boolean fMergeIncompatibility;
	private String fIssue;
	private LLCSrcFile fParent;

	public LLCClass(String mode, String className, String sourceFile, String signatures, String lines, String blocks,
			String hits, IReportGenerationConfiguration config, boolean isBaseline) {
		fMode = mode;
		fClassName = className;
		fSourceFile = sourceFile;
		fBaseline = isBaseline;
		String[] sigs = signatures == null || signatures.isEmpty() ? new String[0] : signatures.split("\\+"); //$NON-NLS-1$
		String[] groups = lines == null || lines.isEmpty() ? new String[0] : lines.split(",", -1); //$NON-NLS-1$
		List<String> methods = new ArrayList<String>();
		List<int[]> methodLines = new ArrayList<int[]>();
		List<Integer> all = new ArrayList<Integer>();
		int current = 0;
		for (int i = 0; i < sigs.length; i++) {
			List<Integer> group = new ArrayList<Integer>();
			String text = i < groups.length ? groups[i] : ""; //$NON-NLS-1$
			for (int j = 0; j < text.length(); j++) {
				char c = text.charAt(j);
				if (c == '#') {
					int k = j + 1;
					while (k < text.length() && Character.isDigit(text.charAt(k)))
						k++;
					current = k > j + 1 ? Integer.parseInt(text.substring(j + 1, k)) : 0;
					group.add(current);
					j = k - 1;
				} else if (Character.isDigit(c)) {
					current += c - '0';
					group.add(current);
				}
			}
			all.addAll(group);
			boolean skip = config != null && config.ignoreDefaultConstructors() && sigs[i].startsWith("<init>()"); //$NON-NLS-1$
			if (!skip) {
				methods.add(sigs[i]);
				methodLines.add(group.stream().distinct().mapToInt(Integer::intValue).toArray());
			}
		}
		fMethods = methods.toArray(new String[0]);
		fLines = methodLines.toArray(new int[0][]);
		if (hits != null && !hits.equalsIgnoreCase("BASELINE")) { //$NON-NLS-1$
			int index = 0;
			for (int i = 0; i < hits.length() && index < all.size(); i++) {
				int mask = hits.charAt(i) - 'A';
				if (mask < 0 || mask > 15)
					continue;
				for (int bit = 8; bit > 0; bit >>= 1, index++) {
					if ((mask & bit) != 0 && index < all.size())
						fHitLines.add(all.get(index));
				}
			}
		}
	}

	/** Adds the hits of another reading of the same class; the method lines must agree. */
	public void merge(LLCClass other) {
		if (!Arrays.asList(fMethods).equals(Arrays.asList(other.fMethods)) && !fBaseline && !other.fBaseline) {
			fMergeIncompatibility = true;
		}
		fHitLines.addAll(other.fHitLines);
	}

	public boolean isMergeIncompatibility() {
		return fMergeIncompatibility;
	}

	public String getClassName() {
		return fClassName;
	}

	public String getSourceFile() {
		return fSourceFile;
	}

	public String getMode() {
		return fMode;
	}

	public String[] getMethodNames() {
		return fMethods.clone();
	}

	public int[] getMethodLines(int method) {
		return fLines[method].clone();
	}

	public boolean isLineHit(int line) {
		return fHitLines.contains(line);
	}

	public void setIssue(String issue) {
		fIssue = issue;
	}

	public String getIssue() {
		return fIssue;
	}

	public void setParent(LLCSrcFile parent) {
		fParent = parent;
	}

	public LLCSrcFile getParent() {
		return fParent;
	}
}
