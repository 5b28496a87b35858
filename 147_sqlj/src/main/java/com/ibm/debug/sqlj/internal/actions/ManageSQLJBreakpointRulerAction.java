/*
 * Ruler action for breakpoints on the editor line last clicked. run asks getMarkers for registered
 * breakpoint markers on that line. With none, it passes a selection spanning the whole line to a
 * SQLJToggleBreakpointAdapter; otherwise it deletes each breakpoint those markers belong to.
 * getMarkers maps the editor input to a workspace resource and filters that resource's breakpoint
 * markers by line.
 */
package com.ibm.debug.sqlj.internal.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class ManageSQLJBreakpointRulerAction extends Action {

    private SQLJToggleBreakpointAdapter fBreakpointAdapter;
    private IVerticalRulerInfo fRulerInfo;
    private ITextEditor fEditor;

    public ManageSQLJBreakpointRulerAction(IVerticalRulerInfo rulerInfo, ITextEditor editor) {
        fBreakpointAdapter = new SQLJToggleBreakpointAdapter();
        fRulerInfo = rulerInfo;
        fEditor = editor;
    }

    public void run() {
        List breakpointMarkers = getMarkers();
        // A bad line index or a CoreException ends the run with no report; breakpoints already
        // deleted stay deleted.
        try {
            if (breakpointMarkers.isEmpty()) {
                IDocument document = fEditor.getDocumentProvider().getDocument(fEditor.getEditorInput());
                // Ruler lines are 0-based, like IDocument line indices, so no adjustment is needed
                // before getLineInformation.
                int line = fRulerInfo.getLineOfLastMouseButtonActivity();

                // create a text selection for this line
                // charStart, charLength
                IRegion region = document.getLineInformation(line);
                // The selection covers the line's text without its delimiter; e.g. a line at
                // offset 40 with length 15 spans characters 40 to 54.
                TextSelection globalSelection = new TextSelection(document, region.getOffset(), region.getLength());
                fBreakpointAdapter.toggleLineBreakpoints(fEditor, globalSelection);
            } else {
                IBreakpointManager breakpointManager = DebugPlugin.getDefault().getBreakpointManager();
                Iterator markerItr = breakpointMarkers.iterator();
                while (markerItr.hasNext()) {
                    IMarker marker = (IMarker) markerItr.next();
                    IBreakpoint breakpoint = breakpointManager.getBreakpoint(marker);
                    // Every breakpoint found on the line is deleted, so a line with two
                    // breakpoints loses both.
                    if (breakpoint != null)
                        breakpoint.delete();
                }
            }
        } catch (BadLocationException x) {
        } catch (CoreException x) {
        }
    }

    /**
     * Returns the breakpoint markers on the ruler line last clicked, or an empty list if there are none.
     */
    protected List getMarkers() {

        int line = fRulerInfo.getLineOfLastMouseButtonActivity() + 1;
        IEditorInput inputEditor = fEditor.getEditorInput();

        String elementName = inputEditor.getName();
        List allMarkers = new ArrayList();

        if ((inputEditor == null) || (elementName == null) || (line <= 0))
            return allMarkers;

        IResource resource = getResource();
        allMarkers = getBreakpointMarkersFromResource(resource, line);

        return allMarkers;
    }

    protected IResource getResource() {
        IEditorInput inputEditor = fEditor.getEditorInput();
        // The IFile adapter is tried first and the general IResource adapter is the fallback; null
        // results when the input maps to neither.
        IResource resource = (IResource) inputEditor.getAdapter(IFile.class);

        if (resource == null) {
            resource = inputEditor.getAdapter(IResource.class);
        }
        return resource;
    }

    private List getBreakpointMarkersFromResource(IResource resource, int line) {
        List allMarkers = new ArrayList();
        // A missing or deleted resource has no markers to read, so the result is empty.
        if ((resource == null) || (!resource.exists()))
            return allMarkers;

        int currentLine;
        try {
            // true includes subtypes of the breakpoint marker type; DEPTH_ZERO limits the search
            // to this resource, not its children.
            IMarker[] markers = resource.findMarkers(IBreakpoint.BREAKPOINT_MARKER, true,
                    IResource.DEPTH_ZERO);

            if (markers == null)
                return allMarkers;

            IBreakpoint breakpoint = null;

            for (int i = 0; i < markers.length; i++) {

                if (markers[i] == null)
                    continue;

                // Only markers the breakpoint manager maps to a breakpoint are kept.
                breakpoint = DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(
                        markers[i]);
                if (breakpoint == null)
                    continue;

                currentLine = MarkerUtilities.getLineNumber(markers[i]);
                // Exact match on the 1-based line; all matches are collected, not just the first.
                if (currentLine == line) {
                    allMarkers.add(markers[i]);
                }
            }

        } catch (CoreException x) {
        }

        return allMarkers;
    }
}
