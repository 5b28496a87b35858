/*
 * Shows code coverage results in a six-column tree whose top-level rows are result locations (a
 * built-in local default, user-added local folders and remote locations), each with its results as
 * children. The constructor registers one listener with the coverage service, the coverage
 * preferences and the result-event manager, and its handlers turn launches, preference changes and
 * location or result events into tree refreshes run as UI jobs. Every location except the default
 * is stored as an XML memento string in an instance-scope preference node on each add or remove,
 * and read back when the part control is created. createPartControl must build the viewer before
 * initializeResultLocations runs, because the refresh jobs it schedules use fTreeViewer. A static
 * block registers an adapter factory so selected ResultAdapter rows can feed the standard
 * Properties view.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.actions.OpenCoveragePreferencesAction;
import com.ibm.debug.pdt.codecoverage.internal.ui.percentPainter.CCPercentangePaintListener;
import com.ibm.debug.pdt.codecoverage.internal.ui.preferences.CLCoveragePreferenceChangedEvent;
import com.ibm.debug.pdt.codecoverage.internal.ui.preferences.ICoveragePreferenceListener;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.core.service.CoverageServiceEvent;
import com.ibm.rational.llc.core.service.ICoverageServiceListener;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.views.properties.IPropertySource;
import org.osgi.framework.Bundle;
import org.osgi.service.prefs.BackingStoreException;

/**
 * This class shows a navigator with code coverage results.
 */
public class CCResultsView extends ViewPart {
	
	/**
	 * Columns are created in ascending index order, so each constant is at once the SWT insertion
	 * position, the column number handed to the label providers and the sort key given to the
	 * sorter.
	 */
	static final int RESULT_COLUMN_IDX = 0;
	static final int STATUS_COLUMN_IDX = 1;
	static final int COVERAGE_COLUMN_IDX = 2;
	static final int LEVEL_COLUMN_IDX = 3;	
	static final int DATE_COLUMN_IDX = 4;
	static final int ADDITIONAL_INFO_COLUMN_IDX = 5;
	
	/**
	 * One instance serves all three registrations made in the constructor, and dispose removes it
	 * from the same three sources.
	 */
	class ResultsViewListener implements ICoverageServiceListener, ICoveragePreferenceListener, ICCResultListener {
		/**
		 * Events are ignored while fTreeViewer is still null, which is the case until
		 * createPartControl has run; the event source is cast to CLCoverageLaunch.
		 */
		public void coverageNotification(CoverageServiceEvent event) {
			if (fTreeViewer != null) {
				CLCoverageLaunch launch = (CLCoverageLaunch) event.getSource();
				int eventType = event.getType();
	
				// Type 5 returns at once, type 4 adds a new result row for the launch, type 7
				// redraws the launch's existing row, and any other type does nothing.
				if (eventType == 5) {
					return;
				}
				else if (eventType == 4) {
					addLaunchToLocalDefaultLocation(launch);
				}
				else if (eventType == 7) {
					// findResult returns null when no location holds a result bound to this
					// launch, and then nothing is redrawn.
					ResultAdapter adapter = findResult(launch);
					if (adapter != null) {
						update(adapter);
					}
				}
			}
		}

		/**
		 * The viewer is not touched here; each launch is re-evaluated under the new preferences
		 * after all launches are marked dirty.
		 */
		public void preferenceChanged(CLCoveragePreferenceChangedEvent event) {	
			// Mark all launches as dirty and refresh all results
			CLCoverageService.getInstance().setDirty();
			
			// Refresh all the results using the new coverage preferences
			CLCoverageLaunch[] launches = CLCoverageService.getInstance().getLaunches();
			for (CLCoverageLaunch launch : launches) {
				CoverageReport coverageReport = CLCoverageService.getInstance().getReportForLaunch(launch);
				// A launch with a report already held by the service is refreshed from that
				// report; otherwise refreshState works from the launch alone.
				if (coverageReport != null) {
					CLCoverageService.getInstance().refreshState(launch, coverageReport);
				}
				else {
					CLCoverageService.getInstance().refreshState(launch);
				}
			}
		}
		
		/**
		 * The event source is always treated as a ResultLocation, so events of these types must
		 * carry one.
		 */
		public void resultLocationNotification(CCResultEvent event) {
			ResultLocation resultLocation = (ResultLocation)event.getSource();
			
			switch (event.getType()) {
				// A new top-level row needs a full viewer refresh, and the location's results are
				// reloaded first so its children show at once.
				case CCResultEvent.LOCATION_ADDED: // location added
					resultLocation.refreshResults();
					refresh();
					break;
				case CCResultEvent.LOCATION_DELETED: // location deleted
					// Removal also rewrites the stored location list; a full refresh then drops
					// the row.
					removeResultLocation(resultLocation);
					refresh();
					break;
				case CCResultEvent.LOCATION_CONTENT_CHANGED: // location refreshed
					// Content changes reload the results but refresh only this location's subtree,
					// not the whole tree.
					resultLocation.refreshResults();
					refreshResultLocation(resultLocation);
					break;
				case CCResultEvent.LOCATION_STATUS_CHANGED: // results of the location changed
					refreshResultLocation(resultLocation);
					break;
				default:
					break;
			}
		}
		
		public void resultNotification(CCResultEvent event) {
			// RESULT_ADDED is fired by addLaunchToLocalDefaultLocation; the handler refreshes the
			// owning location and selects the new row.
			ResultAdapter result = (ResultAdapter)event.getSource();
			
			switch (event.getType()) {
				case CCResultEvent.RESULT_ADDED:
					refreshResultLocation(result.getResultLocation(), result);	
					break;
				default:
					break;
			}			
		}
	}

	/**
	 * Table label provider used for every column except the first, which gets its own
	 * ResultColumnLabelProvider through a TreeViewerColumn; status images are fetched once and
	 * kept in the fields below.
	 */
	class ResultsLabelProvider extends LabelProvider implements ITableLabelProvider {
		private Image fOKStatusImage;
		private Image fFailedStatusImage;
		private Image fUnknownStatusImage;
		private Image fErrorStatusImage;

		/**
		 * Only the status column ever gets an image; results map their status to an icon,
		 * locations show one only on error.
		 */
		public Image getColumnImage(Object object, int columnIndex) {
			if (object instanceof ResultAdapter) {
				if (columnIndex == STATUS_COLUMN_IDX) {
					ResultAdapter adapter = (ResultAdapter) object;
					switch (adapter.getStatus()) {
						case IResultAdapter.STATUS_UNKNOWN:
							// Remote results with an unknown status show no image
							if (!adapter.getResultLocation().isRemote()) {
								return getUnknownStatusImage();
							}
							break;
						case IResultAdapter.STATUS_PASSED:
							return getPassedStatusImage();
						case IResultAdapter.STATUS_FAILED:
							return getFailedStatusImage();
						case IResultAdapter.STATUS_ERROR:
							return getErrorStatusImage();
						default:
							// Any status value outside the four handled ones shows the unknown
							// icon, for local and remote results alike.
							return getUnknownStatusImage();
					}
				}
			}
			else if (object instanceof ResultLocation && columnIndex == STATUS_COLUMN_IDX) {
				ResultLocation location = (ResultLocation) object;
				// A location's status column shows the error icon only when it has an error
				// message; otherwise no image.
				if (location.getErrorMessage() != null) {
					return getErrorStatusImage();
				}
			}
			return null;
		}

		/**
		 * Result rows delegate to getResultColumnText; location rows fill only the additional-info
		 * column and, for remote locations, the status column.
		 */
		public String getColumnText(Object object, int column) {
			if (object instanceof ResultAdapter) {
				return getResultColumnText((ResultAdapter) object, column);
			}
			if (object instanceof ResultLocation) {
				if (column == ADDITIONAL_INFO_COLUMN_IDX) {
					String locationError = ((ResultLocation) object).getErrorMessage();
					// A null error message is shown as an empty cell, never as the text null.
					return locationError != null ? locationError : "";
				}
				// Local locations, and remote locations in any column but status, get empty text.
				if (!(object instanceof RemoteResultLocation) || column != STATUS_COLUMN_IDX) {
					return "";
				}
				RemoteResultLocation remoteLocation = (RemoteResultLocation) object;
				// When a remote location has an error, its status text is suppressed so only the
				// error icon and the info column describe it.
				if (remoteLocation.getErrorMessage() != null) {
					return "";
				}
				// The three connection states map to fixed labels; any other state reaches the
				// final empty return.
				if (remoteLocation.getConnectionStatus() == RemoteResultLocation.STATUS_CONNECTING) {
					return Labels.CONNECTING;
				}
				if (remoteLocation.getConnectionStatus() == RemoteResultLocation.STATUS_DISCONNECTED) {
					return Labels.DISCONNECTED;
				}
				if (remoteLocation.getConnectionStatus() == RemoteResultLocation.STATUS_CONNECTED) {
					return Labels.CONNECTED;
				}
			}
			return "";
		}

		private String getResultColumnText(ResultAdapter resultAdapter, int column) {
			// A pending result shows NOT_APPLICABLE in every column except status and date; for
			// example its level cell reads NOT_APPLICABLE rather than a level.
			if (resultAdapter.isPending() && column != STATUS_COLUMN_IDX && column != DATE_COLUMN_IDX) {
				return Labels.NOT_APPLICABLE;
			}
			if (column == COVERAGE_COLUMN_IDX) {
				// The coverage cell is drawn by the percentage paint listener
				return "";
			}
			if (column == LEVEL_COLUMN_IDX) {
				return CLCoverageUIUtils.getCCLevelForDisplay(resultAdapter.getLevel(), resultAdapter.getEngineKey());
			}
			if (column == DATE_COLUMN_IDX) {
				Date date = resultAdapter.getAnalyzedDate();
				if (date != null) {
					// Formatted with the default locale's date-and-time style.
					return DateFormat.getDateTimeInstance().format(date);
				}
				return Labels.NOT_APPLICABLE;
			}
			if (column == ADDITIONAL_INFO_COLUMN_IDX) {
				return resultAdapter.getResultError();
			}
			return "";
		}

		/**
		 * Each status image is loaded from the plugin on first use and reused on later calls.
		 */
		private Image getPassedStatusImage() {
			if (fOKStatusImage == null) {
				fOKStatusImage = CLCoverageUIPlugin.getImage("icons/obj16/state_passed.gif");
			}
			return fOKStatusImage;
		}

		private Image getFailedStatusImage() {
			if (fFailedStatusImage == null) {
				fFailedStatusImage = CLCoverageUIPlugin.getImage("icons/obj16/state_failed.gif");
			}
			return fFailedStatusImage;
		}

		private Image getUnknownStatusImage() {
			if (fUnknownStatusImage == null) {
				fUnknownStatusImage = CLCoverageUIPlugin.getImage("icons/obj16/state_unknown.gif");
			}
			return fUnknownStatusImage;
		}

		private Image getErrorStatusImage() {
			if (fErrorStatusImage == null) {
				fErrorStatusImage = CLCoverageUIPlugin.getImage("icons/obj16/error_obj.gif");
			}
			return fErrorStatusImage;
		}
	}

	/**
	 * The viewer input is the fResultLocations list itself, so locations are the roots and their
	 * results the only children; results are leaves.
	 */
	class ResultsContentProvider implements ITreeContentProvider {
		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public Object[] getElements(Object input) {
			if (input instanceof List) {
				// Copies the current list content, so a location added to the list appears after
				// the next viewer refresh.
				return ((List<?>) input).toArray();
			}
			// Any input that is not a List yields an empty tree.
			return new Object[0];
		}

		public Object[] getChildren(Object parent) {
			if (parent instanceof ResultLocation) {
				return ((ResultLocation) parent).getResults();
			}
			return null;
		}

		/**
		 * Finds the parent by scanning locations in list order for one that contains the result's
		 * path; with the same path in two locations the earlier one wins, and the default location
		 * is added first.
		 */
		public Object getParent(Object element) {
			if (element instanceof ResultAdapter) {
				ResultAdapter result = (ResultAdapter) element;
				for (int i = 0; i < fResultLocations.size(); i++) {
					ResultLocation location = fResultLocations.get(i);
					if (location.containsResult(result.getResultPath())) {
						return location;
					}
				}
				return null;
			}
			return null;
		}

		public boolean hasChildren(Object element) {
			if (element instanceof ResultLocation) {
				// A location with no results yet gets no expand arrow.
				return ((ResultLocation) element).getNumberOfResults() > 0;
			}
			return false;
		}
	}

	/**
	 * Supplies the icon, label and tooltip for the first column only; icons are loaded lazily and
	 * kept in the fields.
	 */
	static class ResultColumnLabelProvider extends ColumnLabelProvider {
		private Image fLocalResultLocationImage;
		private Image fCCResultImage;
		private Image fZipResultImage;

		public Image getImage(Object element) {
			if (element instanceof ResultLocation) {
				ResultLocation location = (ResultLocation) element;
				// isRemote is taken to mean the location is a RemoteResultLocation; when it
				// supplies no image of its own, the local location icon is used.
				if (location.isRemote()) {
					Image image = ((RemoteResultLocation) location).getImage();
					return image != null ? image : getLocalResultLocationImage();
				}
				return getLocalResultLocationImage();
			}
			if (element instanceof ResultAdapter) {
				// The zip subtype is checked before the general result icon, otherwise it would
				// get the plain result icon.
				if (element instanceof ZipResultAdapter) {
					return getZipResultImage();
				}
				return getCCResultImage();
			}
			return null;
		}

		public String getText(Object element) {
			if (element instanceof ResultLocation) {
				return getResultLocationText((ResultLocation) element);
			}
			if (element instanceof ResultAdapter) {
				return ((ResultAdapter) element).getName();
			}
			return "";
		}

		/**
		 * A location labelled by its name shows its path as tooltip; a location already labelled
		 * by its path, and any result row, returns null and so has no tooltip.
		 */
		public String getToolTipText(Object element) {
			if (element instanceof ResultLocation) {
				ResultLocation location = (ResultLocation) element;
				String name = location.getName();
				// Show the path as tooltip when the label shows the name instead
				if (name != null && name.trim().length() > 0) {
					return location.getPath();
				}
			}
			return null;
		}

		public int getToolTipTimeDisplayed(Object object) {
			// Tooltips stay visible for 2000 milliseconds.
			return 2000;
		}

		public int getToolTipDisplayDelayTime(Object object) {
			// Tooltips appear after a 200 millisecond delay.
			return 200;
		}

		private Image getLocalResultLocationImage() {
			if (fLocalResultLocationImage == null) {
				fLocalResultLocationImage = CLCoverageUIPlugin.getImage("icons/obj16/local_location_obj.gif");
			}
			return fLocalResultLocationImage;
		}

		private Image getCCResultImage() {
			if (fCCResultImage == null) {
				fCCResultImage = CLCoverageUIPlugin.getImage("icons/view16/coverage_history.gif");
			}
			return fCCResultImage;
		}

		private Image getZipResultImage() {
			if (fZipResultImage == null) {
				fZipResultImage = CLCoverageUIPlugin.getImage("icons/obj16/cc_zip_obj.gif");
			}
			return fZipResultImage;
		}

		/**
		 * A null or whitespace-only name, for example "  ", falls back to the path as the label.
		 */
		private String getResultLocationText(ResultLocation location) {
			String name = location.getName();
			if (name != null && name.trim().length() > 0) {
				return name;
			}
			return location.getPath();
		}
	}

	/* Preference store for persisting results locations */
	private static final IEclipsePreferences preferenceNode = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.codecoverage.ui");
	/**
	 * Preference key holding the serialized XML list of locations.
	 */
	private static final String RESULT_LOCATIONS_STR = "RESULT_LOCATIONS_STR";

	/**
	 * Element and attribute names of the stored XML; renaming any of them would make previously
	 * saved locations unreadable.
	 */
	private static final String MEMENTO_TYPE_ROOT = "root";
	private static final String MEMENTO_TYPE_RESULT_LOCATION = "resultLocation";
	private static final String MEMENTO_KEY_LOCATION_IS_REMOTE = "isRemote";
	private static final String MEMENTO_KEY_LOCATION_PATH = "path";
	private static final String MEMENTO_KEY_LOCATION_NAME = "name";

	public static final String RESULTS_VIEW_SECTION = "ResultsView";

    private Tree fTree;
    private TreeViewer fTreeViewer;
	private TreeColumn fResultColumn;
	private TreeColumn fStatusColumn;
	private TreeColumn fCoveragePercentageColumn;
	private TreeColumn fLevelColumn;
	private TreeColumn fDateColumn;
	private TreeColumn fAdditionalInfoColumn;	
	
    private ResultsContentProvider fContentProvider;
    private ResultsLabelProvider fLabelProvider;
    
    /**
     * This same list object is the viewer input, so its order is the row order before sorting; the
     * default location is always its first entry once the part is created.
     */
    private ArrayList<ResultLocation> fResultLocations = new ArrayList<ResultLocation>();
    /**
     * Set by addDefaultLocalLocation during createPartControl and null before that.
     */
    private LocalResultLocation fLocalDefaultLocation;
    
    private ResultsViewListener fListener = new ResultsViewListener();
    
    /**
     * Single sorter instance whose column index is changed by header clicks and by the initial
     * date sort.
     */
    private CCResultsViewSorter fViewSorter = new CCResultsViewSorter();
    
    /**
     * Created in createControls and registered both as a selection listener on the viewer and as a
     * part listener; dispose removes both.
     */
    private LinkWithEditorListener fLinkWithEditorListener; 
    
	/** 
	 * The constructor.
	 */
	public CCResultsView() {
		// Registration happens before any controls exist; coverageNotification ignores events
		// while fTreeViewer is null.
		CLCoverageService.getInstance().addServiceListener(fListener);
		CLCoverageService.getInstance().addPreferenceListener(fListener);
		CCResultEventManager.getDefault().addListener(fListener);
	}

	/**
	 * Gets the list of available result locations. 
	 * 
	 * @return ArrayList of ResultLocation objects.
	 */
	public ArrayList<ResultLocation> getResultLocations() {
		// Returns the live list, not a copy; changes made through it bypass the preference update
		// in addResultLocation and removeResultLocation.
		return fResultLocations;
	}
	
	/**
	 * Adds the specified location to the results view and updates
	 * the store accordingly
	 * 
	 * @param resultLocation
	 * @param refresh
	 */
	public void addResultLocation(ResultLocation resultLocation, boolean refresh) {
		// Appends the location, then rewrites the whole stored list from scratch; a failed flush
		// is only logged and the in-memory addition stays.
		fResultLocations.add(resultLocation);
		
		// Update the preference store
		String resultLocationString = getSerializedResultLocationString();
		preferenceNode.put(RESULT_LOCATIONS_STR, resultLocationString);
		try {
			preferenceNode.flush();
		} catch (BackingStoreException e) {			
			CCUtilities.log(e);
		}
		
		// With refresh false no event is fired, so the row appears only after some later viewer
		// refresh; initializeResultLocations passes false for remote locations.
		if (refresh) {
			// Fire an event so that it is added to the viewer
			CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(resultLocation, CCResultEvent.LOCATION_ADDED));
		}
	}

	/**
	 * Determines if the specified result location already exists in the navigator.
	 * 
	 * @param path The path of the result location.  Cannot be null.
	 * @return true if the specified result location exists; false otherwise.
	 */
	public boolean isExistingResultLocation(String path) {		
		// Compares paths with exact string equality, so two spellings of one folder count as
		// different locations; the default location is searched too.
		for (ResultLocation resultLocation : fResultLocations) {
			if (resultLocation.getPath().equals(path)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Removes the specified location from the navigator and updates
	 * the cc navigator preference cache to reflect this change.
	 * 
	 * @param resultLocation The result location to be removed.
	 */
	public void removeResultLocation(ResultLocation resultLocation) {
		// The location is cleaned up before it leaves the list, and the stored list is rewritten
		// afterwards without it.
		resultLocation.cleanup();
		fResultLocations.remove(resultLocation);
		
		// Update the preference store
		String resultLocationString = getSerializedResultLocationString();
		preferenceNode.put(RESULT_LOCATIONS_STR, resultLocationString);
		try {
			preferenceNode.flush();
		} catch (BackingStoreException e) {			
			CCUtilities.log(e);
		}
	}
	
	/* @see workbench.IWorkbenchPart#dispose 
	 */
	public void dispose() {
		// Undoes every registration made in the constructor and in createControls.
		super.dispose();
		CLCoverageService.getInstance().removeServiceListener(fListener);
		CLCoverageService.getInstance().removePreferenceListener(fListener);
		CCResultEventManager.getDefault().removeListener(fListener);
		fTreeViewer.removeSelectionChangedListener(fLinkWithEditorListener);
		IPartService partService = (IPartService) getSite().getService(IPartService.class);
		if (partService != null) {
			partService.removePartListener(fLinkWithEditorListener);
		}
	}

	/** 
	 * This is a callback that will allow us to create the viewer and
	 * initialize it.
	 */
	public void createPartControl(Composite parent) {
		// Controls come first because the toolbar, context menu and location loading all use the
		// viewer; loading comes last so its refresh job sees the complete list.
		createControls(parent);
		createToolbar();
		createContextMenu();
		// Initialize and persist the registered result locations
		initializeResultLocations();
	}
	
	private void createControls(Composite parent) {
		fTreeViewer = createTreeViewer(parent);
		// Double-clicking one result runs the open command in default mode; double-clicking one
		// location toggles its expansion by one level; multi-selections do nothing.
		fTreeViewer.addDoubleClickListener(new IDoubleClickListener() {		
			public void doubleClick(DoubleClickEvent event) {			
				ISelection selection = event.getSelection();
				if (selection instanceof IStructuredSelection) {
					IStructuredSelection structuredSelection = (IStructuredSelection)selection;
					if (structuredSelection.size() == 1 && structuredSelection.getFirstElement() instanceof ResultAdapter) {
						// If the command service is missing or the command is absent or disabled,
						// the double-click is ignored; any exception from running it is logged.
						ICommandService commandService = (ICommandService) getSite().getService(ICommandService.class);
						if (commandService != null) {
					        Command command = commandService.getCommand("com.ibm.debug.pdt.codecoverage.ui.command.open"); 
					        if ((command != null) && command.isEnabled()) {
					            IHandlerService handlerService = (IHandlerService) getSite().getService(IHandlerService.class);
								try {
									IParameter modeParm = command.getParameter("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode");
									Parameterization parm = new Parameterization(modeParm, "default");
									ParameterizedCommand parmCommand = new ParameterizedCommand(command, new Parameterization[] {parm});
									handlerService.executeCommand(parmCommand, null);
								} catch (Exception e) {
									CCUtilities.log(e);
								}
					        }
						}
					}
					else if (structuredSelection.size() == 1 && structuredSelection.getFirstElement() instanceof ResultLocation) {
						ResultLocation location = (ResultLocation)structuredSelection.getFirstElement();
						if (fTreeViewer.getExpandedState(location)) {
							fTreeViewer.collapseToLevel(location, 1);
						}
						else {
							fTreeViewer.expandToLevel(location, 1);
						}
					}
				}
			}						
		});

		// The initial sort is by analyzed date, descending; the tree's sort indicator and the
		// sorter's column index are set together so they agree.
		fTreeViewer.setSorter(fViewSorter);
		fTree.setSortDirection(SWT.DOWN);
		fTree.setSortColumn(fDateColumn);
		fViewSorter.setSortColumn(CCResultsView.DATE_COLUMN_IDX);
        // Makes the tree selection visible to the workbench, for example to the Properties view
        // through the adapter factory registered in the static block.
        getSite().setSelectionProvider(fTreeViewer);
        
        // Register the ResultsView with the Eclipse Help System
		PlatformUI.getWorkbench().getHelpSystem().setHelp(fTree, "com.ibm.debug.pdt.codecoverage.ui.cc_results_view");
		
		// Add LinkTo.. listeners for keeping the view selection in sync with the workbench
		fLinkWithEditorListener = new LinkWithEditorListener(this);
		fTreeViewer.addSelectionChangedListener(fLinkWithEditorListener);					
		
        IPartService partService = (IPartService) getSite().getService(IPartService.class);
		if (partService != null) {
			partService.addPartListener(fLinkWithEditorListener);
		}
	}

	private TreeViewer createTreeViewer(Composite parent) {
        // SWT.MULTI allows multi-selection, which the double-click handler and setSelection both
        // handle.
        TreeViewer treeViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
               
        // content provider
        fContentProvider = new ResultsContentProvider();
        treeViewer.setContentProvider(fContentProvider);

        // label provider
        fLabelProvider = new ResultsLabelProvider();
        treeViewer.setLabelProvider(fLabelProvider);
        
        fTree = treeViewer.getTree();
        fTree.setHeaderVisible(true);
        fTree.setLinesVisible(true);
        
		fTree.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {					
			}				
		});
	    
		// Create columns
	    TableLayout layout = new TableLayout();
		// Weights 36, 7, 8, 9, 17 and 23 add up to 100, so each is a percentage share of the
		// width; the second value where given is a minimum width in pixels, for example 73 for the
		// date column. Column data must be added in the same order the columns are created.
		fTree.setLayout(layout);
		
		// Column 1, Results 
		fResultColumn = createColumn(Labels.NAME, RESULT_COLUMN_IDX);
		layout.addColumnData(new ColumnWeightData(36, true));
		
		// Gives the first column its own label provider; tooltip support must be enabled for its
		// getToolTipText to take effect.
		TreeViewerColumn column = new TreeViewerColumn(treeViewer, fResultColumn);
		column.setLabelProvider(new ResultColumnLabelProvider());
		ColumnViewerToolTipSupport.enableFor(treeViewer);
		
		// Column 2, Status 
		fStatusColumn = createColumn(Labels.STATUS, STATUS_COLUMN_IDX);
		layout.addColumnData(new ColumnWeightData(7, true));
		
		// Column 3, Coverage (%) 
		fCoveragePercentageColumn = createColumn(Labels.COVERAGE, COVERAGE_COLUMN_IDX);
		layout.addColumnData(new ColumnWeightData(8, 30, true));
		
		// Add paint listener for adding colored bars to coverage % cells
		CCPercentangePaintListener.addPaintListener(COVERAGE_COLUMN_IDX, treeViewer);
		
		// Column 4, CC Level 
		fLevelColumn = createColumn(Labels.LEVEL, LEVEL_COLUMN_IDX);
		layout.addColumnData(new ColumnWeightData(9, 45, true));
		
		// Column 5, Date 
		fDateColumn = createColumn(Labels.ANALYZED_DATE, DATE_COLUMN_IDX);
		layout.addColumnData(new ColumnWeightData(17, 73, true));
		
		// Column 6, Additional Information 
		fAdditionalInfoColumn = createColumn(Labels.ADDITIONAL_INFORMATION, ADDITIONAL_INFO_COLUMN_IDX);
		layout.addColumnData(new ColumnWeightData(23, true));
		
        // The list is still empty here; initializeResultLocations fills it later and schedules a
        // refresh.
        treeViewer.setInput(getResultLocations());
        treeViewer.refresh();  

		return treeViewer;
	}
		
	private void createToolbar() {
		IToolBarManager mgr = getViewSite().getActionBars().getToolBarManager();
		
		// The additions marker gives contributed toolbar items a place to go.
		mgr.add(new GroupMarker("additions"));				
		
		getViewSite().getActionBars().getMenuManager().add(new OpenCoveragePreferencesAction(this));
	}
	
	/**
	 * Menu listener for creating a sub menu on the context menu
	 */
	private void createContextMenu() {
		MenuManager menuMgr = new MenuManager();
		// With remove-all-when-shown set, the menu is emptied before each display, so the listener
		// re-adds the additions marker every time; registering the menu with the site lets
		// contributions add items for the tree selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				mgr.add(new GroupMarker("additions"));				
			}
		});

		// Create context menu
		Menu menu = menuMgr.createContextMenu(fTreeViewer.getControl());
		fTreeViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, fTreeViewer);
	}
	
	/**
	 * Initialize the results locations by loading the saved result locations
	 * from the plugin preferences.
	 */
	private void initializeResultLocations() {
		// The default local result location is added first
		addDefaultLocalLocation();
		
		// A missing or blank stored value means there is nothing to load, and only the default
		// location is shown.
		String resultLocationString = preferenceNode.get(RESULT_LOCATIONS_STR, "");
		if (resultLocationString.trim().length() > 0) {
			try {
				// Malformed XML throws WorkbenchException, which is logged; any locations not yet
				// read are skipped, but the default location is still shown and refreshed.
				XMLMemento resultLocations = XMLMemento.createReadRoot(new StringReader(resultLocationString));
				IMemento[] resultLocationChildren = resultLocations.getChildren(MEMENTO_TYPE_RESULT_LOCATION);

				for (IMemento memento : resultLocationChildren) {
					boolean isRemote = memento.getBoolean(MEMENTO_KEY_LOCATION_IS_REMOTE);
					String path = memento.getString(MEMENTO_KEY_LOCATION_PATH);
					String name = memento.getString(MEMENTO_KEY_LOCATION_NAME);
					
					ResultLocation resultLocation = null;
					// Remote locations are added without an event; local locations fire
					// LOCATION_ADDED, which reloads their results and refreshes the view.
					if (isRemote) {
						resultLocation = new RemoteResultLocation(path, name);
						addResultLocation(resultLocation, false);
					}
					else {
						// Validate the local location so we ensure that the registered locations are valid
						File dir = new File(path);
						resultLocation = new LocalResultLocation(path, name);
						if (!dir.isDirectory()) {
							resultLocation.setErrorMessage(Labels.INVALID_RESULT_LOCATION_TITLE);
						}
						// Each add rewrites the stored list from the entries loaded so far, so
						// after the loop the stored value again matches what was read.
						addResultLocation(resultLocation, true);
					}
				}
			} catch (WorkbenchException e) {
				CCUtilities.log(e);
			} 
		}
		
		// Expands the default location by one level once the refresh has run.
		refresh(true);
	}
	
	/**
	 * Adds the default local location to the list of result locations and fills it
	 * with the results of the current coverage launches.
	 */
	private void addDefaultLocalLocation() {
		// The default location is the state folder of the core coverage bundle.
		Bundle myself = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core");
		IPath path = Platform.getStateLocation(myself);
		
		// Initialize the list of CC objects here
		CLCoverageLaunch[] launches = CLCoverageService.getInstance().getLaunches();
		
		fLocalDefaultLocation = new LocalResultLocation(path.toOSString(), Labels.LOCAL_DEFAULT);
		for (CLCoverageLaunch launch : launches) {
			// Each launch's result is keyed by the folder containing its coverage data file.
			String resultPath = launch.getCoverageDataFile().getParentFile().getAbsolutePath();
			ResultAdapter result = new ResultAdapter(resultPath);
			fLocalDefaultLocation.addResult(result);
			result.setLaunch(launch);
		}
		
		// Added straight to the list rather than through addResultLocation, so it is never
		// persisted; the serializer skips it as well.
		fResultLocations.add(fLocalDefaultLocation);
		fLocalDefaultLocation.setDefault(true);
	}

	public void refresh() {
		refresh(false);
	}
	
	/**
	 * Runs the refresh as a system UI job, so it may be called from any thread; the tree is
	 * refreshed on the UI thread later, not before this method returns.
	 */
	public void refresh(final boolean expandDefaultLocation) {
		UIJob refreshJob = new UIJob("Refresh CC Results view") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if (monitor == null) {
					monitor = new NullProgressMonitor();
				}
				monitor.beginTask("Begin refresh", 10); //$NON-NLS-1$

				fTreeViewer.refresh();

				monitor.done();

				if (expandDefaultLocation) {
					fTreeViewer.expandToLevel(fLocalDefaultLocation, 1);
				}

				return Status.OK_STATUS;
			}
		};

		refreshJob.setSystem(true);
		refreshJob.schedule();
	}

	/**
	 * Relabels one element without re-reading the tree structure, on the UI thread; null
	 * properties means every label is recomputed.
	 */
	public void update(final Object element) {
		UIJob updateJob = new UIJob("Update element") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if (monitor == null) {
					monitor = new NullProgressMonitor();
				}
				monitor.beginTask("Begin update", 10); //$NON-NLS-1$

				fTreeViewer.update(element, null);

				monitor.done();

				return Status.OK_STATUS;
			}
		};

		updateJob.setSystem(true);
		updateJob.schedule();
	}
	
	/**
	 * Same as the single-element update but for several elements in one UI job.
	 */
	public void update(final Object[] elements) {
		UIJob updateJob = new UIJob("Update elements") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if (monitor == null) {
					monitor = new NullProgressMonitor();
				}
				monitor.beginTask("Begin update", 10); //$NON-NLS-1$

				fTreeViewer.update(elements, null);

				monitor.done();

				return Status.OK_STATUS;
			}
		};

		updateJob.setSystem(true);
		updateJob.schedule();
	}
	
	public void refreshResultLocation(final ResultLocation resultLocation) {
		refreshResultLocation(resultLocation, null);
	}
	
	/**
	 * Refreshes only the given location's subtree and then selects resultToSelect in the same UI
	 * job, so the new row exists before it is selected.
	 */
	public void refreshResultLocation(final ResultLocation resultLocation, final ResultAdapter resultToSelect) {
		UIJob updateJob = new UIJob("Refresh element") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if (monitor == null) {
					monitor = new NullProgressMonitor();
				}
				monitor.beginTask("Begin refresh", 10); //$NON-NLS-1$

				fTreeViewer.refresh(resultLocation);
				if (resultToSelect != null) {
					fTreeViewer.setSelection(new StructuredSelection(resultToSelect));
				}

				monitor.done();

				return Status.OK_STATUS;
			}
		};

		updateJob.setSystem(true);
		updateJob.schedule();
	}
	
	/**
	 * Unlike the job-based methods, this touches the viewer directly, so it must be called on the
	 * UI thread.
	 */
	public void removeResult(ResultLocation resultLocation, ResultAdapter result) {
		resultLocation.removeResult(result);
		fTreeViewer.remove(resultLocation,new Object[] {result});
	}

	private void addLaunchToLocalDefaultLocation(CLCoverageLaunch launch) {
		// A data file without a parent folder is skipped and no row is added.
		String path = launch.getCoverageDataFile().getParent();
		if (path != null) {
			ResultAdapter result = new ResultAdapter(path);
			fLocalDefaultLocation.addResult(result);
			result.setLaunch(launch);
			
			// The event reaches resultNotification, which refreshes the default location and
			// selects this new result.
			CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(result, CCResultEvent.RESULT_ADDED));
		}
	}
	
	/**
	 * The value passed as alignment is used as the insertion index of the column; the alignment
	 * itself is always SWT.LEFT.
	 */
	private TreeColumn createColumn(String text, int alignment) {
		TreeColumn column = new TreeColumn(fTree, SWT.LEFT, alignment);
		column.setText(text);
		column.setResizable(true);
		column.setMoveable(false);

		column.addSelectionListener(new SelectionAdapter() {
			/**
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				if (e.getSource() instanceof TreeColumn) {
					TreeColumn column = (TreeColumn) e.getSource();
					// Sort direction is one setting for the whole tree, not per column: starting
					// from the initial descending date sort, clicking Status sorts Status
					// ascending.
					if (fTree.getSortDirection() == SWT.DOWN) {
						fTree.setSortDirection(SWT.UP);
					} else {
						fTree.setSortDirection(SWT.DOWN);
					}
					fTree.setSortColumn(column);
					
					// All six columns are matched, so -1 would only remain for a column not
					// created by this view.
					int index = -1;
					if (column == fResultColumn) {
						index = RESULT_COLUMN_IDX;
					} else if (column == fStatusColumn) {
						index = STATUS_COLUMN_IDX;
					} else if (column == fCoveragePercentageColumn) {
						index = COVERAGE_COLUMN_IDX;
					} else if (column == fLevelColumn) {
						index = LEVEL_COLUMN_IDX;						
					} else if (column == fDateColumn) {
						index = DATE_COLUMN_IDX;						
					} else if (column == fAdditionalInfoColumn) {
						index = ADDITIONAL_INFO_COLUMN_IDX;
					} 
					
					fViewSorter.setSortColumn(index);
					fTreeViewer.refresh();
				} 
			}
		});
		
		return column;
	}

	/* @see org.eclipse.ui.part.ViewPart#setFocus
	 */
	public void setFocus() {				
	}
	
	/**
	 * Creates a xml string representation of the results locations. This string is used
	 * to save and persist the current results locations.
	 */
	private String getSerializedResultLocationString() {
		// Builds one resultLocation child per non-default location with its remote flag, path and
		// name; the returned string is exactly what is written to preferences.
		XMLMemento root = XMLMemento.createWriteRoot(MEMENTO_TYPE_ROOT);
		for (int i = 0; i < fResultLocations.size(); i++) {
			ResultLocation resultLocation = fResultLocations.get(i);
			if (!resultLocation.isDefaultLocalLocation()) {
				IMemento resultLocationNode = root.createChild(MEMENTO_TYPE_RESULT_LOCATION);
				resultLocationNode.putBoolean(MEMENTO_KEY_LOCATION_IS_REMOTE, resultLocation instanceof RemoteResultLocation);
				resultLocationNode.putString(MEMENTO_KEY_LOCATION_PATH, resultLocation.getPath());	
				resultLocationNode.putString(MEMENTO_KEY_LOCATION_NAME, resultLocation.getName());						
			}
		}
						
		StringWriter writer = new StringWriter();
		try {
			root.save(writer);
		} catch (IOException e) {
		}
		
		return writer.toString();
	}
	
	/**
	 * Finds the result for the specified CLCoverageLaunch object, if exists.
	 * 
	 * @param launch
	 * @return The result for the specified launch; null if no result is found that 
	 *         maps to the specified launch.
	 */
	private ResultAdapter findResult(CLCoverageLaunch launch) {
		// Searches the default location first, then the other locations in list order, and returns
		// the first result bound to the launch.
		ResultAdapter result = null;
		
		// Always start with the default location first 
		if (fLocalDefaultLocation != null) {
			result = findResultFromLocation(launch, fLocalDefaultLocation);
			if (result != null) {
				return result;
			}
		}
		
		for (int i = 0; i < fResultLocations.size(); i++) {
			ResultLocation location = fResultLocations.get(i);
			// Skips the default location because it was already searched above.
			if (location != fLocalDefaultLocation) {
				result = findResultFromLocation(launch, location);
				if (result != null) {
					break;
				}
			}
		}
		return result;
	}
	
	private ResultAdapter findResultFromLocation(CLCoverageLaunch launch, ResultLocation location) {
		for (int i = 0; i < location.getNumberOfResults(); i++) {
			ResultAdapter result = location.getResult(i);
			// Launches are matched by reference, not by equals.
			if (result.getLaunch() == launch) {
				return result;
			}
		}
		return null;
	}
	
	public void collapseAll() {
		if (fTreeViewer != null) {
			fTreeViewer.collapseAll();
		}
	}
	
	/**
	 * Turns launches and results into result rows in a background job, then applies the selection
	 * on the UI thread.
	 */
	public void setSelection(final StructuredSelection structuredSelection, final boolean reveal) {
		if (fTreeViewer != null) {
			final Job setSelectionJob = new Job("Setting selection for Code Coverage Results View") {				
				// Ties each selection job to this view so that Job.getJobManager().cancel(this)
				// reaches only these jobs.
				public boolean belongsTo(Object obj) {
					if (obj == CCResultsView.this) {
						return true;
					}
					return false;
				}
				
				protected IStatus run(IProgressMonitor monitor) {
					final List<ResultAdapter> adapters = new ArrayList<ResultAdapter>();
					// Elements that are neither launches nor results are ignored, and launches
					// without a result row are dropped.
					for (Object object : structuredSelection.toArray()) {
						if (monitor.isCanceled()) {
							break;
						}
						if (object instanceof CLCoverageLaunch) {
    						ResultAdapter result = findResult((CLCoverageLaunch)object);
    						if (result != null) {
    							adapters.add(result);
    						}
    					}
						else if (object instanceof ResultAdapter) {
							adapters.add((ResultAdapter)object);
						}
					}
					
					// When nothing resolves to a result, the current selection is left unchanged.
					if (!monitor.isCanceled() && adapters.size() > 0) {
						Runnable runnable = new Runnable() {						
							public void run() {
								// The tree may have been disposed while the job ran in the
								// background, so it is checked before selecting.
								if (!fTreeViewer.getTree().isDisposed()) {
							        fTreeViewer.setSelection(new StructuredSelection(adapters.toArray()), reveal);
								}
							}
						};
						Display.getDefault().syncExec(runnable);
					}
					
					if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					} else {
						return Status.OK_STATUS;
					}
				}
			};
			setSelectionJob.setSystem(true);
			// Cancels any pending selection job before scheduling this one, so with rapid calls
			// the latest selection wins.
			Job.getJobManager().cancel(this);
			setSelectionJob.schedule();
		}
	}
	
	/**
	 * Register a factory to convert a ResultAdapter into a source for the Eclipse standard properties view.
	 */
	static
	{
		// Runs once when the class is loaded; the factory answers only IPropertySource requests
		// for ResultAdapter, building a new CCResultSource for each request and returning null
		// otherwise.
		IAdapterManager mgr = Platform.getAdapterManager();
		IAdapterFactory adapterFactory = new IAdapterFactory() {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				public Class[] getAdapterList() {
					return new Class[]{IPropertySource.class};
				}

				@SuppressWarnings({ "unchecked", "rawtypes" })
				public Object getAdapter(Object adaptableObject, Class adapterType) {
					if (adapterType == IPropertySource.class && adaptableObject instanceof ResultAdapter)
					{
						return new CCResultSource((ResultAdapter)adaptableObject);
					}
			
					return null;
				}
			};

		mgr.registerAdapters(adapterFactory, ResultAdapter.class);
	}
}
