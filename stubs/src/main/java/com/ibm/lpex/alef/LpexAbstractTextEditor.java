// Stand-in for the LPEX editor's LpexAbstractTextEditor (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.alef;

import com.ibm.lpex.alef.preferences.ViewParserPreferencePage;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * Eclipse's decorated text editor with an LpexView on its document. A subclass sets the view up
 * in initializeLpexView and updateProfile (run by the view's "updateProfile" command), and loads
 * lines outside the document section in addLines.
 */
public abstract class LpexAbstractTextEditor extends AbstractDecoratedTextEditor
{
  private int fLinesBefore;
  private int fLinesAfter;
  private boolean fAddingLines;
  private LpexLanguageHelp fLanguageHelp;

  protected LpexAbstractTextEditor()
  {
    super();
  }

  /** Called by the action bar contributor when the editor becomes active: a subclass adds its menu bar items. */
  public void switchMenuBarContext(IMenuManager menuManager)
  {
  }

  /** Called by the action bar contributor when the editor becomes active: a subclass adds its tool bar items. */
  public void switchToolBarContext(IToolBarManager toolBarManager)
  {
  }

  /** Called by the action bar contributor when another editor becomes active: a subclass removes its menu bar items. */
  public void cleanupMenuBar()
  {
  }

  /** Called by the action bar contributor when another editor becomes active: a subclass removes its tool bar items. */
  public void cleanupToolBar()
  {
  }

  /** The context menu holds the Source submenu ("popup.sourceMenu") that the editor's contributors fill. */
  protected void editorContextMenuAboutToShow(IMenuManager menu)
  {
    super.editorContextMenuAboutToShow(menu);
    if (menu.find("popup.sourceMenu") == null) //$NON-NLS-1$
      menu.add(new MenuManager(com.ibm.lpex.core.LpexResources.message("popup.source"), "popup.sourceMenu")); //$NON-NLS-1$ //$NON-NLS-2$
  }

  protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles)
  {
    LpexTextViewer viewer = new LpexSourceViewer(parent, ruler, getOverviewRuler(), isOverviewRulerVisible(), styles);
    getSourceViewerDecorationSupport(viewer);
    return viewer;
  }

  /**
   * Creates the standard text editor actions as well, before createActions, so that a subclass's
   * createActions finds them whether or not it calls the superclass.
   */
  protected void createNavigationActions()
  {
    super.createNavigationActions();
    super.createActions();
  }

  /** The standard actions are made in createNavigationActions. */
  protected void createActions()
  {
  }

  public void createPartControl(Composite parent)
  {
    super.createPartControl(parent);
    LpexView lpexView = getLpexView();
    if (lpexView == null)
      return;

    lpexView.addLpexViewListener(new LpexViewAdapter() {
      public void updateProfile(LpexView view)
      {
        LpexAbstractTextEditor.this.updateProfile(view);
      }
    });
    ISourceViewer viewer = getSourceViewer();
    if (viewer instanceof LpexTextViewer)
      ((LpexTextViewer) viewer).prependVerifyKeyListener(event -> moveOutOfSection(event));

    // the document's name: its extension, the source type, picks the associated parser
    IResource resource = getInputResource();
    if (resource != null && resource.getLocation() != null)
      lpexView.doDefaultCommand("set name " + resource.getLocation().toOSString()); //$NON-NLS-1$
    else if (getEditorInput() != null)
      lpexView.doDefaultCommand("set name " + getEditorInput().getName()); //$NON-NLS-1$
    initializeLpexView(lpexView);
    lpexView.doCommand("updateProfile"); //$NON-NLS-1$
    widgetContentsSet(lpexView);
  }

  /** Called after the view's text widget was filled with the document's contents. */
  protected void widgetContentsSet(LpexView lpexView)
  {
  }

  /**
   * Whether a new view of the document can be opened from the given view; the stand-in shows
   * one view per editor, so it never can.
   */
  protected boolean availableOpenNewView(LpexView lpexView)
  {
    return false;
  }

  /** Returns the first view opened on this editor's document (see getLpexView). */
  public LpexView getFirstLpexView()
  {
    return getLpexView();
  }

  /** Returns the workspace resource of the editor's input, or null when it has none. */
  public IResource getInputResource()
  {
    IEditorInput input = getEditorInput();
    if (input instanceof IFileEditorInput)
      return ((IFileEditorInput) input).getFile();
    return (input != null)? Adapters.adapt(input, IResource.class) : null;
  }

  /** Sets the help of the source language of this editor. */
  public void setLanguageHelp(LpexLanguageHelp languageHelp)
  {
    fLanguageHelp = languageHelp;
  }

  /** Returns the help of the source language of this editor, or null. */
  public LpexLanguageHelp getLanguageHelp()
  {
    return fLanguageHelp;
  }

  /**
   * Saves the document into the given workspace file, which becomes the editor's input when it
   * is another file than the current one. A failed save cancels the progress monitor.
   */
  protected void performSaveAs(IProgressMonitor progressMonitor, IFile file)
  {
    IDocumentProvider provider = getDocumentProvider();
    IEditorInput input = getEditorInput();
    if (file == null || provider == null || input == null)
      return;
    boolean sameFile = (input instanceof IFileEditorInput) && file.equals(((IFileEditorInput) input).getFile());
    IEditorInput newInput = sameFile? input : new FileEditorInput(file);
    boolean saved = false;
    provider.aboutToChange(newInput);
    try
    {
      provider.saveDocument(progressMonitor, newInput, provider.getDocument(input), true);
      saved = true;
    }
    catch (CoreException e)
    {
      ILog.of(getClass()).log(e.getStatus());
    }
    finally
    {
      provider.changed(newInput);
    }
    if (saved && !sameFile)
      setInput(newInput);
    if (progressMonitor != null)
      progressMonitor.setCanceled(!saved);
  }

  /** Returns the view on this editor's document, or null before the editor's controls exist. */
  public LpexView getLpexView()
  {
    ISourceViewer viewer = getSourceViewer();
    return (viewer instanceof LpexTextViewer)? ((LpexTextViewer) viewer).getLpexView() : null;
  }

  /** Returns the view that has the focus; the stand-in has one view per editor. */
  public LpexView getActiveLpexView()
  {
    return getLpexView();
  }

  /** Called once when the view is made, before its first "updateProfile". */
  public void initializeLpexView(LpexView lpexView)
  {
  }

  /** Called each time the view's "updateProfile" command runs. */
  public void updateProfile(LpexView lpexView)
  {
  }

  /** Returns the preference page for the view's settings of the given node type (1: parser). */
  protected IPreferencePage createViewPreferencePage(LpexView lpexView, int prefNodeType)
  {
    return (prefNodeType == 1)? new ViewParserPreferencePage(lpexView) : null;
  }

  /**
   * Called when the cursor is to move past the first or last line of a document section that
   * has more lines of the file before or after it; returns whether the lines were loaded.
   *
   * @param neededLine the 1-based line of the whole file that is wanted
   */
  protected boolean addLines(LpexView lpexView, int neededLine)
  {
    return false;
  }

  /**
   * Declares the document a section of a larger file, with the given numbers of lines of the file
   * before and after it.
   */
  protected boolean setDocumentSection(int linesBefore, int linesAfter)
  {
    if (linesBefore < 0 || linesAfter < 0)
      return false;
    fLinesBefore = linesBefore;
    fLinesAfter = linesAfter;
    return true;
  }

  private void moveOutOfSection(VerifyEvent event)
  {
    LpexView lpexView = getLpexView();
    if (fAddingLines || lpexView == null)
      return;
    int element = lpexView.currentElement();
    int neededLine = 0;
    if ((event.keyCode == SWT.ARROW_UP || event.keyCode == SWT.PAGE_UP) && element <= 1 && fLinesBefore > 0)
      neededLine = fLinesBefore;
    else if ((event.keyCode == SWT.ARROW_DOWN || event.keyCode == SWT.PAGE_DOWN) && fLinesAfter > 0 &&
             lpexView.elementOfLine(element + 1) == 0)
      neededLine = fLinesBefore + element + 1;
    if (neededLine <= 0)
      return;

    fAddingLines = true;
    try
    {
      if (addLines(lpexView, neededLine))
      {
        event.doit = false;
        int newElement = lpexView.elementOfLine(neededLine - fLinesBefore);
        if (newElement > 0)
          lpexView.jump(new LpexDocumentLocation(newElement, lpexView.currentPosition()));
      }
    }
    finally
    {
      fAddingLines = false;
    }
  }
}
