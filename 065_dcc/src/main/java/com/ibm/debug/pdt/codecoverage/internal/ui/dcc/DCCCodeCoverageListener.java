/*
 * Redraws code coverage ruler annotations in open editors when coverage results change. Only
 * coverageChanged does any work; the other event callbacks are empty. It reads the changed files
 * on the calling thread, then queues a job on the display thread. For each file, that job looks on
 * the active page for an editor whose input resolves to the same ViewFile object that the file
 * holds under its "T_ViewFile" property. If that editor is a text editor, the job rebuilds the
 * file's annotations in it.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dcc;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventComplete;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCoverageChange;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventReportEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.RulerAnnotationUtilities;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Listener for changes to code coverage results.
 */
public class DCCCodeCoverageListener implements ICCListener
{
    /**
     * One shared zero-length array, passed as the testcases, so no testcases are given and no
     * array is made per file.
     */
    private static final ICCTestcase[] EMPTY_TEST = new ICCTestcase[0];

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener#collectionStart(com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart)
     */
    @Override
    public void collectionStart(CCEventCollectionStart event)
    {
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener#collectionEnd(com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd)
     */
    @Override
    public void collectionEnd(CCEventCollectionEnd event)
    {
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener#error(com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError)
     */
    @Override
    public void error(CCEventError event)
    {
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener#reportEnd(com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventReportEnd)
     */
    @Override
    public void reportEnd(CCEventReportEnd event)
    {
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener#complete(com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventComplete)
     */
    @Override
    public void complete(CCEventComplete event)
    {
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener#coverageChanged(com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCoverageChange)
     */
    @Override
    public void coverageChanged(final CCEventCoverageChange event) {
      // The files are taken from the event now, before the job is queued, so the job works on this
      // event's files.
      final ICCFile[] files = event.getChangedFiles();
      // asyncExec returns at once and runs the job later on the SWT display thread, which editor
      // and workbench calls require.
      PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
        @Override
        public void run() {
          for(ICCFile ccFile:files){
            ITextEditor textEditor = null;
            try {
              textEditor = findMatchingEditor(ccFile);
            } catch (CoreException e) {
              // A failure for one file is logged, textEditor stays null, and the loop moves on to
              // the next file without drawing anything for this one.
              CCUtilities.log(e);
            }
            if(textEditor != null){
              RulerAnnotationUtilities.generateAnnotations(ccFile.getLines(true), ccFile.getLines(false), EMPTY_TEST, ccFile, textEditor);
            }
          }
        }
      });
    }
    
    /**
     * Find the editor that can show the annotation for this ICCFile
     * @param ccFile
     * @return
     */
    private ITextEditor findMatchingEditor(ICCFile ccFile) throws CoreException {
      // Only the active window's active page is searched; if either is missing, null is returned
      // and the file is skipped.
      IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      if(window != null){
          IWorkbenchPage activePage = window.getActivePage();
          if(activePage != null){
            IEditorReference[] editorRefs = activePage.getEditorReferences();
            for(IEditorReference editorRef: editorRefs){
              IEditorInput input = editorRef.getEditorInput();
              ViewFile viewFile = PICLUtils.getViewFile(input);
              // The match is by object identity, so the file's "T_ViewFile" property must be the
              // very ViewFile instance resolved from this editor's input.
              if(viewFile != null && ccFile.getProperty("T_ViewFile") == viewFile){ //$NON-NLS-1$
                // getEditor(true) restores the editor if it has not been created yet, so a
                // matching editor in a tab that was never shown is still annotated.
                IEditorPart editor = editorRef.getEditor(true);
                if(editor instanceof ITextEditor){
                  return (ITextEditor)editor;
                }
                // The search ends at the first editor showing this view file; if that one is not a
                // text editor, null is returned even when a later editor for the same file is one.
                return null;
              }
            }
          }
        }
      return null;
    }

}
