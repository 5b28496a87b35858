/*
 * Shows a debug engine's view of a program's source in an LPEX text editor and keeps it in step
 * with the debug session. doSetInput accepts only EngineSuppliedViewEditorInput, fetches the
 * needed lines, and registers with the owning module so the editor closes when its part is deleted
 * or its module unloads. LPEX calls back into updateProfile, initializeLpexView and addLines to
 * set up parsing, key actions, palettes and buffer growth. Debug, context, element-state,
 * preference and theme listeners are added in init and removed in dispose. The execution-point
 * highlight is a named LPEX mark drawn in style D, whose colour setCurrentExecutionLineColor
 * derives from the preferences and the active theme.
 */
package com.ibm.debug.pdt.internal.ui.editor;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.core.breakpoints.PICLLocationBreakpoint;
import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.IModuleEventListener;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ModuleUnloadedEvent;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.PartAddedEvent;
import com.ibm.debug.pdt.internal.core.model.PartDeletedEvent;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.actions.FilePrintAction;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;
import com.ibm.debug.pdt.ui.DebugEditorActionContributor;
import com.ibm.debug.pdt.ui.DebuggerMarkerAnnotationModel;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.preferences.ViewParserPreferencePage;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.internal.ui.contexts.DebugContextManager;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.sourcelookup.CommonSourceNotFoundEditorInput;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.css.swt.theme.ITheme;
import org.eclipse.e4.ui.css.swt.theme.IThemeEngine;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IElementStateListener;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.ui.texteditor.IUpdate;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * The editor is its own listener for debug events, module events, document element changes,
 * preference and theme property changes, debug context changes and event-broker theme events, so
 * each registration in init needs a matching removal in dispose.
 */
@SuppressWarnings("restriction")
public class DebuggerEditor extends LpexTextEditor implements IDebugEventSetListener, IModuleEventListener, 
    IElementStateListener, IPropertyChangeListener, IDebugContextListener, EventHandler
{
  /**
   * Also passed to setEditorContextMenuId in the constructor, so menu contributions target this
   * id.
   */
  private static final String SourceContextMenuID = "#com.ibm.debug.pdt.debuggereditor.TextEditorContext";
  /**
   * Static, so a font chosen by zooming in or out is shared by every instance of this editor and
   * is reapplied to each new view by initializeLpexView.
   */
  private static String       fFont               = null;
  
  /**
   * Builds the ruler and menu actions in createActions and fills both context menus.
   */
  private DebugEditorActionContributor  dbgEd;
  /**
   * Default LPEX find actions, captured in createActions before updateProfile rebinds the find
   * keys; used only when the input is an IFileEditorInput.
   */
  private IAction                       fDefaultLPEXFindTextAction;
  private IAction                       fDefaultLPEXFindNextAction;
  private IAction                       fDefaultLPEXFindPrevAction;
  
  /**
   * Module and part that own the displayed view file; set in doSetInput and compared in
   * moduleUnloaded and partDeleted to decide when to close.
   */
  private com.ibm.debug.pdt.internal.core.model.Module  fModule  = null;
  private Part                                          fPart    = null;
  /**
   * Cached preference values, refreshed by propertyChange so gotoLine and the colour code need not
   * query the store each time.
   */
  private boolean                                       fCenterOnExecutionLine;
  private RGB                                           fExecutionLineColour;
  /**
   * Recorded by setCurrentExecutionPointLineNumber and used by elementContentReplaced to redraw
   * the highlight after new content is loaded.
   */
  private int                                           fCurrentExecutionLine;

  // Resizes the buffer of dynamic views when the number of visible rows changes
  private LpexViewAdapter fViewListener = new LpexViewAdapter() {
    // Row count from the previous shown callback; 0 means no earlier measurement, so the first
    // call only records the size.
    int fRows = 0;

    // Runs when the view is shown or resized; changes are skipped while the command line is
    // visible, and zero rows are ignored.
    public void shown(LpexView lpexView) {
      LpexDocumentLocation location = lpexView.documentLocation();
      // The current location is saved above so the cursor can be restored after the buffer range
      // changes.
      int numRows = lpexView.queryInt("rows");
      boolean isCommandAreaVisible = lpexView.window().commandLine().isVisible();
      // The buffer always holds two more lines than are visible; for example, 30 visible rows give
      // a dynamic buffer size of 32.
      if (numRows != fRows && numRows > 0 && !isCommandAreaVisible) {
        IEditorInput editorInput = getEditorInput();
        if (editorInput instanceof EngineSuppliedViewEditorInput) {
          ViewFile viewFile = ((EngineSuppliedViewEditorInput) editorInput).getViewFile();
          if (viewFile.isDynamic()) {
            ((EngineSuppliedViewEditorInput) editorInput).setDynamicBufferSize(numRows + 2);
            // Extra lines are fetched only when the window grew since an earlier measurement,
            // since a smaller window still fits in the old range.
            if (numRows > fRows && fRows != 0) {
              try {
                ((EngineSuppliedViewEditorInput) editorInput).ensureRange(lpexView.queryInt("line"));
                lpexView.jump(location);
              } catch (DebugException e) {
                PICLUtils.logError(e);
              }
            }
          }
        }
        // Updated even when the input is not dynamic, so only real size changes trigger the work
        // above.
        fRows = numRows;
      }
    }

    // Detaches the listener when LPEX disposes the view, pairing with the add in
    // initializeLpexView.
    public void disposed(LpexView lpexView) {
      lpexView.removeLpexViewListener(this);
    }
  };

  /**
   * Sets up menus, document provider, source viewer configuration and help before the workbench
   * calls init.
   */
  public DebuggerEditor() {
    super();
    dbgEd = new DebugEditorActionContributor();
    setEditorContextMenuId(SourceContextMenuID);
    setRulerContextMenuId("#com.ibm.debug.pdt.debuggereditor.TextRulerContext");
    setDocumentProvider(PICLDebugPlugin.getInstance().getDebuggerEditorDocumentProvider());
    setSourceViewerConfiguration(new PDTSourceViewerConfiguration(this));
    setHelpContextId(PICLUtils.getHelpResourceString("debugger_editor"));
  }

  /*
   * (non-Javadoc) Method declared on AbstractTextEditor
   */
  public void init(IEditorSite site, IEditorInput input) throws PartInitException {
    // if editor input is not an engine supplied view or is already displayed, throw an exception
    if (!(input instanceof EngineSuppliedViewEditorInput)) {
      // Rejecting the input here stops any listener from being registered for an editor that
      // cannot show it.
      IStatus status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), "Invalid editor input");
      throw new PartInitException(status);
    }
    // Only one editor may show a given engine view; a second open fails with an INFO status rather
    // than an error.
    if (((EngineSuppliedViewEditorInput) input).isCurrentlyDisplayed()) {
      IStatus status = new Status(IStatus.INFO, PICLDebugPlugin.getPluginID(), PICLMessages.FeatureNotSupported);
      throw new PartInitException(status);
    }

    // super.init runs before registration so no event reaches the editor before it has a site and
    // input.
    super.init(site, input);

    // Register as a debug event listener
    DebugPlugin.getDefault().addDebugEventListener(this);
        
    // Register as a debug context changed listener
    DebugContextManager.getDefault().addDebugContextListener(this);
    
    // Register as an element state listener
    PICLDebugPlugin.getInstance().getDebuggerEditorDocumentProvider().addElementStateListener(this);
    
    // Preference values are read once here; later changes arrive through propertyChange.
    fCenterOnExecutionLine = PreferenceUI.isCenterOnExecution();
    fExecutionLineColour   = PreferenceUI.getExecutionLineColor();
    
    // Register as a preferences property change listener
    PreferenceUI.getPreferenceStore().addPropertyChangeListener(this);
    
    // Register as a theme property change listener
    PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
    
    // Register to receive theme change events
    IEventBroker eventBroker = PlatformUI.getWorkbench().getService(IEventBroker.class);
    // The broker service may be absent, in which case only the theme manager listener reports
    // theme changes.
    if (eventBroker != null) {
      eventBroker.subscribe("org/eclipse/e4/ui/LifeCycle/themeChanged", this);
      eventBroker.subscribe("org/eclipse/e4/ui/css/swt/theme/ThemeManager/themeChanged", this);
      eventBroker.subscribe("org/eclipse/ui/internal/themes/WorkbenchThemeManager/themeRegistryModified", this);
    }   
  }

  /**
   * The theme listeners are removed first because they are the only ones removed when no input was
   * ever set.
   */
  public void dispose() {
    
    // Unregister as a theme property change listener
    PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
    
    // Unregister from receiving theme change events
    IEventBroker eventBroker = PlatformUI.getWorkbench().getService(IEventBroker.class);
    if (eventBroker != null) {
      eventBroker.unsubscribe(this);
    }

    IEditorInput input = getEditorInput();
    // With no input the method returns here, so the remaining listener removals run only for an
    // editor that has an input.
    if (input == null) {
      super.dispose();
      return;
    }

    // Clean up EngineSuppliedView
    if (input instanceof EngineSuppliedViewEditorInput) {
      // Dropping the module listener and clearing the flag lets this view be opened again by
      // another editor.
      if (fModule != null) {
        fModule.removeListener(this);
        fModule = null;
        fPart = null;
      }
      ((EngineSuppliedViewEditorInput) input).setCurrentlyDisplayed(false);
    }

    // Unregister as a debug event listener
    DebugPlugin.getDefault().removeDebugEventListener(this);
    
    // Unregister as a debug context changed listener
    DebugContextManager.getDefault().removeDebugContextListener(this);
    
    // Unregister as an element state listener
    PICLDebugPlugin.getInstance().getDebuggerEditorDocumentProvider().removeElementStateListener(this);
    
    // Unregister as a preferences property change listener
    PreferenceUI.getPreferenceStore().removePropertyChangeListener(this);

    // super.dispose runs last so the input is still available to the cleanup above.
    super.dispose();
  }

  /**
   * Returns the next location of the Find operation.
   */
  public Location findNext() {
    // The empty expression and the flags are not used on this path; findString calls
    // viewFile.findNext when findNext is true.
    return findString("", false, true);
  }

  /**
   * Finds a string in the view.
   *
   * @param expression the string to find
   * @param caseSensitive whether the match is case sensitive
   * @param findNext if true, continue the previous find
   * 
   * @return interface designating location of the matched string
   */
  public Location findString(String expression, boolean caseSensitive, boolean findNext) {
    // Search is done by the engine's view file, so any other input returns null.
    IEditorInput input = getEditorInput();
    if (!(input instanceof EngineSuppliedViewEditorInput)) {
      if (PICLDebugPlugin.fPDT) {
        PICLUtils.logString(this, "DebuggerEditor: trying to use debug Find Text dialog on a non-EngineSuppliedView");
      }
      return null;
    }
    EngineSuppliedViewEditorInput esv = (EngineSuppliedViewEditorInput) input;
    ViewFile viewFile = esv.getViewFile();
    Location ret = null;
    int fStartingLineNumber = 0;
    int fStartingLineOffset = 0;

    // get the line and offset where the find should start
    LpexView lpexView = getLpexView();

    // The search begins at the cursor, converted from the LPEX element to the line number in the
    // view file.
    fStartingLineNumber = PICLUtils.getRealLineNumber(esv,
        lpexView.lineOfElement(lpexView.currentElement()));

    // The cursor column is measured past the prefix area and kept at 1 or more; with prefix length
    // 8, position 12 gives offset 4, and position 5 gives -3, raised to 1.
    fStartingLineOffset = lpexView.currentPosition() - esv.getPrefixLength();

    if (fStartingLineOffset <= 0)
      fStartingLineOffset = 1;

    if (findNext) {
      // Find next
      ret = viewFile.findNext();
    } else {
      ret = viewFile.findString(expression, fStartingLineNumber, fStartingLineOffset,
          caseSensitive);
    }

    // Update menu and coolbar items to the find results
    IEditorActionBarContributor contributor = this.getEditorSite().getActionBarContributor();
    // Menu and toolbar state depend on whether a match exists, so they are refreshed after every
    // search.
    if (contributor instanceof DebuggerEditorContextContributor) {
      ((DebuggerEditorContextContributor) contributor).updateActions();
    }

    // The Find Next action is updated separately because it is looked up by its own id.
    IAction findNextAction = this.getAction("FindNextMenuAction");
    if (findNextAction instanceof IUpdate) {
      ((IUpdate) findNextAction).update();
    }

    return ret;
  }

  /**
   * Goes to the line containing the given character offset and highlights it.
   *
   * @param start character offset in the document
   * @param length length of the selection (not used)
   */
  public void selectAndReveal(int start, int length) {

    // Convert character offset to line number
    IDocument doc = getDocumentProvider().getDocument(getEditorInput());
    int lineNum = 0;
    try {
      lineNum = doc.getLineOfOffset(start);
    } catch (BadLocationException e) {
    }

    // Document lines are zero based, line numbers start at 1
    gotoLine(++lineNum, true);
  }
  
  /**
   * Goto the specified line number.
   *
   * @param highlight if true, highlight the line
   */
  public void gotoLine(int line, boolean highlight) {

    // Zero or negative lines are ignored; gotoMarker relies on this when no breakpoint location
    // was found.
    if (line <= 0)
      return;
    
    LpexView lpexView = getLpexView();
    IEditorInput input = getEditorInput();
    
    // Before the line can be located, the engine must have it in the buffer, and the file line is
    // then mapped to the buffer line.
    if (input instanceof EngineSuppliedViewEditorInput) {
      // convert source file line to storage line
      
      // if needed, ensure range required to display desired line number
      try {
        ((EngineSuppliedViewEditorInput)input).ensureRange(line);
      }
      catch (Exception de) {
        // If the range cannot be loaded the jump is abandoned after logging.
        PICLUtils.logError(de);
        return;
      }
      line = PICLUtils.getBufferedLineNumber(input, line);
    }

    // get element number for this line number
    int elementNum = lpexView.elementOfLine(line);
    // A line with no element yields 0 or less and nothing happens.
    if (elementNum <= 0)
      return;

    LpexDocumentLocation loc = new LpexDocumentLocation(elementNum, 1);

	// The includedClasses setting is issued with no value only when the query returns non-empty
	// text.
	String includedClassesBefore = lpexView.query("includedClasses");    
    if (0 != includedClassesBefore.length())
    {
      lpexView.doCommand("set includedClasses");
    }
	if (highlight)
	    // Highlight the current element
	    hiliteLine(lpexView, loc);
    
    // Position the cursor at this line
    lpexView.jump(loc);
    // screenShow forces a repaint so the highlight and new position appear at once.
    lpexView.doCommand("screenShow document");
    
    // Center on the execution line
    if (fCenterOnExecutionLine) {
    	// The scrollCenter action is triggered only when the center-on-execution preference is on.
    	lpexView.triggerAction(lpexView.actionId("scrollCenter"));
    }
  }

  public void gotoMarker(IMarker marker) {
    
    // -1 is left when a PDT breakpoint has no location, so gotoLine returns without moving.
    int line = -1;
    
    IBreakpointManager bpManager = DebugPlugin.getDefault().getBreakpointManager();	
    IBreakpoint iBP = bpManager.getBreakpoint(marker);
  
    // PDT location breakpoints take their line from the engine location for their view, not from
    // the marker attribute.
    if (iBP instanceof PICLLocationBreakpoint)  {
      Location bpLocation = null;
      
      try {
        PICLLocationBreakpoint piclLocationBP = (PICLLocationBreakpoint)iBP;
        ViewInformation bpViewInfo = piclLocationBP.getViewInformation();       
        bpLocation = piclLocationBP.getLocation(bpViewInfo);
      }
      catch (NullPointerException e) {}

      if (bpLocation != null) {
        line = bpLocation.getLineNumber();
      }
    }
    else {
      line = marker.getAttribute(IMarker.LINE_NUMBER, 1);
    }

    // Marker navigation moves the cursor without adding the execution highlight.
    gotoLine(line, false);
  }

  /**
   * Engine-supplied views are read-only; other inputs use the inherited rule.
   */
  public boolean isEditable() {
    IEditorInput input = getEditorInput();
    if (input instanceof EngineSuppliedViewEditorInput) {
      // Don't allow editing of engine supplied views
      return false;
    }

    return super.isEditable();
  }
  
  public void createPartControl(Composite parent) {
  	
    // The LPEX view exists only after super.createPartControl, hence the null check below.
    super.createPartControl(parent);
    // main widget for the editor
    LpexView lpexView = getLpexView();
    if (lpexView == null)
      return;

    // Enable the debugger parser
    lpexView.doCommand("set updateProfile.parserClass.debuggerParser com.ibm.debug.pdt.internal.ui.editor.DebuggerParser");
    lpexView.doCommand("set updateProfile.parser debuggerParser");
    // Reparse the editor now.
    lpexView.doCommand("updateProfile");
    lpexView.doDefaultCommand("set scrollWhileAdjusting off");

    // Only when the debugger parser is active does it receive this editor and the buffer's section
    // bounds.
    LpexParser parser = lpexView.parser();
    if (parser instanceof DebuggerParser) {
      DebuggerParser debuggerParser = (DebuggerParser) parser;
      
      // Pass a reference to this editor to the parser
      debuggerParser.setEditor(this);
      IEditorInput input = getEditorInput();
      if (input instanceof EngineSuppliedViewEditorInput) {
        EngineSuppliedViewEditorInput engineInput = (EngineSuppliedViewEditorInput)input;
  	  
        try {
          // A failing storage lookup leaves the section unset.
          setDocumentSection((AbstractEditorFile)engineInput.getStorage());
        }
        catch (CoreException e) {}
      }      
    }
  }
  
  /**
   * Replaces the LPEX parser preference page for engine views with a page that only shows a
   * message; its defaults, reset and OK actions change nothing.
   */
  private static class DebuggerViewParserPreferencePage extends ViewParserPreferencePage {
	  
    public DebuggerViewParserPreferencePage(LpexView view) {
      super(view);
    }
    
    protected Control createContents(Composite parent) {
  	
      Composite composite = new Composite(parent, SWT.NONE);
  	  
      // Use the GridLayout to layout composite
      GridLayout layout = new GridLayout();
      composite.setLayout(layout);
  	  
      GridData data = new GridData(SWT.NONE, SWT.NONE, true, true);
      composite.setLayoutData(data);
  	  
      Label label = new Label(composite, SWT.NONE);
      label.setText(PICLMessages.sourceSearch_unsupportedError);
  	  
      return composite;
    }
  
    protected void performDefaults() {
    }
    
    public boolean performOk() {
      return true;
    }
    
    protected void performReset() {
    }        
  }

  /**
   * Only the view parser node of type 1 is replaced, and only for engine-supplied views.
   */
  protected IPreferencePage createViewPreferencePage (final LpexView view, final int currentType)
  {
	// Type 1 is the view parser preference node
	if (( currentType == 1 )
        && (getEditorInput() instanceof EngineSuppliedViewEditorInput))
    {
      return new DebuggerViewParserPreferencePage(view);
    }
    else
    {
      return super.createViewPreferencePage(view, currentType);
    }
  }

  /**
   * Reads the active e4 theme through the application context; true only when its id equals the
   * built-in dark theme id.
   */
  public static boolean isDarkTheme() {
	  
	  MApplication mApp = PlatformUI.getWorkbench().getService(MApplication.class);
	  IEclipseContext context = mApp.getContext(); 
	  IThemeEngine engine = context.get(IThemeEngine.class);
	  ITheme active = engine.getActiveTheme();
	  if (active != null ) {
		  if (active.getId().equals("org.eclipse.e4.ui.css.theme.e4_dark")) {
			  return true;
		  }
	  }
	  
	  return false;
  }
  
  /**
   * Same lookup as isDarkTheme, matching the built-in high-contrast theme id.
   */
  public static boolean isHighContrastTheme() {
    	  
	  MApplication mApp = PlatformUI.getWorkbench().getService(MApplication.class);
	  IEclipseContext context = mApp.getContext(); 
	  IThemeEngine engine = context.get(IThemeEngine.class);
	  ITheme active = engine.getActiveTheme();
	  if (active != null ) {
		  if (active.getId().equals("org.eclipse.e4.ui.css.theme.high-contrast")) {
			  return true;
		  }
	  }
	  
	  return false;
  }
  
  /**
   * Called by LPEX when the profile is applied; key scopes, actions and palette choices are set
   * here, then super.updateProfile runs last to apply them.
   */
  public void updateProfile(LpexView lpexView) {
    initializeKeyBindingScopes();
    IEditorInput input = getEditorInput();
    // Workspace file inputs get the default LPEX find actions back on the standard find, find next
    // and find previous commands.
    if (input instanceof IFileEditorInput) {
      setPartName(getEditorInput().getName());

      // set the actions shown in the ruler context menu
      setAction("RulerDoubleClick", getAction("BreakpointRulerAction"));
      
      // Make default editor find keybinding (Ctrl-f) activate the editor find dialog
      if (fDefaultLPEXFindTextAction != null) {
        fDefaultLPEXFindTextAction.setActionDefinitionId("org.eclipse.ui.edit.findReplace");
        setAction(ITextEditorActionConstants.FIND, fDefaultLPEXFindTextAction);
      }
      
      // Make F3 keybinding activate the "Find Next" editor action
      if (fDefaultLPEXFindNextAction != null) {
        fDefaultLPEXFindNextAction.setActionDefinitionId("org.eclipse.ui.edit.findNext");
        setAction("org.eclipse.ui.edit.findNext", fDefaultLPEXFindNextAction);
      }
      
      // Make Shift-F3 keybinding activate the "Find Prev" editor action
      if (fDefaultLPEXFindPrevAction != null) {
        fDefaultLPEXFindPrevAction.setActionDefinitionId("org.eclipse.ui.edit.findPrevious");
        setAction("org.eclipse.ui.edit.findPrevious", fDefaultLPEXFindPrevAction);
      }
    } else if (input instanceof EngineSuppliedViewEditorInput) {
      // Engine views are reparsed so the debugger parser, now pointing at this editor, styles
      // every line.
      setPartName(getEditorInput().getName());
      EngineSuppliedViewEditorInput dei = (EngineSuppliedViewEditorInput) input;

      // Parse the lines
      LpexParser parser = lpexView.parser();
      if (parser instanceof DebuggerParser) {
        DebuggerParser debuggerParser = (DebuggerParser) parser;
        debuggerParser.setEditor(this);
        lpexView.doCommand("parse all");
      }

      // Get prefix area length.
      PDTDebugTarget dbgtgt = dei.getPICLDebugTarget();
      int prefixLength = dei.getPrefixLength();
  
      // Sequence numbers are shown only for a live iSeries target whose first lines hold numeric
      // sequence fields.
      if (dbgtgt != null && !dbgtgt.isTerminated() && PDTDebugUtils.isiSeriesEngine(dbgtgt) &&
          hasISeriesSequenceNumbers(prefixLength)) 
      {
        // Editor is an iSeries view of code & sequence numbers.
        lpexView.doCommand("set sequenceNumbers " + String.valueOf(prefixLength+1) + " 6 " + 
                           String.valueOf(prefixLength+1+6) + " 6");
        lpexView.doCommand("set prefixAreaText lineNumbers");
        lpexView.doCommand("set messageText");
      }

      // set the actions shown in the ruler context menu
      setAction("RulerDoubleClick", getAction("BreakpointRulerAction"));

      // Make default editor find keybinding (Ctrl-f) activate the "Find Text" action
      try {
        // A missing action causes NullPointerException, which the catch below absorbs, leaving
        // later bindings unset.
        IAction action = getAction("FindTextMenuAction");
        action.setActionDefinitionId("org.eclipse.ui.edit.findReplace");
        setAction(ITextEditorActionConstants.FIND, action);
        // The LPEX find action is redefined to run the debugger's Find Text action, and is
        // available only while that action is enabled.
        lpexView.defineAction("find", new LpexAction() {
          public void doAction(LpexView view) {
            IAction action = getAction("FindTextMenuAction");
            if (action != null)
              action.run();
          }
          public boolean available(LpexView view) {
            IAction action = getAction("FindTextMenuAction");
            if (action != null && action.isEnabled())
              return true;
            else
              return false;
          }
        });
        
        // Make the "Find Next" editor action available through ctrl-n and the find next command
        action = getAction("FindNextMenuAction");
        // The same action object is stored under both keys; its definition id ends as the standard
        // find next id.
        action.setActionDefinitionId("c-n");
        setAction("c-n", action);
        action.setActionDefinitionId("org.eclipse.ui.edit.findNext");
        setAction("org.eclipse.ui.edit.findNext", action);
    
        // No "Find Prev" editor action
        setAction("org.eclipse.ui.edit.findPrevious", null);
      } catch (NullPointerException e) { }
    }
    
    // Markers are redrawn against the reparsed view; a missing annotation model is ignored.
    try {
      ((DebuggerMarkerAnnotationModel)getDocumentProvider().getAnnotationModel(getEditorInput())).resetMarkers();
    } catch (NullPointerException e) { }
    
    // The execution line colour is set again because the profile update may have changed the
    // palette background it is derived from.
    setCurrentExecutionLineColor();
    lpexView.doDefaultCommand("set commandLine off");
    
    // Zoom actions bound to Ctrl+plus, Ctrl+equals and Ctrl+minus step the font size by one point
    // through adjustFont.
    lpexView.defineAction("zoomin", new LpexAction() {
      public void doAction(LpexView view) {
        adjustFont(view, true);
        }
      public boolean available(LpexView view) {
        return true;
        }
      });
    lpexView.doCommand("set keyAction.c-plus zoomin");
    lpexView.doCommand("set keyAction.c-equals zoomin");
    lpexView.defineAction("zoomout", new LpexAction() {
      public void doAction(LpexView view) {
        adjustFont(view, false);
        }
      public boolean available(LpexView view) {
        return true;
        }
      });
    lpexView.doCommand("set keyAction.c-minus zoomout");
    
	// Need to perform actual updateProfile
    super.updateProfile(lpexView);
  }

  /**
   * Runs before updateProfile, so the three default find actions are captured before they are
   * replaced.
   */
  protected void createActions() {
    dbgEd.createDebugRulerActions(this, getVerticalRuler());
    dbgEd.createDebugMenuActions(this);
    // Any of these can be null, which updateProfile checks before rebinding.
    fDefaultLPEXFindTextAction = getAction(ITextEditorActionConstants.FIND);
    fDefaultLPEXFindNextAction = getAction("org.eclipse.ui.edit.findNext");
    fDefaultLPEXFindPrevAction = getAction("org.eclipse.ui.edit.findPrevious");

	// Print goes through FilePrintAction rather than the inherited print action.
	FilePrintAction printAction = new FilePrintAction(this);
    setAction(ITextEditorActionConstants.PRINT, printAction);
  }

  /**
   * Returning false keeps input-based contributions out of the context menu.
   */
  protected boolean isEditorInputIncludedInContextMenu() {
    return false;
  }

  /**
   * Debug actions come first, then the additions separator where other plug-ins add items.
   */
  protected void editorContextMenuAboutToShow(IMenuManager menu) {
    dbgEd.addDebugEditorMenuActions(menu, 1043935);
    menu.add(new Separator("additions"));
  }

  protected void rulerContextMenuAboutToShow(IMenuManager menu) {
    dbgEd.addDebugEditorRulerActions(menu, 95);
    menu.add(new Separator("additions"));
  }

  /**
   * LPEX calls this when it needs a line not in the buffer; returning true means the engine range
   * was requested.
   */
  protected boolean addLines(LpexView lpexView, int neededLine) {
  
    // Lpex asks the editor input to get more lines.
    if (PICLDebugPlugin.fPDT) {
      PICLUtils.logString(this, "Lpex is requesting line:" + neededLine);
    }

    IEditorInput input = getEditorInput();
    if (!(input instanceof EngineSuppliedViewEditorInput)) {
      return false;
    }

    try {
      EngineSuppliedViewEditorInput engineViewEI;
      engineViewEI = (EngineSuppliedViewEditorInput)input;

      if (engineViewEI.getViewFile().isDynamic()) {
        // For dynamic views, stay around the cursor line unless the
        // needed line is more than 101 lines away from it.
        int line = lpexView.lineOfElement(lpexView.currentElement());
        if (neededLine - line > 101 || line - neededLine > 101) {
          engineViewEI.ensureRange(neededLine);
          return true;
        }
        else {
          engineViewEI.ensureRange(line);
          return true;
        }
      }
      else {
        // Static views load the range holding the requested line directly.
        engineViewEI.ensureRange(neededLine);
        return true;
      }
    } catch (Exception e) {
      // Any failure is logged and reported to LPEX as false.
      PICLUtils.logError(e);
    }

    return false;
  }

  /**
   * Only TERMINATE events from a DebuggeeProcess are acted on; all other kinds pass through.
   */
  public void handleDebugEvents(DebugEvent[] events) {
    for (int i = 0; i < events.length; ++i) {
      switch (events[i].getKind()) {
      case DebugEvent.TERMINATE:
        // If right kind of terminate, close the editor
        Object source = events[i].getSource();
        if (source instanceof DebuggeeProcess) {
          IDebugTarget sourceDbgTgt = ((DebuggeeProcess) source).getDebugTarget();
          IEditorInput input = getEditorInput();
          IDebugTarget dbgtgt = null;
          // An engine view closes, unsaved, when its own target ends; the break leaves the switch
          // without resetting markers.
          if (input instanceof EngineSuppliedViewEditorInput) {
            dbgtgt = ((EngineSuppliedViewEditorInput) input).getPICLDebugTarget();
            if (dbgtgt == sourceDbgTgt) {
              // Close the editor - don't save
              close(false);
            }
            break;
          }
          // Other inputs stay open and only redraw their markers.
          try {
            ((DebuggerMarkerAnnotationModel)getDocumentProvider().getAnnotationModel(getEditorInput())).resetMarkers();
          } catch (NullPointerException e) { }
        }
        break;
      default:
        break;
      }
    }
  }

  public void partAdded(PartAddedEvent event) {
    // ignore
  }

  /**
   * fPart may be null, in which case equals never matches and the editor stays open.
   */
  public void partDeleted(PartDeletedEvent event) {
    if (event.getPart().equals(fPart)) {
      // Close the editor - don't save
      close(false);
    }
  }

  /**
   * Closes the editor when the module it registered with in doSetInput is unloaded.
   */
  public void moduleUnloaded(ModuleUnloadedEvent event) {
    if (event.getModule().equals(fModule)) {
      // Close the editor - don't save
      close(false);
    }
  }
  
  /**
   * Anything but an engine-supplied view fails with a CoreException before any state changes.
   */
  protected void doSetInput(IEditorInput newInput) throws CoreException {
    if (!(newInput instanceof EngineSuppliedViewEditorInput)) {
      IStatus status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(),
          "Invalid editor input");
      throw new CoreException(status);
    }

    // Clean up EngineSuppliedView
    IEditorInput oldInput = getEditorInput();
    // The previous view is released first so its flag and module listener do not survive the
    // switch.
    if (oldInput instanceof EngineSuppliedViewEditorInput) {
      if (fModule != null) {
        fModule.removeListener(this);
        fModule = null;
        fPart = null;
      }
      ((EngineSuppliedViewEditorInput) oldInput).setCurrentlyDisplayed(false);
    }
    try {
      EngineSuppliedViewEditorInput engineInput = (EngineSuppliedViewEditorInput) newInput;

      // Marked as displayed before anything can fail. The catch path below clears the flag, then
      // shows a not-found input and closes the editor.
      engineInput.setCurrentlyDisplayed(true);
      // The engine must supply the lines around the initial line before the storage and its
      // section bounds are read.
      engineInput.ensureRange(engineInput.getInitialLine());
      AbstractEditorFile view = (AbstractEditorFile) engineInput.getStorage();
      // A null storage only logs a trace message; the input is still set.
      if (view == null) {
        if (PICLDebugPlugin.fPDT) {
          PICLUtils.logString(this,
              "DebuggerEditor.doSetInput(IEditorInput): EngineSuppliedView was null", 2);
        }
      } else
        setDocumentSection(view);

      try {
        // A failure getting the part or module is logged, and the input is still shown without
        // module or part tracking.
        fPart = engineInput.getViewFile().getPart();
        fModule = fPart.getModule();
        fModule.addEventListener(this);
      } catch (Exception e) {
        PICLUtils.logError(e);
      }
      LpexView lpexView = getLpexView();
      if (lpexView != null) {
        // Sets both sequence-number fields to width 0; updateProfile sets real ones later for
        // iSeries views.
        lpexView.doCommand("set sequenceNumbers 1 0 1 0");
      }
      // The superclass loads the document only after the range and section are prepared.
      super.doSetInput(newInput);
      setHelpContextId(PICLUtils.getHelpResourceString("debugger_editor"));
    } catch (Exception e) {
      PICLUtils.logError(e);

      // inform the user that there is a problem with loading this source file
      EngineSuppliedViewEditorInput engineInput = (EngineSuppliedViewEditorInput) newInput;
      
      boolean isTerminating = false;
      try {
        // A missing target or engine shows up as NullPointerException and is treated as not
        // terminating.
        isTerminating = engineInput.getPICLDebugTarget().getDebugEngine().isProgramTerminating();
      } catch (NullPointerException npe) { }

      // The same release as above, undoing the listener and flag set earlier in the try block.
      if (fModule != null) {
        fModule.removeListener(this);
        fModule = null;
        fPart = null;
      }
      engineInput.setCurrentlyDisplayed(false);

      // A source-not-found input replaces the failed one so the editor still has something valid
      // to show.
      super.doSetInput(new CommonSourceNotFoundEditorInput(engineInput.getName()));

      // The error dialog is suppressed while the program is terminating.
      if (!isTerminating)
        PICLDebugPlugin.showMessageDialog(null, NLS.bind(PICLMessages.picl_storage_map_error_file_error,
            newInput.getName()), false);
      
      // Closing is posted to run later because the editor is still being set up;
      // Display.getCurrent requires this to run on the UI thread.
      Display.getCurrent().asyncExec(new Runnable() {
        public void run() {
          close(false);
        }
      });
    }
  }

  /**
   * The element-state callbacks other than elementContentReplaced take no action.
   */
  public void elementContentAboutToBeReplaced(Object element) {
    // ignore
  }

  /**
   * Only a replacement of this editor's own storage file is handled.
   */
  public void elementContentReplaced(Object element) {
    // Update the editor because the engine has supplied a new viewFile
    if (element instanceof AbstractEditorFile && getEditorInput() instanceof EngineSuppliedViewEditorInput) {
      try {
        if (element.equals(((EngineSuppliedViewEditorInput) getEditorInput()).getStorage())) {
          final EngineSuppliedViewEditorInput engineViewEI = (EngineSuppliedViewEditorInput)getEditorInput();
          final AbstractEditorFile engineFile = (AbstractEditorFile)engineViewEI.getStorage();
          // LPEX must be reloaded on the UI thread; syncExec blocks the caller until the reload
          // finishes.
          PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
            public void run() {
              try {
                // The provider is told first so its document matches the new storage before the
                // view reloads.
                getDocumentProvider().changed(engineViewEI);
                InputStream stream = null;
                try {
                  stream = engineFile.getContents();
                } catch (CoreException e) {
                  PICLUtils.logError(e);
                  return;
                }
                // Contents are decoded as UTF-8, the encoding supported on every Java platform.
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                getLpexView().load(reader);
                // The section is reset because the new buffer may cover different file lines.
                setDocumentSection(engineFile);
                try {
                  ((DebuggerMarkerAnnotationModel)getDocumentProvider().getAnnotationModel(getEditorInput())).resetMarkers();
                } catch (NullPointerException e) { }

                // The execution line is mapped to the new buffer so the highlight lands on the
                // same source line; 0 or less means it is not loaded and nothing is drawn.
                int lineNumber = PICLUtils.getBufferedLineNumber(getEditorInput(), fCurrentExecutionLine);
                int lpexElement = getLpexView().elementOfLine(lineNumber);

                if (lpexElement > 0) {
                  LpexView lpexView = getLpexView();
                  LpexDocumentLocation loc = new LpexDocumentLocation(lpexElement, 1);
                  
      		      String includedClassesBefore = lpexView.query("includedClasses");    
                  if (0 != includedClassesBefore.length())
                  {
                      lpexView.doCommand("set includedClasses");
                  }
                  hiliteLine(lpexView, loc);
                  lpexView.doCommand("screenShow document");
                }
              } catch (UnsupportedEncodingException e) {
                PICLUtils.logError(e);
              }
            }
          });
        }
      } catch (CoreException e) {
      }
    }
  }
  
  /**
   * Deletion, dirty-state and move notifications are ignored.
   */
  public void elementDeleted(Object element) {
    // ignore
  }

  public void elementDirtyStateChanged(Object element, boolean isDirty) {
    // ignore
  }

  public void elementMoved(Object originalElement, Object movedElement) {
    // ignore
  }

  /**
   * Revert does nothing for engine views, since they are read-only and have no saved state.
   */
  public void doRevertToSaved() {
    if (!(getEditorInput() instanceof EngineSuppliedViewEditorInput)) {
      super.doRevertToSaved();
    }
  }

  /**
   * Looks at the first four buffer lines; a missing line counts as success once at least one line
   * was checked, and an empty buffer returns false.
   */
  public boolean hasISeriesSequenceNumbers(int prefixLength) {

    String strLine = null;
    int    iValue = 0;
    int    iNonZeroIndex;
    LpexView lpexView = getLpexView();

    for (int i = 0; i < 4; ++i) {
      strLine = lpexView.elementFullText(i+1);
      if (strLine == null) {
        // Not all content files will have four lines.
        // In that case, make the determination based on what we have.
        if (i == 0) {
          return false;
        }
        else {
          return true;
        }
      }

      // Sequence numbers are expected in the 6 columns following the prefix area.
      // Extract them, and see if they are numeric.  If not, then no sequence numbers may
      // be assumed to be present in the file.
      try {
        // A line shorter than the prefix raises StringIndexOutOfBoundsException and means no
        // sequence numbers.
        strLine = strLine.substring(prefixLength);  // advance past the prefix
      }
      catch (StringIndexOutOfBoundsException se) {
        return false;
      }
      if (strLine.length() < 6)  // does string contain at least a 6-digit sequence number?
        return false;
      strLine = strLine.substring(0, 6); // yes, so extract first 6 columns

      // Skip leading zeroes.
      iNonZeroIndex=0;
      // Leading zeros are dropped because Integer.decode reads a leading 0 as octal; "000123"
      // gives index 3 and decodes "123" as 123, and "000000" keeps index 0 and decodes as 0.
      for (int j = 0; j < 6; j++) {
        if (strLine.charAt(j) != '0') {
          iNonZeroIndex = j;
          break;
        }
      }
      if (iNonZeroIndex > 0)
        strLine = strLine.substring(iNonZeroIndex);

      try {
        // Non-numeric text such as spaces or letters raises NumberFormatException and returns
        // false.
        iValue = Integer.decode(strLine).intValue();  // convert to number
      } catch (NumberFormatException nfe) {
        return false;
      }
      // A field with a minus sign decodes as negative and is rejected.
      if (iValue < 0)  // not a positive-ish number
        return false;
    }
    return true; // there are sequence numbers after the prefix area
  }
  
  /**
   * Receives both preference store and theme manager changes; the palette is checked for every
   * event, not only the two preferences named here.
   */
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getProperty().equals("center_view_execution")) {
      fCenterOnExecutionLine = PreferenceUI.isCenterOnExecution();
    } else
    if (event.getProperty().equals("execution_line_colour")) {
      fExecutionLineColour   = PreferenceUI.getExecutionLineColor();
      setCurrentExecutionLineColor();
    }
    
    LpexView lpexView = getActiveLpexView();
    if (lpexView != null) {
      // updateProfile is rerun only when resetPalette actually switched the palette.
      if (resetPalette(lpexView)) {
    	  lpexView.doCommand("updateProfile");     	  
      }      
    }    
  }

  /**
   * Builds the style D colours used by the execution mark in hiliteLine, then repaints.
   */
  private void setCurrentExecutionLineColor() {
    String toBackground = LpexPaletteAttributes.background(getActiveLpexView());
    // The preference colour as space-separated red, green and blue, for example "255 255 0".
    String lineColor = String.valueOf(fExecutionLineColour.red) +     " " +
                       String.valueOf(fExecutionLineColour.green) +   " " +
                       String.valueOf(fExecutionLineColour.blue);
    
    // If the default execution line color is set and the current theme is dark, we use 200 200 200 as the line color
    if (fExecutionLineColour.equals(PreferenceUI.getDefaultExecutionLineColor()) && isDarkTheme()) {
    	lineColor = "200 200 200";
    }    
    
    // The line colour is converted from a white background to the current palette background.
    String colorString = LpexPaletteAttributes.convert("-1 -1 -1 " + lineColor, "255 255 255", toBackground);
    
    // If default execution line color is set and theme is high contrast, use the list selection colors
    if (fExecutionLineColour.equals(PreferenceUI.getDefaultExecutionLineColor()) && isHighContrastTheme()) {
      RGB background = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION).getRGB();
      RGB foreground = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT).getRGB();
      colorString = String.format("%s %s %s %s %s %s", foreground.red, foreground.green, foreground.blue, background.red, background.green, background.blue);
    }
    
    // If a non-default execution line color is set and we are in dark theme, use it unconverted
    if (!fExecutionLineColour.equals(PreferenceUI.getDefaultExecutionLineColor()) && isDarkTheme()) {
    	colorString = "-1 -1 -1 " + lineColor;
    }
    
    LpexView lpexView = getLpexView();    
    lpexView.doDefaultCommand("set styleAttributes.D " + colorString);
    lpexView.doCommand("screenShow document");
  }
  
  public int getCurrentExecutionPointLineNumber() {
    return fCurrentExecutionLine;
  }
  
  public void setCurrentExecutionPointLineNumber(int lineNumber) {
    fCurrentExecutionLine = lineNumber;
  }
  
  /**
   * Turns the execution mark's highlight off without removing the mark; hiliteLine turns it back
   * on.
   */
  public void clearCurrentExecutionPointHighlighting() {
    LpexView lpexView = getLpexView();
    if (lpexView != null) {
     try {
       // A disposed view throws SWTException, which is ignored here.
       lpexView.doDefaultCommand("set markHighlight.PDTDebugPosn off");
       lpexView.doCommand("screenShow document");
     }
     catch (SWTException swtException) {
       // View is probably disposed
     }
    }
  }
  
  /**
   * Highlight the word at the specified position
   */
  public void hiliteWord(int line, int col, int wordLength) {
    // Converts the source line and column to buffer coordinates, then selects the word as an LPEX
    // block.
    LpexView lpexView = getLpexView();
  
    int includedClassesBefore = lpexView.query("includedClasses").length();    
    if (0 != includedClassesBefore)
    {
      lpexView.doCommand("set includedClasses");
    }
    
    IEditorInput input = getEditorInput();
    if (input instanceof EngineSuppliedViewEditorInput) {
      // convert source file line and column to storage line and column
      
      EngineSuppliedViewEditorInput esvEI = (EngineSuppliedViewEditorInput)input;
      int prefixLength = esvEI.getPrefixLength();
      line = PICLUtils.getBufferedLineNumber(esvEI, line);
      // The column moves past the prefix area; for iSeries views with sequence numbers, 12 is then
      // taken off, the combined width of the two 6-column fields set in updateProfile.
      col += prefixLength;

      PDTDebugTarget dbgtgt = esvEI.getPICLDebugTarget();
  
      if (PDTDebugUtils.isiSeriesEngine(dbgtgt)  &&
          hasISeriesSequenceNumbers(prefixLength)) {
        // Editor is an iSeries view of code & sequence numbers,
        // so shift the column accordingly.
        col -= 12;
      }
    }

    // Lines with no element are ignored.
    int id = lpexView.elementOfLine(line);
    if (id <= 0)
      return;
    LpexDocumentLocation startlocation = new LpexDocumentLocation(id, col);
    // The end column is inclusive: column 5 with length 3 ends at 7.
    LpexDocumentLocation endlocation = new LpexDocumentLocation(id, col + wordLength - 1);
    lpexView.doDefaultCommand("block clear");
    String blockType = lpexView.query("current.block.defaultType");
    // Element blocks are turned into stream blocks, whose end is exclusive, so the end moves one
    // column on; the example above then ends at 8.
    if (blockType.equals("element"))
      blockType = "stream";
    if (blockType.equals("stream"))
      ++endlocation.position;
    // The cursor goes to the block end first, then the block is set starting at the start location
    // and completed at the cursor.
    lpexView.jump(endlocation);
    lpexView.doDefaultCommand(startlocation, "block set " + blockType);
    lpexView.doDefaultCommand("block set");
    lpexView.doCommand("screenShow document");  
  }

  /**
   * Highlight the specified line
   */
  public void hiliteLine(int lineNumber) {
    LpexView lpexView = getLpexView();

    int includedClassesBefore = lpexView.query("includedClasses").length();  
    if (0 != includedClassesBefore)
    {
      lpexView.doCommand("set includedClasses");
    }

    // Source line numbers are mapped to the loaded buffer first; a line outside it gives no
    // element and nothing is highlighted.
    lineNumber = PICLUtils.getBufferedLineNumber(getEditorInput(), lineNumber);

    // get element number for this line number
    int elementNum = lpexView.elementOfLine(lineNumber);
    if (elementNum <= 0)
      return;
  
    LpexDocumentLocation loc = new LpexDocumentLocation(elementNum, 1);
    // set new highlights
    hiliteLine(lpexView, loc);
  }
  
  /**
   * Places the PDTDebugPosn mark on the element, draws it in style D and turns the highlight on; a
   * later call moves the same mark.
   */
  private void hiliteLine(LpexView lpexView, LpexDocumentLocation loc)
  {
      // Highlight the current element
      lpexView.doDefaultCommand(loc, "set mark.PDTDebugPosn element");
      lpexView.doDefaultCommand("set markStyle.PDTDebugPosn D");
      lpexView.doDefaultCommand("set markHighlight.PDTDebugPosn on");
      lpexView.doCommand("screenShow document");
  }
  
  protected void initializeKeyBindingScopes() {
    // Key bindings are limited to the debugger editor scope.
    setKeyBindingScopes(new String[] { "com.ibm.debug.pdt.ui.debuggerEditorScope" });
  }
  
  /**
   * Any scope list given is kept, with the debugger editor scope put in front; a null list changes
   * nothing.
   */
  protected void setKeyBindingScopes(String[] scopes) {
    if (scopes == null) {
      return;
    }
    List<String> list = new ArrayList<String>(Arrays.asList(scopes));
    list.add(0, "com.ibm.debug.pdt.ui.debuggerEditorScope");
    super.setKeyBindingScopes(list.toArray(new String[list.size()]));
  }

  protected boolean setDocumentSection(AbstractEditorFile storageFile){
	    
	     // Math.max keeps both counts at 0 or more when the buffer reaches past a file bound.
	     int linesBefore = Math.max(0, storageFile.getBufferStartLine() - storageFile.getFileStartLine());
	     int linesAfter = Math.max(0, storageFile.getFileEndLine() - storageFile.getBufferEndLine());

	     return setDocumentSection (linesBefore, linesAfter);
	    
	}
  
  /**
   * A new debug context may change which markers apply, so they are redrawn and the help id is set
   * again.
   */
  public void debugContextChanged(DebugContextEvent event) {
	  
    try {
      ((DebuggerMarkerAnnotationModel)getDocumentProvider().getAnnotationModel(getEditorInput())).resetMarkers();
    } catch (NullPointerException e) { }
    setHelpContextId(PICLUtils.getHelpResourceString("debugger_editor"));
  }
  
  /**
   * Initialize LPEX view for this editor
   */
  public void initializeLpexView(LpexView lpexView) {
	  
    // The row listener added here keeps dynamic buffers sized to the window.
    lpexView.addLpexViewListener(fViewListener);
    
	//Note: dark theme default background is "50 50 50" and foreground is "240 240 240"
    lpexView.doCommand(String.format("set updateProfile.paletteAttributes.default.dark %s %s %s %s %s %s ", 
    		240, 240, 240, 50, 50, 50));
    lpexView.doCommand(String.format("set updateProfile.paletteAttributes.formatLine.dark %s %s %s %s %s %s ", 
    		240, 240, 240, 50, 50, 50));
    lpexView.doCommand(String.format("set updateProfile.paletteAttributes.messageLine.dark %s %s %s %s %s %s ", 
    		240, 240, 240, 50, 50, 50));
    lpexView.doCommand(String.format("set updateProfile.paletteAttributes.currentLine.dark  %s %s %s %s %s %s", 
    		240, 240, 240, 75, 75, 75));

    // The high-contrast palette takes its colours from the system list colours, with the cursor
    // inverted and the current line outlined.
    RGB dftBackground = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND).getRGB();
    RGB dftForeground = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_FOREGROUND).getRGB();
    lpexView.doCommand(String.format("set updateProfile.paletteAttributes.default.hc %s %s %s %s %s %s ", 
    		dftForeground.red, dftForeground.green, dftForeground.blue, dftBackground.red, dftBackground.green, dftBackground.blue));
    lpexView.doCommand(String.format("set updateProfile.paletteAttributes.background.hc %s %s %s %s %s %s ", 
    		dftForeground.red, dftForeground.green, dftForeground.blue, dftBackground.red, dftBackground.green, dftBackground.blue));
    lpexView.doCommand(String.format("set updateProfile.paletteAttributes.cursor.hc %s %s %s %s %s %s ", 
    		dftBackground.red, dftBackground.green, dftBackground.blue, dftForeground.red, dftForeground.green, dftForeground.blue));
    lpexView.doCommand(String.format("set updateProfile.paletteAttributes.formatLine.hc %s %s %s %s %s %s ", 
    		dftForeground.red, dftForeground.green, dftForeground.blue, dftBackground.red, dftBackground.green, dftBackground.blue));
    lpexView.doCommand(String.format("set updateProfile.paletteAttributes.messageLine.hc %s %s %s %s %s %s ", 
    		dftForeground.red, dftForeground.green, dftForeground.blue, dftBackground.red, dftBackground.green, dftBackground.blue));    
    lpexView.doCommand(String.format("set updateProfile.paletteAttributes.currentLine.hc  %s %s %s %s %s %s %s %s %s outline",
        -1, -1, -1, dftBackground.red, dftBackground.green, dftBackground.blue, dftForeground.red, dftForeground.green, dftForeground.blue));

    // The palette is chosen only after both custom palettes are defined, since it may select one
    // of them.
    resetPalette(lpexView);
    
    // A zoomed font is reused only when its name before the size matches the view's current font.
    if (isSavedFontOk(lpexView)) {
      lpexView.doCommand("set font " + fFont); 
    }
  }

  /**
   * Chooses "dark", "hc" or the installed palette from the active theme; returns true only when a
   * switch command was sent and LPEX accepted it.
   */
  private boolean resetPalette(LpexView lpexView)
  {
	  
	String currentPallete = lpexView.query("current.updateProfile.palette");
	String palette = null;
	if (isDarkTheme()) {
		palette = "dark";
	}
	else if (isHighContrastTheme()) {
		palette = "hc";
	}
	else {
		palette = lpexView.query("install.updateProfile.palette");
	}
	
	// Sending the command only on a change avoids a profile update on every theme or preference
	// event.
	if (!palette.equals(currentPallete)) {
	    return lpexView.doCommand("set updateProfile.palette " + palette);
	}
	
	return false;
  }
  
  /**
   * Theme change events from the broker only recheck the palette.
   */
  public void handleEvent(Event e) {
	  
    if (resetPalette(getActiveLpexView())) {
    	getActiveLpexView().doCommand("updateProfile");
    }
  }
  
	/**
	 * Changes the number after the last hyphen of the font name; "Mono-10" becomes "Mono-11" when
	 * zooming in and "Mono-9" when zooming out, never dropping below 1.
	 */
	private void adjustFont(LpexView view, boolean zoomin) {
	  
		String fontName = view.query("current.font");
		if (fontName != null) {
			int idx = fontName.lastIndexOf("-");
			// A trailing quote is kept out of the parsed size and put back after it.
			boolean endsInQuote = fontName.endsWith("\"");
			if (idx > -1) {
				try {
					int end = endsInQuote ? fontName.length() - 1 : fontName.length();
					int size = Integer.parseInt(fontName.substring(idx + 1, end));
					if (zoomin) {
						size = size + 1;
						} 
				else {
						if (size > 1) {
							size = size - 1;					
						}
					}
					if (endsInQuote) {
						// The new name is kept in the static fFont so later views get the same
						// size.
						fFont = fontName.substring(0, idx + 1) + size + "\"";
					} else {
						fFont = fontName.substring(0, idx + 1) + size;
					}
					view.doCommand("set font " + fFont);
				} catch (NumberFormatException e) {
					// Font name doesn't end in a size value
				}
			}
		}
	}
  
	/**
	 * Compares the text before the last hyphen of the saved and current font names; "Mono-12"
	 * saved and "Mono-10" current match on "Mono".
	 */
	private boolean isSavedFontOk(LpexView view) {
		if (fFont != null) {
			int idx2 = fFont.lastIndexOf("-");
			
			if (idx2 > -1) {
				String fontName = view.query("current.font");
				if (fontName != null) {
					int idx = fontName.lastIndexOf("-");
					if (idx > -1) {
						return fontName.substring(0, idx).equals(fFont.substring(0, idx2));
					}
				}
			}
		}
		return false; 
	}  
}
