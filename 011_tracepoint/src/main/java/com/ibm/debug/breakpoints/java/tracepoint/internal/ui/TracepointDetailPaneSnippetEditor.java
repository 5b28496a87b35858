/*
 * Provides the detail-pane editor for a Java breakpoint's trace snippet: a checkbox that turns
 * option 128 on or off, and a Java source viewer that holds the snippet text. setInput loads a
 * breakpoint and rebuilds the viewer's document, content assist and undo history, then attaches a
 * document listener. Edits and checkbox clicks pass property ids to setDirty, and doSave writes
 * both values back through JavaBreakpointUtils. createControl must run before setInput, because
 * setBreakpoint uses the button and viewer that createControl builds. Content assist is bound to
 * the workbench command only while the viewer has focus.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import com.ibm.debug.breakpoints.java.earlystart.util.JavaBreakpointUtils;
import com.ibm.debug.breakpoints.java.tracepoint.internal.Messages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.internal.debug.ui.JDIDebugUIPlugin;
import org.eclipse.jdt.internal.debug.ui.JDISourceViewer;
import org.eclipse.jdt.internal.debug.ui.contentassist.IJavaDebugContentAssistContext;
import org.eclipse.jdt.internal.debug.ui.contentassist.JavaDebugContentAssistProcessor;
import org.eclipse.jdt.internal.debug.ui.contentassist.TypeContext;
import org.eclipse.jdt.internal.debug.ui.display.DisplayViewerConfiguration;
import org.eclipse.jdt.ui.text.IJavaPartitions;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.TextViewerUndoManager;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;

public class TracepointDetailPaneSnippetEditor extends TracepointDetailPaneAbstractEditor {

    /**
     * The breakpoint being edited, or null when the input is not a Java breakpoint; doSave writes
     * nothing while it is null.
     */
    private IJavaBreakpoint fBreakpoint;
    private Button fShowSnippetButton;
    private JDISourceViewer fViewer;
    private IContentAssistProcessor fCompletionProcessor;
    private IHandlerService fHandlerService;
    private IHandler fHandler;
    /**
     * Activation of the content-assist handler while the viewer has focus, and null otherwise, so
     * each activation is deactivated at most once.
     */
    private IHandlerActivation fActivation;
    /**
     * Listener on the current document. setBreakpoint removes and replaces it each time it swaps
     * documents, so edits to an old document never mark the editor dirty.
     */
    private IDocumentListener fDocumentListener;

    // Property Ids
    public static final int PROP_TRACE_SHOW_SNIPPET = 4144;
    /**
     * Passed to setDirty when the snippet text changes; the id above is passed when the checkbox
     * changes a non-blank snippet.
     */
    public static final int PROP_TRACE_SNIPPET_TEXT = 4145;

    @Override
    public Control createControl(Composite parent) {
        Composite composite = createComposite(parent, 1, 0, 0);
        GridData gd = (GridData)composite.getLayoutData();
        gd.grabExcessVerticalSpace = true;

        fShowSnippetButton = 
                 createCheckButton(composite, Messages.JavaBreakpointTraceOptions_6, null, false, 1); 
        fShowSnippetButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // Only mark the editor as dirty if the snippet is not empty.
                if (fViewer.getDocument().get().trim().isEmpty() == false) {
                    setDirty(PROP_TRACE_SHOW_SNIPPET);
                }
                // Editability follows the checkbox whether or not the editor became dirty, so
                // toggling with an empty viewer still unlocks it for typing.
                setViewerEnabled(fShowSnippetButton.getSelection());
            }
        });

        // The viewer starts read-only. setBreakpoint and the checkbox make it editable only when
        // both tracing and the snippet option are on.
        fViewer = new JDISourceViewer(composite, null, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.LEFT_TO_RIGHT);
        fViewer.setEditable(false);
        // Shows the standard content-proposal cue at the viewer's top left, only while it has
        // focus, to signal that content assist is available.
        ControlDecoration decoration = new ControlDecoration(fViewer.getControl(), SWT.TOP | SWT.LEFT);
        decoration.setShowOnlyOnFocus(true);
        FieldDecoration dec =
                FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL);
        decoration.setImage(dec.getImage());
        decoration.setDescriptionText(dec.getDescription());
        fViewer.getControl().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        GC gc = new GC(fViewer.getTextWidget());
        gc.setFont(fViewer.getTextWidget().getFont());
        gc.dispose();

        // Runs content assist in the viewer. It is registered under the content-assist command
        // only while the viewer has focus; see activateContentAssist.
        fHandler = new AbstractHandler() {
            public Object execute(ExecutionEvent event) throws ExecutionException {
                fViewer.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
                return null;
            }
        };
        fHandlerService = PlatformUI.getWorkbench().getAdapter(IHandlerService.class);
        fViewer.getControl().addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                activateContentAssist();
            }

            public void focusLost(FocusEvent e) {
                deactivateContentAssist();
            }
        });
        // Ties cleanup to the widget: disposing the composite deactivates the handler, detaches
        // the listener and disposes the viewer.
        composite.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                dispose();
            }
        });
        return composite;
    }

    @Override
    public void doSave() throws CoreException {
        // Nothing is written unless an edit or a checkbox change has set the dirty state since the
        // last load or save.
        if (!isDirty())
            return;

        if (fBreakpoint != null) {
            // Option 128 follows the checkbox first; the snippet check below may then turn it off
            // again.
            if (fShowSnippetButton.getSelection()) {
                JavaBreakpointUtils.enableOption(fBreakpoint, 128);
            } else {
                JavaBreakpointUtils.disableOption(fBreakpoint, 128);
            }

            // Trimmed before the test and before storing, so surrounding whitespace is never
            // saved. For example, "  x  " is stored as "x", while "   " stores nothing and does
            // not touch the breakpoint's stored snippet.
            String snippet = fViewer.getDocument().get().trim();
            if (snippet.isEmpty() == false) {
                JavaBreakpointUtils.setTraceSnippet(fBreakpoint, snippet);
            } else {
                // An empty snippet disables the option, even when the switch is on.
                JavaBreakpointUtils.disableOption(fBreakpoint, 128);
            }
        }
        // Cleared even when fBreakpoint is null, so a save with no input drops pending changes.
        setDirty(false);
    }

    @Override
    public Object getInput() {
        return fBreakpoint;
    }

    @Override
    public IStatus getStatus() {
        // Always OK; the editor does no validation of the snippet.
        return Status.OK_STATUS;
    }

    @Override
    public void setFocus() {
    }

    @Override
    public void setInput(Object breakpoint) throws CoreException {
        // Any other input, including null, resets the editor to its empty, disabled state.
        if (breakpoint instanceof IJavaBreakpoint)
            setBreakpoint((IJavaBreakpoint)breakpoint);
        else
            setBreakpoint(null);
    }

    /**
     * Loads the breakpoint into the controls and rebuilds the viewer state. With a null
     * breakpoint, the checkbox is disabled and unchecked and the viewer gets an empty, read-only
     * document.
     */
    protected void setBreakpoint(IJavaBreakpoint breakpoint) throws CoreException {
        fBreakpoint = breakpoint;

        boolean traceEnabled = false;
        boolean showSnippet = false;
        String snippet = "";
        if (fBreakpoint != null) {
            traceEnabled = JavaBreakpointUtils.getTraceEnabled(fBreakpoint);
            showSnippet = JavaBreakpointUtils.isOptionEnabled(fBreakpoint, 128);

            snippet = JavaBreakpointUtils.getTraceSnippet(fBreakpoint);
        }
        // The checkbox is usable only when tracing is on, but its checked state still reflects
        // option 128.
        fShowSnippetButton.setEnabled(traceEnabled);
        fShowSnippetButton.setSelection(showSnippet);

        // Disconnect any listener
        if (fDocumentListener != null) {
            fViewer.getDocument().removeDocumentListener(fDocumentListener);
            fDocumentListener = null;
        }

        // reset content assist
        fViewer.unconfigure();
        // The old configuration is removed before configure is called again below, so the new
        // content-assist processor replaces the previous one. The fresh Document gets the Java
        // partitioner so the Java viewer configuration can work on its partitions.
        IDocument document = new Document();
        fViewer.getTextWidget().setText("blahblah"); //$NON-NLS-1$
        JDIDebugUIPlugin.getDefault().getJavaTextTools().setupJavaDocumentPartitioner(document, IJavaPartitions.JAVA_PARTITIONING);
        fViewer.setInput(document);
        String condition = snippet;

        // No type is looked up, so content assist falls back to an empty type context
        IType type = null;
        IJavaDebugContentAssistContext context = null;
        if (type != null && breakpoint != null) {
            String source = null;
            ICompilationUnit compilationUnit = type.getCompilationUnit();
            if (compilationUnit != null && compilationUnit.getJavaProject().getProject().exists()) {
                source = compilationUnit.getSource();
            } else {
                IClassFile classFile = type.getClassFile();
                if (classFile != null) {
                    source = classFile.getSource();
                }
            }
            int lineNumber = breakpoint.getMarker().getAttribute(IMarker.LINE_NUMBER, -1);
            int position = -1;
            if (source != null && lineNumber != -1) {
                try {
                    // Convert a line number to a position
                    position = new Document(source).getLineOffset(lineNumber - 1);
                } catch (BadLocationException e) {
                }
            }
            context = new TypeContext(type, position);
        } else {
            // Empty content assist context
            context = new TypeContext(null, -1);
        }

        // Kept in a field so the anonymous configuration returns this instance, built for the
        // current breakpoint.
        fCompletionProcessor = new JavaDebugContentAssistProcessor(context);
        fViewer.configure(new DisplayViewerConfiguration() {
            public IContentAssistProcessor getContentAssistantProcessor() {
                return fCompletionProcessor;
            }
        });

        // The text is set before the listener is attached, so loading never marks the editor
        // dirty; a null snippet loads as empty.
        document.set(condition == null ? "" : condition); //$NON-NLS-1$
        // clear UndoManager
        fViewer.setUndoManager(new TextViewerUndoManager(10));
        // A new undo manager with 10 levels is connected after the text is set, so undo cannot
        // revert to the previous breakpoint's text or to an empty document.
        fViewer.getUndoManager().connect(fViewer);

        // Every change to the document passes the snippet property id to setDirty.
        fDocumentListener = new IDocumentListener() {
            @Override
            public void documentAboutToBeChanged(DocumentEvent event) {
            }

            @Override
            public void documentChanged(DocumentEvent event) {
                System.out.println("documentChanged"); //$NON-NLS-1$ 
                setDirty(PROP_TRACE_SNIPPET_TEXT);
            }
        };
        // Add change listener
        fViewer.getDocument().addDocumentListener(fDocumentListener);

        // Set enable status and background color
        setViewerEnabled(traceEnabled && showSnippet);

        // Reset dirty status after all properties are reset
        setDirty(false);
    }

    /**
     * Sets whether the snippet viewer is editable. A disabled viewer gets the widget background so
     * it reads as inactive; updateViewerColors restores the editor colors when it is enabled.
     */
    private void setViewerEnabled(boolean enable) {
        // Both the viewer and its text widget are switched, so a disabled viewer neither accepts
        // edits nor takes input.
        fViewer.setEditable(enable);
        fViewer.getTextWidget().setEnabled(enable);
        if (enable) {
            fViewer.updateViewerColors();
        } else {
            final Color color = fViewer.getControl().getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
            fViewer.getTextWidget().setBackground(color);
        }
    }

    /**
     * Binds fHandler to the workbench content-assist command while the viewer has focus. The
     * activation is kept so that focus loss or dispose can undo it.
     */
    private void activateContentAssist() {
        fActivation = fHandlerService.activateHandler("org.eclipse.ui.edit.text.contentAssist.proposals", fHandler); //$NON-NLS-1$
    }

    private void deactivateContentAssist() {
        if (fActivation != null) {
            fHandlerService.deactivateHandler(fActivation);
            fActivation = null;
        }
    }

    @Override
    protected void dispose() {
        // Deactivating here covers disposal while the viewer still has focus, when no focus-lost
        // event would remove the handler.
        super.dispose();
        deactivateContentAssist();
        if (fDocumentListener != null) {
            fViewer.getDocument().removeDocumentListener(fDocumentListener);
        }
        fViewer.dispose();
    }

}
