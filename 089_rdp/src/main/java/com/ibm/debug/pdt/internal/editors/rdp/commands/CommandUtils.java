/*
 * Helpers shared by the debug command handlers. They read the active editor and active menus from
 * a workbench evaluation context, fetch an editor's vertical ruler adapter, resolve the debugger
 * ViewFile behind an editor, and sort editors by their site ID against fixed lists. A handler's
 * setEnabled usually calls getEditorForContext, checks isWrapperEditor (and sometimes
 * iszLpexEditor) to bail out early, and only then uses isVerticalRuler and getRulerInfo to decide
 * whether the command came from a ruler click or a text click.
 */
package com.ibm.debug.pdt.internal.editors.rdp.commands;

import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.HashSet;

import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * A Class of common utilities for use by different commands
 *
 */
public class CommandUtils {
	
	/**
	 * Context menu IDs of the editors' ruler menus; if any of them is among the active menus, the
	 * command was started from the breakpoint ruler rather than the text area.
	 */
	private static final String[] RULERMENUIDS = new String[] { 
		"#LpexTextRulerContext", //$NON-NLS-1$
		"#RemoteCEditorRulerContext", //$NON-NLS-1$
		"com.ibm.systemz.cobol.editor.jface.editor.CobolEditorID.RulerContext" //$NON-NLS-1$
		};
	
	/**
	 * Returns true as soon as one ruler menu ID is found in the active menu set; a missing (null)
	 * set or no match both give false.
	 */
	public static boolean isVerticalRuler(IEvaluationContext evaluationContext) {
		// determine if click on Breakpoint Column
		@SuppressWarnings("unchecked")
		HashSet<String> activeMenus = (HashSet<String>) HandlerUtil.getVariable(evaluationContext, ISources.ACTIVE_MENU_NAME);
		if(activeMenus != null) {
			for (String rulerMenuID : RULERMENUIDS) {
				if(activeMenus.contains(rulerMenuID)) {
					// found match
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	} 
	
	
	/**
	 * The result can be null when the editor has no ruler adapter; handlers then act as though the
	 * click was in the text.
	 */
	public static IVerticalRulerInfo getRulerInfo(ITextEditor editor) {
		return editor.getAdapter(IVerticalRulerInfo.class);
	}
	
    /*
     * Get editor associated with the given part site.
     *
     * @return the editor; or <code>null</code> if there
     *  is no active editor
     */
	
    static ITextEditor getEditor(IWorkbenchPartSite partSite) {
        // A null site gives a null editor, so ShowViewMenu.fill ends up adding nothing.
        if (partSite == null) {
            return null;
        }

		return PICLDebugPlugin.getTextEditor(partSite.getPart());
    }
    
    /** Return the active editor for the specified context.
	 * 
	 * @param context The current context.
	 * @return Active editor, if found; null otherwise. 
	 */
    public static Object getEditorForContext(Object context) {
		// May return any kind of part, or null; callers check instanceof ITextEditor before using
		// it.
		return HandlerUtil.getVariable(context, ISources.ACTIVE_EDITOR_NAME);
    }
    
    static ViewFile getViewFile(ITextEditor editor) {
        // A null editor short-circuits to a null ViewFile, which callers read as "not being
        // debugged".
        if (editor == null) {
            return null;
        }
        return PICLUtils.getViewFile(editor.getEditorInput());
    }

    /**
     * Site IDs of the wrapper editors and debug viewers; isWrapperEditor matches these exactly and
     * case-sensitively.
     */
    private static final String SYSTEM_Z_LPEX_WRAPPER_ID = "com.ibm.debug.pdt.editors.SystemzLpex"; // $NON-NLS-1$
    private static final String REMOTE_C_WRAPPER_ID  = "com.ibm.debug.pdt.internal.editors.rdz.RemoteCEditor"; // $NON-NLS-1$
    private static final String COBOL_DEBUG_VIEWER_ID = "com.ibm.debug.pdt.editors.CobolEditor"; //$NON-NLS-1$
    private static final String PL1_DEBUG_VIEWER_ID   = "com.ibm.debug.pdt.editors.PL1Editor"; //$NON-NLS-1$
    
    public static boolean isWrapperEditor(IEditorPart editor) {
    	
        if (editor == null) {
            return false;
        }
    	
        // The match is against the registered site ID, not the class, so a subclass registered
        // under another ID is not treated as a wrapper.
        String thisEditorID = editor.getSite().getId();
    	if(thisEditorID.equals(SYSTEM_Z_LPEX_WRAPPER_ID) || thisEditorID.equals(REMOTE_C_WRAPPER_ID) || thisEditorID.equals(COBOL_DEBUG_VIEWER_ID) || thisEditorID.equals(PL1_DEBUG_VIEWER_ID)) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Site IDs checked by iszLpexEditor; AddRemoveBreakpointHandler disables itself for these.
     */
    private static final String SYSTEM_Z_LPEX_ID = "com.ibm.ftt.lpex.systemz.SystemzLpex"; //$NON-NLS-1$
    private static final String SYSTEM_Z_LPEX2_ID = "com.ibm.ftt.lpex.systemz.SystemzLpex2"; //$NON-NLS-1$
    private static final String OS390Editor_ID = "com.ibm.ftt.ui.os390editors.Os390SolutionsEditor"; // $NON-NLS-1$
    public static boolean iszLpexEditor(IEditorPart editor) {
    	
        if (editor == null) {
            return false;
        }
    	
        String thisEditorID = editor.getSite().getId();
    	if(thisEditorID.equals(SYSTEM_Z_LPEX_ID) || 
    			thisEditorID.equals(SYSTEM_Z_LPEX2_ID) || 
    			thisEditorID.equals(OS390Editor_ID)) {
    		return true;
    	}
    	return false;
    }
}
