/*
 * Supplies the children of a code coverage tree viewer. Components, packages, source units and
 * methods that have recorded errors are swapped for error-aware wrappers, and total rows are
 * placed around lists of components. When the viewer input changes, the provider resets its error
 * and language maps and picks a group mode. It then fills the maps either from component map
 * files, through its own ILanguageAndErrorComponentListener callbacks, or from maps already cached
 * on the launch. Children are read under the shared coverage read lock, and elements with type
 * code 4 are expanded in background jobs through a deferred workbench adapter.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageCore;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageFileErrors;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLMergedCoverageReport;
import com.ibm.debug.pdt.codecoverage.core.internal.model.ILanguageAndErrorComponentListener;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CCNonJavaCharacterEncoder;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.CLReportUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLDefaultCoverableComponent;
import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorNotDebuggableElement;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.rational.llc.common.CoverageCommon;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.ICoverableType;
import com.ibm.rational.llc.common.report.ICoverableUnit;
import com.ibm.rational.llc.common.report.IMergedCoverableElement;
import com.ibm.rational.llc.internal.common.report.DefaultCoverableComponent;
import com.ibm.rational.llc.internal.common.report.DefaultCoverableMethod;
import com.ibm.rational.llc.internal.common.report.DefaultCoverablePackage;
import com.ibm.rational.llc.internal.common.report.DefaultCoverableUnit;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;
import com.ibm.rational.llc.internal.ui.adapter.CoverableElementWorkbenchAdapter;
import com.ibm.rational.llc.internal.ui.report.DefaultCoverageReportContentProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.progress.IDeferredWorkbenchAdapter;
import org.eclipse.ui.progress.IElementCollector;

public class CLCoverageReportContentProvider extends DefaultCoverageReportContentProvider
		implements ILanguageAndErrorComponentListener {

	/**
	 * Maps a component name to its error text; the value "*" produces an
	 * ErrorNoDebugDefaultCoverableComponent, and any other value becomes the message of an
	 * ErrorDefaultCoverableComponent. Filled by setErrorComponent or taken over from the launch.
	 */
	private Map<String, String> fErrorComponentMap = new HashMap<String, String>();

	/**
	 * Keyed first by component name, then by package name, with the same "*" convention as the
	 * component map; inner maps are created on demand by setErrorPackage.
	 */
	private Map<String, Map<String, String>> fErrorPackageMap = new HashMap<String, Map<String, String>>();

	/**
	 * Part name to language code, filled by setLanguage and handed to the launch together with the
	 * error maps.
	 */
	private Map<String, Integer> fLanguageMap = new HashMap<String, Integer>();

	/**
	 * Function errors of the current report; while null, processErrors leaves methods unwrapped.
	 */
	private Map<String, String> fFunctionErrors = null;

	/**
	 * File errors of the current report; while null, source units are never wrapped.
	 */
	private CLCoverageFileErrors fFileErrors = null;

	/**
	 * Set by setCoverageLevel; at MODULE level hasChildren reports no children, and the level is
	 * passed to every total row.
	 */
	private ICCConstants.COVERAGE_LEVEL fCCLevel;

	/**
	 * Source of the tree viewer whose filters are consulted, and passed to each total row.
	 */
	private CLCoverageReportControl fControl;

	// don't modify this array as others have references to it
	private static final ICoverableElement[] NO_ELEMENTS = new ICoverableElement[0];

	/**
	 * Always true, so hasChildren only answers true when the inherited check does too.
	 */
	private static final boolean HIDE_CLASS = true;

	/**
	 * Constructs a coverage report content provider.
	 */
	public CLCoverageReportContentProvider(CLCoverageReportControl control) {
		fControl = control;
	}

	public Object[] getChildren(Object parent) {
		if (parent instanceof ICoverableElement) {
			ICoverableElement element = (ICoverableElement) parent;
			Lock lock = CoverageCommon.getReadLock();
			try {
				lock.lock();
				// Elements with this type code are fetched in the background through the deferred
				// manager; if there is no manager or it returns null, control leaves the try and
				// NO_ELEMENTS is returned.
				if (element.getElementType() == 4) {
					if (fManager != null) {
						Object[] children = fManager.getChildren(new DeferredCoverableElementWorkbenchAdapter(element));
						if (children != null) {
							return children;
						}
					}
				} else {
					ICoverableElement[] children;
					// source units list their methods directly
					if (element.getElementType() == 3) {
						children = CLCoverageViewerUtils.getMethodsForSourceUnit((ICoverableUnit) element);
					} else {
						children = element.getChildren(null);
					}
					// Wraps elements that have errors, drops those whose children are all filtered
					// out, and may add total rows.
					children = processErrors(children);
					// Under a merged component, packages whose merged children hold nothing but
					// NO_LOCAL_FILE entries are removed.
					if (parent instanceof IMergedCoverableElement && parent instanceof ICoverableComponent) {
						children = removeNonDebug(children);
					}
					return children;
				}
			} catch (Exception ex) {
				// Any failure while reading children shows up as a single message node instead of
				// propagating to the viewer; the lock is still released in finally.
				return new Object[] { CoverageMessages.DefaultCoverageResultContentProvider_1 };
			} finally {
				lock.unlock();
			}
		}
		return NO_ELEMENTS;
	}

	/**
	 * Copies into a mutable list because Arrays.asList is fixed-size; the i-- after a removal
	 * re-checks the element that shifted into the freed slot, e.g. removing index 0 of [A, B]
	 * leaves i at 0 for B.
	 */
	private ICoverableElement[] removeNonDebug(ICoverableElement[] children) {
		List<ICoverableElement> result = new ArrayList<ICoverableElement>(Arrays.asList(children));
		for (int i = 0; i < result.size(); i++) {
			if (result.get(i) instanceof IMergedCoverableElement && result.get(i) instanceof ICoverablePackage
					&& !mergedElementHasChildren((IMergedCoverableElement) result.get(i))) {
				result.remove(i--);
			}
		}
		return result.toArray(new ICoverableElement[result.size()]);
	}

	/**
	 * Wrappers are written back into the caller's array before filtering, so the given array is
	 * modified in place.
	 */
	private ICoverableElement[] processErrors(ICoverableElement[] children) {
		boolean componentList = false;
		List<ICoverableElement> result = new ArrayList<ICoverableElement>();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof ICoverableComponent) {
				ICoverableComponent component = (ICoverableComponent) children[i];
				if (fErrorComponentMap.containsKey(component.getName())) {
					if (component instanceof DefaultCoverableComponent) {
						if (fErrorComponentMap.get(component.getName()).equals("*")) {
							children[i] = new ErrorNoDebugDefaultCoverableComponent(
									(DefaultCoverableComponent) component);
						} else {
							children[i] = new ErrorDefaultCoverableComponent((DefaultCoverableComponent) component,
									fErrorComponentMap.get(component.getName()));
						}
					}
				} else if (component instanceof DefaultCoverableComponent) {
					// Components without an error entry are still wrapped, in
					// CLDefaultCoverableComponent.
					children[i] = new CLDefaultCoverableComponent((DefaultCoverableComponent) component);
				}
				// Any component in the list marks it as a component list, which is what allows
				// totals to be added later.
				componentList = true;
			} else if (children[i] instanceof ICoverablePackage) {
				ICoverablePackage pckg = (ICoverablePackage) children[i];
				ICoverableElement parent = pckg.getParent();
				// Package errors are looked up under the parent component's name, so the same
				// package name can carry different errors in different components.
				if (parent instanceof ICoverableComponent
						&& fErrorPackageMap.containsKey(((ICoverableComponent) parent).getName())) {
					Map<String, String> packageMap = fErrorPackageMap.get(((ICoverableComponent) parent).getName());
					if (packageMap.containsKey(pckg.getName()) && pckg instanceof DefaultCoverablePackage) {
						if (packageMap.get(pckg.getName()).equals("*")) {
							children[i] = new ErrorNoDebugDefaultCoverablePackage((DefaultCoverablePackage) pckg);
						} else {
							children[i] = new ErrorDefaultCoverablePackage((DefaultCoverablePackage) pckg,
									packageMap.get(pckg.getName()));
						}
					}
				}
			} else if (children[i] instanceof ICoverableUnit) {
				ICoverableUnit unit = (ICoverableUnit) children[i];
				ICoverableElement parent = unit.getParent();
				if (parent instanceof ICoverablePackage && fFileErrors != null) {
					// File errors are looked up by the package name and the unit name.
					String error = fFileErrors.getError(parent.getName(), children[i].getName());
					if (error != null && unit instanceof DefaultCoverableUnit) {
						children[i] = new ErrorDefaultCoverableUnit((DefaultCoverableUnit) unit, error);
					}

				}
			} else if (fFunctionErrors != null && children[i] instanceof ICoverableMethod) {
				ICoverableMethod method = (ICoverableMethod) children[i];
				// Takes the name three levels above the method as the part and two levels above as
				// the source file. The method name passes through getRawName and
				// CLReportUtils.clean before the function error lookup.
				String partName = method.getParent().getParent().getParent().getName();
				String sourceFile = method.getParent().getParent().getName();
				String name = method.getName();
				name = CCNonJavaCharacterEncoder.getRawName(name);
				name = CLReportUtils.clean(name);
				String error = CLReportUtils.getFunctionErrorLevelAndMessage(partName, sourceFile, name,
						fFunctionErrors);
				if (error != null && method instanceof DefaultCoverableMethod) {
					children[i] = new ErrorDefaultCoverableMethod((DefaultCoverableMethod) method, error);
				}
			}
			// Runs after wrapping, so the filter check sees the wrapped element.
			if (!isAllChildrenFiltered(children[i])) {
				result.add(children[i]);
			}
		}
		children = result.toArray(new ICoverableElement[result.size()]);
		// Totals are added only when a component was seen and more than one element remains, e.g.
		// [c1, c2] becomes [leading total, c1, c2, trailing total], while a single component gets
		// none.
		if (componentList && children.length > 1) {
			return addTotals(children);
		}
		return children;
	}

	public void inputChanged(Viewer viewer, Object predecessor, Object successor) {
		super.inputChanged(viewer, predecessor, successor);
		if (successor instanceof CoverageReport) {
			CoverageReport report = (CoverageReport) successor;
			// Start each new report input with fresh maps; earlier ones may belong to a launch.
			fErrorComponentMap = new HashMap<String, String>();
			fErrorPackageMap = new HashMap<String, Map<String, String>>();
			fLanguageMap = new HashMap<String, Integer>();
			if ((Object) report instanceof CLMergedCoverageReport || CLCoverageViewerUtils.reportHasComponentMap(report)) {
				// Reports that are merged or have a component map use group mode 2 and load the
				// component maps; all others use group mode 0.
				setGroupMode(2);
				initComponentMap(report);
			} else {
				setGroupMode(0);
			}
			fFunctionErrors = CLCoverageCore.getFunctionErrors(report);
			fFileErrors = CLCoverageCore.getFileErrors(report);
		}
	}

	/**
	 * Fills the three maps for the report; when no launch is found for a single report, nothing is
	 * read and the maps stay empty.
	 */
	private void initComponentMap(CoverageReport report) {
		if (report instanceof DefaultCoverageReport) {
			CLCoverageLaunch launch = CLCoverageService.getInstance().getLaunchForReport(report);
			String componentPath = CLCoverageViewerUtils.getComponentMapFilePath((DefaultCoverageReport) report);
			// On the first visit, the component file is read into the fresh maps through this
			// listener, and those same map objects are stored on the launch. Later inputs for that
			// launch take over the stored maps without reading the file again.
			if (launch != null && launch.getErrorComponentMap() == null) {
				CLCoverageViewerUtils.readComponentFile(componentPath, this);
				launch.setErrorComponentMap(fErrorComponentMap);
				launch.setErrorPackageMap(fErrorPackageMap);
				launch.setPartlanguageMap(fLanguageMap);
			} else if (launch != null) {
				fErrorComponentMap = launch.getErrorComponentMap();
				fErrorPackageMap = launch.getErrorPackageMap();
				fLanguageMap = launch.getLanguageMap();
			}
		} else if ((Object) report instanceof CLMergedCoverageReport) {
			// Reads the component file of each CLCoverageLaunch in the merged report into the same
			// maps, so a later file replaces entries with the same name from an earlier one.
			for (CoverageLaunch coverageLaunch : ((CLMergedCoverageReport) (Object) report).getCoverageLaunches()) {
				if (coverageLaunch instanceof CLCoverageLaunch) {
					String componentPath = ((CLCoverageLaunch) coverageLaunch).getComponentMapFile().getAbsolutePath();
					CLCoverageViewerUtils.readComponentFile(componentPath, this);
				}
			}
			CLCoverageLaunch launch = CLCoverageService.getInstance().getLaunchForReport(report);
			// The merged maps are cached on the report's launch only if it holds none yet.
			if (launch != null && launch.getErrorComponentMap() == null) {
				launch.setErrorComponentMap(fErrorComponentMap);
				launch.setErrorPackageMap(fErrorPackageMap);
				launch.setPartlanguageMap(fLanguageMap);
			}
		}
	}

	@Override
	public void setReportError(String value) {
		// do nothing for now
	}

	@Override
	public void setErrorComponent(String name, String errorMessage) {
		// A repeated name replaces the earlier message.
		fErrorComponentMap.put(name, errorMessage);
	}

	@Override
	public void setErrorPackage(String parent, String name, String errorMessage) {
		// Creates the per-component package map the first time a package of that component is
		// reported.
		Map<String, String> packageMap = fErrorPackageMap.get(parent);
		if (packageMap == null) {
			packageMap = new HashMap<String, String>();
			fErrorPackageMap.put(parent, packageMap);
		}
		packageMap.put(name, errorMessage);
	}

	/**
	 * Total rows and MODULE level are always leaves. Otherwise the inherited check must pass, and
	 * a merged element also needs a child other than NO_LOCAL_FILE. Elements marked as not
	 * debuggable never expand, and error package and unit wrappers decide for themselves.
	 */
	public boolean hasChildren(Object element) {
		if (element instanceof TotalCoverableElement || fCCLevel == ICCConstants.COVERAGE_LEVEL.MODULE)
			return false;

		if (HIDE_CLASS && super.hasChildren(element)) {
			if (element instanceof IMergedCoverableElement) {
				if (mergedElementHasChildren((IMergedCoverableElement) element)) {
					if (!(element instanceof IErrorNotDebuggableElement)) {
						if (element instanceof ErrorDefaultCoverablePackage)
							return ((ErrorDefaultCoverablePackage) element).hasChildren();
						else if (element instanceof ErrorDefaultCoverableUnit)
							return ((ErrorDefaultCoverableUnit) element).hasChildren();
						else
							return true;
					}
				}
			} else {
				if (!(element instanceof IErrorNotDebuggableElement)) {
					if (element instanceof ErrorDefaultCoverablePackage)
						return ((ErrorDefaultCoverablePackage) element).hasChildren();
					else if (element instanceof ErrorDefaultCoverableUnit)
						return ((ErrorDefaultCoverableUnit) element).hasChildren();
					else
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true at the first child that is a coverable element not named NO_LOCAL_FILE. A
	 * component child is searched recursively through its merged sub-children, and a report
	 * exception there is logged before moving on to the next child.
	 */
	private boolean mergedElementHasChildren(IMergedCoverableElement element) {
		for (IMergedCoverableElement child : element.getChildren()) {
			if (child instanceof ICoverableElement && !((ICoverableElement) child).getName().equals("NO_LOCAL_FILE")) {
				return true;
			} else if (child instanceof ICoverableComponent) {
				try {
					for (ICoverableElement subChild : ((ICoverableComponent) child)
							.getChildren(new NullProgressMonitor())) {
						if (subChild instanceof IMergedCoverableElement
								&& mergedElementHasChildren((IMergedCoverableElement) subChild)) {
							return true;
						}
					}
				} catch (CoverageReportException e) {
					CLCoverageViewerUtils.logError(e);
				}
			}
		}
		return false;
	}

	/**
	 * Affects later hasChildren answers and total rows built from then on.
	 */
	public void setCoverageLevel(ICCConstants.COVERAGE_LEVEL level) {
		fCCLevel = level;

	}

	/**
	 * Needs at least one element, which the caller ensures by requiring more than one. The first
	 * element decides whether merged or plain totals are built, and both rows take the report and
	 * parent of that first element, with true for the leading row and false for the trailing one.
	 */
	private ICoverableElement[] addTotals(ICoverableElement[] children) {
		boolean isMerged = children[0] instanceof IMergedCoverableElement;
		List<ICoverableElement> result = new ArrayList<ICoverableElement>();
		List<ICoverableElement> childrenWithTotals = Arrays.asList(children);
		if (isMerged)
			result.add(new TotalMergedCoverableElement(fControl, children, childrenWithTotals.get(0).getReport(),
					childrenWithTotals.get(0).getParent(), true, fCCLevel));
		else
			result.add(new TotalCoverableElement(fControl, children, childrenWithTotals.get(0).getReport(),
					childrenWithTotals.get(0).getParent(), true, fCCLevel));
		result.addAll(childrenWithTotals);
		if (isMerged)
			result.add(new TotalMergedCoverableElement(fControl, children, childrenWithTotals.get(0).getReport(),
					childrenWithTotals.get(0).getParent(), false, fCCLevel));
		else
			result.add(new TotalCoverableElement(fControl, children, childrenWithTotals.get(0).getReport(),
					childrenWithTotals.get(0).getParent(), false, fCCLevel));
		return result.toArray(new ICoverableElement[result.size()]);
	}

	public void setLanguage(String name, int language) {
		fLanguageMap.put(name, language);
	}

	/**
	 * Lets the deferred tree manager fetch an element's children in a background job and pass them
	 * through the same error processing.
	 */
	class DeferredCoverableElementWorkbenchAdapter extends CoverableElementWorkbenchAdapter
			implements IDeferredWorkbenchAdapter {

		/**
		 * Creates the adapter for the given element.
		 *
		 * @param element The element to adapt.
		 */
		public DeferredCoverableElementWorkbenchAdapter(ICoverableElement element) {
			super(element);
		}

		@Override
		public void fetchDeferredChildren(Object object, IElementCollector collector, IProgressMonitor monitor) {
			try {
				monitor.beginTask(CoverageMessages.DeferredCoverableElementWorkbenchAdapter_0, 100);
				if (object instanceof DeferredCoverableElementWorkbenchAdapter) {
					final DeferredCoverableElementWorkbenchAdapter adapter = (DeferredCoverableElementWorkbenchAdapter) object;
					try {
						ICoverableElement[] children = adapter.getCoverableElement()
								.getChildren(new SubProgressMonitor(monitor, 80, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL));
						// wrap children that carry errors
						children = processErrors(children);
						// Because processErrors is used, children fetched this way also get
						// filtering and total rows.
						collector.add(children, new SubProgressMonitor(monitor, 20, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL));
					} catch (OperationCanceledException e) {
						// ignore - user has cancelled
					} catch (CoreException e) {
						CoverageUIPlugin.getInstance().log(e);
					} finally {
						collector.done();
					}
				}
			} finally {
				monitor.done();
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		public Object getAdapter(Class adapter) {
			if (IDeferredWorkbenchAdapter.class == adapter) {
				// Returning itself for IDeferredWorkbenchAdapter is what lets the deferred manager
				// use this adapter for background fetching.
				return this;
			}
			return super.getAdapter(adapter);
		}

		@Override
		public ISchedulingRule getRule(Object element) {
			// A new rule is built on every call, but rules with equal ids conflict, so these fetch
			// jobs run one at a time.
			return new CoverableElementSchedulingRule("com.ibm.rational.llc.ide.ui");
		}

		@Override
		public boolean isContainer() {
			// Only elements with type code 2 are treated as non-containers.
			if (fElement.getElementType() != 2) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Contains only itself, and conflicts with any other rule of this class that has an equal id.
	 */
	static class CoverableElementSchedulingRule implements ISchedulingRule {
		private final String fId;

		CoverableElementSchedulingRule(final String id) {
			fId = id;
		}

		@Override
		public boolean contains(final ISchedulingRule rule) {
			if (this == rule)
				return true;
			return false;
		}

		public String getId() {
			return fId;
		}

		@Override
		public boolean isConflicting(final ISchedulingRule rule) {
			if (rule instanceof CoverableElementSchedulingRule) {
				final CoverableElementSchedulingRule other = (CoverableElementSchedulingRule) rule;
				return other.getId().equals(getId());
			}
			return false;
		}
	}

	/**
	 * Returns true when the first viewer filter rejects every child of the element.
	 */
	private boolean isAllChildrenFiltered(Object element) {
		// Methods and non-elements are never treated as filtered, and with no viewer filters
		// nothing is. Only the first filter is used. Because processErrors calls back into this
		// method, the check descends through the whole subtree.
		if (element instanceof ICoverableElement && !(element instanceof ICoverableMethod)) {
			TreeViewer viewer = fControl.getTreeViewer();
			ViewerFilter[] filters = viewer.getFilters();
			if (filters.length > 0) {
				ViewerFilter filter = filters[0];
				try {
					ICoverableElement[] children = processErrors(((ICoverableElement) element).getChildren(new NullProgressMonitor()));
					for (ICoverableElement child : children) {
						if (child instanceof ICoverableType) {
							// Any child that is a type makes the element count as unfiltered.
							return false; /* leave class nodes to handle the filtering of methods */
						}
						if (filter.select(viewer, element, child)) {
							return false;
						}
					}
					// Also reached when there are no children, so an empty element is dropped
					// whenever a filter is set.
					return true;
				} catch (CoverageReportException e) {
					CCUtilities.log(e);
					// A failure to read children keeps the element visible.
					return false;
				}
			}

		}
		return false;
	}

}
