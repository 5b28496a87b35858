// Stand-in for the line-level coverage library's CoverageUnitWrapper (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report.model;

import com.ibm.rational.llc.common.report.ICoverageClass;
import com.ibm.rational.llc.common.report.ICoverageSrcFile;
import com.ibm.rational.llc.common.report.model.IMethodInfo;
import com.ibm.rational.llc.common.report.model.IReportElementInfo;
import com.ibm.rational.llc.common.report.model.IReportElementVisitor;
import com.ibm.rational.llc.common.report.model.ITypeInfo;
import com.ibm.rational.llc.common.report.model.IUnitInfo;

import java.util.Map;
import java.util.TreeMap;

/** A source file of the raw coverage tree; its children are the classes compiled from it. */
public class CoverageUnitWrapper implements IUnitInfo {

	private final IReportElementInfo fParent;
	private final ICoverageSrcFile fFile;
	private TypeWrapper[] fTypes;

	public CoverageUnitWrapper(IReportElementInfo parent, ICoverageSrcFile file) {
		fParent = parent;
		fFile = file;
	}

	public String getName() {
		return fFile.getName();
	}

	public IReportElementInfo getParent() {
		return fParent;
	}

	public int getElementType() {
		return UNIT;
	}

	/**
	 * The coverable lines of the file, each mapped to its LineInfoWrapper. A line that several
	 * methods share counts as executed when any reading hit it.
	 */
	public Map<Integer, LineInfoWrapper> getLineCoverage() {
		Map<Integer, LineInfoWrapper> lines = new TreeMap<Integer, LineInfoWrapper>();
		for (ICoverageClass cls : fFile.getClasses()) {
			addLineCoverage(lines, cls, -1);
		}
		return lines;
	}

	/** Adds the lines of a method of the class (of all its methods for -1) to the line map. */
	static void addLineCoverage(Map<Integer, LineInfoWrapper> lines, ICoverageClass cls, int method) {
		String[] methods = cls.getMethodNames();
		for (int m = 0; m < methods.length; m++) {
			if (method >= 0 && m != method)
				continue;
			for (int line : cls.getMethodLines(m)) {
				LineInfoWrapper known = lines.get(line);
				if (known == null || known.getState() == LineInfoWrapper.NOT_EXECUTED) {
					lines.put(line, new LineInfoWrapper(line, cls.isLineHit(line) ? LineInfoWrapper.EXECUTED : LineInfoWrapper.NOT_EXECUTED));
				}
			}
		}
	}

	private synchronized TypeWrapper[] getTypes() {
		if (fTypes == null) {
			ICoverageClass[] classes = fFile.getClasses();
			fTypes = new TypeWrapper[classes.length];
			for (int i = 0; i < classes.length; i++) {
				fTypes[i] = new TypeWrapper(this, classes[i]);
			}
		}
		return fTypes;
	}

	public void accept(IReportElementVisitor visitor) {
		visitor.visit(this);
		visitor.beginChidrenVisit();
		for (TypeWrapper type : getTypes()) {
			type.accept(visitor);
		}
		visitor.endChildrenVisit();
	}

	/** A class of the file; its children are its methods. */
	public static class TypeWrapper implements ITypeInfo {

		private final IReportElementInfo fParent;
		private final ICoverageClass fClass;

		TypeWrapper(IReportElementInfo parent, ICoverageClass cls) {
			fParent = parent;
			fClass = cls;
		}

		public String getName() {
			return fClass.getClassName();
		}

		public IReportElementInfo getParent() {
			return fParent;
		}

		public int getElementType() {
			return TYPE;
		}

		/** The coverable lines of the class's methods, each mapped to its LineInfoWrapper. */
		public Map<Integer, LineInfoWrapper> getLineCoverage() {
			Map<Integer, LineInfoWrapper> lines = new TreeMap<Integer, LineInfoWrapper>();
			addLineCoverage(lines, fClass, -1);
			return lines;
		}

		public void accept(IReportElementVisitor visitor) {
			visitor.visit(this);
			visitor.beginChidrenVisit();
			String[] methods = fClass.getMethodNames();
			for (int i = 0; i < methods.length; i++) {
				new MethodWrapper(this, fClass, i).accept(visitor);
			}
			visitor.endChildrenVisit();
		}
	}

	/** A method of a class, known by its signature. */
	public static class MethodWrapper implements IMethodInfo {

		private final IReportElementInfo fParent;
		private final ICoverageClass fClass;
		private final int fMethod;

		MethodWrapper(IReportElementInfo parent, ICoverageClass cls, int method) {
			fParent = parent;
			fClass = cls;
			fMethod = method;
		}

		public String getName() {
			return fClass.getMethodNames()[fMethod];
		}

		public IReportElementInfo getParent() {
			return fParent;
		}

		public int getElementType() {
			return METHOD;
		}

		/** The coverable lines of the method, each mapped to its LineInfoWrapper. */
		public Map<Integer, LineInfoWrapper> getLineCoverage() {
			Map<Integer, LineInfoWrapper> lines = new TreeMap<Integer, LineInfoWrapper>();
			addLineCoverage(lines, fClass, fMethod);
			return lines;
		}

		public void accept(IReportElementVisitor visitor) {
			visitor.visit(this);
		}
	}
}
