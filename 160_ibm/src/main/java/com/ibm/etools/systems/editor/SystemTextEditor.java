package com.ibm.etools.systems.editor;

import com.ibm.etools.systems.editor.actions.CompileMenuManager;
import com.ibm.etools.systems.editor.actions.FilterByDateAction;
import com.ibm.etools.systems.editor.actions.FindDateAction;
import com.ibm.etools.systems.editor.actions.ResequenceAction;
import com.ibm.etools.systems.editor.cobol.CobolParserManager;
import com.ibm.etools.systems.editor.internal.SystemAutosaveController;
import com.ibm.lpex.alef.LpexLanguageHelp;
import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexSourceViewerConfiguration;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;

import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.files.ui.resources.ISystemTextEditor;
import org.eclipse.rse.internal.subsystems.files.core.ISystemRemoteEditConstants;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.IDocumentProviderExtension;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.MarkerRulerAction;
import org.eclipse.ui.texteditor.MarkerUtilities;
import org.eclipse.ui.texteditor.StatusLineContributionItem;
import org.eclipse.ui.texteditor.TextEditorAction;

/**
 * Editor for both remote and local files. 
 * <p>
 * An editor consists of:
 * <ul>
 * <li>A document provider for accessing the file(s) underneath it.
 * <li> A profile that is specific to the file type underneath, which
 *      allows a given user action to have different results, depending
 *      on the file type.
 * </ul>
 */
public class SystemTextEditor 
             extends LpexTextEditor
             implements ISystemRemoteEditConstants,
              ISelectionListener, ISystemTextEditor, ISystemCompileEditor
{

	public static final String Copyright = "(C) Copyright Sample Software Ltd. 2002, 2003.  All Rights Reserved.";

	// id of the status line item showing the read/write state
	protected static final String ELEMENT_STATE = "ElementState";

	// profile for the type of file being edited
    protected ISystemTextEditorProfile    _profile = null;

    // default support for the editor's context
    protected ISystemTextEditorContextContributor  _defaultTextEditorContextContributor = null;
    
    protected IMenuManager                   _menuManager     = null;
    protected IToolBarManager                _toolBarManager     = null;
    
	protected LpexParser _toolbarParser = null;
	protected LpexParser _menubarParser = null;
    /**
     * The Document provider
     */
    protected SystemTextFileDocumentProvider  _documentProvider   = null;
    protected LpexSourceViewer               _viewer             = null;
    protected LpexSourceViewerConfiguration  _configuration      = null;
    
    protected boolean                        _bDebugMode         = false;
    protected LpexView                       _lpexView           = null;

    protected boolean                        _bReadOnly          = false;
    protected StructuredSelection                 compileObject = null;
    
    protected LpexViewAdapter                showListener        = null;
    
    private List                            _lpexViewInitializers = new ArrayList();
    
    private Image					   editIcon = null;
    private Image					   browseIcon = null;
    private Image					   ownEditIcon = null;
    private Image					   ownBrowseIcon = null;
    
	private StatusLineContributionItem toggleRWStatus = null;
	private TextEditorAction toggleMode = null;
	private TextEditorAction refreshAction = null;
    
	private List<ActionListener> _listeners = new ArrayList<ActionListener>();
    
    /**
     * Flag that indicates whether (if the editor is about to be reloaded), the user should
     *  be prompted to switch to browse mode if the file is editable
     */
    private boolean forceBrowse = false;
    
    protected ISystemTextEditorAdapterContributor _languageAdapterFactory;
    
    protected class SystemTextEditorAction extends MarkerRulerAction {
    	
		protected IVerticalRuler	_ruler	= null;
		
		public SystemTextEditorAction(ITextEditor editor,  IVerticalRuler ruler) {
			super(_bundleDummy, "", editor, ruler, "markertype", false);
			_ruler = ruler;
		}

        /**
         * The ruler reports 0-based lines, while breakpoint markers and isLineDebuggable use
         * 1-based lines. For example, a click on ruler line 0 checks line 1. The breakpoint action
         * runs if the parser allows a breakpoint on that line, or if a breakpoint marker already
         * exists there, so an existing marker can still be toggled off.
         */
        protected void addMarker() { 
            int iLine = _ruler.getLineOfLastMouseButtonActivity();
            if (iLine < 0) return;
            LpexView view = getLpexView();
            if (view == null) return;

			IEditorInput eInput = getEditorInput();	
			boolean hasBreakpointMarker = false;
            if (eInput instanceof FileEditorInput) {
				FileEditorInput fInput = (FileEditorInput)eInput;
				IFile thisFile = fInput.getFile();
				// Convert the 0-based ruler line to the 1-based line that markers are keyed on
				// (ruler 4 becomes line 5).
				int currentElement = iLine + 1;
				List markers = SystemTextEditor.getBreakpointMarkersFromResource(thisFile, currentElement);
				if (markers != null && markers.size() > 0) hasBreakpointMarker = true;
            }	        
            int iDebuggableLine = -1;
            if (isLineDebuggable(iLine+1) || hasBreakpointMarker) iDebuggableLine = iLine;
          
            
            if (iDebuggableLine >= 0) {
            	IAction action = getBreakpointRulerAction();
            	action.run();
        		// Move the cursor to column 1 of the line that was clicked, again 1-based, and
        		// redraw so the breakpoint change shows.
        		view.jump(view.elementOfLine(iDebuggableLine +1), 1);	
        		view.doDefaultCommand("screenShow");
            }
        }
        
        public void run() {
            addMarker();
        }
        
    }
    
    /**
     * Allow updateStatusField to be called.
     */
    protected void updateStatusField(String category) {
		super.updateStatusField(category);
    }    
    
    /**
     * Constructor.
     */
    public SystemTextEditor()
    {
        super();
        _documentProvider = new SystemTextFileDocumentProvider(this);
        setDocumentProvider(_documentProvider);

		if (editIcon == null) {
			editIcon = SystemEditorPlugin.getDefault().getImageDescriptor(ISystemEditorConstants.ICON_EDITOR_EDIT_ID).createImage();
			ownEditIcon = editIcon;
			ImageDescriptor bi = SystemEditorPlugin.getDefault().getImageDescriptor(ISystemEditorConstants.ICON_EDITOR_BROWSE_ID);
			if (bi != null) { // can be null
				browseIcon = bi.createImage();
				ownBrowseIcon = browseIcon;
			}
        }
    }

    /**
     * Removes this editor's contributions from the menu bar.
     */
    public void cleanupMenuBar()
    {
		SystemEditorPlugin.logInfo("SystemTextEditor.cleanupMenuBar() begin");
		LpexView lpexView = getLpexView();
		if (lpexView == null) 
			lpexView = _lpexView;
			
		// The view and parser recorded by switchMenuBarContext are used as fallbacks, so the
		// contributor that added the items is the one that removes them. The default contributor
		// is cleaned up last.
		if (lpexView != null && _menuManager != null) {				
			LpexParser parser = lpexView.parser();
			if (parser == null)
				parser = _menubarParser;
			if (parser instanceof ISystemTextEditorContextContributor && _menuManager != null) {
				((ISystemTextEditorContextContributor)parser).cleanupMenu(this, _menuManager);
			}
		}				

		if (_defaultTextEditorContextContributor != null)
			_defaultTextEditorContextContributor.cleanupMenu(this, _menuManager);
    }
    /**
     * Called when this editor is switched away from
     */
    public void cleanupToolBar() {    	
		LpexView lpexView = getLpexView();
		if (lpexView == null) 
			lpexView = _lpexView;
	
		if (lpexView != null && _toolBarManager != null) {				
			LpexParser parser = lpexView.parser();
			if (parser == null)
				parser = _toolbarParser;
			if (parser instanceof ISystemTextEditorContextContributor && _toolBarManager != null) {
				((ISystemTextEditorContextContributor)parser).cleanupToolBar(this, _toolBarManager);
				// The toolbar is refreshed only after a parser has removed its items.
				_toolBarManager.update(true);
			}
		}				

		if (_defaultTextEditorContextContributor != null && _toolBarManager != null)
			_defaultTextEditorContextContributor.cleanupToolBar(this, _toolBarManager);
    }
    /* Override as want to plug in custom actions */
    protected void createActions() {
    	super.createActions();
		createDebugRulerActions(); // Registers the custom double click action against the vertical ruler        
        createDebugMenuActions();
        // Disable the double click on the ruler
        this.setAction("RulerDoubleClick" , null);
        if (_lpexView != null) {
	        // The command argument is trimmed and compared case-insensitively, so " on " and "ON"
	        // both mean on, and null or any other value means off. When the toggle action is
	        // enabled, the change goes through that action so its own effects run too. In that
	        // case the command returns false, and changes nothing, if the editor is already in the
	        // state that the argument asks for.
	        _lpexView.defineCommand("readonly", new LpexCommand() {
	        	public boolean doCommand(LpexView lview, String parms) {
	        		boolean itsOn = parms != null && parms.trim().toUpperCase().equals("ON");
		
	        		if (SystemTextEditor.this.toggleMode != null && SystemTextEditor.this.toggleMode.isEnabled()) {
	        			
	        			// Each branch first sets the current state again, so the toggle run below
	        			// flips from a known state: "on" from an editable editor ends read-only,
	        			// and any other value from a read-only editor ends editable.
	        			if (itsOn) {
	        				if (isReadOnly()) return false;
	        				setReadOnly(false);
	        			} else {
	        				if (!isReadOnly()) return false;
	        				setReadOnly(true);
	        			}
	        		
	        			SystemTextEditor.this.toggleMode.run();
	        		} else {
	        			// Without an enabled toggle action, the argument maps straight onto the
	        			// read-only flag.
	        			setReadOnly(itsOn);
	        		}
	        		return true;
	        	}
	        });
        }
    }
    /**
     * Override to supply our own LpexSourceViewer
     */
    protected ISourceViewer createSourceViewer(Composite parent,
                                               IVerticalRuler ruler, 
                                               int styles)
    {
        _viewer = (LpexSourceViewer) super.createSourceViewer(parent, ruler, styles);
        return _viewer;
    }
    
    /**
     * Saves the contents of this editor.  
     */
    public void doSave(IProgressMonitor progressMonitor)
    {

        if (_profile == null)
           loadProfile();
           
		// The order is: parser and default contributor are told the save is starting, then the
		// profile saves, then the base save runs, then both are told the save has finished.
		LpexParser parser = getLpexView().parser();
		if (parser instanceof ISystemTextEditorContextContributor)
			((ISystemTextEditorContextContributor)parser).saving(this);
			
		if (_defaultTextEditorContextContributor != null)
			_defaultTextEditorContextContributor.saving(this);

        if (_profile != null) {
        	_profile.doSave(this, progressMonitor);
        }
        
		getActiveSaveables();

        super.doSave(progressMonitor);

		getActiveSaveables();
		if (parser instanceof ISystemTextEditorContextContributor)
			((ISystemTextEditorContextContributor)parser).finishedSaving(this);
	
		if (_defaultTextEditorContextContributor != null)
			_defaultTextEditorContextContributor.finishedSaving(this);
            
        // The autosave backup is deleted only after the base save has returned.
        SystemAutosaveController.getInstance().deleteBackup(this);
    }

    protected void doSetInput(IEditorInput input) throws CoreException {
    	super.doSetInput(input);
    	
        // The part name comes from the profile's title when there is one.
        String strTitle = getTitle();
        if (strTitle != null)
            setPartName(strTitle);
            
		// Markers are reattached to the annotation model of the new input.
		IAnnotationModel model = getDocumentProvider().getAnnotationModel(getEditorInput());
		if (model != null && model instanceof AbstractMarkerAnnotationModel) {
			AbstractMarkerAnnotationModel thisAnnotationModel = (AbstractMarkerAnnotationModel)model;
			thisAnnotationModel.resetMarkers();	
		}		
		
		// set status listener for read/write toggle
		registerStatusBarListener();
    }

    /**
     * Override to allow the profile to modify the menu
     */
    protected void editorContextMenuAboutToShow(IMenuManager menu) {
        super.editorContextMenuAboutToShow(menu);
        
        if (_profile == null)
            loadProfile();

        if (_profile != null)
            _profile.editorContextMenuAboutToShow(this, menu);
            
        LpexParser parser = getLpexView().parser();
        if (parser instanceof ISystemTextEditorContextContributor)	
        	((ISystemTextEditorContextContributor)parser).contributeToPopupMenu(this, menu);		
        
        if (_defaultTextEditorContextContributor != null)
			_defaultTextEditorContextContributor.contributeToPopupMenu(this, menu);        	
        
		if (isLineDebuggable(getLpexView().currentElement()))
			addDebugEditorMenuActions(menu, true, getLpexView().currentElement());
		else
			addDebugEditorMenuActions(menu, false, getLpexView().currentElement());			
    }
   
    /**
     * Ask the editor for the given class of information (adapter)
     */
    public Object getAdapter(Class classRequired)
    {
        // The precedence is: the superclass adapter, then a non-null adapter from the parser, then
        // a non-null adapter from the language factory, which wins over both.
        Object objAdapter = super.getAdapter(classRequired);
        LpexView view = getLpexView();
        if (view != null) {
			LpexParser parser = view.parser();
			if (parser instanceof ISystemTextEditorAdapterContributor) {
				Object adapter = ((ISystemTextEditorAdapterContributor)parser).getAdapter(this, classRequired);
				if (adapter != null)
					objAdapter = adapter;
			}
        }
        if (_languageAdapterFactory != null) {
        	Object adapter = _languageAdapterFactory.getAdapter(this, classRequired);
        	if (adapter != null)
        		objAdapter = adapter;
        }
        return objAdapter;
    }
    
    /**
     * Returns a language adapter contributor factory, if set. Its adapters take
     *  precedence over those of the parser.
     */
    public ISystemTextEditorAdapterContributor getLanguageAdapterFactory() {
    	return _languageAdapterFactory;
    }
    
    /**
     * Set the language adapter contributor factory
     */
    public void setLanguageAdapterFactory(ISystemTextEditorAdapterContributor languageAdapterFactory) {
    	_languageAdapterFactory = languageAdapterFactory;
    }
    
    
	/**
	 * Returns the content of the editor's document.
	 */
	public String getContent() {
		return getDocumentProvider().getDocument(getEditorInput()).get();
	}
	
	/**
	 * Returns the editor profile.
	 */
	public ISystemTextEditorProfile getEditorProfile() {
		return _profile;
	}
	
	/*
     * Helper method to get the current debug target that has been selected.
     * returns null if no target is selected or if the target selected is terminated
     */
    public static IDebugTarget getCurrentDebugTarget() {
    	try {
	    	ISelection selection = SystemBasePlugin.getActiveWorkbenchWindow().getSelectionService().getSelection("org.eclipse.debug.ui.DebugView"); //$NON-NLS-1$
	    	Object element = ((IStructuredSelection) selection).getFirstElement();
	    	if (element instanceof ILaunch)
	    		element = ((ILaunch) element).getDebugTarget();
	    	if (!(element instanceof IDebugElement))
	    		return null;
	    	IDebugTarget dbgtarget = ((IDebugElement) element).getDebugTarget();
	    	if (isTargetDebuggable(dbgtarget)) {
	    		return dbgtarget;
	    	}
	    	else {
	    		return null;
	    	}
    	}
    	catch (NullPointerException e) {
    		// Any null along the chain ends up here and yields null, for example no active window,
    		// no Debug view selection, or an element without a debug target.
    		return null;
    	}
    }
    /* Hook for Lpex view commands; always returns true */
    protected boolean performLpexCommand(LpexView lpexView) {

    	return true;
    }
  
    /* A new view can only be opened if the split window setting is on */
    protected boolean availableOpenNewView(LpexView lpexView) {
		// A new view can open only when split window is on, even if the superclass would allow it.
		if (!lpexView.queryOn("current.splitWindow")) {
			return false;
		}
    	return super.availableOpenNewView(lpexView);
    }
    
    /**
     * Returns whether the document provider allows the editor input to be modified.
     */
    protected boolean isModifiable()
    {
        IDocumentProvider provider = getDocumentProvider();
        if (provider instanceof IDocumentProviderExtension)
        {
            IDocumentProviderExtension extension = (IDocumentProviderExtension) provider;
            return extension.isModifiable(getEditorInput());
        }

        return true;
    }
    
    /**
     * Returns whether the editor is editable; marks it read-only if the input cannot be modified.
     */
    public boolean isEditable()
    {
    	// The editor can only become read-only here, never editable again. Once _bReadOnly is
    	// true, the provider is not asked again, and only setReadOnly can clear the flag.
    	if (!_bReadOnly) {
	        IDocumentProvider provider = getDocumentProvider();
	        if (provider instanceof IDocumentProviderExtension)
	        {
	            IDocumentProviderExtension extension = (IDocumentProviderExtension) provider;
	            _bReadOnly = !extension.isModifiable(getEditorInput());
	        }
    	}
        return !_bReadOnly;
    }
    public boolean isLocal()
    {
    	// With no profile loaded the editor counts as not local, so isRemote returns true.
    	if (_profile == null)
    		return false;
    	return _profile.isLocal();
    }
    public boolean isRemote()
    {
       return !isLocal();
    }    

	/**
	 * Returns the menu manager for this editor. 
	 */
	public IMenuManager getMenuManager()
	{
	    return _menuManager;
	}
    
	/**
	 * Return the language used to drive this editor.
	 */
	public String getLanguage()
	{
		LpexParser parser = getLpexView().parser();
		if (parser instanceof ISystemTextEditorParser)
			return ((ISystemTextEditorParser)parser).getLanguage();
		else
			return null;
	}    
    
    
    /**
     * Get the title of the editor
     */
    public String getTitle()
    {
        if (_profile == null)
            loadProfile();

        String title = null;
        if (_profile != null)
            title = _profile.getTitle(this);
        if (title != null)
            return title;
        else
        {
            return super.getTitle();
        }
    }
    /**
     * Get the title of the editor's tooltip
     */
    public String getTitleToolTip()
    {
        if (_profile == null)
            loadProfile();

        String tooltip = null;
        if (_profile != null)
            tooltip = _profile.getTitleToolTip(this);
        if (tooltip != null)
            return tooltip;
        else
        {
            return super.getTitleToolTip();
        }
    }
    
	/**
	 * Returns the toolbar manager for this editor. 
	 */
public IToolBarManager getToolBarManager()
{
    return _toolBarManager;
}    
    
    /**
     * Goto a given line number
     */
    public void gotoLine(int line) {
        LpexView lpexView = getLpexView();
        if (lpexView != null) {
        	// The whole located line is emphasized. The emphasis starts at position 1 and is as
        	// long as the current line, so a 40-char line gets an emphasis length of 40.
        	lpexView.doCommand("locate emphasis line " + line);
        	lpexView.doCommand("set position 1");
			int len = lpexView.queryInt("length");
        	lpexView.doCommand("set emphasisLength " + len);
        	// scroll the located line to the center of the view
        	lpexView.triggerAction(lpexView.actionId("scrollCenter"));
        }
    }
    /**
     * 
     * Goto a given line number and optionally highlight it
     * 
     * @param line line number
     * @param highlight If true highlights the line in all views
     * @param colourString background colour of the highlight, as "r g b"
     */
	public void gotoLine(int line, boolean highlight, String colourString) { 
		LpexView lpexView = getLpexView();
		int element = -1;
		// Each view marks the line and shows it in the given background colour. If the line has no
		// element in any view, the method returns without jumping.
		if (highlight) {
			LpexView[] lpexViews = lpexView.getLpexViews();
			for (int i = 0; i < lpexViews.length; i++) {
				element = lpexViews[i].elementOfLine(line);
				// elementOfLine returns 0 or less when the line does not exist in this view.
				if (element <= 0)
					return;
				LpexDocumentLocation loc = new LpexDocumentLocation(element, 1);
				lpexViews[i].doDefaultCommand(loc, "set mark.PDTDebugPosn element");
				lpexViews[i].doDefaultCommand("set styleAttributes.x -1 -1 -1 " + colourString);
				lpexViews[i].doDefaultCommand("set markStyle.PDTDebugPosn x");
				lpexViews[i].doDefaultCommand("set markHighlight.PDTDebugPosn on");  
				lpexViews[i].doCommand("screenShow");						
			}
		}
		// The jump happens only in the current view and lands on column 1.
		element = lpexView.elementOfLine(line);
		if (element <= 0)
			return;				                	
        LpexDocumentLocation loc = new LpexDocumentLocation(element, 1);
		lpexView.jump(loc);
        lpexView.doCommand("screenShow");				        

    }	

	public void gotoLine(int line, boolean highlight) { 
		gotoLine(line, highlight,"0 255 255");
	}
    /**
     * Select the text from start to end.
     */
    public void selectText(int charStart, int charEnd) {
        LpexView lpexView = getLpexView();
        // Text is selected only when charStart is at least 1 and the range is not empty. For
        // example, charStart 10 and charEnd 15 give an emphasis length of 5.
        if (lpexView != null && charStart > 0 && charEnd > charStart)
        {
             lpexView.doCommand("set displayPosition " + charStart);
             lpexView.doCommand("set emphasisLength " + (charEnd - charStart));
             lpexView.doDefaultCommand("screenShow");
        }
    }
    
	/** 
	 * Returns whether the given line can hold a breakpoint.
	 */    
    public boolean isLineDebuggable(int iLine)
    {
        LpexView lpexView = getLpexView();
        if (lpexView == null)
            return false;
        
        LpexParser parser = lpexView.parser();
       	// A parser that contributes debug support allows a breakpoint on a line if it says so or
       	// if a breakpoint marker already exists there. An LpexCommonParser decides on its own. Any
       	// other parser allows a breakpoint on every line, and no view allows none. iLine is
       	// 1-based.
       	if (parser instanceof ISystemTextEditorDebugContributor) { 			
       		IEditorInput eInput = getEditorInput();
       		boolean hasBreakpointMarker = false;
       		if (eInput instanceof FileEditorInput) {
       			FileEditorInput fInput = (FileEditorInput)eInput;
       			IFile thisFile = fInput.getFile();
       			List markers = getBreakpointMarkersFromResource(thisFile, iLine);
       			if (markers != null && markers.size() > 0)
       				hasBreakpointMarker = true;
       		}
       		if (hasBreakpointMarker || ((ISystemTextEditorDebugContributor)parser).isLineDebuggable(iLine))
       			return true; 
       		else 	
       			return false;
       	} else if (parser instanceof LpexCommonParser) {
       		return ((LpexCommonParser)parser).isDebuggable(iLine);
       	} else {
       		return true;
       	}
    }
    
    /**
     * Load the editor's profile. Retrieves the editor profiler registry and queries
     * it for an editor profile that matches the file associated with the file in the
     * file system.
     */
    public void loadProfile()
	  {
	        SystemTextEditorProfileRegistry registry = SystemEditorPlugin.getDefault().getEditorProfileRegistry();
	        if (registry != null)
	        {
	            IEditorInput editorInput = getEditorInput();
		        // A non-file input returns here before the default profile is assigned. _profile
		        // then stays null, so every caller that checks for null calls this method again.
		        if(!(editorInput instanceof IFileEditorInput))
		          return;
	        	IFileEditorInput fileInput = (IFileEditorInput)editorInput;

        		IFile file = fileInput.getFile();
        		if (file != null)
        		{

        			IRemoteResourceProperties properties = RemoteResourcePropertiesFactoryManager.getInstance().getRemoteResourceProperties(file);
	               
	                String profileType = null;
	                try
	                {
	                	// Retrieve the 'ProfileType' attribute of the file
	                    profileType = properties.getEditorProfileType();
	                    if (profileType == null)
	                        profileType = "default";
	                    _profile = registry.getProfile(profileType);
	                }
	                catch (Exception e)
	                {
	                    // A failed lookup leaves _profile null, and the default profile is
	                    // assigned below.
	                    profileType = null;
	                }	                
	                
	               	// Retrieve the 'ReadOnly' file attribute 
	                boolean isReadOnly = properties.getReadOnly();
	                      
		            // The file's read-only attribute is applied every time a profile is loaded for
		            // a file input.
		            setReadOnly(isReadOnly);
	            }
	        }
        
	        // From here on, a file input always has a profile, even when the registry is missing.
	        if (_profile == null)
	            _profile = new SystemTextEditorProfileDefault();
     }
     
     /**
      * Forces invocation of the parser
      */
     public void parse() {
        LpexView view = getLpexView();
          
        if (view != null) {
	        view.doDefaultCommand("parse");
			view.doDefaultCommand("screenShow");
        }
     }
   
     /*
      * Performs a save as; the given file name is not used.
      */
     public void performSaveAs(IProgressMonitor progressMonitor, String strFileName) {
     	performSaveAs(progressMonitor);
     	
     }
     public void performSaveAs(IProgressMonitor progressMonitor, 
                               IFile file)
     {

		boolean bDefault = true;
		// The cached compile selection is cleared before and after the save as, so
		// getCompileSelectionObject computes it again for the file now being edited.
		compileObject = null;
        if (_profile == null)
	           loadProfile();

        if (_profile != null)
           bDefault = _profile.performSaveAs(this, progressMonitor);

        // A profile that returns false has done the save itself, so only the title is refreshed.
        if (bDefault)
           super.performSaveAs(progressMonitor, file);
        else
        	updateTitle();
        
        // If the save as has just been executed on a file other than the
        //  editor input then remove the backup copy for that file.
        if ((getEditorInput() instanceof FileEditorInput) &&
        	!file.equals(((FileEditorInput)getEditorInput()).getFile()))
        {
            SystemAutosaveController.getInstance().deleteBackup(file);
        }

		compileObject = null;
	 }
	 
	 	/**
	 	 * Change the title of the editor to reflect the current file being edited.
	 	 */
	 	public void updateTitle() {
			setPartName(getTitle());
			Display.getDefault().syncExec(new Runnable() {
			    public void run() {
			    	adjustTitleIcon();			    							
			    }
			});
	 	}

     /**
      * Performs a save as for the editor's input resource.
      */
     public void performSaveAs(IProgressMonitor progressMonitor)
     {
     	performSaveAs(progressMonitor, (IFile) getInputResource());
     }
    /**
     * Gets called during updateProfile() to setup the source viewer configuration
     * to be used in the editor
     */
    protected void registerSourceViewerConfiguration(LpexView view)
    {
        LpexParser parser = view.parser();
         if (parser instanceof ISystemTextEditorSourceViewerConfigurationContributor)
          {
        	 ISystemTextEditorSourceViewerConfigurationContributor contributor = (ISystemTextEditorSourceViewerConfigurationContributor)parser;

	         LpexSourceViewerConfiguration configuration = contributor.getSourceViewerConfiguration();
	         // The viewer is reconfigured only when the parser offers a configuration that differs
	         // from the current one. The viewer is unconfigured first, because it was already
	         // configured with the previous configuration.
	         if (configuration != null &&
	             (_configuration == null || !_configuration.equals(configuration)))
	         {
	             setSourceViewerConfiguration(configuration);
	             _configuration = configuration; 
	             try
	             {
	                 if (_viewer != null)
	                 {
	                     _viewer.unconfigure();
	                     _viewer.configure(configuration);
	                 }
	             }
	             catch (Exception e)
	             {
	          	 // A failure while reconfiguring is logged, and _configuration still records the
	          	 // new configuration.
	          	 SystemEditorPlugin.logError("SystemTextEditor#registerSourceViewerConfiguration", e);
	             }
	        }     
          }
    }
   /** Override
    *  Build the context menu for the given vertical ruler (ie editing area on left)
    */
	protected  void rulerContextMenuAboutToShow(IMenuManager menu){
		super.rulerContextMenuAboutToShow(menu);
		//setup Debugger actions for menu
		int iLine = getVerticalRuler().getLineOfLastMouseButtonActivity();
		// Ruler lines are 0-based and the debug actions use 1-based lines, so ruler line 0 becomes
		// line 1.
		if (iLine < 0) 
			return;
		
		if (isLineDebuggable(iLine+1))     		
			addDebugEditorRulerActions(menu, true, iLine+1);
		else 
			addDebugEditorRulerActions(menu, false, iLine+1);
		
	}
    /*
     * Replaces the content of the editor's document.
     */
    public void setContent(String content)
    {
        getDocumentProvider().getDocument(getEditorInput())
                                               .set(content);
    }
    /*
     * Switches debug mode on or off; debug mode makes the editor read-only.
     */
     public void setDebugMode(boolean bDebugMode)
     {
       _bDebugMode = bDebugMode;
       // Debug mode forces read-only. Leaving debug mode makes the editor editable, whatever its
       // state was before.
       setReadOnly(_bDebugMode);
       if (_lpexView != null) {
       	   LpexParser parser = _lpexView.parser();
       	   if (parser instanceof ISystemTextEditorDebugContributor) {
	       	    ((ISystemTextEditorDebugContributor)parser).setDebugMode(_bDebugMode);
       	  }
       }
      }

    public boolean isReadOnly()
    {
       return _bReadOnly;
    }
    
    /*
     * Sets the read-only state of the editor and updates the title icon.
     */
    public void setReadOnly(boolean bReadOnly)
    {
	       // The flag is set before the view command and the icon change, so isReadOnly already
	       // reports the new state while the icon is adjusted.
	       _bReadOnly = bReadOnly;
	       if (_lpexView != null)
	       {

				_lpexView.doCommand("set readonly " + (bReadOnly ? "on" : "off"));

		         _lpexView.doDefaultCommand("screenShow view");
	       } 
	 
		  // The title icon must change on the UI thread, and syncExec blocks the caller until it
		  // has changed.
		  Display.getDefault().syncExec(new Runnable() {
			    public void run() {
			    	adjustTitleIcon();			    							
			    }
			});
    }    
	
	/*
     * Intended to be sub-classable
     */
    public void setImageIconDescription(Image icon) {
		setTitleImage(icon);  
    }
    	
    /**
     * Called to make sure the icon shown in tabs reflects the fact that a custom
     *  icon is no longer in use
     */
    public void setDefaultImage() {
    	setTitleImage(getDefaultImage());
    }
    
    public Image getDefaultImage() {
    	return getTitleImage();
    }
    
    public Image getTitleImage() {
		if (isReadOnly()) {
	    	return browseIcon;
		} else {
	    	return editIcon;
		}
    }
    
	public void switchMenuBarContext(IMenuManager menuManager)
	{
        // The parser is recorded so cleanupMenuBar can still reach it after the view's parser is
        // no longer available. The default contributor is created lazily and contributes before
        // the parser does.
        _menuManager = menuManager;
		LpexView lpexView = getLpexView();
		if (lpexView != null)
		{
			LpexParser parser = lpexView.parser();
			_menubarParser = parser;
			if (_defaultTextEditorContextContributor == null)
				_defaultTextEditorContextContributor = new SystemTextEditorDefaultContextContributor();
		    if (_menuManager != null)
				_defaultTextEditorContextContributor.contributeToMenu(this, menuManager);
				
			if (parser instanceof ISystemTextEditorContextContributor && menuManager != null)
				((ISystemTextEditorContextContributor)parser).contributeToMenu(this, menuManager);
			if (menuManager != null)
				menuManager.update(true);
		} 
	}
	
	public void registerStatusBarListener() {
		IStatusLineManager lmStatus = getStatusLineManager();
		// Both a status line and a toggle action are needed. The status item is looked up once and
		// then cached.
		if (lmStatus != null && toggleMode != null) {
	        if (toggleRWStatus == null) {
			    toggleRWStatus = (StatusLineContributionItem) lmStatus.find(ELEMENT_STATE);	
		    }
		    
		    if (toggleRWStatus != null) {
	        	toggleRWStatus.setActionHandler(toggleMode);
	        	lmStatus.update(true);
        	}
		}
	}
	
	public void switchToolBarContext(IToolBarManager toolBarManager)
	{
        _toolBarManager = toolBarManager;
		LpexView lpexView = getLpexView();
		if (lpexView != null) {
			LpexParser parser = lpexView.parser();
			
			if (_defaultTextEditorContextContributor == null)
				_defaultTextEditorContextContributor = new SystemTextEditorDefaultContextContributor();
		    if (_toolBarManager != null)
				_defaultTextEditorContextContributor.contributeToToolBar(this, _toolBarManager);


			// The parser is recorded for cleanupToolBar, which uses it in the same way.
			_toolbarParser = parser;			
	        if (parser instanceof ISystemTextEditorContextContributor && _toolBarManager != null) 
	        		((ISystemTextEditorContextContributor)parser).contributeToToolBar(this, _toolBarManager);
		}		
	}
    // inherit javadoc from supertype
    public void updateProfile(LpexView lpexView)
    {
    	// If the input cannot be modified, the editor is forced into browse mode before the
    	// profile updates the view.
    	super.updateProfile(lpexView);
    	
    	// Keep the editor in browse mode if its input is not editable
    	if (!isEditable())
           setReadOnly(true);	
             
        if (_profile == null)
           loadProfile();

        if (_profile != null)
        {
            _profile.updateProfile(this, lpexView);			
        }
        
		LpexParser parser = lpexView.parser();
        if (parser instanceof ISystemTextEditorAdapterContributor)
        {
        	((ISystemTextEditorAdapterContributor)parser).getAdapter(this, getClass());
        }
        
        // Setup a sourceviewer configuration for the parser 
		registerSourceViewerConfiguration(lpexView);               

        // setup language help for this editor
		if (parser instanceof ISystemTextEditorHelpContributor)
		{
			LpexLanguageHelp helpHandler = 
				((ISystemTextEditorHelpContributor)parser).getLpexLanguageHelpHandler();
			if (helpHandler != null)
				setLanguageHelp(helpHandler);
			else if (parser instanceof LpexLanguageHelp)
				setLanguageHelp((LpexLanguageHelp)parser);
		}

				
		// reset markers after parser change
		IAnnotationModel amodel =  getDocumentProvider().getAnnotationModel(getEditorInput());
		if (amodel != null && amodel instanceof AbstractMarkerAnnotationModel)
		{
			((AbstractMarkerAnnotationModel)amodel).resetMarkers();
		}
		
		// Resequence action is only set up for the first view

		if (lpexView == getFirstLpexView()) {
			// Resequence is wired only for the first view. Later views of the same editor are not
			// registered with it.
			ResequenceAction actionResequence = (ResequenceAction)lpexView.action("resequenceOnSave");		
			if (actionResequence == null) {
				actionResequence = (ResequenceAction)SystemEditorUtilities.getBaseEditorAction(this, "action.resequence");			
			}
			if (actionResequence != null) {
				actionResequence.registerView(lpexView);
			}
		}
		
		FilterByDateAction actionFilterByDate =  (FilterByDateAction)lpexView.action("FilterByDateAction_");
		if (actionFilterByDate == null)
		    actionFilterByDate = new FilterByDateAction(this);
		
		// The active view uses the action that was found or created here. Other views are
		// registered with it, so one filter action serves all views.
		if (lpexView != getActiveLpexView())
			actionFilterByDate.registerView(lpexView);
		
		boolean activeView = lpexView == getActiveLpexView();
		FindDateAction actionFindDate =  
		              (FindDateAction)lpexView.action("FindDateAction_");
		if (actionFindDate == null)
		    actionFindDate = new FindDateAction(this, activeView);

		// As with the filter action, only views other than the active one are registered.
		if (!activeView)
		    actionFindDate.registerView(lpexView);

		if (_defaultTextEditorContextContributor instanceof SystemTextEditorDefaultContextContributor )
			((SystemTextEditorDefaultContextContributor)_defaultTextEditorContextContributor).refreshActions(this, lpexView);
    }
	/**
	 * @see org.eclipse.ui.ISelectionListener
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) 
	{
		resetMarkers();
	}
	
	protected void resetMarkers() {
		if (_profile != null)
			_profile.resetMarkers(this);
	}	
	
	/**
	 * Get BreakpointRulerAction
	 */
	protected IAction getBreakpointRulerAction() {
		if (_profile != null)
			return _profile.getBreakpointRulerAction(this);
		else
			return null;
	}
	/**
	 * Create the debug ruler actions
	 */
	protected void createDebugRulerActions() {
		if (_profile != null)
			_profile.createDebugRulerActions(this, getVerticalRuler());
	}		
	/**
	 * Create any actions for debugging menu
	 */
	protected void createDebugMenuActions() {
		if (_profile != null)
			_profile.createDebugMenuActions(this);
	}
	/**
	 * Add debug breakpoint actions to editor context menu
	 */
	protected void addDebugEditorMenuActions(IMenuManager menu, boolean isDebuggable, int currentElement)
	{
		if (_profile != null)
			_profile.addDebugEditorMenuActions(menu, isDebuggable, currentElement);	
	}
	/**
	 * Add debug breakpoint actions to ruler context menu
	 */
	protected void addDebugEditorRulerActions(IMenuManager menu, boolean isDebuggable, int currentElement)
	{
		if (_profile != null) {
			// A profile can serve several editors, so its ruler action is made this editor's first.
			_profile.getBreakpointRulerAction(this);
			_profile.addDebugEditorRulerActions(menu, isDebuggable, currentElement);	
		}
	}
	/**
	 * Check IDebugTarget is active.
	 */
	protected static boolean isTargetDebuggable(IDebugTarget dbgtarget) {
		// dbgtarget must not be null. getCurrentDebugTarget relies on its NullPointerException
		// handler to cover the null case.
		if (dbgtarget.isTerminated())
			return false;
		return true;
	}	
	
	public boolean isDirty() {
		IResource res = getInputResource();
		// The file's stored dirty property makes the editor dirty even when the document itself is
		// unchanged.
		if (res != null && res instanceof IFile) {
			IFile file = (IFile)res;
			final SystemIFileProperties properties = new SystemIFileProperties(file);	
			if (properties.getDirty())
				return true;
		}
		return super.isDirty();
	}
	public void updateDirtyIndicator() {
		// The dirty property change is fired on the UI thread. The caller waits until it has been
		// fired.
		Display.getDefault().syncExec(new Runnable() {
		    public void run() {
				firePropertyChange(PROP_DIRTY);
		    }
		});		
	}
	

	
	public void reload(IProgressMonitor pm, boolean forceBrowse) {
		if (this.refreshAction != null) {
			setForceBrowseOnRefresh(forceBrowse);
			
		    // On the UI thread the refresh runs directly; from any other thread it runs through
		    // syncExec. In both cases the force-browse flag is cleared afterwards, so it applies
		    // only to this reload.
		    if (Display.getCurrent() != null) {
		    	refreshAction.run();
				setForceBrowseOnRefresh(false);
		    } else {
		    	Display.getDefault().syncExec(new Runnable() {
		    		public void run() {
		    			refreshAction.run();
		    			setForceBrowseOnRefresh(false);
		    		}
		    	});
		    }
		}
	}
	
	/**
	 * Set flag that indicate whether (when a reload is performed) the user should be prompted
	 *  to switch to browse mode if appropriate
	 */
	public void setForceBrowseOnRefresh(boolean forceBrowse) {
		this.forceBrowse = forceBrowse;
	}
	
	/**
	 * Return whether to prompt to use browse mode when the file is less restrictive
	 */
	public boolean isForceBrowseOnRefresh() {
		return forceBrowse;
	}

	/* Parse the view, reset the document from the view's text and clear the undo changes
	 */
    public void refresh() {
		IDocumentProvider documentProvider = getDocumentProvider();
		
        LpexView lpexView = getLpexView();
        // The view is parsed first, and then its text replaces the document. Resetting the undo
        // changes afterwards makes the reloaded text the new unchanged baseline.
        lpexView.doCommand("parse");
		documentProvider.getDocument(getEditorInput()).set(lpexView.text());
		
		lpexView.doCommand("undo resetChanges");
		lpexView.doCommand("screenShow");
    }	
	
	
	/**
	 * Given a resource and a line number, return a list (possibly empty) of any 
	 *  debugger breakpoint markers outstanding for that line in the resource. 
	 */		
	public static List getBreakpointMarkersFromResource(IResource resource, int lineNumber) {
		
		// The method never returns null. Missing resources and CoreException both give the markers
		// collected so far, which may be an empty list.
		List markers = new ArrayList();
		
		if ((resource == null) || !resource.exists())
			return markers;

		try
		{
			// DEPTH_ZERO limits the search to markers on this resource itself, not on its
			// children.
			IMarker[] allMarkers = resource.findMarkers(IBreakpoint.BREAKPOINT_MARKER, true, IResource.DEPTH_ZERO);			
			if(allMarkers != null) {
				IBreakpoint iBP = null;
				for (int i = 0; i < allMarkers.length; i++) {
						if(allMarkers[i] == null)
							continue;
						iBP = DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(allMarkers[i]);
						// A marker counts only if the breakpoint manager knows a breakpoint for it
						// and its line number matches exactly.
						if (iBP != null && MarkerUtilities.getLineNumber(allMarkers[i]) == lineNumber){
							markers.add(allMarkers[i]);
						}
				}
			}
		}
		catch (CoreException e)
		{
		}		
		return markers;

	}
	    
    /**
     * Turn off the highlighting of the current execution point in all views.
     */
    public void clearCurrentExecutionPointHighlighting() {
    	LpexView lpexView = getLpexView();
    	if (lpexView != null) {
    		try {
				// An SWTException on any view ends the loop quietly, and the views after it are
				// not changed.
				LpexView[] lpexViews = lpexView.getLpexViews();
				for (int i = 0; i < lpexViews.length; i++) {
					lpexViews[i].doDefaultCommand("set markHighlight.PDTDebugPosn off");
					lpexViews[i].doCommand("screenShow");						
				}
    		} catch (SWTException e) {}
    	}
    }
    
    /**
     * List of listeners to be notifed if a complete replacement of the editor contents
     *  has occurred, eg new file loaded, revert to save.
     */
    public void addEditorContentsReplacedListener(ISystemTextEditorContentsReplacedListener listener) {
    	_editorContentReplacedListeners.add(listener);

    }
    
    public void removeEditorContentsReplacedListener(ISystemTextEditorContentsReplacedListener listener) {
    	_editorContentReplacedListeners.remove(listener);
    }
    
    Vector _editorContentReplacedListeners = new Vector();
    
    /* An empty bundle, passed to the ruler actions */
    protected static PropertyResourceBundle _bundleDummy = null;
    static {
    	try {
    		// This resource bundle is empty, so no key resolves from it. It exists only to satisfy
    		// the MarkerRulerAction constructor.
    		_bundleDummy = new PropertyResourceBundle(new java.io.ByteArrayInputStream(new byte[0]));
    	} catch (IOException e) {}

    }
    
    private void notifyEditorContentsReplaced() {
    	// Listeners are notified both when the widget contents are set and when the element
    	// content is replaced.
    	Iterator listeners = _editorContentReplacedListeners.iterator();
    	while (listeners.hasNext()) {
    		ISystemTextEditorContentsReplacedListener listener = (ISystemTextEditorContentsReplacedListener)listeners.next();
    		listener.editorContentsReplaced(this);
    	}
    }
    
    protected void widgetContentsSet(LpexView lpexView) {
    	super.widgetContentsSet(lpexView);
    	notifyEditorContentsReplaced();
    }
    protected void handleElementContentReplaced() {
    	super.handleElementContentReplaced();
    	
    	notifyEditorContentsReplaced();
    }
    
	public void setInitializationData(IConfigurationElement cfig, String propertyName, Object data) {
		super.setInitializationData(cfig, propertyName, data);
	}
	
	/**
	 * Create and set the new control for this editor.
	 */
	public void createPartControl(Composite parent) {
		
		// For COBOL files, associate the parser chosen by the COBOL parser manager
		boolean flagAsDirty = checkForAutosaveBackup(parent.getShell());
		IFile ifile = getIFile();
		if (ifile != null) {
			String fileExtension = ifile.getFileExtension();
			// Only files with a "CBL" extension, in any case, get their parser from the COBOL
			// parser manager. The association is set globally for both the lower-case and
			// upper-case extension and then applied with updateProfile. This happens before the
			// control is created, so the new view picks up that parser.
			if ((fileExtension != null) && fileExtension.equalsIgnoreCase("CBL")){
				IFile file = getIFile();
				IProject project = file.getProject();
				String newParserName = com.ibm.etools.systems.editor.cobol.CobolParserManager.getParserName(project, file);
				if (newParserName != null) {
					LpexView.doGlobalCommand("set default.updateProfile.parserAssociation." + fileExtension.toLowerCase() + " " + newParserName);
					LpexView.doGlobalCommand("set default.updateProfile.parserAssociation." + fileExtension.toUpperCase() + " " + newParserName);		
					LpexView.doGlobalCommand("updateProfile");
				}
			}
		}
		
		// The autosave check runs before the control exists, so a restored backup is already in
		// the document when the view is built. The dirty flag can only be set after this call,
		// because the view does not exist before it.
		super.createPartControl(parent);
		
		if (flagAsDirty) {
			LpexView view = getLpexView();
			if (view != null)
				view.doCommand("set dirty on");
		}
		
		// Autosave tracking depends on the preference as it stands when the editor opens.
		if (SystemEditorPlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.etools.systems.editor.autosave")) 
			SystemAutosaveController.getInstance().addEditor(this);
	}
	
	
	/*
	 *  Prompt for and load an autosave backup of this editor if one exists. Warns
	 *      when the source has been modified since the backup was made.
	 *      Returns true if the backup was loaded.
	 */
	private boolean checkForAutosaveBackup(Shell shell)
	{		
		SystemAutosaveController controller = SystemAutosaveController.getInstance(); 
		IEditorInput editorInput = getEditorInput();
		if (editorInput instanceof FileEditorInput) {
			IFile file = ((FileEditorInput)editorInput).getFile();
			File backup = controller.getBackupFile(file); 
			// If the user accepts the backup, a warning is shown first when the source is newer
			// than the backup. The backup is then read as UTF-8 and replaces the document content,
			// and the method returns true. If the user declines, the backup is deleted. Any
			// exception is logged and the method returns false, and in that case the backup file
			// is left in place.
			if (backup.exists())		
			{
							String msgTxt = NLS.bind(SystemEditorResources.AUTOSAVE_BACKUP_COPY_EXISTS,
									new SimpleDateFormat().format(new Date(backup.lastModified())));
							String msgDetails = SystemEditorResources.AUTOSAVE_BACKUP_COPY_EXISTS_DETAILS;
							SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.systems.editor", 
							    "RSLE0100",
							    	    0, msgTxt, msgDetails);
							msg.setIndicator('Q');
							SystemMessageDialog dialog = new SystemMessageDialog(shell, msg);
							
		        		try {
				        	if (dialog.openQuestion()) 
				        	{
				        		if (controller.isAutosaveStale(file)) {
				        			msgTxt = SystemEditorResources.AUTOSAVE_SOURCE_MODIFIED;
									msgDetails = SystemEditorResources.AUTOSAVE_SOURCE_MODIFIED_DETAILS;
									msg = new SimpleSystemMessage("com.ibm.etools.systems.editor", 
										    "RSLE0101",
										    	    2, msgTxt, msgDetails);
									dialog = new SystemMessageDialog(shell, msg);
									dialog.open();
				        		}
								// The byte length is only the starting capacity. A UTF-8 file
								// never decodes to more chars than it has bytes, so the buffer
								// does not need to grow.
								StringBuffer contents = new StringBuffer((int)backup.length());
								InputStreamReader in = new InputStreamReader(new BufferedInputStream(new FileInputStream(backup)), "UTF-8");		            
								char[] input = new char[1000];
								int count;
								// read returns -1 at end of stream, which ends the loop. The text
								// is appended in chunks of up to 1000 chars.
								while ((count = in.read(input)) > 0) {
									contents.append(input, 0, count);
								}
								in.close();
								setContent(contents.toString());
								
								return true;
				        	} 
				        	else 
				        	{
				        		controller.deleteBackup(file);
				        	}
				        	
						}
						catch (Exception e)
						{
							SystemEditorPlugin.logError("SystemTextEditor:  Error updating editor from autosave backup", e);
						}
			}
		}
		return false;
	}
	
	public void initializeLpexView(LpexView lpexView) {
		// The view is stored before the early return, so cleanupMenuBar and setReadOnly can use it
		// even without a file input. In that case no profile is loaded and no initializers are
		// notified.
		_lpexView = lpexView;
		
        // If no input file, the profile type will not be obtainable
        IFile editorFileInput = getIFile();
        // Without an IFile there is no profile type to look up, so the view is told to use no
        // parser.
        if (editorFileInput == null) {
        	lpexView.doCommand("set updateProfile.noParser on");
        	return;
        }
        
        if (_profile == null)
            loadProfile();

        if (_profile != null) {
            _profile.initializeLpexView(this, lpexView);
        }
        
        // The date area is set after the profile has initialized the view, and the initializers
        // run last, so they see the configured view.
        SystemEditorUtilities.setDateArea(lpexView);
        
        // notify new lpexView initializers
        notifyLpexViewInitializers(lpexView);
	}
	
	/**
	 * Notify all initializers associated with this system editor of a new view
	 */
	public void notifyLpexViewInitializers(LpexView newView) {
		if (_lpexViewInitializers != null)
		{
			// Initializers are called in the order they were added, and null entries are skipped.
			for (int i = 0; i < _lpexViewInitializers.size(); i++)
			{
				ILpexViewInitializer initializer = (ILpexViewInitializer)_lpexViewInitializers.get(i);
				if (initializer != null)
					initializer.initializeLpexView(newView);
			}
		}	
	}
	
	/**
	 * Add an initializer to be notified of new lpex views.
	 */
	public void addLpexViewInitializer(ILpexViewInitializer initializer) {
		_lpexViewInitializers.add(initializer);
	}
	/**
	 * Remove an initializer of lpex views.
	 */
	public void removeLpexViewInitializer(ILpexViewInitializer initializer) {
		_lpexViewInitializers.remove(initializer);
	}
	
	/**
	 * Returns the selection object used for compiling; computed once and cached.
	 */	
	public StructuredSelection getCompileSelectionObject()
	{
		// The result is computed once and cached until performSaveAs clears compileObject.
		if (compileObject == null) {
	   		compileObject = CompileMenuManager.getCompileSelectionObject(this);
	   	}
		return compileObject;	
	}	
	
    /*
     * Should the editor's input object should be included in the 
     * context menu
     */
    protected boolean isEditorInputIncludedInContextMenu() {
    	if (_profile != null) 
    		return _profile.isEditorInputIncludedInContextMenu();
    	else
    		return false;
    }	
	
	public ISystemTextEditor getSystemTextEditor() {
    	return this;
	}
	/*
	 * Sets the input of this editor.
	 */
	public void setEditorInput(IEditorInput input) {
		setInput(input); 		
	}
	
	/**
	 * Returns whether the text editor is to be capable of showing QuickDiff.
	 * QuickDiff is turned off for files with sequence numbers.
	 * 
	 * @return <code>true</code> if QuickDiff is possible with this editor
	 */
	protected boolean isPrefQuickDiffAlwaysOn() {
		boolean isQuickDiffOn = super.isPrefQuickDiffAlwaysOn();
		if (isQuickDiffOn) {
			IEditorInput editorInput = getEditorInput();
			if (editorInput != null && editorInput instanceof IFileEditorInput) {
				int seqNum = SystemTextEditorProfileDefault.fileHasSequenceNumbers(((IFileEditorInput)editorInput).getFile());
				// QuickDiff is turned off only when fileHasSequenceNumbers returns 1. Any other
				// value leaves the superclass setting unchanged.
				if (seqNum == 1) isQuickDiffOn = false;	
			}
		} 
		return isQuickDiffOn;
	}
	
	public IFile getIFile() {
        IEditorInput editorInput = getEditorInput();
        if(!(editorInput instanceof IFileEditorInput))
          return null;
    	IFileEditorInput fileEditorInput = (IFileEditorInput)editorInput;
		return fileEditorInput.getFile();
	}
	
	public Image getEditTitleImageIcon() {
		return editIcon;
	}
	
	public void setEditTitleImageIcon(Image editIcon) {
		this.editIcon = editIcon;
	}	
	
	public Image getBrowseTitleImageIcon() {
		// If no browse icon is available, the edit icon is used for browse mode as well.
		if (browseIcon == null) {
			return editIcon;
		} else {
			return browseIcon;
		}
	}
	
	public void setBrowseTitleImageIcon(Image browseIcon) {
		this.browseIcon = browseIcon;
	}		
	
	public void adjustTitleIcon() { 
		Image toUse = isReadOnly() ? getBrowseTitleImageIcon() : getEditTitleImageIcon();
		
		setImageIconDescription(toUse);

		// Without a status item, neither the tooltip nor the PROP_TITLE change is updated.
		if (toggleRWStatus != null) { 	
			
			if (this.toggleMode != null && toggleMode.isEnabled()) {
				String toggleText = "Click here to toggle to " + (isReadOnly() ? "Edit mode" : "Browse mode");									
				toggleRWStatus.setToolTipText(toggleText);
			} else {
				toggleRWStatus.setToolTipText("");							    						
			}
			firePropertyChange(PROP_TITLE);
		}
	}	
	
	public void setToggleAction(TextEditorAction actionToggleMode) {	
		this.toggleMode = actionToggleMode; 		
		// The status item is registered before the icon is adjusted, because adjustTitleIcon
		// updates the tooltip only when that item is known.
		registerStatusBarListener();  
		
		// Added to support correct display of the toggleRWStatus indicator in status bar
		//  when switching between mutiple editors
		adjustTitleIcon();		
	}    
	
	public void setRefreshAction(TextEditorAction actionRefreshMember) {
		this.refreshAction = actionRefreshMember;
	}

	public void dispose() {
		super.dispose();
		// Only the images created by this editor are released here.
		if (ownEditIcon != null && !ownEditIcon.isDisposed())
			ownEditIcon.dispose();
		if (ownBrowseIcon != null && !ownBrowseIcon.isDisposed())
			ownBrowseIcon.dispose();
	}
}
