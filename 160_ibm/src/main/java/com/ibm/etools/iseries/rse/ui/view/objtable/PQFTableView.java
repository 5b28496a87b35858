/*
 * Lays out an Eclipse view as a horizontal sash holding the object data table and a tabbed panel
 * of quick-filter and quick-subset fields, and keeps that panel in step with the table's input.
 * Three filter modes and three subset helpers are built once in the constructor; tableInputChanged
 * picks the current one of each from the input's library, object or member view mode, and the
 * panel fields are disposed and rebuilt whenever the mode changes. Filter edits flow back through
 * setTableInputTargetFromQuickFilters, which validates with the current mode and hands a new input
 * to displayNewView. Sash weights are saved to a memento as two numbers joined by "///", and
 * initQFViewState only affects the layout if it runs before createPartControl reads
 * initSashWeights.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.comm.filters.ISeriesLibraryFilterString;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter.PQFSubsetLibrary;
import com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter.PQFSubsetMember;
import com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter.PQFSubsetObject;
import com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter.PQFilterMode;
import com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter.PQFilterModeMember;
import com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter.PQFilterModeObject;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputFactory;
import com.ibm.etools.iseries.rse.util.EclipseUtil;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.Vector;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.rse.core.events.ISystemModelChangeEvent;
import org.eclipse.rse.internal.ui.view.SystemViewPart;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IMemento;

/**
 * PQFTableView - Parts QuickFilter TableView
 * <p>
 * A specialized sub-class of {@link PDMTableView} with quick filter and
 * quick subset panels. It supports filtering on and viewing of libraries,
 * objects and members.
 * 
 */
@SuppressWarnings(
		{ "unchecked" })
public class PQFTableView extends PDMTableView implements IObjectTableConstants {

	// ================================================
	private TabFolder tabfolder;
	private TabItem tabQF;
	private TabItem tabSS;
	// Plain library mode; currentMode always points at libraryMode, objectMode or memberMode, so
	// identity comparison in switchFilterViewMode detects a change.
	private PQFilterMode libraryMode;
	private PQFilterMode currentMode;
	private PQFilterModeObject objectMode;
	private PQFilterModeMember memberMode;
	// Same pattern as the filter modes: currentSubset is one of the three subset helpers below and
	// decides which subset fields are built.
	private PQFSubsetLibrary librarySubset;
	private PQFSubsetLibrary currentSubset;
	private PQFSubsetObject objectSubset;
	private PQFSubsetMember memberSubset;

	// Filter view mode reported by the table input; it selects both the filter mode and the subset
	// helper, and its ids run 0 to 2 in declaration order.
	public enum QFViewMode {
		LIBRARY(0), 
		OBJECT(1), 
		MEMBER(2);

		private int id;

		QFViewMode(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	};		


	// Static, so one value is shared by every instance of this view.
	public static boolean QF_ASSUME_ASTERISK = false;

	// ================================================

	public PQFTableView() {
		// The view starts in library mode with the library subset until the first table input
		// arrives.
		currentMode = libraryMode = new PQFilterMode(this);
		objectMode = new PQFilterModeObject(this);
		memberMode = new PQFilterModeMember(this);
		currentSubset = librarySubset = new PQFSubsetLibrary(this);
		objectSubset = new PQFSubsetObject(this);
		memberSubset = new PQFSubsetMember(this);
		// Index 0 is the left pane, so the table gets 70 and the filter panel 30 on either side:
		// right side gives {70, 30}, left side gives {30, 70}.
		initSashWeights[0] = quickFilter_RightSide? 70 : 30;
		initSashWeights[1] = 100 - initSashWeights[0];
	}
	
	public PQFilterMode getCurrentMode() {
		return currentMode;
	}


	// ==================================================================================
	// ====== LAYOUT ====================================================================
	// ==================================================================================

	// ===== VIEW COMPONENTS VARIABLES ==================================================
	private Composite compFilterCtl;
	private Composite compSubsetCtl;
	private SashForm sashForm;
	private Composite compSashLeft;
	private Composite compSashRight;
	private Composite compTable;
	private Composite compQuickFilters;
	// Field initializers run before the constructor body, so this array already exists when the
	// constructor fills it.
	private int[] initSashWeights = new int[2];

	/**
	 * Create the sash with the data table and the quick filter panels.
	 * 
	 * @param parent the parent composite
	 */
	public void createPartControl(Composite parent) {
		// ====== LAYOUT ===============================
		parent.setLayout(new FillLayout());

		// ===== SASH FORM =============================
		sashForm = new SashForm(parent, SWT.HORIZONTAL);
		// A null background makes the sash use its default color.
		sashForm.setBackground(null);

		// ===== LEFT_RIGHT SASH =======================
		compSashLeft = new Composite(sashForm, SWT.NONE);
		compSashRight = new Composite(sashForm, SWT.NONE);

		compSashLeft.setLayout(new FillLayout());
		compSashRight.setLayout(new FillLayout());
		// SashForm requires one weight per child, so both side composites must exist before this
		// call or it throws IllegalArgumentException.
		sashForm.setWeights(initSashWeights);

		// compTable and compQuickFilters are the only two pieces that move between sides; the sash
		// children stay fixed.
		if (quickFilter_RightSide ) {
			// ===== CREATE DATA TABLE ON THE LEFT ======================================
			compTable = new Composite(compSashLeft, SWT.NONE);
			// ===== CREATE QUICK FILTER CONTROLS ON THE RIGHT ==========================
			createRightPaneTabs(compSashRight);
		} else {
			// ===== CREATE DATA TABLE ON THE RIGHT =====================================
			compTable = new Composite(compSashRight, SWT.NONE);

			// ===== CREATE QUICK FILTER CONTROLS ON THE LEFT ===========================
			createRightPaneTabs(compSashLeft);			
		}
			
		// With quick filters off, maximizing the table's pane hides the filter panel while keeping
		// it built for a later toggle.
		if(!useQuickFilters) {
			sashForm.setMaximizedControl(quickFilter_RightSide? compSashLeft : compSashRight);
		}

		// ======= CREATE THE DATA TABLE ========
		super.createPartControl(compTable);
	}
	
	// The sash is adjusted from the flag value held on entry, before the superclass handles the
	// toggle.
	protected void toggleQuickFilterMode() {
		if(useQuickFilters) {
			sashForm.setMaximizedControl(null);
		} else {
			sashForm.setMaximizedControl(quickFilter_RightSide? compSashLeft : compSashRight);
		}
		super.toggleQuickFilterMode();
	}


	// Before createPartControl runs there is no sash, so the initial or memento-loaded weights are
	// reported.
	private int[] getQuickSashWeights() {
		if (sashForm != null)
			return sashForm.getWeights();
		return initSashWeights;
	}
	
	/**
	 * Saves the sash weights of the quick filter layout
	 */
	protected void saveQFViewState(IMemento memento) {
		int[] sashWeights = getQuickSashWeights();
		// For weights {70, 30} this stores "70///30".
		String qfWeightsStr = new StringBuilder(String.valueOf(sashWeights[0])).append("///").append(sashWeights[1]).toString(); //$NON-NLS-1$
		memento.putString("tableViewQFSash", qfWeightsStr); //$NON-NLS-1$
	}	
	
	protected void initQFViewState(IMemento memento) {
		String smem = memento.getString("tableViewQFSash"); //$NON-NLS-1$
		if (smem != null) {
			// Only a value with exactly two tokens is applied; a non-numeric token leaves that
			// slot unchanged, so "70///abc" updates only the first weight.
			Vector v = SystemViewPart.tokenize(smem, "///"); //$NON-NLS-1$
			if (v.size() == 2) {
				for (int idx = 0; idx < v.size(); ++idx) {
					String token = (String) v.elementAt(idx);
					try {
						this.initSashWeights[idx] = Integer.parseInt(token);
					} catch (NumberFormatException e) {}
				}
			}
		}		
	}	
	
	/**
	 * Exchanges left & right side for quick filter panels
	 */
	public void swapQuickPanelSide() {
		// The new side is also written to the plugin preferences so later views open the same way.
		quickFilter_RightSide = !quickFilter_RightSide;
		IBMiRSEPlugin.getDefault().getPreferenceStore().setValue("com.ibm.etools.iseries.rse.ui.preferences.tableview.quickfilter.rightside", quickFilter_RightSide); //$NON-NLS-1$
		
		// Swap sash panes
		int[] weights = sashForm.getWeights();
		// Swapping, e.g. {30, 70} to {70, 30}, keeps each component at its old width after it
		// moves to the other pane.
		int tmp = weights[0];
		weights[0] = weights[1];
		weights[1] = tmp;
		
		// Exchange quick filter and contents table
		if(quickFilter_RightSide) {
			// Reparenting moves the existing widgets and their state instead of rebuilding them;
			// the weights are applied only after both have moved.
			compTable.setParent(compSashLeft);
			compQuickFilters.setParent(compSashRight);
		} else {
			compTable.setParent(compSashRight);
			compQuickFilters.setParent(compSashLeft);
		}
		sashForm.setWeights(weights);
	}

	
	private void createRightPaneTabs(Composite parent) {
		compQuickFilters = new Composite(parent, SWT.NONE);
		compQuickFilters.setLayout(new FillLayout());
		// From here on the tab folder is built inside compQuickFilters, the single composite that
		// swapQuickPanelSide moves between panes.
		parent = compQuickFilters;
		
		tabfolder = new TabFolder(parent, SWT.NONE);
		tabQF = new TabItem(tabfolder, SWT.NONE);
		tabQF.setText(IBMiUIResources.RESID_NFS_QUICKFILTER_FILTER_TAB_LABEL);
		tabQF.setControl(createPartControlFilterTab(tabfolder));

		tabSS = new TabItem(tabfolder, SWT.NONE);
		tabSS.setText(IBMiUIResources.ACTION_NFS_SUBSET_TITLE);
		tabSS.setControl(createPartControlSubsetTab(tabfolder));
	}

	private Composite createPartControlFilterTab(Composite parent) {
		// The filter content scrolls both ways inside its tab.
		ScrolledComposite compSFC = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		compFilterCtl = SystemWidgetHelpers.createComposite(compSFC, 2);

		compSFC.setContent(compFilterCtl);
		// Builds the fields of whichever filter mode is current at creation time, which is library
		// mode unless an input arrived earlier.
		recreatePartControlFilterFlds();

		return compSFC;
	}

	/**
	 * Recreate Quick Filter fields based on new filter mode.
	 */
	private void recreatePartControlFilterFlds() {
		// Old fields are disposed first so the new mode's fields do not pile up alongside them.
		Control[] children = compFilterCtl.getChildren();
		for (int i = 0; i < children.length; i++) {
			children[i].dispose();
		}
		currentMode.createPartControlFilterFlds(compFilterCtl);
		// The ScrolledComposite shows its content at the content's own size, so pack sets that
		// size to fit the new fields.
		compFilterCtl.pack();
		compFilterCtl.layout();
	}

	private Composite createPartControlSubsetTab(Composite parent) {
		// The subset content scrolls only vertically.
		ScrolledComposite compSSC = new ScrolledComposite(parent, SWT.V_SCROLL);
		compSubsetCtl = SystemWidgetHelpers.createComposite(compSSC, 2);

		compSSC.setContent(compSubsetCtl);
		recreatePartControlSubsetFlds();

		return compSSC;
	}
	

	/**
	 * Recreate Quick Subset fields based on new filter mode.
	 */
	private void recreatePartControlSubsetFlds() {
		Control[] children = compSubsetCtl.getChildren();
		for (int i = 0; i < children.length; i++) {
			children[i].dispose();
		}
		currentSubset.createPartControlSubsetFlds(compSubsetCtl);
		compSubsetCtl.pack();
		compSubsetCtl.layout();
	}

	/**
	 * Updates Subset quick fields when quick filters are in use.
	 */
	protected void updateQuickSubsetFlds(boolean isShowAll) {
		// Ignored while quick filters are hidden.
		if(!useQuickFilters) return;
		currentSubset.updateQuickSubsetFlds(isShowAll);
	}

	public void setTableInputTargetFromQuickFilters() {
		// A true result ends the call with no validation and no new table input.
		if (currentMode.checkNewConnectionWanted())
			return;

		String errmsg = currentMode.validateFilters();
		// A null message clears the status line and restores the normal title; otherwise the error
		// also replaces the content description.
		setStatusLineMessage(errmsg, true);
		if (errmsg == null) {
			IObjectTableViewInput newInput = currentMode.getFilterInputTarget();
			if (newInput != null) {
				displayNewView(currentMode.getTableViewType(), newInput, newInput
						.getIBMiConnection(), true);
				// The save-name field is cleared once a new view has been displayed.
				currentMode.getQfSave().getTxtSave().setText(""); //$NON-NLS-1$
			}
		}
	}

	public void setTableInputTargetNewConnection(IBMiConnection conn) {
		if (conn == null)
			return;

		ISeriesLibraryFilterString objfs = new ISeriesLibraryFilterString();

		// A new connection starts with an object filter whose library is *LIBL.
		objfs.setLibrary("*LIBL"); //$NON-NLS-1$

		IObjectTableViewInput newInput = OTVInputFactory.createObjectTableViewInput(
				this, objfs,
				TABLE_VIEW_FILTER_OBJ, conn);
		// If the factory returns null, the table and the save-name field stay unchanged.
		if (newInput != null) {
			displayNewView(TABLE_VIEW_FILTER_OBJ,
					newInput, conn, true);
			currentMode.getQfSave().getTxtSave().setText(""); //$NON-NLS-1$
		}

	}

	/**
	 * Switch QuickFilter view state based on new view mode. This may involve
	 * re-creating the QuickFilter controls based on the new mode.
	 */
	public void switchFilterViewMode(QFViewMode tmod, Object newInput, boolean forceInputUpdate) {
		// Library mode is the fallback for any value other than OBJECT or MEMBER, including null.
		PQFilterMode newMode = libraryMode;
		if (QFViewMode.OBJECT == tmod ) {
			newMode = objectMode;
		} else if (QFViewMode.MEMBER == tmod) {
			newMode = memberMode;
		}
		// Fields are rebuilt only when the mode really changes; for the same mode they are
		// refreshed from the input only when forced.
		if (currentMode != newMode) {
			currentMode = newMode;
			recreatePartControlFilterFlds();
			currentMode.updateQuickfiltersFromTableInput(newInput);
		} else if (forceInputUpdate) {
			currentMode.updateQuickfiltersFromTableInput(newInput); 
		}
	}

	/**
	 * Overriding parent tableInputChanged to handle QuickFilter changes.
	 */
	protected void tableInputChanged(Object newInput) {
		if(!useQuickFilters) return;
		// Clears the status line but leaves the title as it is.
		setStatusLineMessage(null, false);
		// Inputs that are not IObjectTableViewInput, including null, are treated as object mode.
		QFViewMode newfvm = QFViewMode.OBJECT;

		if (newInput instanceof IObjectTableViewInput) {
			newfvm = ((IObjectTableViewInput) newInput).getFilterViewMode();
		}
		// With null input the filter mode stays as it was, and below the subset helper is still
		// reselected but its fields are not rebuilt.
		if (newInput != null) {
			switchFilterViewMode(newfvm, newInput, true);
		}

		// ===== take care of quick subsets
		PQFSubsetLibrary newSubset = librarySubset;
		if (QFViewMode.OBJECT == newfvm) {
			newSubset = objectSubset;
		} else if (QFViewMode.MEMBER == newfvm) {
			newSubset = memberSubset;
		}
		currentSubset = newSubset;
		if (newInput != null) {
			recreatePartControlSubsetFlds();
		}
	}

	/**
	 * Overriding parent to handleRSEModelChange to handle QuickFilter changes.
	 * 
	 * @param event
	 *            model change event.
	 */
	protected void handleRSEModelChange(ISystemModelChangeEvent event) {
		if(!useQuickFilters) return;
		currentMode.handleRSEModelChange(event);
	}

	// =========== VALIDATION =======================

	private IStatusLineManager statusLM;

	public void setStatusLineMessage(String sm, boolean setTitleBar) {
		// The status line manager is fetched once and cached; if it is still null the status line
		// is skipped but the title is still handled.
		if (statusLM == null) {
			statusLM = getViewSite().getActionBars().getStatusLineManager(); 
		}
		if (statusLM != null)
			statusLM.setMessage(sm);
		if (setTitleBar) {
			// A null message restores the title through updateTitle; any other message becomes the
			// content description.
			if (sm == null){ 
				updateTitle();
			}else {
				setContentDescription(sm);
			}
		}
	}

	private Color normalBackgroundColor = null;
	private Color normalForegroundColor = null;

	@SuppressWarnings("deprecation")
	public void setValidationStatus(Combo combo, SystemMessage errorMessage) {
		// The first combo's background is captured once and reused as the normal color for every
		// combo, and is shared with showComboValidity.
		if (normalBackgroundColor == null)
			normalBackgroundColor = combo.getBackground();
		combo.setBackground(errorMessage!=null?
				combo.getShell().getDisplay().getSystemColor(SWT.COLOR_YELLOW)
				: normalBackgroundColor
		);
		// Only the level-one text of the message reaches the status line and title.
		setStatusLineMessage(errorMessage!=null?errorMessage.getLevelOneText():null, true);
	}
	
	@SuppressWarnings("deprecation")
	public void showComboValidity(Control combo, Object errmsg) {
		// Colors are captured only if no background was saved yet, so after setValidationStatus
		// ran first the foreground stays null and setForeground(null) falls back to the default.
		if (normalBackgroundColor == null) {
			normalBackgroundColor = combo.getBackground();
			normalForegroundColor = combo.getForeground();
		}
		 combo.setBackground(errmsg!=null?
				combo.getShell().getDisplay().getSystemColor(SWT.COLOR_YELLOW)
				: normalBackgroundColor					
		);
		 // Invalid input is shown as black text on yellow.
		 combo.setForeground(errmsg!=null?
					combo.getShell().getDisplay().getSystemColor(SWT.COLOR_BLACK)
					: normalForegroundColor					
			);
		
	}		
	
	@Override
	public void setFocusQuickSubset() {
		// The subset tab is selected first so the combo receiving focus is visible.
		tabfolder.setSelection(tabSS);
		currentSubset.getQsName().getCombo().setFocus();
	}

	public void setFocusQuickFilterMode() {
		currentMode.getCbMode().setFocus();
	}
	
	// Zero or less means not yet computed.
	private int widthHint10 = 0;	// width hint for 10 chars - calculated once
	
	public int getComboWidthHint10(Scrollable combo) {
		// The hint comes from the first combo passed in; later calls return the cached value
		// whatever combo they pass.
		if(widthHint10 <= 0) 
			widthHint10 = EclipseUtil.getComboWidthHint(combo, 10);
		return widthHint10;		
	}

}
