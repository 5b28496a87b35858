package com.ibm.etools.iseries.edit.propertysheet.dds;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.LineSegment;
import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.dev.ConstantField;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.dom.dev.HelpSpecification;
import com.ibm.etools.iseries.dds.dom.dev.IPrtfField;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.editor.SdEditor;
import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * The Properties view page of a DDS source: it follows the DDS element selected in the editor or
 * the outline, and brackets the model edits its property pages make, so that a page does not
 * reload its controls for notifications of its own edit.
 */
public class DdsPropertySheetPage extends Page implements IPropertySheetPage, IDdsElementSelectionListener
{
	public static final String copyright = "© Copyright IBM Corporation 2006, 2008."; //$NON-NLS-1$

	/**
	 * True from propertyChangeStarting to propertyChangeEnded.
	 */
	protected boolean _bPropertyChangesInProgress = false;

	private final IBMiConnection _connection;
	private IDdsElement _element = null;
	/** The part whose selection the element is: the editor whose source gets the element's keywords. */
	private IWorkbenchPart _part = null;
	private Composite _composite = null;
	private TabFolder _tabFolder = null;
	private KeywordContainer _notifier = null;

	/**
	 * Passes the changes of the shown element's keywords and their parameters to its pages. It
	 * listens to the keyword container and to each of its keywords.
	 */
	private final Adapter _modelListener = new AdapterImpl()
	{
		@Override
		public void notifyChanged(Notification notification)
		{
			if (notification.getNotifier() == _notifier)
			{
				if (notification.getOldValue() instanceof Keyword && notification.getEventType() == Notification.REMOVE)
					((Keyword) notification.getOldValue()).eAdapters().remove(this);
				if (notification.getNewValue() instanceof Keyword && notification.getEventType() == Notification.ADD)
					((Keyword) notification.getNewValue()).eAdapters().add(this);
			}
			if (_tabFolder == null || _tabFolder.isDisposed() || notification.isTouch())
				return;
			for (TabItem item : _tabFolder.getItems())
			{
				if (item.getControl() instanceof PageAbstract && !item.getControl().isDisposed())
					((PageAbstract) item.getControl()).propertyNotification(notification);
			}
		}
	};

	/**
	 * The extension point whose testers add the test pages of a selected test element.
	 */
	public static final String EXTENSION_POINT_PROPERTY_SHEET_TESTER = IBMiEditPlugin.PLUGIN_ID + ".propertySheetTester"; //$NON-NLS-1$

	/** The keywords of each kind of page. */
	protected static final KeywordId[] KEYWORDS_CONSTANT_BASICS = { KeywordId.DFT_LITERAL, KeywordId.DATE_LITERAL, KeywordId.TIME_LITERAL, KeywordId.MSGCON_LITERAL, KeywordId.USER_LITERAL, KeywordId.SYSNAME_LITERAL, KeywordId.TEXT_LITERAL };
	protected static final KeywordId[] KEYWORDS_FIELD_BASICS = { KeywordId.TEXT_LITERAL, KeywordId.DFTVAL_LITERAL, KeywordId.CNTFLD_LITERAL, KeywordId.DATFMT_LITERAL, KeywordId.DATSEP_LITERAL, KeywordId.TIMFMT_LITERAL, KeywordId.TIMSEP_LITERAL, KeywordId.FLTPCN_LITERAL, KeywordId.CCSID_LITERAL, KeywordId.VARLEN_LITERAL };
	protected static final KeywordId[] KEYWORDS_FILE_BASICS = { KeywordId.TEXT_LITERAL, KeywordId.ALTHELP_LITERAL, KeywordId.HELP_LITERAL };
	protected static final KeywordId[] KEYWORDS_FIELD_ATTRIBUTES = { KeywordId.DSPATR_LITERAL, KeywordId.HIGHLIGHT_LITERAL, KeywordId.UNDERLINE_LITERAL, KeywordId.CHECK_LITERAL };
	protected static final KeywordId[] KEYWORDS_FIELD_COLOR = { KeywordId.COLOR_LITERAL };
	protected static final KeywordId[] KEYWORDS_FIELD_MAPVAL = { KeywordId.MAPVAL_LITERAL };
	protected static final KeywordId[] KEYWORDS_FIELD_REFERENCE = { KeywordId.REFFLD_LITERAL, KeywordId.DLTEDT_LITERAL, KeywordId.DLTCHK_LITERAL };
	protected static final KeywordId[] KEYWORDS_FIELD_REFERENCE_BASICS = { KeywordId.REFFLD_LITERAL, KeywordId.REFSHIFT_LITERAL, KeywordId.COLHDG_LITERAL };
	protected static final KeywordId[] KEYWORDS_FIELD_TEMPLATES = { KeywordId.EDTCDE_LITERAL, KeywordId.EDTWRD_LITERAL, KeywordId.CHECK_LITERAL, KeywordId.VALUES_LITERAL, KeywordId.COLOR_LITERAL, KeywordId.DSPATR_LITERAL };
	protected static final KeywordId[] KEYWORDS_FILE_DISPLAY_SIZE = { KeywordId.DSPSIZ_LITERAL };
	protected static final KeywordId[] KEYWORDS_HELP_AREA = { KeywordId.HLPARA_LITERAL, KeywordId.HLPBDY_LITERAL, KeywordId.HLPEXCLD_LITERAL };
	protected static final KeywordId[] KEYWORDS_HELP_TEXT = { KeywordId.HLPID_LITERAL, KeywordId.TEXT_LITERAL };
	protected static final KeywordId[] KEYWORDS_RECORD_BASICS = { KeywordId.TEXT_LITERAL, KeywordId.HELP_LITERAL, KeywordId.ALTHELP_LITERAL, KeywordId.SFL_LITERAL, KeywordId.SFLCTL_LITERAL };
	protected static final KeywordId[] KEYWORDS_RECORD_WINDOW = { KeywordId.WINDOW_LITERAL };
	protected static final KeywordId[] KEYWORDS_RECORD_BORDER = { KeywordId.WDWBORDER_LITERAL };
	protected static final KeywordId[] KEYWORDS_RECORD_TITLE = { KeywordId.WDWTITLE_LITERAL };
	protected static final KeywordId[] KEYWORDS_RECORD_SUBFILE_CONTROL = { KeywordId.SFLSIZ_LITERAL, KeywordId.SFLPAG_LITERAL, KeywordId.SFLLIN_LITERAL, KeywordId.SFLDSP_LITERAL, KeywordId.SFLDSPCTL_LITERAL, KeywordId.SFLCLR_LITERAL, KeywordId.SFLDLT_LITERAL, KeywordId.SFLINZ_LITERAL, KeywordId.SFLEND_LITERAL, KeywordId.SFLDROP_LITERAL, KeywordId.SFLFOLD_LITERAL, KeywordId.SFLMODE_LITERAL };
	protected static final KeywordId[] KEYWORDS_RECORD_CONTROL = { KeywordId.SFLRNA_LITERAL, KeywordId.SFLCSRRRN_LITERAL, KeywordId.SFLROLVAL_LITERAL, KeywordId.SFLENTER_LITERAL, KeywordId.SFLNXTCHG_LITERAL };
	protected static final KeywordId[] KEYWORDS_RECORD_CA_CF;
	static
	{
		KEYWORDS_RECORD_CA_CF = new KeywordId[48];
		for (int i = 0; i < 24; i++)
		{
			KEYWORDS_RECORD_CA_CF[i] = KeywordId.valueOf(String.format("CA%02d_LITERAL", i + 1)); //$NON-NLS-1$
			KEYWORDS_RECORD_CA_CF[24 + i] = KeywordId.valueOf(String.format("CF%02d_LITERAL", i + 1)); //$NON-NLS-1$
		}
	}

	/**
	 * @param connection the connection of the DDS source's system; null for a source that has none
	 */
	public DdsPropertySheetPage(IBMiConnection connection)
	{
		_connection = connection;
	}

	@Override
	public void createControl(Composite parent)
	{
		_composite = new Composite(parent, SWT.NONE);
		_composite.setLayout(new FillLayout());
		_tabFolder = new TabFolder(_composite, SWT.TOP);
	}

	@Override
	public void dispose()
	{
		stopListening();
		super.dispose();
	}

	/**
	 * Stops listening to the keywords of the element shown.
	 */
	protected void stopListening()
	{
		if (_notifier == null)
			return;
		_notifier.eAdapters().remove(_modelListener);
		for (Keyword keyword : _notifier.getKeywords())
			keyword.eAdapters().remove(_modelListener);
		_notifier = null;
	}

	@Override
	public Control getControl()
	{
		return _composite;
	}

	@Override
	public void setFocus()
	{
		if (_composite != null && !_composite.isDisposed())
			_composite.setFocus();
	}

	/**
	 * A DDS element selected in a workbench part becomes the element shown.
	 */
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection)
	{
		if (!(selection instanceof IStructuredSelection))
			return;
		_part = part;
		Object object = ((IStructuredSelection) selection).getFirstElement();
		// The designer selects edit parts, whose models are adapters over the DDS elements.
		if (object instanceof EditPart)
			object = ((EditPart) object).getModel();
		if (object instanceof DesignerAdapter)
			object = ((DesignerAdapter) object).getModel();
		if (object instanceof IDdsElement && object != _element)
			elementSelected((IDdsElement) object, part, false);
	}

	@Override
	public void elementSelected(IDdsElement element, Object selectionProvider, boolean inputField)
	{
		_element = element;
		if (_tabFolder == null || _tabFolder.isDisposed())
			return;
		for (TabItem item : _tabFolder.getItems())
		{
			if (item.getControl() != null)
				item.getControl().dispose();
			item.dispose();
		}
		stopListening();
		_notifier = element instanceof DdsStatement ? ((DdsStatement) element).getKeywordContainer() : null;
		if (_notifier != null)
		{
			_notifier.eAdapters().add(_modelListener);
			for (Keyword keyword : _notifier.getKeywords())
				keyword.eAdapters().add(_modelListener);
		}
		createPages(element);
		for (IPropertySheetTester tester : getTesters())
			tester.createTestTabs(element, this);
		// the folder sizes a new tab's control to its client area, which it knows only once the toolkit has laid the tab out
		_composite.getDisplay().asyncExec(() -> {
			if (!_tabFolder.isDisposed() && _tabFolder.getSelectionIndex() >= 0)
				_tabFolder.getItem(_tabFolder.getSelectionIndex()).getControl().setBounds(_tabFolder.getClientArea());
		});
	}

	/**
	 * Creates the pages of the element's kind.
	 */
	protected void createPages(IDdsElement element)
	{
		if (element instanceof ConstantField)
		{
			createDisplayPageFieldBasics((ConstantField) element);
			createDisplayPageFieldEditing((ConstantField) element, -1);
			createDisplayPageFieldAttributes((ConstantField) element);
			createDisplayPageFieldColor((ConstantField) element);
			createDisplayPageFieldIndicators((ConstantField) element);
		}
		else if (element instanceof NamedField)
		{
			NamedField field = (NamedField) element;
			createDisplayPageFieldBasics(field);
			if (field.getReference() != null || KeywordUtil.findKeywords(field, KeywordId.REFFLD_LITERAL).length > 0)
				createDisplayPageFieldReference(field);
			createDisplayPageFieldEditing(field, -1);
			createDisplayPageFieldAttributes(field);
			createDisplayPageFieldColor(field);
			createDisplayPageFieldMapVal(field);
			createDisplayPageFieldIndicators(field);
			createDisplayPageFieldTemplates(field);
		}
		else if (element instanceof DspfRecord)
		{
			DspfRecord record = (DspfRecord) element;
			createDisplayPageRecordBasics(record);
			createDisplayPageRecordWindow(record);
			createDisplayPageRecordBorder(record);
			createDisplayPageRecordTitle(record);
			if (KeywordUtil.findKeywords(record, KeywordId.SFLCTL_LITERAL).length > 0)
			{
				createDisplayPageRecordSubfileControl(record);
				createDisplayPageRecordControlKeywords(record);
			}
			createDisplayPageRecordCaCf(record);
		}
		else if (element instanceof DspfFileLevel)
		{
			DspfFileLevel file = (DspfFileLevel) element;
			createDisplayPageFieldBasics(file);
			createDisplayPageFileDisplaySize(file);
			createDisplayPageRecordBorder(file);
			createDisplayPageRecordCaCf(file);
			createDisplayPageAddKeywords(file);
		}
		else if (element instanceof HelpSpecification)
		{
			createDisplayPageHelpSpecText((HelpSpecification) element);
			createDisplayPageHelpSpecArea((HelpSpecification) element);
		}
	}

	/**
	 * @return the testers registered at the property sheet tester extension point
	 */
	protected java.util.List<IPropertySheetTester> getTesters()
	{
		java.util.List<IPropertySheetTester> testers = new java.util.ArrayList<IPropertySheetTester>();
		if (Platform.getExtensionRegistry() == null)
			return testers;
		for (IConfigurationElement config : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_PROPERTY_SHEET_TESTER))
		{
			try
			{
				Object object = config.createExecutableExtension("class"); //$NON-NLS-1$
				if (object instanceof IPropertySheetTester)
					testers.add((IPropertySheetTester) object);
			}
			catch (CoreException e)
			{
				IBMiEditPlugin.logError("Property sheet tester " + config.getAttribute("class"), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return testers;
	}

	/**
	 * Adds the page as a tab of the property sheet.
	 * @param iIndex the position of the tab; -1 to add it after the others
	 */
	protected PageAbstract addPage(PageAbstract page, String strLabel, int iIndex)
	{
		TabItem item = iIndex < 0 || iIndex > _tabFolder.getItemCount() ? new TabItem(_tabFolder, SWT.NONE) : new TabItem(_tabFolder, SWT.NONE, iIndex);
		item.setText(strLabel);
		item.setControl(page);
		return page;
	}

	/**
	 * Adds a page of the statement's keywords as a tab.
	 */
	protected PageAbstract addKeywordsPage(DdsStatement statement, KeywordId[] keywordIds, String strLabel, String strHelpName)
	{
		return addPage(new PageKeywords(_tabFolder, this, statement, keywordIds, strHelpName, getDdsType(statement)), strLabel, -1);
	}

	/**
	 * @return the kind of source the statement's keywords are written for
	 */
	protected static DdsType getDdsType(IDdsElement element)
	{
		return element instanceof IPrtfField ? DdsType.PRTF_LITERAL : DdsType.DSPF_LITERAL;
	}

	public PageAbstract createDisplayPageFieldBasics(ConstantField field)
	{
		return addKeywordsPage(field, KEYWORDS_CONSTANT_BASICS, Messages.NL_Basics, "ConstantBasics"); //$NON-NLS-1$
	}

	public PageAbstract createDisplayPageFieldBasics(NamedField field)
	{
		return addKeywordsPage(field, KEYWORDS_FIELD_BASICS, Messages.NL_Basics, "FieldBasics"); //$NON-NLS-1$
	}

	public PageAbstract createDisplayPageFieldBasics(DspfFileLevel file)
	{
		return addKeywordsPage(file, KEYWORDS_FILE_BASICS, Messages.NL_Basics, "FileBasics"); //$NON-NLS-1$
	}

	/**
	 * Adds the editing page of the field: the printer field page for a printer field.
	 * @param iIndex the position of the tab; -1 to add it after the others
	 */
	public PageAbstract createDisplayPageFieldEditing(Field field, int iIndex)
	{
		PageAbstract page = field instanceof IPrtfField ? new PagePrinterFieldEditing(_tabFolder, this, field) : new PageDisplayFieldEditing(_tabFolder, this, field);
		return addPage(page, Messages.NL_Editing, iIndex);
	}

	public PageAbstract createDisplayPageFieldAttributes(Field field)
	{
		return addKeywordsPage(field, KEYWORDS_FIELD_ATTRIBUTES, Messages.NL_Attributes, "FieldAttributes"); //$NON-NLS-1$
	}

	public PageAbstract createDisplayPageFieldColor(Field field)
	{
		return addKeywordsPage(field, KEYWORDS_FIELD_COLOR, Messages.NL_Color, "FieldColor"); //$NON-NLS-1$
	}

	/**
	 * Adds the page of the keywords the field has, each with its option indicators.
	 */
	public PageAbstract createDisplayPageFieldIndicators(Field field)
	{
		return addPage(new PageIndicators(_tabFolder, this, field), Messages.NL_Indicators, -1);
	}

	public PageAbstract createDisplayPageFieldMapVal(NamedField field)
	{
		return addKeywordsPage(field, KEYWORDS_FIELD_MAPVAL, Messages.NL_Map_Values, "FieldMapVal"); //$NON-NLS-1$
	}

	public PageAbstract createDisplayPageFieldReference(NamedField field)
	{
		return addKeywordsPage(field, KEYWORDS_FIELD_REFERENCE, Messages.NL_Reference, "FieldReference"); //$NON-NLS-1$
	}

	public PageAbstract createDisplayPageFieldReferenceBasics(NamedField field)
	{
		return addKeywordsPage(field, KEYWORDS_FIELD_REFERENCE_BASICS, Messages.NL_Basics, "FieldReferenceBasics"); //$NON-NLS-1$
	}

	/**
	 * Adds the page of the field's template: its description and the keywords a template carries.
	 */
	public PageAbstract createDisplayPageFieldTemplates(NamedField field)
	{
		PageKeywords page = new PageKeywords(_tabFolder, this, field, KEYWORDS_FIELD_TEMPLATES, "FieldTemplates", getDdsType(field)) //$NON-NLS-1$
		{
			private TemplateDescription _description;

			@Override
			protected void createContent(Composite composite)
			{
				_description = new TemplateDescription(composite, this, 2);
				super.createContent(composite);
			}

			@Override
			public void initializeContent()
			{
				_description.initializeContent();
				super.initializeContent();
			}
		};
		return addPage(page, Messages.NL_Templates, -1);
	}

	public PageAbstract createDisplayPageFileDisplaySize(DspfFileLevel file)
	{
		return addKeywordsPage(file, KEYWORDS_FILE_DISPLAY_SIZE, Messages.NL_Display_Size, "FileDisplaySize"); //$NON-NLS-1$
	}

	public PageAbstract createDisplayPageHelpSpecArea(HelpSpecification helpSpec)
	{
		return addKeywordsPage(helpSpec, KEYWORDS_HELP_AREA, Messages.NL_Area, "HelpSpecArea"); //$NON-NLS-1$
	}

	public PageAbstract createDisplayPageHelpSpecText(HelpSpecification helpSpec)
	{
		return addKeywordsPage(helpSpec, KEYWORDS_HELP_TEXT, Messages.NL_Text, "HelpSpecText"); //$NON-NLS-1$
	}

	public PageAbstract createDisplayPageRecordBasics(DspfRecord record)
	{
		return addKeywordsPage(record, KEYWORDS_RECORD_BASICS, Messages.NL_Basics, "RecordBasics"); //$NON-NLS-1$
	}

	public PageAbstract createDisplayPageRecordWindow(DspfRecord record)
	{
		return addKeywordsPage(record, KEYWORDS_RECORD_WINDOW, Messages.NL_Window, "RecordWindow"); //$NON-NLS-1$
	}

	/**
	 * Adds the window border page of a record, or of the file, whose border is the default of its
	 * windows.
	 */
	public PageAbstract createDisplayPageRecordBorder(DdsStatement statement)
	{
		return addKeywordsPage(statement, KEYWORDS_RECORD_BORDER, Messages.NL_Border, "RecordBorder"); //$NON-NLS-1$
	}

	public PageAbstract createDisplayPageRecordTitle(DspfRecord record)
	{
		return addKeywordsPage(record, KEYWORDS_RECORD_TITLE, Messages.NL_Title, "RecordTitle"); //$NON-NLS-1$
	}

	/**
	 * Adds the command attention and function key page of a record or of the file.
	 */
	public PageAbstract createDisplayPageRecordCaCf(DdsStatement statement)
	{
		return addKeywordsPage(statement, KEYWORDS_RECORD_CA_CF, Messages.NL_Function_Keys, "RecordCaCf"); //$NON-NLS-1$
	}

	public PageAbstract createDisplayPageRecordSubfileControl(DspfRecord record)
	{
		return addKeywordsPage(record, KEYWORDS_RECORD_SUBFILE_CONTROL, Messages.NL_Subfile_Control, "RecordSubfileControl"); //$NON-NLS-1$
	}

	public PageAbstract createDisplayPageRecordControlKeywords(DspfRecord record)
	{
		return addKeywordsPage(record, KEYWORDS_RECORD_CONTROL, Messages.NL_Control_Keywords, "RecordControlKeywords"); //$NON-NLS-1$
	}

	/**
	 * Adds the page of every keyword the DDS model knows, to add to or remove from the file.
	 */
	public PageAbstract createDisplayPageAddKeywords(DspfFileLevel file)
	{
		return addKeywordsPage(file, KeywordUtil.getAllKeywords(), Messages.NL_Keywords, "AddKeywords"); //$NON-NLS-1$
	}

	/**
	 * @return the connection of the DDS source's system, or null
	 */
	public IBMiConnection getISeriesConnection()
	{
		return _connection;
	}

	/**
	 * A page is about to change the model.
	 */
	public void propertyChangeStarting()
	{
		_bPropertyChangesInProgress = true;
	}

	/**
	 * A page has finished changing the model.
	 */
	public void propertyChangeEnded()
	{
		_bPropertyChangesInProgress = false;
		writeSource();
	}

	/**
	 * Writes the keywords of the element, a statement read from the source of the editor that selected it, into its
	 * source lines: the first line keeps its columns up to 44 and takes the first keyword when that has the line's
	 * conditioning; every other keyword takes the keyword columns (45 to 80) of a line of its own, with its
	 * conditioning, and goes on in further lines (a - in column 80) where it is longer.
	 */
	protected void writeSource()
	{
		if (!(_element instanceof DdsStatement) || !(_part instanceof ITextEditor))
			return;
		DdsStatement statement = (DdsStatement) _element;
		ITextEditor editor = (ITextEditor) _part;
		IDocument document = editor.getDocumentProvider() == null ? null : editor.getDocumentProvider().getDocument(editor.getEditorInput());
		if (document == null || statement.getFirstLine() == null || statement.getLastLine() == null)
			return;
		try
		{
			IRegion first = document.getLineInformation(statement.getFirstLine().getLineIndex());
			IRegion last = document.getLineInformation(statement.getLastLine().getLineIndex());
			// the designer's source view gives the line without its sequence numbers, which it keeps itself
			com.ibm.lpex.core.LpexView view = _part instanceof SdEditor && ((SdEditor) _part).getModelAdapter() != null ? ((SdEditor) _part).getModelAdapter().getLpexView() : null;
			String head = String.format("%-44s", lineText(view, document, statement.getFirstLine().getLineIndex())).substring(0, 44); //$NON-NLS-1$
			StringBuilder text = new StringBuilder(head);
			boolean lineFree = true;
			for (Keyword keyword : statement.getKeywordContainer().getKeywords())
			{
				String conditioning = keyword.getIndicatorExpression() == null ? "" : keyword.getIndicatorExpression(); //$NON-NLS-1$
				lineFree &= conditioning.equals(head.substring(6, 16).trim());
				// a keyword read from the source keeps its text there; a new one is written as the model has it
				StringBuilder source = new StringBuilder();
				for (LineSegment segment : keyword.getSourceLocation() == null ? new ArrayList<LineSegment>() : keyword.getSourceLocation().getSegments())
				{
					String line = lineText(view, document, segment.getLineIndex());
					source.append(line, Math.min(line.length(), segment.getFirstCharacter()), Math.min(line.length(), segment.getFirstCharacter() + segment.getLength()));
				}
				for (String rest = source.length() > 0 ? source.toString() : keyword.toString(); rest.length() > 0; conditioning = "") //$NON-NLS-1$
				{
					if (!lineFree)
						text.append(TextUtilities.getDefaultLineDelimiter(document)).append(String.format("%-44s", head.substring(0, 6) + " " + conditioning)); //$NON-NLS-1$ //$NON-NLS-2$
					lineFree = false;
					text.append(rest.length() > 36 ? rest.substring(0, 35) + '-' : rest);
					rest = rest.length() > 36 ? rest.substring(35) : ""; //$NON-NLS-1$
				}
			}
			document.replace(first.getOffset(), last.getOffset() + last.getLength() - first.getOffset(), text.toString().replaceAll(" +$", "")); //$NON-NLS-1$ //$NON-NLS-2$
			// The designer reads the changed source into a new model: the sheet goes on with the statement read there.
			final IWorkbenchPart part = _part;
			DdsModel model = part instanceof SdEditor ? ((SdEditor) part).getModel() : null;
			final IDdsElement element = model == null ? null : model.getObjectContainingLines(statement.getFirstLine().getLineIndex(), statement.getFirstLine().getLineIndex());
			if (element != null && element != _element && _composite != null)
				_composite.getDisplay().asyncExec(() -> elementSelected(element, part, false));
		}
		catch (BadLocationException e)
		{
			IBMiEditPlugin.logError("The source lines of " + _element + " are gone", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** The text of the line (from 0) of the source: the view's, without sequence numbers, else the document's. */
	private static String lineText(com.ibm.lpex.core.LpexView view, IDocument document, int index) throws BadLocationException
	{
		if (view != null)
			return view.elementText(index + 1);
		IRegion line = document.getLineInformation(index);
		return document.get(line.getOffset(), line.getLength());
	}
}
