/*
 * Turns either a text selection in a source editor or a debug element into a PICL memory block,
 * then shows that block in the Memory view with one or two renderings. The constructor used picks
 * the path. An editor with a target builds the block from the selected text or the identifier at
 * the caret, while a debug element asks its target's memory block retrieval extension for the
 * block. run() gets the block, picks a rendering type, creates the renderings and hands them to
 * monitorAndRenderMemory. Only for blocks built from the editor does it then notify the target's
 * tracers.
 */
package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.IPDTDebugTracer;
import com.ibm.debug.pdt.internal.core.IPDTDebugTracerTarget;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.IdentifierParser;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IMemoryBlockManager;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.internal.ui.views.memory.MemoryView;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.debug.ui.memory.IMemoryRenderingManager;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.debug.ui.memory.IMemoryRenderingType;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Monitors storage by creating a memory rendering within the Memory window
 */
public class MapStorageAction 
extends Action
{

    /**
     * Set only by the element constructor; run() uses it only when fEditor is null.
     */
    private PDTDebugElement fDebugElement;
    /**
     * Set only by the editor constructor; run() adds the block through it and casts it to
     * IPDTDebugTracerTarget for tracing.
     */
    private PICLDebugTarget fDebugTarget;
    private ITextEditor fEditor = null;
    /**
     * May be null, in which case run() replaces it with the first default rendering type for the
     * block.
     */
    private IMemoryRenderingType fRenderingType = null;
    /**
     * Optional second rendering type; when it is non-null, run() creates a second rendering that
     * goes into the second pane.
     */
    protected IMemoryRenderingType fRenderingType2 = null;
    
    /**
     * Entry i is the pane for renderings[i] in monitorAndRenderMemory, so the first rendering goes
     * to pane 1 and the second to pane 2.
     */
    private static String[] RENDERING_PANE_IDS = new String[] {
        "org.eclipse.debug.ui.MemoryView.RenderingViewPane.1", //$NON-NLS-1$
        "org.eclipse.debug.ui.MemoryView.RenderingViewPane.2" //$NON-NLS-1$
    };
	

    /**
     * Leaves fEditor null, so run() takes the debug element path.
     */
    public MapStorageAction(PDTDebugElement element, IMemoryRenderingType type, int numInMenu)
	{
		setText(type, numInMenu);
		fRenderingType= type;
		fDebugElement = element;
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("map_storage_action")); //$NON-NLS-1$
	}

    /**
     * debugTarget must be non-null, because run() calls addMemoryBlock on it.
     */
    public MapStorageAction(ITextEditor editor, IMemoryRenderingType type, int numInMenu, PICLDebugTarget debugTarget)
	{
		setText(type, numInMenu);
		fRenderingType= type;
		fEditor = editor;
		fDebugTarget = debugTarget;
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("map_storage_action")); //$NON-NLS-1$
	}

	
	/**
	 * Builds a mnemonic label from the menu position: numInMenu 3 with a type labelled Hex gives
	 * "&3 Hex", and a null type uses the generic memory label.
	 */
	private void setText(IMemoryRenderingType type, int numInMenu)
	{
		if (type == null)
			setText("&" + numInMenu + " " + PICLLabels.AddSnippetToStorageMonitorAction_memorylabel);    //$NON-NLS-2$
		else
			setText("&" + numInMenu + " " + type.getLabel());    //$NON-NLS-2$
	}
	
	/**
	 * @see Action#run()
	 */
	public void run()
	{
		PICLMemoryBlock memBlk = null;
		// Becomes true only when the target accepts a block built from the editor, so tracers are
		// told only on that path.
		boolean traceAddMemoryBlock = false;
		try
		{
			if (fEditor != null)
			{
				memBlk = getMemoryBlock(fEditor);
				// The block the target returns replaces the one built here, and a null result ends
				// run() below.
				memBlk = fDebugTarget.addMemoryBlock(memBlk);
				if (memBlk != null) traceAddMemoryBlock = true;
			}
			else if (fDebugElement != null)
			{
			    memBlk = getMemoryBlock(fDebugElement);
			}
		}
		catch (DebugException de)
		{
			PICLDebugPlugin.showMessageDialog(null, de.getMessage(), true);
			return;
		}
		// Null means the block could not be built or found; any message was already shown by the
		// helper.
		if (memBlk == null)
			return;
		
		// no rendering type given: fall back to the first default rendering for the block
		if (fRenderingType == null)
		{
			IMemoryRenderingManager renMgr = DebugUITools.getMemoryRenderingManager();
			IMemoryRenderingType[] defaultRenderings = renMgr.getDefaultRenderingTypes(memBlk);

			// An empty result ends the action without any message to the user.
			if (defaultRenderings.length == 0 || defaultRenderings[0] == null)
			    return;

			// Stored in the field, so later runs of this action reuse this fallback type.
			fRenderingType = defaultRenderings[0];
		}
				
		// rendering2 stays null unless a second type is set, and the pane loop skips null entries.
		IMemoryRendering rendering1, rendering2 = null;
		try
        {
	        rendering1 = fRenderingType.createRendering();

	        if (fRenderingType2 != null)
	           rendering2 = fRenderingType2.createRendering();
        }
        catch (CoreException e)
        {
            PICLDebugPlugin.showMessageDialog(null, e.getMessage(), true);
            return;
        }

		monitorAndRenderMemory(memBlk, rendering1, rendering2);
		
		if (traceAddMemoryBlock)
		{
			try
			{
				// Any failure here is only logged, because the block is already displayed.
				IPDTDebugTracer[] tracers = ((IPDTDebugTracerTarget)fDebugTarget).getDebugTracers();
				for (IPDTDebugTracer tracerClass : tracers)
				{
					// Each tracer receives the block with the short value 4 and no extra data.
					tracerClass.traceUserAction(memBlk, (short) 4, null);
				}
			}
			catch (Exception e)
			{
				PICLUtils.logError(e);
			}
		}
		
		return;
	}

	/**
	 * Open the memory rendering view and add the memory block and renderings
	 */
	public static void monitorAndRenderMemory(IMemoryBlock memblk, IMemoryRendering rendering1, IMemoryRendering rendering2)
	{
		// The block is registered before the view is looked up, so it stays registered even when
		// no rendering site is found.
		IMemoryBlockManager memMgr = DebugPlugin.getDefault().getMemoryBlockManager();
		memMgr.addMemoryBlocks(new IMemoryBlock[]{memblk});

		IMemoryRenderingSite site = getMemoryRenderingSite();
	
		// Without a rendering site the block stays registered but no rendering is shown.
		if (site == null)
			return;

		IMemoryRendering[] renderings = new IMemoryRendering[] { rendering1, rendering2 };
		
			for (int i=0;i<renderings.length;++i)
			{
				if (renderings[i] == null)
				    continue;
				
				// When the pane has no container, that rendering is skipped and never initialised.
				IMemoryRenderingContainer container= site.getContainer(RENDERING_PANE_IDS[i]);
				if (container != null)
				{
					// init comes before addMemoryRendering so the rendering already knows its
					// container and block when it is added.
					renderings[i].init(container, memblk);
					container.addMemoryRendering(renderings[i]);
				}
			}

			// The cast expects the site to be the platform MemoryView; the second pane is made
			// visible only when a second rendering exists.
			if (rendering2 != null)
				((MemoryView)site).showViewPane(true, RENDERING_PANE_IDS[1]);
	}
	
    /**
     * Returns null when there is no active window or page, when the view fails to open, or when
     * the opened part is not a rendering site; the last two cases are logged.
     */
    private static IMemoryRenderingSite getMemoryRenderingSite()
	{
		IWorkbenchWindow window = CommonUtils.getActiveWorkbenchWindow();
		if (window == null)
		    return null;
		
		IWorkbenchPage activePage= window.getActivePage();
		if (activePage == null)
		    return null;
		
		IViewPart memView = null;
		
		try
		{
			memView = activePage.showView("org.eclipse.debug.ui.MemoryView"); //$NON-NLS-1$
		}
		catch (PartInitException e)
		{
			PDTCoreUtils.logString(activePage,
                    ": could not open Memory view", 1, e); //$NON-NLS-1$
			return null;
		}
		
		if (memView instanceof IMemoryRenderingSite) 
			return (IMemoryRenderingSite) memView;

		PDTCoreUtils.logEvent("Could not find Memory view to display memory rendering", activePage);
		return null;
	}

    /**
     * Finds the view file, picks a live thread, takes the selected text or the identifier at the
     * caret, and pairs it with the source line; each failure shows a message and returns null.
     */
    private PICLMemoryBlock getMemoryBlock(ITextEditor editor) throws DebugException
	{
		ViewFile vf = PICLDebugPlugin.getViewFile(editor);

		if (vf == null)
		{
			PICLDebugPlugin.showMessageDialog(null, PICLMessages.AddSnippetToStorageMonitorAction_error_editor_not_found, true);
			return null;  
		}

		IEditorInput editorInput = editor.getEditorInput();

		// Starts from the current thread; for engine-supplied views the checks below make it a
		// thread of that view's target.
		DebuggeeThread threadContext = PICLDebugPlugin.getCurrentThread();


		if (editorInput instanceof EngineSuppliedViewEditorInput)
		{
			PDTDebugTarget tgt = ((EngineSuppliedViewEditorInput) editorInput).getPICLDebugTarget();
			// A missing or terminated target clears the thread, which leads to the
			// invalid-selection message; otherwise a terminated thread, or one from another
			// target, is replaced by the target's stopping thread.
			if (tgt == null || tgt.isTerminated())
				threadContext = null;
			else
				if ((threadContext == null) || (threadContext.isTerminated()) || (!((PDTDebugTarget) threadContext.getDebugTarget()).equals(tgt)))
					threadContext = tgt.getStoppingThread();
		}

		if ((threadContext == null) || (threadContext.isTerminated()))
		{
			PICLDebugPlugin.showMessageDialog(null, PICLMessages.AddSnippetToStorageMonitorAction_error_invalid_selection, true);
			return null;
		}

		//either get the selected text, or get the word at the caret
		ITextSelection textSelection = (ITextSelection) fEditor.getSelectionProvider().getSelection();
		String snippet = null;
		if (textSelection != null)
		    snippet = textSelection.getText();

		// An empty snippet after trimming is taken from the word at the caret below.
		if (snippet == null)
		{
			PICLDebugPlugin.showMessageDialog(null, PICLMessages.AddSnippetToStorageMonitorAction_error_invalid_text, true);
			return null;
		}
		snippet = snippet.trim();

		// The selection's start line is mapped to the real line number through the editor input.
		int lineNumber = PICLUtils.getRealLineNumber(editor.getEditorInput(), textSelection.getStartLine());

		IdentifierParser parser = null;
		/* Retrieving the parser may throw a NullPointerException,
		 * so we need to protect ourselves here.
		 */
		try {
	         parser = vf.getPart().getLanguage().getIdentifierParser();
        } catch (NullPointerException e) {
	         // Nothing to do leave parser null.
        }

		// The caret fallback and the language-specific adjustments run only for LPEX editors with
		// a parser; other editors need a non-empty selection.
		if ((editor instanceof LpexAbstractTextEditor) && parser != null)
		{
			LpexView lpexView = ((LpexAbstractTextEditor) fEditor).getLpexView();
			LpexDocumentLocation cursorLoc = lpexView.documentLocation();
			String lineText = lpexView.elementText(cursorLoc.element);
			// for an engine supplied view (e.g. disassembly) the prefix length
			// has to be taken from the editor input.
		    if ( editor.getEditorInput() instanceof EngineSuppliedViewEditorInput )
		    {	
		    	int prefixLength = ((EngineSuppliedViewEditorInput) editor.getEditorInput()).getPrefixLength();   	
				// The prefix length and view kind come from the engine-supplied input, so the
				// parser can locate identifiers on the line.
				parser.setPrefixLength(prefixLength);
				parser.setViewInfoID(((EngineSuppliedViewEditorInput) editor.getEditorInput()).getViewInformation().getKind());
		    }
		    else
		    {
			    // Views not supplied by the engine use the fixed view kind 2.
			    parser.setViewInfoID((short) 2);
		    }
			if (snippet.length() == 0)
			{
			    // The parser gets the caret position minus one and returns inclusive start and end
			    // indices. For example, [4, 7] yields substring(4, 8), which is four characters,
			    // and a negative start means no identifier was found.
			    int[] identifierInString = parser.identifierInString(lineText, cursorLoc.position - 1);
			    if (identifierInString != null && identifierInString[0] >= 0)
			        snippet = lineText.substring(identifierInString[0], identifierInString[1] + 1);
			}

			//check for any other override that would cop-out or substitute a different snippet.
			snippet = parser.doLanguageSpecifics(snippet, lineText, cursorLoc.position - 1);
		}

		// Still empty means neither the selection nor the caret produced an identifier.
		if (snippet.length() == 0)
		{
		    PICLDebugPlugin.showMessageDialog(null, PICLMessages.AddSnippetToStorageMonitorAction_error_invalid_text, true);
		    return null;
		}

		Location location = new Location(vf, lineNumber);
		return new PICLMemoryBlock(snippet, threadContext, location);
	}

    /**
     * Returns null when the target is missing or terminated, or when its retrieval adapter lacks
     * the extension; the extension receives a null expression with the element as context.
     */
    private PICLMemoryBlock getMemoryBlock(PDTDebugElement element) throws DebugException
	{
		PDTDebugTarget tgt = PICLDebugPlugin.getPDTDebugTarget(element);
		
		if (tgt == null || tgt.isTerminated())
			return null;
		
		IMemoryBlockRetrieval retrieval = (IMemoryBlockRetrieval) tgt.getAdapter(IMemoryBlockRetrieval.class);	
		if (retrieval instanceof IMemoryBlockRetrievalExtension)
		{
			IMemoryBlockRetrievalExtension memSupport = (IMemoryBlockRetrievalExtension)retrieval;
			return (PICLMemoryBlock)memSupport.getExtendedMemoryBlock(null, element);
		}

		return null;
	}
}
