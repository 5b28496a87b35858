/*
 * Toggles SQL line breakpoints from an editor's vertical ruler or from a hot key. The inherited
 * ruler-action logic gathers markers on the target line through getMarkers, then adds or removes
 * them. With hotKeyinEditor set, the line comes from the caret instead of the last ruler click.
 * Before a breakpoint is added, check4AddBreakpoint weighs the editor class, the database version,
 * the routine flags and the valid line list, and shows a warning when a line is rejected. The
 * flags and the line list are plain fields that callers set before the action runs.
 */
package com.ibm.debug.spd.internal.actions;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIMessages;
import com.ibm.datatools.sqlxeditor.SQLXEditor;
import com.ibm.datatools.sqlxeditor.SQLXEditorResources;
import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.MarkerRulerAction;

/**
 * Toggle line breakpoint action for the ruler context menu.
 */
public class BreakpointRulerAction extends MarkerRulerAction {
	/**
	 * One-based line numbers stored as decimal strings; null and empty entries are ignored, and
	 * every other entry must parse as an integer.
	 */
	protected List<String> validLineNums = new ArrayList<String>();
	protected DB2Version version;
	/**
	 * check4AddBreakpoint also sets this to true when a DebugSQLXEditor targets a 10.1 FP2 or
	 * later server, and it stays true afterwards.
	 */
	protected boolean isDebugEnabled=false;
	/**
	 * Only the value 4 is tested, and only for DebugSQLXEditor, where it accepts any line.
	 */
	protected int routineType;
	/**
	 * When true, a PLSQLPackageEditor refuses every line that is not already in validLineNums.
	 */
	protected boolean isFromSpec=false;
	protected boolean hotKeyinEditor=false;	
	
	/**
	 * With FP2 servers, false lets any line through, while true together with isDebugEnabled sends
	 * the line through the warning check.
	 */
	private boolean isBuilt=false;
	public boolean isHotKeyinEditor() {
		return hotKeyinEditor;
	}
	public void setHotKeyinEditor(boolean hotKeyinEditor) {
		this.hotKeyinEditor = hotKeyinEditor;
	}
	public boolean isFromSpec() {
		return isFromSpec;
	}
	public void setFromSpec(boolean isFromSpec) {
		this.isFromSpec = isFromSpec;
	}
	public int getRoutineType() {
		return routineType;
	}
	public void setRoutineType(int routineType) {
		this.routineType = routineType;
	}
	
	public boolean isDebugEnabled() {
		return isDebugEnabled;
	}
	
	public void setDebugEnabled(boolean isDebugEnabled) {
		this.isDebugEnabled = isDebugEnabled;
	}
	
	public List<String> getValidLineNums() {
		return validLineNums;
	}
	
	public DB2Version getVersion() {
		return version;
	}
	public void setVersion(DB2Version version) {
		this.version = version;
	}
	public void setValidLineNums(List<String> validLineNums) {
		this.validLineNums = validLineNums;
	}
	public boolean isBuilt() {
		return isBuilt;
	}
	public void setBuilt(boolean isBuilt) {
		this.isBuilt = isBuilt;
	}
	
	
	
	/**
	 * Constructor.
	 */
	public BreakpointRulerAction(SQLXEditor editor) {
		this(SQLXEditorResources.getResourceBundle(), "EditorAddBreakpoint.", //$NON-NLS-1$
          editor.getAdapter(IVerticalRulerInfo.class), editor, "com.ibm.debug.spd.common.SPDLineBreakpoint");
	
	}
	
	/**
	 * Constructor.
	 */
	public BreakpointRulerAction(ResourceBundle bundle, String prefix, 
	                            IVerticalRulerInfo ruler, ITextEditor editor,
	                            String markerType) {
		super(bundle, prefix, editor, ruler, markerType, false);
	}
	
	
	protected boolean isValidForBreakPoint(int lineNum)
	{
		
		boolean result = false;
		if(validLineNums != null) {
			for(int i=0; i<validLineNums.size(); i++) {
				if(validLineNums.get(i)!=null) {
					if( !(validLineNums.get(i).equals(""))) {
						if(lineNum == Integer.valueOf(validLineNums.get(i)))
						{
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	protected boolean checkValidBreakpointLines(int line)
	{
		if(!isValidForBreakPoint(line)) {
			
			String[] buttonLabels = {IDialogConstants.OK_LABEL};
			// Modal warning with a single OK button on the current display's active shell, so this
			// must run on the UI thread; the line is rejected after it closes.
			MessageDialog msgDialog = new MessageDialog(Display.getCurrent().getActiveShell(), 
					RoutinesCoreUIMessages.BREAKPOINT_INVALID_TITLE, null,
					RoutinesCoreUIMessages.BREAKPOINT_INVALID_DESC,
					MessageDialog.WARNING, buttonLabels, 0);
					msgDialog.open();
				
			return false;
						
		}
		return true;
	}
	
	public static boolean isDB2LUWFP2(DB2Version ver)
	{
		SPDUtils.logError("Check isDB2V10FP2 "+ver, null);
		// True only for UNO versions of at least 10.1.2: 10.1.2 and 11.1.0 pass, 10.1.1 fails.
		// Each call also writes the version to the error log.
		if (ver != null && ver.isUNO() && ver.isAtLeast(10, 1,2)){
			return true;
		}
		return false;
	}
	
	
	protected boolean check4AddBreakpoint(int line)
	{
		
		// A line listed in validLineNums is always accepted, before any editor or version rule is
		// applied.
		if(isValidForBreakPoint(line)){
			return true;
		}
		
		
		ITextEditor textEditor = getTextEditor();
		// The rule is chosen by the editor's exact class name. The debug editor accepts every line
		// for routine type 4 and for null, non-UNO or pre-FP2 versions, while the package editor
		// and all other editors reject those versions.
		if(textEditor.getClass().getName().equals("com.ibm.debug.spd.internal.actions.DebugSQLXEditor")) {
			if(this.routineType == 4){
				return true;
			}
			
			if(version != null){
				if(version.isUNO()){
					if(isDB2LUWFP2(version))
					{
						//for database 10.1.0 FP2, besides from validation criteria, breakpoints validation
						//need depend on if it can be debuggable or derived from assistant info
						isDebugEnabled=true;
					}else
					{
						return true;
					}
				}
				else
				{
					return true;
				}
			}
			else
			{
				return true;
			}
			
			// Only an FP2 server reaches this test, so the unlisted line always gets the warning
			// and is rejected.
			if(isDB2LUWFP2(version))
				return checkValidBreakpointLines(line);
			
		}
		else if(textEditor.getClass().getName().equals("com.ibm.datatools.routines.ui.editors.PLSQLPackageEditor"))  {			
			
			// Lines in the specification part of a package are never accepted.
			if(isFromSpec)
			{
				return false;
			}
			else
			{
				if(version!=null){
					if(version.isUNO()){
						if(isDB2LUWFP2(version))
						{
							//if this routine is built with DBG info
							//proceed
						}else
						{
							return false;
						}
					}
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
				
			}
			
			
		}
		else
		{
			if(version!=null){
				if(version.isUNO()){
					if(isDB2LUWFP2(version))
					{
						//if this routine is built with DBG info
						//proceed
					}else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		
		}
		
		
		// Only FP2 servers reach this point. A built routine with debugging enabled gets the
		// warning check; every other combination of flags accepts the line.
		if(isDB2LUWFP2(version))
		{
		//for database 10.1.0 FP2, besides from validation criteria, breakpoints validation
		//need depend on if it can be debuggable or derived from assistant info
		if(!isDebugEnabled && isBuilt) 
		{
			return true;
		}
		
		else if (isDebugEnabled && isBuilt)
		{
			return checkValidBreakpointLines(line);		
		}
		else if (!isBuilt)
		{
			return true;
		}
		}
		return true;
	}
	
	
	
	
	
	
	/*
	 * @see MarkerRulerAction#addMarker()
	 */	
	protected void addMarker() {
		
		// Stays 0 if the caret offset cannot be mapped to a line; both line sources are converted
		// to one-based numbers.
		int line = 0;
		if (hotKeyinEditor)
		{// test caret postion for HotKey action in Editor
		
			IDocument doc = getTextEditor().getDocumentProvider().getDocument(getTextEditor().getEditorInput());
			ITextSelection textSelection = (ITextSelection) getTextEditor().getSite().getSelectionProvider().getSelection();
			int offset = textSelection.getOffset();
			try {
				line = doc.getLineOfOffset(offset) + 1;
			} catch (BadLocationException e) {
				e.printStackTrace();
			}			
		}
		else
		{ // get from mouse position
			// The ruler reports a zero-based line, hence the +1 to match the one-based
			// validLineNums.
			line = getVerticalRulerInfo().getLineOfLastMouseButtonActivity() + 1;
		}
		
		SPDUtils.logText("double click to add breakpoint at line : " + line);

		// A rejected line creates nothing, though a warning may already have been shown.
		if(!check4AddBreakpoint(line)) return; 

		ITextEditor ed = getTextEditor();
		// Breakpoints are made only for SQLXEditor instances whose input adapts to a workspace
		// file.
		if(ed instanceof SQLXEditor) {
			IEditorInput editorInput = getTextEditor().getEditorInput();
			IResource resource = (IResource)editorInput.getAdapter(IFile.class);
			if (resource != null){
				String fileName = editorInput.getName();
				if (fileName  == null) fileName = "";
				String routineName = "";
				String specificName = "";
				
				// The first matching suffix is cut at its first occurrence to give the routine
				// name: "ADMIN.PROC1.spsql" gives "ADMIN.PROC1". A suffix not in this list leaves
				// the name empty.
				if(fileName.endsWith(".dbg")){
					routineName = fileName.substring(0, fileName.indexOf(".dbg"));
				}
				else if(fileName.endsWith(".spxmi")) {
					routineName = fileName.substring(0, fileName.indexOf(".spxmi"));
				}
				else if(fileName.endsWith(".spsql")) {
					routineName = fileName.substring(0, fileName.indexOf(".spsql"));
				}
				else if(fileName.endsWith(".javaspsql")) {
					routineName = fileName.substring(0, fileName.indexOf(".javaspsql"));
				} else if(fileName.endsWith(".udfxmi")) {
					routineName = fileName.substring(0, fileName.indexOf(".udfxmi"));
				}
				else if(fileName.endsWith(".udfsql")) {
					routineName = fileName.substring(0, fileName.indexOf(".udfsql"));
				}
				else if(fileName.endsWith(".pkgxmi")) {
					routineName = fileName.substring(0, fileName.indexOf(".pkgxmi"));
				}
				else if(fileName.endsWith(".pkgsql")) {
					routineName = fileName.substring(0, fileName.indexOf(".pkgsql"));
				}
				else if(fileName.endsWith(".triggerxmi")) {
					routineName = fileName.substring(0, fileName.indexOf(".triggerxmi"));
				}
				//at this moment routineName could be
				//1. procedureName
				//2. schema.procedureName 
				if(routineName.indexOf(".") != -1) {
					StringTokenizer st = new StringTokenizer(routineName, ".");
					if(st.countTokens() == 2) {
						specificName = st.nextToken();
						routineName = st.nextToken();
					}
				}	
				// The server type is fixed at 1 for every line breakpoint created here.
				int serverType = 1;
				try {
					new SPDLineBreakpoint(resource, fileName, specificName, line, serverType).setProcedureName(routineName);
				} 

				catch (CoreException e) {
					SPDUtils.logError(e);
				}
			}
		}
	}
	
	/*
	 * @see MarkerRulerAction#removeMarkers(List)
	 */	
	protected void removeMarkers(List markers) {	
		
		int line = 0;
		if(hotKeyinEditor)
		{//test caret postion for HotKey action in Editor
			IDocument doc = getTextEditor().getDocumentProvider().getDocument(getTextEditor().getEditorInput());
			ITextSelection textSelection = (ITextSelection) getTextEditor().getSite().getSelectionProvider().getSelection();
			int offset = textSelection.getOffset();
			try {
				line = doc.getLineOfOffset(offset) + 1;
			} catch (BadLocationException e) {
				e.printStackTrace();
			}			
		}
		else 
			line= getVerticalRulerInfo().getLineOfLastMouseButtonActivity() + 1;

		// Remove breakpoint
		DebugPlugin plugin = DebugPlugin.getDefault();
		IBreakpointManager bm = plugin.getBreakpointManager();
		try {
			IBreakpoint breakpoint = null;
			// Each marker's breakpoint is removed through the breakpoint manager, which also
			// deletes its marker. Markers without a registered breakpoint are skipped, and a
			// CoreException stops the loop and is logged.
			Iterator e = markers.iterator();
			while (e.hasNext()) {
				IMarker marker = (IMarker) e.next();
				breakpoint = bm.getBreakpoint(marker);
				if (breakpoint != null)
					bm.removeBreakpoint(breakpoint, true);
	  		}
		}
	  	catch (CoreException e) {
      		SPDUtils.logError(e);
	  	}
	}	

	public void update() {
		super.update();
		String curLabel = getText();
		// If the inherited update left the raw bundle key as the label, it is replaced with the
		// matching add or remove message.
		if("EditorAddBreakpoint.add.label".equals(curLabel)) {
			setText(SPDMessages.DebugBreakpointRulerAction_addBreakpoint);
		} else if("EditorAddBreakpoint.remove.label".equals(curLabel)) {
			setText(SPDMessages.DebugBreakpointRulerAction_removeBreakpoint);
		}
		
	}
	
	public void run(){
		// For the hot key, state is refreshed first so the inherited toggle works from the caret
		// line and not from the last ruler update.
		if( isHotKeyinEditor())
			update();
		super.run();
	}
	
	protected List getMarkers(){
		
		if (isHotKeyinEditor())
		{
			// Hot-key path: collects SPD line breakpoint markers on the editor's resource itself
			// (depth zero) whose annotation position falls on the caret's one-based line. Markers
			// with no position are skipped.
			List markers = new ArrayList();
			int line=0;
			
			IDocument doc = getTextEditor().getDocumentProvider().getDocument(getTextEditor().getEditorInput());
			ITextSelection textSelection = (ITextSelection) getTextEditor().getSite().getSelectionProvider().getSelection();
			int offset = textSelection.getOffset();
			try {
				line = doc.getLineOfOffset(offset) + 1;
				
				IResource resource = getResource();
				IDocument document = getDocument();
				
				AbstractMarkerAnnotationModel model = getAnnotationModel();
				if (resource != null && model != null && resource.exists() ){
					IMarker[] markers2 = resource.findMarkers("com.ibm.debug.spd.common.SPDLineBreakpoint", true, IResource.DEPTH_ZERO);
					if (markers2 != null){
						for (int i= 0; i < markers2.length; i++) {
							 Position position= model.getMarkerPosition(markers2[i]);
							 if (position == null)
								 continue;
						     int line2;
							
							    line2= document.getLineOfOffset(position.getOffset()) + 1;

								if(line2 == line){
									markers.add(markers2[i]);
								   }
							   }
					  return markers;
					 }
				}
				
			
				
			} catch (CoreException e) {
				
			} catch (BadLocationException e) {
				e.printStackTrace();
			}	
			
			
			// When a lookup throws, or the resource or model is missing, the markers gathered so
			// far are returned; this may be an empty list.
			return markers;
		}
		else{
			return super.getMarkers();
		}
	}
	
	
}
