/*
 * Shows several inner editors side by side in a sash form, each wrapped in a ViewForm whose
 * top-left CLabel shows the editor's title, image, tooltip and a theme-colored gradient.
 * getInnerEditorContainer builds one container per inner editor in order, so each title label's
 * slot matches the editor's position, which getIndex then looks up. After the inner editors exist,
 * innerEditorsCreated fills in the titles, and activateEditor repaints the gradients of the new
 * and the previous active editor. Going to a marker reads the Debug view's selected stack frame
 * and selects one file location in each inner editor, by position. Dirty state combines every
 * inner editor's saveables, while save and save-as go through the active editor.
 */
package com.ibm.debug.xsl.internal.ui.editors;

import com.ibm.debug.xsl.internal.core.FileLocation;
import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLStackFrame;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IReusableEditor;
import org.eclipse.ui.ISaveablesSource;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart2;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.Saveable;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.part.AbstractMultiEditor;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * An editor that supports multiple, nested text editors in the form of tiles.
 */
public class XSLTiledEditor extends AbstractMultiEditor implements IGotoMarker, ISaveablesSource
{
	/**
	 * Theme keys: updateGradient reads the color keys from the current theme's color registry and
	 * reads ACTIVE_TAB_PERCENT as an int.
	 */
	private final String ACTIVE_TAB_TEXT_COLOR = "org.eclipse.ui.workbench.ACTIVE_TAB_TEXT_COLOR"; //$NON-NLS-1$
	private final String INACTIVE_TAB_TEXT_COLOR = "org.eclipse.ui.workbench.INACTIVE_TAB_TEXT_COLOR"; //$NON-NLS-1$
	private final String ACTIVE_TAB_BG_START = "org.eclipse.ui.workbench.ACTIVE_TAB_BG_START"; //$NON-NLS-1$
	private final String ACTIVE_TAB_BG_END = "org.eclipse.ui.workbench.ACTIVE_TAB_BG_END"; //$NON-NLS-1$
	private final String INACTIVE_TAB_BG_START = "org.eclipse.ui.workbench.INACTIVE_TAB_BG_START"; //$NON-NLS-1$
	private final String INACTIVE_TAB_BG_END = "org.eclipse.ui.workbench.INACTIVE_TAB_BG_END"; //$NON-NLS-1$
	private final String ACTIVE_TAB_PERCENT = "org.eclipse.ui.workbench.ACTIVE_TAB_PERCENT"; //$NON-NLS-1$

	/**
	 * Colors used to paint the title of an inner editor.
	 */
	public static class Gradient
	{
		public Color fgColor;
		public Color[] bgColors;
		/**
		 * Passed to CLabel.setBackground, which expects one fewer percent than colors; with the
		 * two colors built in updateGradient, that is one percent.
		 */
		public int[] bgPercents;
	}

	/**
	 * Save as is allowed if the active editor allows save as.
	 */
	public boolean isSaveAsAllowed()
	{
		IEditorPart activeEditor = getActiveEditor();
		// Save-as is allowed only when the active editor also implements IReusableEditor; an
		// editor that allows save-as but lacks that interface still yields false.
		if (activeEditor instanceof IReusableEditor  &&  activeEditor.isSaveAsAllowed())
			return true;
		else
			return false;
	}
	
	/**
	 * Title labels indexed by inner-editor position, filled by createInnerEditorTitle and read by
	 * drawGradient, innerEditorsCreated and handlePropertyChange.
	 */
	private CLabel[] fInnerEditorTitle;
	private Composite fSashForm;

	/**
	 * @see org.eclipse.ui.part.AbstractMultiEditor#createPartControl(Composite)
	 */
	@Override
	public void createPartControl(Composite parent)
	{
		fSashForm = new SashForm(parent, SWT.NONE);
		fSashForm.setLayout(new FillLayout(SWT.HORIZONTAL));
		// The array is allocated only once, with two slots, so labels already stored survive a
		// repeated call.
		if (fInnerEditorTitle == null)
			fInnerEditorTitle = new CLabel[2];
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpResourceIDs.TiledEditor);
	}

	/**
	 * Draw the editor's title with gradient colors.
	 * 
	 * @param innerEditor
	 * @param g
	 */
	protected void drawGradient(IEditorPart innerEditor, Gradient g)
	{
		if (fInnerEditorTitle == null)
			return;
		// getIndex gives the editor's position among the inner editors, which is the same slot
		// createInnerEditorTitle used when the container was built.
		int index = getIndex(innerEditor);
		CLabel label = fInnerEditorTitle[index];
		if (label != null && !label.isDisposed())
		{
			label.setForeground(g.fgColor);
			label.setBackground(g.bgColors, g.bgPercents);
		}
	}

	/**
	 * Create a label to render the title of the inner editor.
	 */
	protected void createInnerEditorTitle(int index, final ViewForm parent)
	{
		CLabel titleLabel = new CLabel(parent, SWT.SHADOW_NONE);
		titleLabel.setAlignment(SWT.LEFT);
		// Null colors clear any gradient, so the label keeps the default background until
		// updateGradient paints it.
		titleLabel.setBackground(null, null);
		parent.setTopLeft(titleLabel);
		fInnerEditorTitle[index] = titleLabel;
	}

	/**
	 * Update the label on top of the ViewForm
	 */
	public void updateInnerEditorTitle(IEditorPart editor, CLabel label)
	{
		if (label != null && !label.isDisposed())
		{
			String title = editor.getTitle();
			// A dirty editor titled "a.xsl" is shown as "*a.xsl".
			if (editor.isDirty())
				title = "*" + title; //$NON-NLS-1$
			label.setText(title);
			Image image = editor.getTitleImage();
			// The image is set only when it differs, so an unchanged image is not set again.
			if (image != null && !image.equals(label.getImage()))
				label.setImage(image);
			label.setToolTipText(editor.getTitleToolTip());
		}
	}

	/**
	 * Disposes the editor.
	 *
	 * @see org.eclipse.ui.IWorkbenchPart#dispose
	 */
	@Override
	public void dispose()
	{
		IEditorPart[] innerEditors = getInnerEditors();
		// Each inner editor is reported closed to the Outline view before super.dispose; the cast
		// assumes the view registered under the outline id is a ContentOutline.
		for (int i = 0; i < innerEditors.length; ++i)
		{
			IWorkbenchPage page = innerEditors[i].getEditorSite().getPage();
			if (page != null)
			{
				ContentOutline view = (ContentOutline)page.findView(IPageLayout.ID_OUTLINE);
				if (view != null)
					view.partClosed(innerEditors[i]);
			}
		}

		super.dispose();
	}
	
	/**
	 * Always activates the first inner editor, then pairs locations with editors by index only
	 * when the counts are equal; otherwise nothing is selected, and editors that are not text
	 * editors are skipped.
	 */
	public void selectAndReveal(FileLocation[] locations)
	{
		IEditorPart[] editors = getInnerEditors();
		if (editors.length > 0)
			activateEditor(editors[0]);
		
		if (locations.length == editors.length)
		{
			for (int i = 0; i < locations.length; i++)
			{
				IEditorPart editor = editors[i];
				FileLocation location = locations[i];
				if (editor instanceof ITextEditor)
				{
					ITextEditor textEditor = (ITextEditor) editor;
					selectAndReveal(textEditor, location);
				}
			}
		}
	}

	/*
	 * @see IGotoMarker#gotoMarker
	 */
	public void gotoMarker(IMarker marker)
	{
		// The marker argument is not read; the target comes from the Debug view's current
		// selection, which is cast to a structured selection.
		ISelection debuggerSelection = XSLUtils.getActiveWorkbenchWindow().getSelectionService().getSelection("org.eclipse.debug.ui.DebugView"); //$NON-NLS-1$
		IStructuredSelection selection = (IStructuredSelection)debuggerSelection;
		if (selection != null && selection.getFirstElement() instanceof IDebugElement)
		{
			IDebugElement element = (IDebugElement)selection.getFirstElement();
			// The element may not adapt to an XSL stack frame, in which case nothing is revealed.
			XSLStackFrame xslStackFrame = element.getAdapter(XSLStackFrame.class);
			
			if (xslStackFrame != null)
			{
				FileLocation fileLocations[] = xslStackFrame.getFileLocations();		
				
				selectAndReveal(fileLocations);
			}			
		}
	}

	public static IDocument getDocument(ITextEditor editor)
	{
		IDocumentProvider dp = editor.getDocumentProvider();
		// Returns null when the editor has no document provider, which makes selectAndReveal do
		// nothing.
		return dp != null ? dp.getDocument(editor.getEditorInput()) : null;
	}
	
	/**
	 * Select and reveal the given line, which is actually an FileLocation object,
	 * from the inner text editor
	 */
	public static void selectAndReveal(ITextEditor editor, FileLocation location)
	{
		IDocument document = getDocument(editor);
		if (document != null)
		{
			// Offsets or line numbers outside the document raise BadLocationException, which is
			// ignored, so no selection is made.
			try
			{
				// An absolute start other than -1 wins: with start 100 and end 120, the range is
				// offset 100, length 20.
				int start = location.getAbsoluteStartOffset();
				int length = 0;
				if (start != -1)
				{
					length = location.getAbsoluteEndOffset() - start;
				}
				else
				{
					// Line numbers are 1-based while IDocument lines are 0-based; by default the
					// whole start line is selected.
					start = document.getLineOffset(location.getStartLine()-1);
					length = document.getLineLength(location.getStartLine()-1);
					if (location.getStartLineOffset() != -1)
					{
						if (location.getEndLine() != -1 && location.getEndLineOffset() != -1)
						{
							start += location.getStartLineOffset();
							int end = document.getLineOffset(location.getEndLine()-1);
							end += location.getEndLineOffset();
							length = end - start + 1;
						}
					}
				}
				editor.selectAndReveal(start, length);
			}
			catch (BadLocationException e)
			{
			}
		}
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object getAdapter(Class adapter)
	{
		// Adapting to its own class lets callers holding this part reach the tiled editor.
		if (adapter == XSLTiledEditor.class)
		{
			return this;
		}
		// The outline page comes from the first inner editor; with no inner editors the request
		// falls through to the superclass.
		if (IContentOutlinePage.class.equals(adapter))
		{
			IEditorPart[] editors = getInnerEditors();
			if (editors.length > 0)
				return editors[0].getAdapter(adapter);
		}
		return super.getAdapter(adapter);
	}

	public boolean isDirty()
	{
		// Dirty when any saveable of any inner editor is dirty, not only the active one.
		Saveable[] saveables = getSaveables();
		for (int i = 0; i < saveables.length; i++)
			if (saveables[i].isDirty())
				return true;
		return false;
	}

	/**
	 * Delegates this call to the active editor.
	 */
	public void doSave(IProgressMonitor monitor)
	{
		// Saves only the active inner editor; other dirty tiles stay unsaved.
		getActiveEditor().doSave(monitor);
	}

	/**
	 * Refresh inner editor titles after inner editors have been created
	 */
	protected void innerEditorsCreated()
	{
		IEditorPart[] innerEditors = getInnerEditors();
		for (int i=0; i<innerEditors.length; ++i)
		{
			// Relies on the title slots being in the same order as the inner editors.
			updateInnerEditorTitle(innerEditors[i], fInnerEditorTitle[i]);
		}
		// Re-activating the current editor paints the initial gradients.
		activateEditor(getActiveEditor());
	}

	@Override
	public void activateEditor(IEditorPart part)
	{
		// The old editor is captured before super changes the active editor, so both can be
		// repainted, the new one in active colors and the old one according to its new state.
		IEditorPart oldEditor = getActiveEditor();
		super.activateEditor(part);
		updateGradient(part);
		updateGradient(oldEditor);
	}

	/**
	 * Update the gradient of an inner editor's title
	 */
	public void updateGradient(IEditorPart editor)
	{
		// Both checks compare the inner editor with the page's active editor and part; the
		// active-part and active-editor branches pick the same colors, and only the last branch
		// picks inactive ones.
		boolean activeEditor = editor == getSite().getPage().getActiveEditor();
		boolean activePart = editor == getSite().getPage().getActivePart();
		ITheme theme = editor.getEditorSite().getWorkbenchWindow().getWorkbench().getThemeManager().getCurrentTheme();

		Gradient g = new Gradient();
		ColorRegistry colorRegistry = theme.getColorRegistry();
		if (activePart)
		{
			g.fgColor = colorRegistry.get(ACTIVE_TAB_TEXT_COLOR);
			g.bgColors = new Color[2];
			g.bgColors[0] = colorRegistry.get(ACTIVE_TAB_BG_START);
			g.bgColors[1] = colorRegistry.get(ACTIVE_TAB_BG_END);
		}
		else if (activeEditor)
		{
			g.fgColor = colorRegistry.get(ACTIVE_TAB_TEXT_COLOR);
			g.bgColors = new Color[2];
			g.bgColors[0] = colorRegistry.get(ACTIVE_TAB_BG_START);
			g.bgColors[1] = colorRegistry.get(ACTIVE_TAB_BG_END);
		}
		else
		{
			g.fgColor = colorRegistry.get(INACTIVE_TAB_TEXT_COLOR);
			g.bgColors = new Color[2];
			g.bgColors[0] = colorRegistry.get(INACTIVE_TAB_BG_START);
			g.bgColors[1] = colorRegistry.get(INACTIVE_TAB_BG_END);
		}
		// A single percent from the theme sets where the two-color gradient ends.
		g.bgPercents = new int[] { theme.getInt(ACTIVE_TAB_PERCENT) };
		
		drawGradient(editor, g);
	}

	/**
	 * Overridden to create a ViewForm container for each nested editor,
	 * and put a label on top of it to display the editor's title.
	 */
	@Override
	public Composite getInnerEditorContainer(final IEditorReference innerEditorReference)
	{
		final ViewForm viewForm = new ViewForm(fSashForm, SWT.NONE);
		viewForm.setLayout(new FillLayout(SWT.HORIZONTAL));
		viewForm.addListener(SWT.Activate, new Listener()
		{
			public void handleEvent(Event event)
			{
				if (event.type == SWT.Activate)
				{
					// getPart(true) restores the inner part if needed before it takes focus, and
					// the activation is then passed to handlePropertyChange.
					innerEditorReference.getPart(true).setFocus();
					handlePropertyChange(SWT.Activate);
				}
			}
		});
		// The ViewForm has just been added as the sash's last child, so its index is its position:
		// 0 for the first container, 1 for the second.
		int index = fSashForm.getChildren().length - 1;

		// create this editor's title
		createInnerEditorTitle(index, viewForm);

		Composite composite = new Composite(viewForm, SWT.NONE);
		FillLayout fillLayout = new FillLayout(SWT.HORIZONTAL);
		composite.setLayout(fillLayout);
		// The inner editor builds its controls inside this composite, under the title label.
		viewForm.setContent(composite);

		return composite;
	}

	/*
	 * @see org.eclipse.ui.ISaveablesSource#getActiveSaveables()
	 */
	public Saveable[] getActiveSaveables()
	{
		// Only the active inner editor's saveables count here.
		IEditorPart activeEditor = getActiveEditor();
		if (activeEditor instanceof ISaveablesSource) {
			ISaveablesSource sitePart = (ISaveablesSource) activeEditor;
			return sitePart.getActiveSaveables();
		}
		// An active editor that is not a saveables source contributes no active saveables.
		return new Saveable[0];
	}

	/*
	 * @see org.eclipse.ui.ISaveablesSource#getSaveables()
	 */
	public Saveable[] getSaveables()
	{
		// A set keeps one copy of a saveable returned by more than one inner editor; the order of
		// the result is not kept.
		Set<Saveable> result = new HashSet<Saveable>();
		IEditorPart[] innerEditors = getInnerEditors();
		for (int i=0; i<innerEditors.length; ++i)
		{
			IEditorPart editor = innerEditors[i];
			if (editor instanceof ISaveablesSource)
			{
				result.addAll(Arrays.asList(((ISaveablesSource)editor).getSaveables()));
			}
		}
		return result.toArray(new Saveable[result.size()]);
	}

	/**
	 * Updates the title of this multi editor and its nested editor.
	 *
	 * @param propId
	 *            The id of the property change that has occurred. This id
	 *            should not be <code>0</code>.
	 */
	@Override
	protected void handlePropertyChange(int propId)
	{
		// Titles are refreshed from the active inner editor, whichever editor raised the change.
		IEditorPart sourcePart = getActiveEditor();
		switch (propId)
		{
			case IWorkbenchPartConstants.PROP_PART_NAME:
			case IEditorPart.PROP_DIRTY:
			case IWorkbenchPartConstants.PROP_TITLE:
				// update the inner editor's title from the active editor
				updateInnerEditorTitle(sourcePart, fInnerEditorTitle[getIndex(sourcePart)]);
				break;
			case IWorkbenchPartConstants.PROP_CONTENT_DESCRIPTION:
				// The cast assumes the active inner editor implements IWorkbenchPart2.
				setContentDescription(((IWorkbenchPart2)sourcePart).getContentDescription());
				break;
		}
		// The superclass is notified for every property id, including those not handled above.
		super.handlePropertyChange(propId);
	}
}
