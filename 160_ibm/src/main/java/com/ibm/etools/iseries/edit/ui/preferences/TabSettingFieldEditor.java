/*
 * A JFace field editor for tab-stop preferences: a check box turns user-defined tabs on or off,
 * and each row of the tab list gets a read-only ruler, an editable mask in which '^' marks a tab
 * column, and an "every" interval field. With at most five rows in DEFAULT style, or with
 * USE_DEFAULT, each row gets its own controls. Otherwise a combo box picks the row, one set of
 * controls is shared, and per-row text is cached in comboTabList and comboEveryList. On load and
 * store, convertToTabSetting and convertToString translate between masks and stored strings such
 * as "3 7 every 5". The key, mouse and modify listeners keep the masks, caches and valid state in
 * step.
 */
package com.ibm.etools.iseries.edit.ui.preferences;

import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.edit.IISeriesEditorConstants;
import com.ibm.etools.iseries.edit.ISeriesEditorPluginStrings;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class TabSettingFieldEditor extends FieldEditor implements IISeriesEditorConstants
{
	public static final String copyright = "(c) Copyright Example Corporation 2002, 2003."; //$NON-NLS-1$
	private static final SystemMessage RANGE_MESSAGE = new SimpleSystemMessage("com.ibm.etools.iseries.edit", //$NON-NLS-1$
																			   "EVFG0402",   //$NON-NLS-1$
																			   IStatus.ERROR,
																			   IBMiEditResources.MSG_PARSER_FIELD_RANGE,
																			   IBMiEditResources.MSG_PARSER_FIELD_RANGE_DETAILS);
	
	private String _name;
	private String _label;
	/**
	 * Each row is {preference key, label, ruler text, optional ruler tooltip, optional help id
	 * suffix}; the ruler text's length sets the width of that row's mask.
	 */
	private String[][] _tabList;
	private Composite _parent;
	
	//Real layout objects
	private Button userDef;
	private Label[] labelList;
	private Label[] everyLabelList;
	/**
	 * In the per-row layout these hold one entry per _tabList row; in the combo layout each holds
	 * a single entry whose contents follow the combo selection.
	 */
	private Text[] rulerList, textList, everyTextList;
	private Combo comboBox;	
	/**
	 * Any value other than DEFAULT or USE_DEFAULT, including USE_COMBO_BOX, selects the combo
	 * layout.
	 */
	private int _style = DEFAULT;
	/**
	 * Combo layout only: the mask and every text of every row, indexed like _tabList, so edits
	 * survive switching the combo selection and doStore can write rows that are not on screen.
	 */
	private String[] comboTabList, comboEveryList;
	
	public static final int USE_COMBO_BOX = 1;
	public static final int USE_DEFAULT = 2;
	
	private static final int DEFAULT = 0;
	public static final String defaultLabelTooltip = 
								ISeriesEditorPluginStrings.getString("S1_User_defined_tabs.tooltip"); //$NON-NLS-1$
	public static final String defaultLabelTextSetting = 
								ISeriesEditorPluginStrings.getString("S1_User_defined_tabs"); //$NON-NLS-1$
	/**
	 * Uses the stored format with no explicit columns and a repeat interval of 5.
	 */
	public static String defaultTabSetting = "every 5"; //$NON-NLS-1$
	public static final String defaultRulerSetting =
								ISeriesEditorPluginStrings.getString("FORMATLINE_GENERAL"); //$NON-NLS-1$
	
	private boolean isValid = true;
	/**
	 * When true, getComboBoxSelectionIndex shifts combo indexes past the "Free-Form" row by one.
	 */
	private boolean insertTab = false;
	private SelectionAdapter comboBoxSelectionListener;
	/**
	 * Fixed-width font shared by rulers and masks so each mask character sits under its ruler
	 * column; it is disposed when the check box is disposed.
	 */
	private Font tabFont;
	
	//for parsing of tab setting string
	class tabSetting
	{
		private String _sEvery = "";   //$NON-NLS-1$
		private int _iEvery = 0;
		private String _sTabs = ""; //$NON-NLS-1$
		
		/**
		 * A null tabs string becomes empty. The "every" text is produced only for a positive
		 * interval, so an interval of 0 adds nothing when stored.
		 */
		tabSetting(String tabs, int every)
		{
			if(tabs != null)
				_sTabs = tabs;
			_iEvery = every;
			//make sure the "every" clause is needed
			if(every > 0)
			{
				_sEvery = "every " + new Integer(every).toString(); //$NON-NLS-1$
			}
		}
		public String getTabs()
		{
			return _sTabs;
		}
		public String getStringEvery()
		{
			return _sEvery;
		}
		public int getIntEvery()
		{
			return _iEvery;
		}
		public String toString()
		{
			return new String("tabs:" + _sTabs + " " + _sEvery); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
	
	// ===============================
	// === model change listeners ====
	// ===============================
	ModifyListener mdListener = new ModifyListener()
	{
		// Fires on every-field edits. IS_VALID is fired only when validity flips, so listeners
		// such as the preference page do not hear repeated identical states.
		public void modifyText(ModifyEvent e)
		{	
			boolean oldIsValid = isValid;
			
			refreshValidState();		
			if (oldIsValid != isValid)
			{
				fireStateChanged(IS_VALID, oldIsValid, isValid);
			}
			// Combo layout only: the every field is shared, so its text is copied into the cache
			// slot of the row currently selected.
			if (e.widget.equals(everyTextList[0]) && 
				(_tabList.length > 5 || _style != DEFAULT) && 
				_style != USE_DEFAULT)
			{
			    int idx = getComboBoxSelectionIndex();
				comboEveryList[idx] = everyTextList[0].getText();
			}
		}
	};
	
	KeyListener keyListener = new KeyAdapter()
	{ 	
		// Inserts a typed '^' or space at the caret, then cuts the text back to the text limit so
		// the mask keeps the ruler's width. The caret is placed just after the inserted character.
		public void keyPressed(KeyEvent e)
		{
			String result = ((Text)e.widget).getText();
			int location = ((Text)e.widget).getCaretPosition()+1;
			if(location > ((Text)e.widget).getTextLimit())
			{
				return;
			}
			if(e.character == '^' || e.character == ' ')
			{
				result = result.substring(0,location-1) + e.character + result.substring(location-1); 
				// The mask is normally padded to the limit, so after one insertion the text is one
				// character too long and the last character is dropped.
				result = result.substring(0,((Text)e.widget).getTextLimit());
				((Text)e.widget).setText(result);
				((Text)e.widget).setSelection(location, location);
			}
		}
		// Normalises the mask after any key: every character other than ' ' or '^' becomes a
		// space, and the text is padded to the limit, so typed letters or digits can never reach
		// the stored value.
		public void keyReleased(KeyEvent e)
		{
			String result = ((Text)e.widget).getText();
			int location = ((Text)e.widget).getCaretPosition();
			if(location > ((Text)e.widget).getTextLimit())
			{
				return;
			}
			// The first and last positions take separate branches because substring(i+1) and
			// substring(0,i) form the pieces there; each branch replaces exactly one character
			// with a space.
			for(int i = 0; i < result.length(); i++)
			{
				if(i == 0 && result.charAt(i) != ' ' && result.charAt(i) != '^')
				{
					result = ' ' + result.substring(i+1);
				}
				else if(i + 1 == result.length() && result.charAt(i) != ' ' && result.charAt(i) != '^')
				{
					result = result.substring(0,i) + ' ';
				}
				else if(result.charAt(i) != ' ' && result.charAt(i) != '^')
				{
					result = result.substring(0,i) + ' ' + result.substring(i+1);
				}
			}
			// Pads back to full width, for example after a deletion shortened the text.
			while(result.length() < ((Text)e.widget).getTextLimit())
			{
				result = result + " "; //$NON-NLS-1$
			}
			((Text)e.widget).setText(result);
			((Text)e.widget).setSelection(location, location);
			// Combo layout only: both shared fields are copied into the cache slot of the selected
			// row.
			if((_tabList.length > 5 || _style != DEFAULT ) && 
			   _style != USE_DEFAULT)
			{
			    int idx = getComboBoxSelectionIndex();
				comboTabList[idx] = textList[0].getText();
				comboEveryList[idx] = everyTextList[0].getText();
			}
		}
	};
	
	MouseListener mListener = new MouseAdapter()
	{ 
		// Double-clicking toggles the character under the caret: '^' becomes a space and anything
		// else becomes '^'. For example, with the caret at index 4 on a space, index 4 becomes
		// '^', which is stored as column 5.
		public void mouseDoubleClick(MouseEvent e)
		{
			String result = ((Text)e.widget).getText();
			int location = ((Text)e.widget).getCaretPosition()+1;
			String tab = "^"; //$NON-NLS-1$
			// location is 1-based, so a caret past the last character goes beyond the limit and
			// nothing is toggled.
			if(location > ((Text)e.widget).getTextLimit())
			{
				return;
			}
			if(((Text)e.widget).getText().substring(location-1, location).equals(tab))
			{
				tab = " "; //$NON-NLS-1$
			}
			result = result.substring(0,location-1) + tab + result.substring(location);
			((Text)e.widget).setText(result);
			((Text)e.widget).setSelection(location, location);
			// Combo layout only: the cache for the selected row is kept in step, as in
			// keyReleased.
			if((_tabList.length > 5 || _style != DEFAULT ) && 
			   _style != USE_DEFAULT)
			{
				int idx = getComboBoxSelectionIndex();
				comboTabList[idx] = textList[0].getText();
				comboEveryList[idx] = everyTextList[0].getText();
			}
		}
	};
	
	// =========================
	// === public methods ======
	// =========================
		
	/**
	 * Creates the editor with the default check box label.
	 * @param name Preference name of the check box that enables user defined tabs
	 * @param tabList Rows of preference key, label, ruler text and optional ruler tooltip and help id suffix
	 * @param parent Parent composite of this FieldEditor
	 */
	public TabSettingFieldEditor(
		String name,
		String[][] tabList,
		Composite parent)
	{
		super();
		init(name, defaultLabelTextSetting);

		this._name = name;
		this._label = defaultLabelTextSetting;
		this._tabList = tabList;
		// All fields must be set before this call, because createControl calls doFillIntoGrid,
		// which reads _tabList and _style.
		createControl(parent);
	}
	
	/**
	 * Creates the editor with the given label and layout style.
	 * @param name Preference name of the check box that enables user defined tabs
	 * @param labelText Label of the FieldEditor
	 * @param tabList Rows of preference key, label, ruler text and optional ruler tooltip and help id suffix
	 * @param parent Parent composite of this FieldEditor
	 * @param style Constant indicating if this FieldEditor should use combo box to store multiple pages
	 */
	public TabSettingFieldEditor(
		String name,
		String labelText,
		String[][] tabList,
		Composite parent,
		int style)
	{
		super();
		init(name, labelText);

		this._name = name;
		this._label = labelText;
		this._tabList = tabList;
		this._style = style;
		createControl(parent);
	}

	/**
	 * The whole editor lives in one composite, so only its span changes; before the controls exist
	 * there is nothing to adjust.
	 */
	protected void adjustForNumColumns(int numColumns)
	{
		if(userDef != null)
		{
			((GridData)_parent.getLayoutData()).horizontalSpan = numColumns;
		}
	}
	
	/**
	 * Parses a stored string into a mask of the given length plus an interval. For example, "3 7
	 * every 5" with length 10 gives every = 5, the column list "3 7", and the mask "  ^   ^   "
	 * with '^' at indexes 2 and 6.
	 */
	private tabSetting convertToTabSetting(String tabs, int length)
	{
		String tabList = ""; //$NON-NLS-1$
		int every = 0;
		// lastIndexOf means only the final "every " clause is parsed; the text before it is taken
		// as the column list.
		int everyIdx = tabs.lastIndexOf("every "); //$NON-NLS-1$
		if (everyIdx >= 0)
		{
			try
			{
				// Six is the length of "every "; a number that cannot be parsed leaves the
				// interval at 0.
				every = Integer.parseInt(tabs.substring(everyIdx + 6));
			} catch (Exception e)
			{
				// do nothing.  Just assume every 0
			}
			tabs = tabs.substring(0, everyIdx);

		}
		// Trimming removes the space left before "every", so the loop does not meet a trailing
		// separator.
		tabs = tabs.trim();
		String tabLocation = ""; //$NON-NLS-1$
		// Collects the characters between spaces into tabLocation. At a space, or at the last
		// character (which is added first), the collected text is parsed as a 1-based column.
		for(int i = 0; i < tabs.length(); i++)
		{
			if(!tabs.substring(i, i+1).equals(" ") && i+1 != tabs.length())//$NON-NLS-1$
			{
				tabLocation += tabs.substring(i, i+1);
			}
			else
			{
				if(i+1 == tabs.length())
				{
					tabLocation += tabs.substring(i, i+1);
				}
				try
				{
					
					// The mask is padded to at least location+1 characters before the '^' is
					// placed at index location-1. A column that fails to parse, or column 0 (which
					// gives substring(0,-1)), throws, is caught, and is skipped.
					int location = Integer.parseInt(tabLocation);
					while(tabList.length() < location+1)
					{
						tabList += " "; //$NON-NLS-1$
					}
					tabList = tabList.substring(0, location - 1) + "^" + tabList.substring(location); //$NON-NLS-1$
				}
				catch (Exception e)
				{
					// do nothing.  Just don't add it in
				}
					
				tabLocation = ""; //$NON-NLS-1$
			}
		}
		// Pads short masks to the ruler width; a column past the width leaves the mask longer than
		// length.
		while(tabList.length() < length)
		{
			tabList += " "; //$NON-NLS-1$
		}
		return new tabSetting(tabList, every);
	}
	
	/**
	 * Inverse of convertToTabSetting: each '^' at index i becomes column i+1 followed by a space,
	 * then the every text is added. For example, "  ^   ^   " with interval 5 gives "3 7 every 5",
	 * and with interval 0 gives "3 7 ".
	 */
	private String convertToString(tabSetting ts)
	{
		String every = ts.getStringEvery();
		String tabs = ts.getTabs();
		String result = ""; //$NON-NLS-1$
		for(int i = 0; i < tabs.length(); i++)
		{
			if(tabs.substring(i, i+1).equals("^")) //$NON-NLS-1$
			{
				result += i+1 + " "; //$NON-NLS-1$
			}
		}
		result += every;
		return result;
	}
	
	/**
	 * Create the real layout objects for this FieldEditor
	 * @param parent Parent Composite object for these controls
	 * @param numColumns Number of columns within the parent composite
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		// Builds the controls once. The dispose listener resets userDef to null, which lets a
		// later call build them again and makes doLoad and doLoadDefault skip their work.
		if (userDef == null)
		{
			_parent = new Composite(parent, SWT.NONE);
			// A monospaced face keeps ruler and mask characters the same width so their columns
			// line up.
			tabFont = new Font(Display.getCurrent(), "Courier New", 8, 8); //$NON-NLS-1$
			_parent.setLayoutData(new GridData());
			_parent.setLayout(new GridLayout(3, false));
			((GridLayout)_parent.getLayout()).marginWidth = 0;
			((GridLayout)_parent.getLayout()).marginHeight = 0;
			((GridData)_parent.getLayoutData()).horizontalSpan = numColumns;
			
			userDef = new Button(_parent, SWT.CHECK);
			userDef.setToolTipText(defaultLabelTooltip);
			userDef.setText(defaultLabelTextSetting);
			userDef.setLayoutData(new GridData());
			((GridData)userDef.getLayoutData()).horizontalSpan = 3;
						
			SystemWidgetHelpers.setHelp(userDef, "com.ibm.etools.iseries.edit.ecpr0010"); //$NON-NLS-1$
				
			userDef.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					boolean isSelected = userDef.getSelection();
					setEnabled(isSelected);
				}
			});
			
			// The font is created here and owned by this editor, so it is disposed together with
			// the controls.
			userDef.addDisposeListener(new DisposeListener()
			{
				public void widgetDisposed(DisposeEvent event)
				{
					tabFont.dispose();
					userDef = null;
				}
			});
			// Chooses between the per-row layout and the combo layout; every other method repeats
			// this same test, so the arrays always match the chosen layout.
			if(_tabList.length <= 5 && _style == DEFAULT || _style == USE_DEFAULT)
			{
			    labelList = new Label[_tabList.length];
			    rulerList = new Text[_tabList.length];
			    textList = new Text[_tabList.length];
			    everyTextList = new Text[_tabList.length];
			    everyLabelList = new Label[_tabList.length];
				for(int i = 0; i < _tabList.length; i++)
				{
				    labelList[i] = new Label(_parent, SWT.NONE);
					labelList[i].setText(_tabList[i][1]);
					labelList[i].setLayoutData(new GridData());
					((GridData)labelList[i].getLayoutData()).horizontalIndent = 25;
					((GridData)labelList[i].getLayoutData()).horizontalSpan = 3;

				    rulerList[i] = new Text(_parent, SWT.BORDER);
					rulerList[i].setText(_tabList[i][2]);
					rulerList[i].setLayoutData(new GridData());
					rulerList[i].setFont(tabFont);
					rulerList[i].setEditable(false);
					rulerList[i].setDoubleClickEnabled(false);
					// The ruler and mask share this limit, which gives the mask exactly one
					// character per ruler column.
					rulerList[i].setTextLimit(_tabList[i][2].length());
					((GridData)rulerList[i].getLayoutData()).horizontalIndent = 25;
					((GridData)rulerList[i].getLayoutData()).horizontalSpan = 3;
					if(_tabList[i].length > 3)
					{
						rulerList[i].setToolTipText(_tabList[i][3]);
					}
					else
					{
						rulerList[i].setToolTipText(ISeriesEditorPluginStrings.getString("S1_Tab_Ruler.tooltip")); //$NON-NLS-1$
					}
					SystemWidgetHelpers.setHelp(rulerList[i], "com.ibm.etools.iseries.edit.ecpr0011"); //$NON-NLS-1$

				    textList[i] = new Text(_parent, SWT.BORDER|SWT.SINGLE);
					textList[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					textList[i].setTextLimit(_tabList[i][2].length());
					textList[i].setFont(tabFont);
					textList[i].setDoubleClickEnabled(false);
					textList[i].setEditable(true);
					textList[i].addMouseListener(mListener);
					textList[i].addKeyListener(keyListener);
					textList[i].setToolTipText(ISeriesEditorPluginStrings.getString("S1_Tab_Ruler.tooltip")); //$NON-NLS-1$
					textList[i].setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));				
					((GridData)textList[i].getLayoutData()).horizontalIndent = 25;
					((GridData)textList[i].getLayoutData()).horizontalSpan = 3;
					textList[i].setToolTipText(ISeriesEditorPluginStrings.getString("S1_Tab_ENTRY.tooltip")); //$NON-NLS-1$
					if(_tabList[i].length > 4)
					{
						SystemWidgetHelpers.setHelp(textList[i], "com.ibm.etools.iseries.edit." + _tabList[i][4]); //$NON-NLS-1$
					}
					else
					{
						SystemWidgetHelpers.setHelp(textList[i], "com.ibm.etools.iseries.edit.ecpr0008"); //$NON-NLS-1$
					}
					((GridData)textList[i].getLayoutData()).horizontalIndent = 25;
					((GridData)textList[i].getLayoutData()).horizontalSpan = 3;

				    everyLabelList[i] = new Label(_parent, SWT.NONE);
					everyLabelList[i].setText(ISeriesEditorPluginStrings.getString("S1_And_every") + ":");  //$NON-NLS-1$ //$NON-NLS-2$
					everyLabelList[i].setLayoutData(new GridData());
					((GridData)everyLabelList[i].getLayoutData()).horizontalIndent = 25;
					((GridData)everyLabelList[i].getLayoutData()).horizontalSpan = 1;
					
				    everyTextList[i] = new Text(_parent, SWT.BORDER|SWT.SINGLE);
					everyTextList[i].setLayoutData(new GridData());
					// Two characters are enough for the 0 to 20 range that isNumber enforces.
					everyTextList[i].setTextLimit(2);
					everyTextList[i].addModifyListener(mdListener);
					((GridData)everyTextList[i].getLayoutData()).horizontalSpan = 2;
					((GridData)everyTextList[i].getLayoutData()).widthHint = everyTextList[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
					everyTextList[i].setToolTipText(ISeriesEditorPluginStrings.getString("S1_And_every.tooltip")); //$NON-NLS-1$
					SystemWidgetHelpers.setHelp(everyTextList[i], "com.ibm.etools.iseries.edit.ecpr0007"); //$NON-NLS-1$
				}	
			}
			else
			{	
			    // Read-only, so the user can only pick labels from the list, one per _tabList row.
			    comboBox = new Combo(_parent, SWT.DROP_DOWN|SWT.READ_ONLY);
				comboBox.setLayoutData(new GridData());
				((GridData)comboBox.getLayoutData()).horizontalIndent = 25;
				((GridData)comboBox.getLayoutData()).horizontalSpan = 2;
				for(int i = 0; i < _tabList.length; i++)
				{
					comboBox.add(_tabList[i][1]);
				}
				// Swaps the shared controls to the selected row: its ruler text and width, its
				// cached mask and interval, and its tooltip and help id when the row supplies
				// them.
				comboBoxSelectionListener = new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{							
						if(e.widget.equals(comboBox))
						{							
						    int item = getComboBoxSelectionIndex();
							rulerList[0].setText(_tabList[item][2]);
							rulerList[0].setTextLimit(_tabList[item][2].length());
							textList[0].setTextLimit(_tabList[item][2].length());
							textList[0].setText(comboTabList[item]);
							everyTextList[0].setText(comboEveryList[item]);
							if(_tabList[item].length > 3)
							{
								rulerList[0].setToolTipText(_tabList[item][3]);
							}
							if(_tabList[item].length > 4)
							{
								SystemWidgetHelpers.setHelp(textList[0], "com.ibm.etools.iseries.edit." + _tabList[item][4]); //$NON-NLS-1$
							}
						}
					}
				};
				comboBox.addSelectionListener(comboBoxSelectionListener); 
				comboBox.setToolTipText(ISeriesEditorPluginStrings.getString("S1_Tab_COMBO.tooltip")); //$NON-NLS-1$
				// Shows the first row's label at start, matching the first row's ruler set up
				// below.
				comboBox.setText(_tabList[0][1]);
				SystemWidgetHelpers.setHelp(comboBox, "com.ibm.etools.iseries.edit.ecpr0009"); //$NON-NLS-1$
				
				// The caches are filled by doLoad or doLoadDefault; until then they hold nulls.
				comboTabList = new String[_tabList.length];
				comboEveryList = new String[_tabList.length];
				// No labelList is built in this layout; the combo box stands in for the row
				// labels.
				rulerList = new Text[1];
			    rulerList[0] = new Text(_parent, SWT.BORDER);
	            rulerList[0].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				rulerList[0].setFont(tabFont);
				rulerList[0].setEditable(false);
				rulerList[0].setDoubleClickEnabled(false);
				rulerList[0].setTextLimit(_tabList[0][2].length());
				((GridData)rulerList[0].getLayoutData()).horizontalIndent = 25;
				((GridData)rulerList[0].getLayoutData()).horizontalSpan = 3;
				if(_tabList[0].length > 3)
				{
					rulerList[0].setToolTipText(_tabList[0][3]);
				}
				else
				{
					rulerList[0].setToolTipText(ISeriesEditorPluginStrings.getString("S1_Tab_Ruler.tooltip")); //$NON-NLS-1$
				}
				rulerList[0].setText(_tabList[0][2]);	
				SystemWidgetHelpers.setHelp(rulerList[0], "com.ibm.etools.iseries.edit.ecpr0011"); //$NON-NLS-1$
			    
			    textList = new Text[1];
			    textList[0] = new Text(_parent, SWT.BORDER|SWT.SINGLE);
			    textList[0].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				textList[0].setFont(tabFont);
				textList[0].setEditable(true);
				textList[0].setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));			
				textList[0].setTextLimit(_tabList[0][2].length());
				textList[0].setDoubleClickEnabled(false);
				textList[0].addMouseListener(mListener);
				textList[0].addKeyListener(keyListener);
				textList[0].setToolTipText(ISeriesEditorPluginStrings.getString("S1_Tab_ENTRY.tooltip")); //$NON-NLS-1$
				if(_tabList[0].length > 4)
				{
					SystemWidgetHelpers.setHelp(textList[0], "com.ibm.etools.iseries.edit." + _tabList[0][4]); //$NON-NLS-1$
				}
				else
				{
					SystemWidgetHelpers.setHelp(textList[0], "com.ibm.etools.iseries.edit.ecpr0008"); //$NON-NLS-1$
				}
				((GridData)textList[0].getLayoutData()).horizontalIndent = 25;
				((GridData)textList[0].getLayoutData()).horizontalSpan = 3;

			    everyLabelList = new Label[1];
			    everyLabelList[0] = new Label(_parent, SWT.NONE);
				everyLabelList[0].setText(ISeriesEditorPluginStrings.getString("S1_And_every") + ":");  //$NON-NLS-1$ //$NON-NLS-2$
				everyLabelList[0].setLayoutData(new GridData());
				((GridData)everyLabelList[0].getLayoutData()).horizontalIndent = 25;
				((GridData)everyLabelList[0].getLayoutData()).horizontalSpan = 1;
				
			    everyTextList = new Text[1];
			    everyTextList[0] = new Text(_parent, SWT.BORDER|SWT.SINGLE);
				everyTextList[0].setLayoutData(new GridData());
				everyTextList[0].setTextLimit(2);
				everyTextList[0].addModifyListener(mdListener);
				((GridData)everyTextList[0].getLayoutData()).horizontalSpan = 2;
				((GridData)everyTextList[0].getLayoutData()).widthHint = everyTextList[0].computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
				everyTextList[0].setToolTipText(ISeriesEditorPluginStrings.getString("S1_And_every.tooltip")); //$NON-NLS-1$
				SystemWidgetHelpers.setHelp(everyTextList[0], "com.ibm.etools.iseries.edit.ecpr0007"); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Reads the check box preference and each row's stored string. Per-row masks are padded to
	 * their ruler's length; in the combo layout all rows go into the caches and only the selected
	 * row is shown. setEnabled then matches the controls to the check box.
	 */
	protected void doLoad()
	{
	    if (userDef != null)
	    {
	        boolean value = getPreferenceStore().getBoolean(getPreferenceName());
	        userDef.setSelection(value);
			if(_tabList.length <= 5 && _style == DEFAULT || _style == USE_DEFAULT)
			{
				for(int i = 0; i < _tabList.length; i++)
				{
				   tabSetting ts = convertToTabSetting(getPreferenceStore().getString(_tabList[i][0]), rulerList[i].getText().length());
					textList[i].setText(ts.getTabs());
					everyTextList[i].setText(new Integer(ts.getIntEvery()).toString());
				}
			}
			else
			{
				for(int i = 0; i < _tabList.length; i++)
				{
				   tabSetting ts = convertToTabSetting(getPreferenceStore().getString(_tabList[i][0]), _tabList[i][2].length());
				   comboTabList[i] = ts.getTabs();
				   comboEveryList[i] = new Integer(ts.getIntEvery()).toString();
				}
			    // The shared fields show only the row the combo box currently points at.
			    textList[0].setText(comboTabList[getComboBoxSelectionIndex()]);
			    everyTextList[0].setText(comboEveryList[getComboBoxSelectionIndex()]);
			}
	        setEnabled(value);
	    }
	}
	
	/**
	 * Like doLoad, but it reads the store's default values.
	 */
	protected void doLoadDefault()
	{
	    if (userDef != null)
	    {
	        boolean value = getPreferenceStore().getDefaultBoolean(getPreferenceName());
	        userDef.setSelection(value);
	        setEnabled(value);
			if(_tabList.length <= 5 && _style == DEFAULT || _style == USE_DEFAULT)
			{
				for(int i = 0; i < _tabList.length; i++)
				{
				   tabSetting ts = convertToTabSetting(getPreferenceStore().getDefaultString(_tabList[i][0]), rulerList[i].getText().length());
					textList[i].setText(ts.getTabs());
					everyTextList[i].setText(new Integer(ts.getIntEvery()).toString());
				}
			}
			else
			{
				for(int i = 0; i < _tabList.length; i++)
				{
				   tabSetting ts = convertToTabSetting(getPreferenceStore().getDefaultString(_tabList[i][0]), _tabList[i][2].length());
				   comboTabList[i] = ts.getTabs();
				   comboEveryList[i] = new Integer(ts.getIntEvery()).toString();
				}
			    textList[0].setText(comboTabList[getComboBoxSelectionIndex()]);
			    everyTextList[0].setText(comboEveryList[getComboBoxSelectionIndex()]);
			}
	        // JFace's store() would call setToDefault on the check-box preference alone while a
	        // default is marked as presented; clearing the flag makes store() call doStore, which
	        // writes every row key too.
	        setPresentsDefaultValue(false);
	    }       
	}
	
	/**
	 * Writes the check box and one string per row. In the combo layout the values come from the
	 * caches, so rows not on screen are stored too.
	 */
	protected void doStore()
	{
	    getPreferenceStore().setValue(getPreferenceName(), userDef.getSelection());

		for(int i = 0; i < _tabList.length; i++)
		{
			if(_tabList.length <= 5 && _style == DEFAULT || _style == USE_DEFAULT)
			{
				try
				{
					// For example, mask "  ^  " with every field "3" stores "3 every 3". An empty
					// or non-numeric every field throws NumberFormatException here, and that row
					// keeps its old stored value.
					getPreferenceStore().setValue(_tabList[i][0], 
												  convertToString(new tabSetting(textList[i].getText(), Integer.parseInt(everyTextList[i].getText()))));
				}
				catch(Exception e)
				{
					//Ignore the exception and do not store the value
				}
			}
			else
			{
				try
				{
					getPreferenceStore().setValue(_tabList[i][0], 
					                              convertToString(new tabSetting(comboTabList[i], Integer.parseInt(comboEveryList[i]))));
				}
				catch(Exception e)
				{
					//Ignore the exception and do not store the value
				}
			}
		}
	}
	
	/**
	 * Accepts only whole numbers from 0 to 20 inclusive; text that does not parse, including an
	 * empty string, is rejected.
	 */
	private boolean isNumber(String numberString)
	{
		int minValidValue = 0;
		int maxValidValue = 20;
		
		try 
		{
			int number = Integer.valueOf(numberString).intValue();
			
			if ((number < minValidValue) || (number > maxValidValue))
			{
				//the number is not between 0 and 20, inclusively
				return false;
			}
		}
		catch(NumberFormatException  e) 
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Shows the range error and returns false for the first enabled every field out of range. A
	 * field disabled by clearing the check box is skipped, so any value there passes.
	 */
	public boolean isValid()
	{		
		String[] bindings = new String[3];
		bindings[0] = ISeriesEditorPluginStrings.getString("S1_And_every") + ":";  //$NON-NLS-1$ //$NON-NLS-2$
		bindings[1] = new Integer(0).toString();
		bindings[2] = new Integer(20).toString();
		String rangeMessage = null;
		rangeMessage = NLS.bind(IBMiEditResources.MSG_PARSER_FIELD_RANGE,bindings[1], bindings[2]); 
	
		//only checked while the every field is enabled
		if(_tabList.length <= 5 && _style == DEFAULT || _style == USE_DEFAULT)
		{
			for(int i = 0; i < _tabList.length; i++)
			{
				// In the per-row layout every row's field is checked, since each holds its own
				// value.
				if (everyTextList[i].isEnabled() && (everyTextList[i].getText() != null))
				{
					if (!isNumber(everyTextList[i].getText()))
					{
						showErrorMessage(rangeMessage);
						return false;
					}					
				}
			}
										
			clearErrorMessage();
			return true;
		}
		else
		{
			if (everyTextList[0].isEnabled() && (everyTextList[0].getText() != null))
			{
				if (!isNumber(everyTextList[0].getText()))
				{
					showErrorMessage(rangeMessage);
					return false;
				}					
			}
										
			clearErrorMessage();
			return true;
		}
	}

	/**
	 * All controls sit inside one composite that spans the parent's columns, so the editor counts
	 * as one control.
	 */
	public int getNumberOfControls()
	{
		return 1;
	}
	
	/**
	 * Enables or disables every control except the check box, which stays active so it can turn
	 * the others back on.
	 */
	private void setEnabled(boolean enabled)
	{
		if(_tabList.length <= 5 && _style == DEFAULT || _style == USE_DEFAULT)
		{
			for(int i = 0; i < _tabList.length; i++)
			{
				labelList[i].setEnabled(enabled);
				rulerList[i].setEnabled(enabled);
				textList[i].setEnabled(enabled);
				if(enabled)
				{
					textList[i].setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
				}
				else
				{
					// The mask's white background is set explicitly, so when disabled it borrows
					// the label's background to look inactive.
					textList[i].setBackground(everyLabelList[i].getBackground());
				}
				everyLabelList[i].setEnabled(enabled);
				everyTextList[i].setEnabled(enabled);
			}
		}
		else
		{
			comboBox.setEnabled(enabled);
			rulerList[0].setEnabled(enabled);
			textList[0].setEnabled(enabled);
			if(enabled)
			{
				textList[0].setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			}
			else
			{
				textList[0].setBackground(everyLabelList[0].getBackground());
			}
			everyLabelList[0].setEnabled(enabled);
			everyTextList[0].setEnabled(enabled);
		}
	}
	
	/**
	 * Runs from the modify listener as well as from JFace, which keeps isValid current after each
	 * every-field edit.
	 */
	protected void refreshValidState()
	{
		isValid = isValid();
	}
	
	/**
	 * Looks at the items currently in the combo box to see if a specific item is already there
	 * @param type Actual text that the combo box might already contain
	 * @return True if the item is in the combo box, False if it is not 
	 */
	public boolean contains(String type)
	{
		// Needs the combo layout; comboBox exists only there.
		String items[] = comboBox.getItems();
		for (int i = 0; i < items.length; i++) 
		{
			if (items[i].equals(type))
				{
				return true;	
				}		
		}
		return false;
	}
	
	/**
	 * Matches on the label column of _tabList and returns the first matching row, or -1 when no
	 * row has that label.
	 */
	private int getIndex(String type)
	{
		for (int i = 0; i < _tabList.length; i++) 
		{
			if (_tabList[i][1].equals(type))
				return i;		
		}
		return -1;
	}
	
	/**
	 * Inserts a type into the combo box at its position in the tab list
	 * @param type Actual string text to be added as an item to the combo box
	 */
	public void addToComboBox(String type)
	{
		// Inserts the label at the position of its row in _tabList, so the combo order follows the
		// list. Unknown labels are ignored, and an item already present is not checked for;
		// contains can test that first.
		int idx = getIndex(type);
		if(idx > -1)
		{
			comboBox.add(type, idx);
			comboBox.redraw();
		}
	}
	
	/**
	 * Removes an existing type from the combo box
	 * @param type Actual string text to be removed from the combo box
	 */
	public void removeFromComboBox(String type)
	{
	    // Removing the selected label would leave the shared fields showing a row that is no
	    // longer listed, so the first item is selected instead and the selection listener is
	    // called directly.
	    List<String> items = Arrays.asList(comboBox.getItems());
	    if (items.contains(type))
	    {
	       String currSelection = comboBox.getText(); 
	       comboBox.remove(type);
	       comboBox.redraw();
	       if (currSelection.equals(type))
	       {
	       		comboBox.select(0);
	       		Event e = new Event();
	       		// The listener acts only when the event's widget is the combo box, so the
	       		// synthesized event must carry it.
	       		e.widget = comboBox;
	       		e.type = 2;
	       		comboBoxSelectionListener.widgetSelected(new SelectionEvent(e));
	       }
	    }
	}
	
	/*
	 * When set, combo box indexes at or past the Free-Form entry are shifted by one.
	 */
	public void setInsertTabFreeForm(boolean insert)
	{
		// Callers set this when the combo index and the _tabList row index differ at the
		// "Free-Form" row.
		insertTab = insert;
	}
	
	public void updateLabelText(String newText)
	{
		userDef.setText(newText);
		// Resizes the check box to the preferred size of the new text so a longer label is not
		// clipped.
		Point size = userDef.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		userDef.setSize(size);
	}
	
	/**
	 * Maps a combo index to a _tabList row index, which every cache access and row lookup in the
	 * combo layout goes through.
	 */
	private int getComboBoxSelectionIndex()
	{
	    int item = comboBox.getSelectionIndex();
		// For example, if "Free-Form" is row 3 and insertTab is set, combo index 3 maps to row 4
		// and index 2 stays at 2.
		if (insertTab && (item >= getIndex("Free-Form"))) //$NON-NLS-1$
			item++;
		return item;
	}
}
