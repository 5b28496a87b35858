/*
 * Builds an Eclipse view whose toolbar expands or collapses a coverage output tree and exports the
 * coverage report, either by copying an XML file to a path chosen in a save dialog or by turning
 * it into a PDF and opening it. The tree gets its rows from an OutputTreeDataProvider through an
 * inline content provider, in which categories are the only expandable nodes. The context menu is
 * rebuilt each time it opens, based on the first selected row. A compilation unit gets actions
 * that save its program source to local files and then either open it in a text editor with
 * coloured coverage lines or show its statistics in a dialog. A category gets an action that opens
 * the report-generation wizard. The tree viewer, shell and form toolkit are fields shared by
 * createPartControl, the menu code and dispose.
 */
package com.ibm.pdtools.dtcc.ui.views;

import com.ibm.pdtools.common.ui.OpenURL;
import com.ibm.pdtools.common.util.FileUtil;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.dtcc.Activator;
import com.ibm.pdtools.dtcc.controller.conn.CommonServerControlException;
import com.ibm.pdtools.dtcc.controller.pdf.PDFTransformException;
import com.ibm.pdtools.dtcc.controller.pdf.XMLFileManager;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.model.codecoverage.ImageManager;
import com.ibm.pdtools.dtcc.model.output.CompilationUnitTree;
import com.ibm.pdtools.dtcc.model.output.OutputManager;
import com.ibm.pdtools.dtcc.model.output.OutputTreeCategory;
import com.ibm.pdtools.dtcc.model.output.OutputTreeDataProvider;
import com.ibm.pdtools.dtcc.pdf.transform.CodeCoveragePDFTransformer;
import com.ibm.pdtools.dtcc.ui.actions.UIManager;
import com.ibm.pdtools.dtcc.ui.dialogs.StatSourceDialog;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.jface.text.source.IAnnotationModelListener;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.texteditor.ITextEditor;
import org.xml.sax.SAXException;

/**
 * View showing the code coverage output as a tree, with export actions and a
 * context menu for viewing program source and statistics.
 */
public class OutputTreeView extends ViewPart {
	static public final String COPY_RIGHT = " Licensed Materials - Property of XYZ 5655-W70: Debug Tool for z/OS Copyright XYZ Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with XYZ Corp."; 
	/**
	 * The ID of the view as specified by the extension.
	 */
	public static final String ID = "com.ibm.pdtools.dtcc.ui.views.OutputTreeView";

	/**
	 * Set in createPartControl through setTreeViewer and read by the toolbar listeners, the
	 * context menu and setFocus; it is null until the part control exists.
	 */
	TreeViewer treeViewer;
	/**
	 * These action fields get a new instance every time the context menu opens, so each one holds
	 * only the action built for the latest menu.
	 */
	private Action viewAction;
	private Action viewStatAction;
	private Action goBackAction;

	/**
	 * Built from the display of the thread that constructs the view, so the view has to be created
	 * on the UI thread; it is released in dispose.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());

	/**
	 * Captured from the parent in createPartControl, so getShell returns null before then.
	 */
	private Shell shell;

	public Shell getShell() {
		return shell;
	}

	/**
	 * The constructor.
	 */
	public OutputTreeView() {
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {

		// Zero spacing and zero margins let the toolbar row and the tree below it fill the single
		// column edge to edge.
		GridLayout gl_parent = new GridLayout(1, false);
		gl_parent.verticalSpacing = 0;
		gl_parent.horizontalSpacing = 0;
		gl_parent.marginHeight = 0;
		gl_parent.marginWidth = 0;
		parent.setLayout(gl_parent);

		shell = parent.getShell();
		final ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.WRAP | SWT.RIGHT);
		toolBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

		toolkit.adapt(toolBar);
		toolkit.paintBordersFor(toolBar);

		// The expand and collapse listeners look up the viewer only when clicked, so they can be
		// wired before the viewer is created further down.
		ToolItem expandall = new ToolItem(toolBar, SWT.NONE);
		expandall.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getTreeViewer().expandAll();
			}
		});
		expandall.setImage(ImageManager.getExpandAllImage());
		expandall.setToolTipText(DTCommonMessages.EXPAND_ALL);
		ToolItem collapseall = new ToolItem(toolBar, SWT.NONE);
		collapseall.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getTreeViewer().collapseAll();
			}
		});
		collapseall.setImage(ImageManager.getCollapseAllImage());
		collapseall.setToolTipText(DTCommonMessages.COLLAPSE_ALL);
		new ToolItem(toolBar, SWT.SEPARATOR);
		ToolItem exportXML = new ToolItem(toolBar, SWT.NONE);
		exportXML.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				FileDialog dialog = new FileDialog(Display.getCurrent().getActiveShell(), SWT.SAVE);
				dialog.setText(DTCCUIMessages.SPECIFY_DIRECTORY_NAME_EXPORT_TO);
				String fileName = null;
				// The export copies the output.xml kept in the dataset folder to whatever path the
				// user picks.
				String sourceFile = CodeCoverageTags.DATASET_FOLDER_NAME + "output.xml";

				boolean done = false;
				// Loops until the copy succeeds or the dialog is cancelled (open returns null);
				// after a failed copy the error is shown and the dialog opens again.
				while (!done) {
					fileName = dialog.open();
					if (fileName == null) {
						done = true;
					} else {
						try {
							FileUtils.copyFile(new File(sourceFile), new File(fileName));
							done = true;
						} catch (IOException e1) {
							SystemUtility.messagebox(DTCCUIMessages.ERROR, e1.getMessage());
							e1.printStackTrace();
						}
					}
				}
			}
		});

		exportXML.setImage(ImageManager.getExportXMLImage());
		exportXML.setToolTipText(DTCommonMessages.EXPORT_XML);
		ToolItem exportPDF = new ToolItem(toolBar, SWT.NONE);
		exportPDF.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					// First writes the PDF-oriented XML from the output XML file, then transforms
					// that XML into the PDF file, then opens the PDF; a failure at any step skips
					// the rest and shows the message.
					XMLFileManager.getSingleton()
							.buildPDFReportFile(new File(CodeCoverageTags.OUTPUT_XML_FILE));
					CodeCoveragePDFTransformer trans = new CodeCoveragePDFTransformer();
					trans.transform(new File(CodeCoverageTags.OUTPUT_PDF_XML_FILE),
							new File(CodeCoverageTags.OUTPUT_PDF_FILE));
					OpenURL.openURL(CodeCoverageTags.OUTPUT_PDF_FILE);
				} catch (CommonServerControlException | ParserConfigurationException | IOException e1) {
					SystemUtility.messagebox(DTCCUIMessages.ERROR, e1.getMessage());
					e1.printStackTrace();
				} catch (PDFTransformException | TransformerException | SAXException e1) {
					SystemUtility.messagebox(DTCCUIMessages.ERROR, e1.getMessage());
					e1.printStackTrace();
				}
			}
		});
		exportPDF.setImage(ImageManager.getExportPDFImage());
		exportPDF.setToolTipText(DTCommonMessages.EXPORT_PDF);

		// Multi-selection is allowed, but the context menu looks only at the first selected
		// element.
		setTreeViewer(new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL));
		ColumnViewerToolTipSupport.enableFor(getTreeViewer());
		// A single 700-pixel column holds every row's label.
		TreeColumn column = new TreeColumn(getTreeViewer().getTree(), SWT.NONE);
		column.setWidth(700);
		column.setText("Column1");

		// The content provider has to be in place before setInput, because setInput calls its
		// inputChanged, which stores the model that getElements reads.
		getTreeViewer().setContentProvider(getContentProvider());
		getTreeViewer().setLabelProvider(new OutputTreeLabelProvider());
		getTreeViewer().setInput(new OutputTreeDataProvider());
		getTreeViewer().getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		toolkit.adapt(getTreeViewer().getTree());
		toolkit.paintBordersFor(getTreeViewer().getTree());
		// Needs the viewer created above, since the menu is attached to its control.
		doContextMenuAction();
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		getTreeViewer().getControl().setFocus();
	}

	public void dispose() {
		// The toolkit is released before the part itself is disposed.
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * ContentProvider class for project navigator.
	 */
	private static ITreeContentProvider getContentProvider() {
		// Each call returns a new provider that keeps its own reference to the input model.
		return new ITreeContentProvider() {

			OutputTreeDataProvider model;

			public Object[] getChildren(Object parentElement) {
				// A category's children are its sub-categories, then its outputs, then its
				// compilation units; any other element yields null.
				if (parentElement instanceof OutputTreeCategory) {
					OutputTreeCategory category = (OutputTreeCategory) parentElement;
					return concat(category.getCategories().toArray(),
							category.getOutputList().toArray(),
							category.getUnitList().toArray());
				}
				return null;
			}

			// Joins the three arrays in order; for lengths 2, 1 and 3 the result has 6 entries,
			// and the third array starts at index 3.
			protected Object[] concat(Object[] object, Object[] object2, Object[] object3) {
				Object[] both = new Object[object.length + object2.length + object3.length];
				System.arraycopy(object, 0, both, 0, object.length);
				System.arraycopy(object2, 0, both, object.length, object2.length);
				System.arraycopy(object3, 0, both, object.length + object2.length, object3.length);
				return both;
			}

			public Object getParent(Object element) {
				return null;
			}

			// Every category reports children, so it shows an expand arrow even when all three of
			// its lists are empty.
			public boolean hasChildren(Object element) {
				if (element instanceof OutputTreeCategory) {
					return true;
				}
				return false;
			}

			// Top-level rows are the categories of the model saved by inputChanged; the
			// inputElement argument itself is not read.
			public Object[] getElements(Object inputElement) {
				return model.getCategories().toArray();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				this.model = (OutputTreeDataProvider) newInput;

			}
		};
	}

	private void doContextMenuAction() {
		MenuManager mgr = new MenuManager();
		// Emptying the menu before each showing lets menuAboutToShow add only the actions that fit
		// the current selection.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {

				IStructuredSelection selection = (IStructuredSelection) getTreeViewer().getSelection();
				if (!selection.isEmpty()) {
					Object obj = selection.getFirstElement();
					if (obj instanceof CompilationUnitTree) {
						CompilationUnitTree tree = (CompilationUnitTree) obj;
						final String id = tree.getId();
						String name = tree.getName();
						// The unit name is taken as the second comma-separated field, e.g.
						// "A,COB01A" gives "COB01A"; a name with no comma has no second field, and
						// indexing it throws ArrayIndexOutOfBoundsException.
						final String[] nameStr = name.split(",");
						name = nameStr[1];
						menuAction(mgr, name, id);
					}
					if (obj instanceof OutputTreeCategory) {
						categoryMenuAction(mgr);
					}
				}
			}

		});
		treeViewer.getControl().setMenu(mgr.createContextMenu(treeViewer.getControl()));
	}

	/**
	 * Adds a single action that reopens the report-generation wizard.
	 */
	private void categoryMenuAction(MenuManager mgr) {
		goBackAction = new Action(DTCCUIMessages.GO_TO_SEL_CRITERIA) {
			public void run() {
				UIManager.getSingleton().openGenerateReportFromOutPutWizard();
			}
		};
		goBackAction.setImageDescriptor(Activator.getImageDescriptor("icons/view.gif"));
		mgr.add(goBackAction);
	}

	/**
	 * Adds the View and View Statistics actions for one compilation unit; both first ask
	 * OutputManager to save the unit's program source and then use the dataset-folder file named
	 * after the unit with a .txt suffix.
	 */
	private void menuAction(MenuManager mgr, String name, final String id) {

		viewAction = new Action(DTCCUIMessages.VIEW) {
			public void run() {
				try {
					OutputManager.getSingleton().saveProgramSource(id, name);
					final File file = new File(
							CodeCoverageTags.DATASET_FOLDER_NAME + name + ".txt");
					final File sourceFile = new File(CodeCoverageTags.DATASET_FOLDER_NAME + name
							+ "Source.txt");
					// The file is read as UTF-8 and copied line by line up to, but not including,
					// the first line containing TOTSTMTS, so the source file gets the listing
					// without the statistics that follow it.
					List<String> fileLines = FileUtils.readLines(file, Charsets.UTF_8);
					StringBuffer sb = new StringBuffer("");
					String lineBreak = System.getProperty("line.separator");
					for (String line : fileLines) {
						if (line.contains("TOTSTMTS")) {
							break;
						}
						sb.append(line + lineBreak);
					}
					// The trimmed listing goes to a separate <name>Source.txt, leaving the full
					// <name>.txt unchanged for the statistics action.
					FileUtils.writeStringToFile(sourceFile, sb.toString());

					// Get the IFileStore
					IFileStore fileOnLocalDisk = EFS.getLocalFileSystem().getStore(sourceFile.toURI());
					FileStoreEditorInput editorInput = new FileStoreEditorInput(fileOnLocalDisk);
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					// Opens the local file through an EFS file store in the default text editor;
					// the cast expects that editor to be an ITextEditor.
					ITextEditor editor = (ITextEditor) IDE.openEditor(page, editorInput,
							"org.eclipse.ui.DefaultTextEditor");

					// Colouring is applied only when the editor is editable and its control
					// adapter is a StyledText; otherwise the file is shown without highlights.
					if (editor.isEditable()) {
						Object adapter = editor.getAdapter(Control.class);
						if (adapter instanceof Control) {
							Control control = (Control) adapter;
							if (control instanceof StyledText) {
								StyledText styledText = (StyledText) control;
								Color red = Display.getCurrent().getSystemColor(SWT.COLOR_RED);
								Color green = Display.getCurrent().getSystemColor(SWT.COLOR_GREEN);

								StyleRange styleRange = new StyleRange();
								IDocument document = editor.getDocumentProvider()
										.getDocument(editor.getEditorInput());
								if (document != null) {

									IAnnotationModel model = editor.getDocumentProvider()
											.getAnnotationModel(editor.getEditorInput());
									// Whenever the annotation model changes, this listener removes
									// every annotation in it, provided the model implements
									// IAnnotationModelExtension.
									IAnnotationModelListener listener = new IAnnotationModelListener() {
										public void modelChanged(IAnnotationModel model) {
											if (model instanceof IAnnotationModelExtension) {
												IAnnotationModelExtension modelExt = (IAnnotationModelExtension) model;
												modelExt.removeAllAnnotations();
											}
										}
									};
									model.addAnnotationModelListener(listener);
									String text = document.get();
									// Index i of this split is passed to getLineOffset as the
									// document line number.
									String[] lines = text.split(lineBreak);
									// The second token of a line marks it: ">" is highlighted green, "<" red
									for (int i = 0; i < lines.length; i++) {
										// For a line such as "  12 > MOVE A TO B", the first token
										// "12" is skipped and ">" selects green; the style range
										// then starts at the line's offset and spans the line's
										// length.
										StringTokenizer tok = new StringTokenizer(lines[i]);
										if (tok.hasMoreTokens()) {
											tok.nextToken();
										}
										// A blank line, or a line with only one token, has no
										// indicator and stays uncoloured.
										if (tok.hasMoreTokens()) {
											String indicator = tok.nextToken();
											if (indicator.equals(">")) {
												int lineOffset = document.getLineOffset(i);
												styleRange = new StyleRange();
												styleRange.start = lineOffset;
												styleRange.length = lines[i].length();
												styleRange.background = green;
												styledText.setStyleRange(styleRange);
											} else if (indicator.equals("<")) {
												int lineOffset = document.getLineOffset(i);
												styleRange = new StyleRange();
												styleRange.start = lineOffset;
												styleRange.length = lines[i].length();
												styleRange.background = red;
												styledText.setStyleRange(styleRange);
											}
										}
									}
								}
							}
						}
					}

				} catch (TransformerException | CommonServerControlException | IOException | PartInitException e) {
					SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
					e.printStackTrace();
				} catch (BadLocationException | ParserConfigurationException | SAXException e) {
					SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
					e.printStackTrace();
				}
			}
		};
		viewAction.setImageDescriptor(Activator.getImageDescriptor("icons/view.gif"));
		mgr.add(viewAction);

		// Statistics need the whole listing, so this action copies <name>.txt unchanged to
		// statistics.txt and shows that copy in StatSourceDialog.
		viewStatAction = new Action(DTCCUIMessages.VIEW_STAT) {
			public void run() {
				try {
					// A failure here is reported, and the action then goes on to the copy below.
					OutputManager.getSingleton().saveProgramSource(id, name);
				} catch (TransformerException | CommonServerControlException | IOException
						| ParserConfigurationException | SAXException e1) {
					SystemUtility.messagebox(DTCCUIMessages.ERROR, e1.getMessage());
					e1.printStackTrace();
				}
				final File file = new File(
						CodeCoverageTags.DATASET_FOLDER_NAME + name + ".txt");
				final File tempFile = new File(
						CodeCoverageTags.DATASET_FOLDER_NAME + "statistics.txt");
				try {
					FileUtil.copyFile(file, tempFile);
					StatSourceDialog dialog = new StatSourceDialog(
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), tempFile);
					// create builds the dialog's shell and contents before open shows it.
					dialog.create();
					dialog.open();
				} catch (IOException e) {
					SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
					e.printStackTrace();
				}

			}
		};
		viewStatAction.setImageDescriptor(Activator.getImageDescriptor("icons/view.gif"));
		mgr.add(viewStatAction);
	}

	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	public void setTreeViewer(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}
}
