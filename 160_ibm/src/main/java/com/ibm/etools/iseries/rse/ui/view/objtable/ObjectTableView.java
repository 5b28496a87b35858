package com.ibm.etools.iseries.rse.ui.view.objtable;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.ResourceTypeUtil;
import com.ibm.etools.iseries.rse.ui.actions.QSYSAddLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSAddToLiblAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSChgCurLibAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSMoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSRemotePropertiesAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSRemoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewAddLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewChangeCurLibAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewChangeInputAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewGoAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewLockAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewMoveDownLibraryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewMoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewMoveUpLibraryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewPDMAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewPDMActionFactory;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewRemoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewSelectAllAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowAllAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowColumnsCascadingAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowPreferencesAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewSubsetAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableCascadingNewAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableExportAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTablePositionToAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTablePrintAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableQuickFilterToggleAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableQuickPanelSideSwapAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableRefreshAction;
import com.ibm.etools.iseries.rse.ui.uda.NFSUDActionSubsystem;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import com.ibm.etools.iseries.util.NlsUtil;

import java.text.Collator;
import java.util.Iterator;
import java.util.Vector;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.ui.actions.SystemCommonDeleteAction;
import org.eclipse.rse.internal.ui.actions.SystemCommonRenameAction;
import org.eclipse.rse.internal.useractions.ui.uda.SystemUDActionElement;
import org.eclipse.rse.internal.useractions.ui.uda.SystemUDActionManager;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.part.CellEditorActionHandler;
import org.eclipse.ui.part.ViewPart;

/**
 * A table view of IBM i objects.
 */
public class ObjectTableView
extends ViewPart
implements IMenuListener, IObjectTableConstants, ISystemModelChangeListener, ISystemRemoteChangeListener, ISystemResourceChangeListener
{
	public static final String copyright =
		"\u00A9 Copyright IBM Corporation 2002, 2008."; //$NON-NLS-1$

	private static final String DEFAULT_SPECIAL_CHARS = "@$#\""; //$NON-NLS-1$

	
	// should columns and col width info be saved?
	private static final boolean SAVE_COLUMN_WIDTH = true;

	protected Table table;

	protected Shell shell;
	protected ObjectTableViewer viewer;
	protected ObjectTableViewProvider vcp;

	// optimization to preserve column widths
	private ColumnSizePreserver columnPreserver;
	private ColumnSizeListener columnListener;
	private IMemento mementoForColumnRestore = null;

	// Incorporate quickfilters into the QSYS tableView 
	protected boolean useQuickFilters;

	private QSYSAddLiblEntryAction addLibleAction;
	private QSYSAddToLiblAction addToLibleAction;
	private QSYSChgCurLibAction chgCurLibAction;
	private ISeriesTableViewMoveUpLibraryAction moveUpLibAction;
	private ISeriesTableViewMoveDownLibraryAction moveDownLibAction;
	private QSYSMoveLiblEntryAction moveLibAction;
	private QSYSRemoveLiblEntryAction removeLibAction;
	private ISeriesTableViewAddLiblEntryAction tableViewAddLibleAction;
	private ISeriesTableViewRemoveLiblEntryAction tableViewRemoveLibAction;
	private ISeriesTableViewChangeCurLibAction tableViewChgCurLibAction;
	private ISeriesTableViewMoveUpLibraryAction tableViewMoveUpLibAction;
	private ISeriesTableViewMoveDownLibraryAction tableViewMoveDownLibAction;
	private ISeriesTableViewMoveLiblEntryAction tableViewMoveLibAction;
	private ISeriesTableViewLockAction iseriesTableViewLockAction;
	private ObjTableRefreshAction refreshAction;
	private ISeriesTableViewGoAction iseriesTableViewGoBackwardAction;
	private ISeriesTableViewGoAction iseriesTableViewGoForwardAction;
	private ISeriesTableViewGoAction iseriesTableViewGoUpAction;
	// action for quickFilterToggle 
	private ObjTableQuickFilterToggleAction quickFilterToggleAction;
	// action for swap the panel side
	private ObjTableQuickPanelSideSwapAction quickPanelSideSwapAction;
	// get input for table view
	private ISeriesTableViewChangeInputAction iseriesChangeInputAction;
	// filter object or member types
	private ISeriesTableViewSubsetAction iseriesTableViewSubsetAction;
	// position to string in the table
	private ObjTablePositionToAction iseriesObjTableViewPositionToAction;
	// print action
	protected ObjTablePrintAction iseriesPrintTableViewAction;
	// a reference to the go to preferences window action
	private ISeriesTableViewShowPreferencesAction iseriesTableViewShowPreferencesAction;
	// export action
	private ObjTableExportAction iseriesTableViewExportAction;
	// show and hide columns
	private ISeriesTableViewShowColumnsCascadingAction iseriesShowColumnsCascadingAction;
	// a reference to the ShowAll action
	private ISeriesTableViewShowAllAction iseriesTableViewShowAllAction;

	private SystemCommonDeleteAction deleteAction;
	private SystemCommonRenameAction renameAction;
	private QSYSRemotePropertiesAction remotePropertyDialogAction;
	private ObjTableCascadingNewAction cascadingNewSubmenuAction;

	// created on demand
	private CellEditor[] cellEditors = null;

	private CellEditorActionHandler editorActionHandler;

	// select all action
	protected ISeriesTableViewSelectAllAction iseriesTableViewSelectAllAction;

	// origin of a double-click or enter event
	private enum DCEVENTSRC { DCEVENT_NONE, DCEVENT_ENTER, DCEVENT_DBLCLK }
	/**
	 * This stays DCEVENT_NONE until an enter or double-click sets its origin.
	 */
	private DCEVENTSRC dblClkEventOrigin = DCEVENTSRC.DCEVENT_NONE;

	/**
	 * Holds the connection, view type, filter string and quick-filter origin so the view can be
	 * rebuilt from prior input.
	 */
	private class OTViewInitState
	{
		public int viewType;
		public IHost sysConn;
		public String viewFilterStr;
		public boolean quickfilterOrigin;
		
		public OTViewInitState(int viewType, IHost conn, String filterStr, boolean qfOrigin)
		{
			this.viewType = viewType;
			sysConn = conn;
			viewFilterStr = filterStr;
			quickfilterOrigin = qfOrigin;
		}
	}

	// -----------------
	// N E S T E D
	// -----------------

	/**
	 * Tracks column resizes so that column widths can be preserved.
	 */
	private class ColumnSizeListener
	implements ControlListener
	{
		/**
		 * While this is true, resize events are not passed to the column preserver.
		 */
		private boolean _ignore = false;
		public void controlResized(ControlEvent ce)
		{
			if(!_ignore)
				columnPreserver.trackState();
		}
		public void controlMoved(ControlEvent ce) { }
		
		public void ignore(boolean ignore)
		{
			_ignore = ignore;
		}
	}


	/*
	 *  run user defined options and actions
	 */
	private void runUserDefinedAction(IQSYSResource abE, String routine)
	{
		((PQFTableView)this).setStatusLineMessage(null, false);

		// The result picks the path: 0 reports an undefined option, a positive value is a PDM
		// option number, and -1 (any non-digit, including a leading sign) sends the text to the
		// user-defined action lookup.
		int uda = isValidPDMOption(routine, abE);

		// user defined option must be either valid PDM option or UDA
		if(uda == 0)
		{
			((PQFTableView)this).setStatusLineMessage(NLS.bind(IBMiUIResources.MSG_TABLEVIEW_PDMOPTION_NOT_DEFINED, (new String[] { routine })), false);
		}
		else
		{
			if(uda > 0)
			{
				// The PDM action is built around the viewer, so the target row is made the only
				// selection before run. The user's prior selection is put back afterwards.
				ISeriesTableViewPDMAction pdmAct = ISeriesTableViewPDMActionFactory.makePDMAction(uda, getShell(), viewer); 
				ISelection savedIselection = viewer.getSelection();
				StructuredSelection sselection = new StructuredSelection(abE);
				viewer.setSelection(sselection, false);
				pdmAct.run();
				// This restores the saved selection and reveals it, so the view returns to where
				// it was before the option ran.
				viewer.setSelection(savedIselection, true);
			}
			else
			{
				// User defined options (UDA)

				QSYSObjectSubSystem uSystem = viewer.getObjectSubSystem();

				// A new user-action subsystem is built on each call from the viewer's object
				// subsystem, its configuration and its profile.
				NFSUDActionSubsystem uSubSystem = new NFSUDActionSubsystem(uSystem, uSystem.getSubSystemConfiguration(), uSystem.getSystemProfile());
				SystemUDActionManager udaMgr = uSubSystem.getUDActionManager();
				Vector actions = new Vector();
				// action domain: 1 for members, 0 otherwise
				int type = 0;

				// Members look up member-domain actions (1). Every other resource uses domain 0.
				if(abE instanceof IQSYSMember)
				{
					type = 1;
				}

				SystemUDActionElement udaAction = null;
				Object obj = null;

				// Entries that are not SystemUDActionElement are skipped. The first name that
				// matches ignoring case wins, so "myact" finds "MYACT".
				udaMgr.getActions(actions, uSystem.getSystemProfile(), type);
				Iterator it = actions.iterator();
				while(it.hasNext())
				{
					obj = it.next();
					if(!(obj instanceof SystemUDActionElement))
						continue;
					SystemUDActionElement ae = (SystemUDActionElement)obj;
					if (routine.equalsIgnoreCase(ae.getName()))
					{
						udaAction = ae;
						break;
					}
				}

				// If no action matches, only a status message is shown and nothing runs.
				if (udaAction != null)
				{
					StructuredSelection sselection = new StructuredSelection(abE);
					uSubSystem.run(this.getShell(), udaAction, sselection, null);
				}
				else
				{
					((PQFTableView)this).setStatusLineMessage(NLS.bind(IBMiUIResources.MSG_TABLEVIEW_USERACTION_NOT_DEFINED, (new String[] { routine })), false);
				}
			}
		}
	}

	/**
	 * Returns -1 for a non-numeric value, the option number for a PDM option valid for
	 * the resource type, and 0 otherwise.
	 */
	private int isValidPDMOption(String valueForUDA, IQSYSResource abE)
	{
		// A single non-digit character makes the value an action name. An empty string passes this
		// loop and reaches parseInt.
		for(int i = 0; i < valueForUDA.length(); i++)
		{
			if(!Character.isDigit(valueForUDA.charAt(i)))
			{
				return -1;
			}
		}

		// parseInt throws on an empty string or on a digit run too large for an int, such as
		// "99999999999". Both cases return 0 and are reported as undefined options.
		try
		{
			int Uval = Integer.parseInt(valueForUDA);
			// Only numbers from 2 to 55 are checked further. For example, "1" and "56" both return
			// 0 without consulting the resource type.
			if((Uval < 2) || (Uval > 55))
			{
				return 0; // outside the PDM option range
			}
			// A number inside the range is accepted only if it appears in the option set for this
			// resource's type.
			int[] iLegalOptionsForType = ISeriesTableViewPDMActionFactory.getPdmActionSetforResourceType(abE);
			boolean isValid = false;
			for(int j = 0; j < iLegalOptionsForType.length; j++)
			{
				if(iLegalOptionsForType[j] == Uval)
				{
					isValid = true;
					break;
				}
			}

			// if option is not valid, return 0, valid actionID otherwise
			return isValid ? Uval : 0;
		} catch(NumberFormatException e)
		{
			return 0;
		}
	}
	
	/**
	 * The first argument of each spec equals its array index. The names "Name", "Type", "Text" and
	 * "Action" are the property strings the cell modifier tests for.
	 */
	protected static final ObjectTableColumnSpec[] COLUMN_SPECS = {
	new ObjectTableColumnSpec(0, "NAME", 120, "Name", false, IBMiUIResources.RESID_PP_PROPERTY_NAME_LABEL,		//$NON-NLS-1$ //$NON-NLS-2$
	10, 10),
	new ObjectTableColumnSpec(1, "TYPE", 100, "Type", false, IBMiUIResources.RESID_PP_PROPERTY_TYPE_LABEL,		//$NON-NLS-1$ //$NON-NLS-2$
	10, 10),
	new ObjectTableColumnSpec(2, "ATTR", 100, "Attrib", false, IBMiUIResources.RESID_PP_PROPERTY_ATTRIBUTE_LABEL,	//$NON-NLS-1$ //$NON-NLS-2$
	10, 10),
	new ObjectTableColumnSpec(3, "TEXT", 250, "Text", false, IBMiUIResources.RESID_PP_PROPERTY_TEXT_LABEL,		//$NON-NLS-1$ //$NON-NLS-2$
	50, 50),
	new ObjectTableColumnSpec(4, "MOD", 100, "Modified", true, IBMiUIResources.RESID_PROPERTY_MODIFIEDDATE_LABEL,	//$NON-NLS-1$ //$NON-NLS-2$
	40, 10),
	new ObjectTableColumnSpec(5, "CRT", 100, "Created", true,IBMiUIResources.RESID_PROPERTY_CREATIONDATE_LABEL,	//$NON-NLS-1$ //$NON-NLS-2$
	40, 10),
	new ObjectTableColumnSpec(6, "SIZE", 70, "Size", true, IBMiUIResources.RESID_PROPERTY_SIZE_LABEL,		//$NON-NLS-1$ //$NON-NLS-2$
	10, 10, SWT.RIGHT),
	new ObjectTableColumnSpec(7, "FILE", 100, "File", false, IBMiUIResources.RESID_DEFAULT_FILTER_RECORD_FILE,	//$NON-NLS-1$ //$NON-NLS-2$
	10, 10),
	new ObjectTableColumnSpec(8, "LIB", 100, "Lib", false, IBMiUIResources.RESID_PROPERTY_LIBRARY_LABEL,		//$NON-NLS-1$ //$NON-NLS-2$
	10, 10),
	new ObjectTableColumnSpec(9, "LASTUSED", 100, "Used", true, IBMiUIResources.RESID_PP_PROPERTY_LASTUSEDDATE_LABEL,	//$NON-NLS-1$ //$NON-NLS-2$
	40, 10),
	new ObjectTableColumnSpec(10, "ACTION", 60, "Action", false, IBMiUIResources.RESID_NFS_TABLEVIEW_OPTON_COLUMN_LABEL,//$NON-NLS-1$ //$NON-NLS-2$
	0, 0) 
	
	};

	private ColumnWeightData ZERO_WEIGHT = new ColumnWeightData(0);
	private int[] columnMappings;
	
	private static String columnMappingPrefMbrCustomized;
	private static String columnMappingPrefObjCustomized;

	/**
	 * The position-to name and type start empty.
	 */
	private String sPositionToName = ""; //$NON-NLS-1$
	private String sPositionToType = ""; //$NON-NLS-1$

	private IMenuManager menuMgr;
	private IToolBarManager toolBarMgr;

	private ISeriesAbstractTableViewFilter iseriesTableViewFilter; // actual filter

	/**
	 *  subset state strings, cached here, order is important (radio button selection ordering)
	 */
	private String[] aSubsetStates;

	/**
	 *  constants
	 */
	private static final int MAX_HIST_SIZE = 10; // history is bound to 10 entries

	private int currentFormat; // current format of the table view
	private int formatRequired;

	/**
	 *  cached values
	 */
	private int iViewType; // the type of this view

	private boolean lockState; // is table locked?

	protected boolean quickFilter_RightSide;

	/**
	 *  UI Elements
	 */
	private Menu menu;

	/**
	 * -1 means no history entry is current.
	 */
	private int currentCounter = -1; // counter for history entries, default to bottom

	/**
	 *  Table View specific entries
	 */
	private Vector vTableViewHistEntries = new Vector();
	private Vector<Object> vWorkWithHistAct = new Vector<>();

	protected boolean menuListenerAdded = false;

	// current column types
	private int currentColumnTypeMbr;
	private int currentColumnTypeObj;

	/**
	 * Both column-type backups start at 3 until a toggle records the real prior value.
	 */
	private int columnTypeBeforeToggleObj = 3; // if we have to temporarily toggle a prf the forget prior state
	private int columnTypeBeforeToggleMbr = 3; // if we have to temporarily toggle a prf the forget prior state

	private IMemento deferMemento;
	
	private static final int QUICKFILTER_STATE_SAVE_ADJUST = 100; //Used to store/retrieve persistent state
	private boolean restoreFromMemento = false;
	private boolean needsRefresh       = false;

	private static final String MSG_ERR_EVENT = "ObjectTableView: Error while checking event."; //$NON-NLS-1$

	private String savedViewLibFilterStr;
	private String savedViewObjFilterStr;
	private String savedViewMbrFilterStr;
	private String savedViewLib;
	private String savedViewFile;

	private HeaderSelectionListener headerListener = new HeaderSelectionListener();
	private SystemViewSelectionListener systemViewSelectionListener = null;

	// Table headers will have up/down arrow icons for sorting
	private static final Image _upI   = RSEUIPlugin.getDefault().getImage("org.eclipse.rse.ui.arrowup_objIcon"); 
	private static final Image _downI = RSEUIPlugin.getDefault().getImage("org.eclipse.rse.ui.arrowdown_objIcon"); 

	private ICellModifier cellModifier = new ICellModifier()
		{
			public Object getValue(Object element, String property)
			{
				// These property strings match the column names given in COLUMN_SPECS.
				if (property.equals("Action")) //$NON-NLS-1$
				{
					return ((IObjectTableViewInput)viewer.getInput()).getOptionColumn(element);
				}
				else
				{
					// Properties other than Text, Name and Type yield an empty string.
					String sValue = "";//$NON-NLS-1$
					IQSYSResource deElement = (IQSYSResource)element;
					if (property.equals("Text"))//$NON-NLS-1$
					{
						sValue = deElement.getDescription();
					}
					else if (property.equals("Name"))//$NON-NLS-1$
					{
						sValue = deElement.getName();
					}
					else if (property.equals("Type"))//$NON-NLS-1$
					{
						sValue = deElement.getType();
					}
					return sValue;
				}
			}

			// Name and Text are editable; for source members Type is editable too.

			public boolean canModify(Object element, String property)
			{
				// Action is editable on every row. Source members allow Name, Type and Text. All
				// other resources allow only Name and Text.
				boolean modifiable = true;
				if (property.equals("Action"))//$NON-NLS-1$
				{
					return true;
				}
				else
				{
					IQSYSResource deElement = (IQSYSResource)element;
					if (ResourceTypeUtil.isSrcMember(deElement))
					{
						if ((property.equals("Name"))//$NON-NLS-1$
							|| (property.equals("Type"))//$NON-NLS-1$
							|| (property.equals("Text"))) //$NON-NLS-1$
						{						
							modifiable = true;
						}
						else
						{
							modifiable = false;
						}
					}
					else if ((property.equals("Name"))//$NON-NLS-1$
						|| (property.equals("Text")))//$NON-NLS-1$
					{						
						modifiable = true;
					}
					else
					{
						modifiable = false;
					}
					
					
					return modifiable;
				}
			}

			public void modify(Object element, String property, Object value)
			{
				// The element passed here is the table item, not the resource, unlike getValue and
				// canModify. The resource is taken from its data.
				TableItem t = (TableItem)element;
				IQSYSResource deElement = (IQSYSResource)t.getData();

				String sNewValue = (String)value;
				String sOldValue = ""; //$NON-NLS-1$

				// Edited values are trimmed, so an entry of only blanks becomes empty.
				sNewValue = sNewValue.trim();

				if (property.equals("Action")) //$NON-NLS-1$
				{
					((IObjectTableViewInput)viewer.getInput()).setOptionColumn(deElement,sNewValue);
					// The flag is cleared before runOptionsColumn, so a modify triggered while the
					// options run does not start them a second time.
					if (runOptions)
					{
						runOptions = false;
						runOptionsColumn();
					}
					// The option column value is stored through the view input and not on the
					// host. The local refresh makes the edited cell show it.
					refreshLocal();
					return;
				}
				else if (property.equals("Text"))//$NON-NLS-1$
				{
					sOldValue = deElement.getDescription();
					// The description is changed on the host only when the trimmed text differs
					// from the current description.
					if (!sOldValue.equals(sNewValue))
					{
						QSYSNfsCommandHandler nch = new QSYSNfsCommandHandler(shell,true,true);
						IHost host = ((IRemoteObjectContextProvider)deElement).getRemoteObjectContext().getObjectSubsystem().getHost();						
						nch.setCommandSubSystem(IBMiConnection.getConnection(host).getCommandSubSystem());
						// A positive result from the handler shows its return message. Other
						// results show nothing.
						if (nch.changeDescription(deElement, sNewValue) > 0)
						{
							nch.getReturnMsg().displaySystemMessage(shell);
						}
					}
				}
				else if (property.equals("Name"))//$NON-NLS-1$
				{
					sOldValue = deElement.getName();

					// an empty name leaves the name unchanged
					if (sNewValue.equals("")) //$NON-NLS-1$
					{
						return;
					}

					// quoted names keep their case and get a closing quote if missing
					if (sNewValue.startsWith("\"")) //$NON-NLS-1$
					{
						if (!sNewValue.endsWith("\"")) //$NON-NLS-1$
						{
							sNewValue =
								new StringBuilder(String.valueOf(sNewValue))
									.append("\"").toString(); //$NON-NLS-1$
						}
					}
					else
					{
						// the name is not inside quotes, make it uppercase
						sNewValue = NlsUtil.toUpperCase(sNewValue);
					}

					// The host command runs only when the normalized name differs from the current
					// one.
					if (!sOldValue.equals(sNewValue))
					{
						QSYSNfsCommandHandler nch = new QSYSNfsCommandHandler(shell,true,true);
						IHost host = ((IRemoteObjectContextProvider)deElement).getRemoteObjectContext().getObjectSubsystem().getHost();						
						nch.setCommandSubSystem(IBMiConnection.getConnection(host).getCommandSubSystem());
						if (nch.rename(deElement, sNewValue, false) > 0)
						{
							nch.getReturnMsg().displaySystemMessage(shell);
						}
					}
				}
				else if (property.equals("Type"))//$NON-NLS-1$
				{
					sOldValue = deElement.getType();
					// Types are uppercased before the comparison, so a change of case alone issues
					// no command.
					sNewValue = sNewValue.toUpperCase(); // only upper case allowed

					if (!sOldValue.equals(sNewValue))
					{
						QSYSNfsCommandHandler nch = new QSYSNfsCommandHandler(shell,true,true);
						IHost host = ((IRemoteObjectContextProvider)deElement).getRemoteObjectContext().getObjectSubsystem().getHost();						
						nch.setCommandSubSystem(IBMiConnection.getConnection(host).getCommandSubSystem());
						if (nch.changeType(deElement, sNewValue) > 0)
						{
							nch.getReturnMsg().displaySystemMessage(shell);
						}
					}
				}
			}
		};

	// Allow view to be restored from prior INPUT.  
	//        - integer indicates table type QSYS, IFS, etc.
	//        - IHost object
	//        - filter string
	//        - boolean indicates requestor
	private OTViewInitState tmpInitState= null; 

	// collation and CCSID state for EBCDIC sorting
	private Collator _ebcdicCollator = null;
	private Object   _ecViewerInput = null;
	private int _remoteCcsid = -1;

	/**
	 * This is consumed and cleared by the first Action cell edit that sees it set.
	 */
	private boolean runOptions = false;

}
