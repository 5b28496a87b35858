/*
 * Read-only LPEX editor for debug source views that adds debug actions to the ruler and editor
 * context menus. It also removes the ruler double-click action and turns off parser annotations
 * once its control exists. init registers the editor for debug events and stores the view file for
 * the input; dispose unregisters it. When the debuggee process of this view's debug target
 * terminates, the editor closes itself. The outline page is cached once created and refreshed
 * whenever the input changes.
 */
package com.ibm.debug.pdt.internal.editors;

import com.ibm.debug.pdt.internal.core.EFSEditorFile;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.editors.rdz.MvsLpexContentOutlinePageWrapper;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.ui.DebugEditorActionContributor;
import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;
import com.ibm.systemz.cobol.editor.lpex.parser.LpexMessageHandler;
import com.ibm.systemz.cobol.editor.lpex.parser.ParseJob;
import com.ibm.systemz.cobol.editor.lpex.parser.SystemzLpexPartListener;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class SystemzLpexWrapper extends SystemzLpex implements IDebugEventSetListener
{
    /**
     * Created lazily on the first context menu and reused for every later one.
     */
    private DebugEditorActionContributor fDebugEditorActionContributor;
    /**
     * Set in init from the editor input; the context menu dereferences it without a null check.
     */
    private ViewFile fViewFile;
    /**
     * Outline page, built on the first adapter request and updated in doSetInput.
     */
    private MvsLpexContentOutlinePageWrapper fMvsLpexContentOutlinePageWrapper; 

    @Override
    protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles)
    {
        ISourceViewer sourceViewer = super.createSourceViewer(parent, ruler, styles);
        // Debug actions for the ruler context menu come from a DebugMenuListener bound to this
        // editor and ruler.
        addRulerContextMenuListener(new DebugMenuListener(this, ruler));
        return sourceViewer;
    }
    
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.part.EditorPart#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
     */
    @Override
    public void init(IEditorSite sIte, IEditorInput input) throws PartInitException
    {
        super.init(sIte, input);
        
        // The hover-evaluation configuration is installed only when the preference allows it;
        // otherwise the configuration left by super.init stays.
        if (PICLDebugPlugin.getPrefAllowHoverEvaluation())
        {
            setSourceViewerConfiguration(new PDTSystemzLpexSourceViewerConfiguration(this, input ));
        }
        // The listener is removed again in dispose.
        DebugPlugin.getDefault().addDebugEventListener(this);
        
        fViewFile = PICLUtils.getViewFile(input);
    }

    
    @Override
    protected void editorContextMenuAboutToShow(IMenuManager menu)
    {
        super.editorContextMenuAboutToShow(menu);
        
        // The null check ensures only one set of debug actions is built for this editor.
        if (fDebugEditorActionContributor == null)
        {
            fDebugEditorActionContributor = new DebugEditorActionContributor();
            fDebugEditorActionContributor.createDebugMenuActions(this);
        }
        
        fDebugEditorActionContributor.addDebugEditorMenuActions(menu, 1043935);
        
        // The open-default-editor action is offered only for EFS-backed editor files, and it opens
        // their original file.
        if (fViewFile.getEditorFile() instanceof EFSEditorFile)
        {
            menu.add(new OpenDefaultEditorAction(((EFSEditorFile)fViewFile.getEditorFile()).getOriginalFile(), getSite().getPage()));
        }
    }
    
    @Override
    protected void createActions()
    {
      super.createActions();
      // removes the ruler double-click action
      setAction("RulerDoubleClick", null);//$NON-NLS-1$
    }

    /**
     * Always false, which keeps the debug source view read-only.
     */
    public boolean isEditable() {

        return false;
    }
    /**
     * Interface for content outline pages.
     * The content outline page is used to present an outline of the contents of the editor.
     * @return a ToggleBreakpointAction for IToggleBreakpointsTarget,
     *         the cached MvsLpexContentOutlinePageWrapper(this) for IContentOutlinePage on file editor input
     *         (or null if it cannot be created), otherwise the default adapter.
     */
    @Override
    public Object getAdapter(Class required){
    // A new toggle action is returned on each request, bound to the current vertical ruler.
    if (IToggleBreakpointsTarget.class.equals(required)) {
      return new ToggleBreakpointAction(getVerticalRuler());
    }
 
    // An outline page is offered only for file editor inputs; other inputs fall through to the
    // superclass adapter.
    if (IContentOutlinePage.class.equals(required) && getEditorInput() instanceof IFileEditorInput)
    {
      try
      {
        // The same page is returned on later requests. If the constructor throws, null is returned
        // and the field stays null, so the next request tries again.
        if (fMvsLpexContentOutlinePageWrapper == null)
        {          
          fMvsLpexContentOutlinePageWrapper = new MvsLpexContentOutlinePageWrapper(this);
        }
        
        return fMvsLpexContentOutlinePageWrapper;
      }
      catch (Exception e)
      {
        // Abort
        return null;
      }
    }  
    return super.getAdapter(required);  
  }

    public boolean isSaveAsAllowed()
    {
        return false;
    }
    
    public void handleDebugEvents(DebugEvent[] events)
    {
        for (DebugEvent event : events)
        {
            // Only terminate events whose source is a DebuggeeProcess are acted on; every other
            // event is ignored.
            if (event.getKind() == DebugEvent.TERMINATE && 
                event.getSource() instanceof DebuggeeProcess)
            {
                try
                {
                    IDebugTarget tgt = ((DebuggeeProcess)event.getSource()).getDebugTarget();
                    // The view file is looked up from the current input rather than from
                    // fViewFile. Any exception in this lookup is swallowed, and the editor stays
                    // open.
                    ViewFile vf = PICLUtils.getViewFile(getEditorInput());
                    
                    // The editor closes only when the terminated process belongs to this view's
                    // debug target, and close(false) closes it without saving.
                    if (tgt.equals(vf.getDebugTarget()))
                    {
                        close(false);
                    }
                }
                catch (Exception e)
                {}
            }
        }    
    }

    @Override
    public void dispose()
    {
        super.dispose();
        DebugPlugin.getDefault().removeDebugEventListener(this);
    }

    @Override
    public void initializeLpexView(LpexView lpexView)
    {
        super.initializeLpexView(lpexView);
    
        // This runs after the superclass setup, so the parameter it sets is applied on top of that
        // setup.
        lpexView.doDefaultCommand("set userParameter.document.hlasmShift 26");
    }
    
    @Override
    public void createPartControl(Composite parent)
    {
        super.createPartControl(parent);
        // Annotations are disabled only after the control exists, because disableAnnotations needs
        // the active LPEX view.
        disableAnnotations();
    }

    /**
     * Disable PDT triggered annotations from showing since this is a readonly view
     * only 'PICL' generated annotations (like bkpts) should show
     */
    private void disableAnnotations()
    {
        SystemzLpexPartListener szlPartListener = SystemzLpexPartListener.getPartListener();
        // The listener is told that this editor opened before it is asked for the parse job of the
        // active view.
        szlPartListener.partOpened(this);
        
        ParseJob parseJob = szlPartListener.getParseJob(getActiveLpexView());
        
        // If either the parse job or its message handler is null, annotations are left as they
        // are.
        if (parseJob != null)
        {
            LpexMessageHandler lpexMsgHandler = parseJob.getMessageHandler();
            
            if (lpexMsgHandler != null)
            {
                lpexMsgHandler.setEditorAnnotationEnabled(false);
                lpexMsgHandler.clearMessages();
            }
        }
    }
    
    
    @Override
    protected void doSetInput(IEditorInput editorInput) throws CoreException
    {
        super.doSetInput(editorInput);
        // The page is updated only if it already exists; otherwise the first outline request
        // builds it for the new input.
        if (fMvsLpexContentOutlinePageWrapper != null)
        {
            fMvsLpexContentOutlinePageWrapper.update(getActiveLpexView());
        }
    }
}
