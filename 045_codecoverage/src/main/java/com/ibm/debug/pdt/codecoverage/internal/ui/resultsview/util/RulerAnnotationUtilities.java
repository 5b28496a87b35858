package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ruler.CCAnnotationModel;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ruler.CumulativeAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.jface.text.source.IAnnotationModelExtension2;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * This class hols utilities that can be used w/ the different contributions used in derived
 * contributions.
 */
public class RulerAnnotationUtilities
{

   /**
    * Gets the text editor's annotation model.
    * 
    * @param editor The text editor containing the annotation model.
    * @return The annotation model for the text editor.
    */
   public static IAnnotationModel getAnnotationModel(ITextEditor editor)
   {
      // A null editor yields no model.
      if (editor == null)
      {
         return null;
      }

      IDocumentProvider doc = editor.getDocumentProvider();
      
      // Assumes the provider's model implements IAnnotationModelExtension; any other model throws
      // ClassCastException.
      IAnnotationModelExtension a = 
          (IAnnotationModelExtension) doc.getAnnotationModel(editor.getEditorInput());
      
      // The coverage model is attached once under the key "CC" and reused on every later call.
      CCAnnotationModel ccaModel = (CCAnnotationModel) a.getAnnotationModel("CC");
      if (ccaModel == null)
      {
          ccaModel = new CCAnnotationModel();
          a.addAnnotationModel("CC", ccaModel);
      }

      return ccaModel;
   }


   /**
    * Gets a cumulative annotation from either a passed in offset and length or the whole model.
    * 
    * @param model The annotation model to get the cumulative annotation from.
    * @param offset The offset to get the cumulative annotation from.
    * @param length The length to get the cumulative annotation from.
    * @return The cumulative annotation or null if one does not exist in the passed in annotation
    * model.
    */
   public static CumulativeAnnotation getCumulativeAnnotation(IAnnotationModel model, int offset, int length)
   {

      if (model == null)
      {
         return null;
      }
      // go through the annotation model and find
      // a cumulative annotation
      Iterator<?> i = null;
      // The range-limited iterator is used only when the model supports it and both offset and
      // length are non-negative. Otherwise the whole model is scanned.
      boolean isIteratorHaveOffset = model instanceof IAnnotationModelExtension2;
      if (isIteratorHaveOffset && offset > -1 && length > -1)
      {
         IAnnotationModelExtension2 offsetModel = (IAnnotationModelExtension2) model;
         i = offsetModel.getAnnotationIterator(offset, length, true, true);
      }
      else
      {
         i = model.getAnnotationIterator();
      }
      while (i.hasNext())
      {
         Annotation a = (Annotation) i.next();
         if (a instanceof CumulativeAnnotation)
         {
            // make sure that if we are not using the offset model get the annotation for the line only
            // if we pass in offset = -1 it is not used to verify the annotation is in the offset range
            if (isIteratorHaveOffset || offset == -1
                  || isAnnotationInRange(model.getPosition(a), offset, length))
            {
               return (CumulativeAnnotation) a;
            }
         }
      }
      return null;
   }

   /*
    * Get the document from the passed in text editor.
    * 
    * @param editor The text editor to get the document from.
    * 
    * @return The IDocument associated w/ the passed in editor.
    */
   public static IDocument getDocument(ITextEditor editor)
   {
      IDocument result = null;
      IEditorInput editorInput = editor.getEditorInput();
      IDocumentProvider p = editor.getDocumentProvider();
      result = p.getDocument(editorInput);
      return result;
   }

   /*
    * Utility function for getting the line length of the passed in line.
    * 
    * @param document The document associated w/ the passed in line.
    * @param lineNumber The line w/ the length we are trying to get.
    * @return The length of the line or -1 if it could not be found.
    */
   private static int getLengthOfLine(IDocument document, int lineNumber)
   {
      // -1 is returned for a negative line or an out-of-range line.
      int result = -1;

      if (lineNumber > -1)
      {
         try
         {
            result = document.getLineLength(lineNumber);
         } catch (BadLocationException e)
         {
            // ignore should not occur
         }
      }
      return result;
   }

   /**
    * Gets the length of the passed in line in the document associated w/ the passed in source
    * viewer.
    * 
    * @param sourceViewer The source viewer containing the document we are going to get the length
    * from.
    * @param lineNumber The line we want the length from.
    * @return The length of the line or -1 if not found.
    */
   public static int getLengthOfLine(ISourceViewer sourceViewer, int lineNumber)
   {
      IDocument document = sourceViewer.getDocument();
      return getLengthOfLine(document, lineNumber);
   }

   /**
    * Gets the length of the passed in line in the document associated w/ the passed in editor.
    * 
    * @param editor The editor containing the document we are going to get the length from.
    * @param lineNumber The line we want the length from.
    * @return The length of the line or -1 if not found.
    */
   public static int getLengthOfLine(ITextEditor editor, int lineNumber)
   {
      IDocument document = RulerAnnotationUtilities.getDocument(editor);
      return getLengthOfLine(document, lineNumber);
   }

   /**
    * Utility function for getting the offset of a line in the passed in document.
    * 
    * @param document The document containing the line.
    * @param lineNumber The line we want the offset of.
    * @return The offset of the line or -1 if not found.
    */
   private static int getOffsetOfLine(IDocument document, int lineNumber)
   {
      int result = -1;
      if (lineNumber > -1)
      {
         try
         {
            result = document.getLineOffset(lineNumber);
         } catch (BadLocationException e)
         {
            // ignore should not occur
         }
      }
      return result;
   }

   /**
    * Gets the line offset of the passed in line in the document associated w/ the passed in source
    * viewer.
    * 
    * @param sourceViewer The source viewer containing the document we are going to get the offset
    * from.
    * @param lineNumber The line we want the offset from.
    * @return The offset of the line or -1 if not found.
    */
   public static int getOffsetOfLine(ISourceViewer sourceViewer, int lineNumber)
   {
      IDocument document = sourceViewer.getDocument();
      return getOffsetOfLine(document, lineNumber);
   }

   /**
    * Get the offset of the passed in line in the document associated w/ the passed in editor.
    * 
    * @param editor The editor containing the document we are going to get the offset from.
    * @param line The line we are trying to find the offset of.
    * @return The offset of the passed in line or -1 if not found.
    */
   public static int getOffsetOfLine(ITextEditor editor, int line)
   {
      // Unlike the private overload, a bad line is logged here; the result is still -1.
      int result = -1;
      if (line > -1)
      {
         IDocument doc = getDocument(editor);
         try
         {
            result = doc.getLineOffset(line);
         } catch (BadLocationException e)
         {
            ResultsViewPlugin.log(e);
         }
      }
      return result;
   }

   /**
    * Determines if the passed in annotation is within the passed in range.
    * 
    * @param position The position of the annotation we are trying to determine if it is in the
    * range.
    * @param offset The offset to use in the range check.
    * @param length The length to use in the range check.
    * @return True if it is in range, otherwise false.
    */
   private static boolean isAnnotationInRange(Position position, int offset, int length)
   {
      // In range when the annotation starts within offset..offset+length, both ends inclusive, or
      // starts before offset and reaches it. With offset 10 and length 5, a start of 15 counts,
      // and so does offset 8 with length 2, which just touches 10.
      if ((position.getOffset() >= offset && position.getOffset() <= offset + length)
            || (position.getOffset() < offset && position.getOffset() + position.getLength() >= offset))
      {
         return true;
      }
      return false;
   }

   /**
    * Gets the current active page.
    * 
    * @return The active page or null if one is not found.
    */
   public static IWorkbenchPage getActiveWorkbenchPage()
   {
      IWorkbenchPage result = null;
      IWorkbenchWindow window = PlatformUI
         .getWorkbench().getActiveWorkbenchWindow();
      if (window != null)
      {
         result = window.getActivePage();
      }
      return result;
   }

   /**
    * Generate the collapsed annotations to mark which lines may be covered, not covered or unknown
    * After running, the annotations are:
    * <ul>
    * <li>added to the annotation model
    * <li>connected to tooltips via the extractor / hoverTextProvider
    * <li>connected to images via the decorator and imageProvider
    * </ul>
    * 
    * @param cumulativeCoveredLines - executable lines that were covered
    * @param executableLines - all executable lines
    * @param tests - all tests
    * @param file - the coverage element with test info
    * @param editor - the editor to add to
    */
   public static void generateAnnotations(Integer[] cumulativeCoveredLines, Integer[] executableLines, ICCTestcase[] tests, ICCFile file, 
         ITextEditor editor)
   {

      // getAnnotationModel creates the coverage model when it is missing, so this is null only for
      // a null editor.
      IAnnotationModel model = getAnnotationModel(editor);
      if (model == null)
      {
         return;
      }

      // iterate over the annotations looking for cumulative annotations
      // and delete them
      final List<Annotation> annotationsToRemove = new ArrayList<Annotation>();
      // Old cumulative annotations are gathered so they can be swapped for the new ones in a
      // single replace call.
      Iterator<?> i = model.getAnnotationIterator();
      while (i.hasNext())
      {
         Object a = i.next();
         if (a instanceof CumulativeAnnotation)
         {
            annotationsToRemove.add((CumulativeAnnotation) a);
         }
      }

      final Map<Annotation, Position> annotations = new HashMap<Annotation, Position>();
      IDocument document = RulerAnnotationUtilities.getDocument(editor);
         

      annotations.putAll(getAnnotations(cumulativeCoveredLines, executableLines, tests, file, document));
      // The replacement is posted to the UI thread, so the model is still unchanged when this
      // method returns.
      if (model instanceof IAnnotationModelExtension)
      {
         Display.getDefault().asyncExec(new Runnable()
         {

            @Override
            public void run()
            {
               ((IAnnotationModelExtension)model).replaceAnnotations(
                     annotationsToRemove.toArray(new Annotation[annotationsToRemove.size()]), annotations);
            }
         });
      } 
      return;
   }

   /**
    * Creates an annotation for each contiguous range of lines with the same coverage state.
    * @param coveredLines
    * @param executableLines
    * @param file
    * @return Map of annotations to positions
    */
   private static Map<Annotation, Position> getAnnotations(Integer[] coveredLines, Integer[] executableLines, ICCTestcase[] tests, ICCFile file,
         IDocument document)
   {
      // Both arrays must be ascending and hold 1-based lines. Zero marks that no range is open
      // yet. Every covered line must also appear in executableLines: one that does not stalls
      // coveredIdx, and all later lines then count as not covered. Example: executable [3,4,5,8]
      // and covered [3,4] give 3-4 covered, 5 not covered, and 8 not covered (a separate range
      // because of the gap).
      Map<Annotation, Position> result = new HashMap<Annotation, Position>();

      // these fields hold information about areas that are contiguous
      // to either add to the model as an annotation
      int startLine = 0;
      int endLine = 0;
      boolean covered = false;
      int coveredIdx = 0;

      // gather details on include file names so they show up in the ruler
      // TODO - rethink how the ICCFlowpoints are returned
      // might not be a good idea to use the include details even though it is 
      // currently showing up in the hover
      Map<Integer, String> includeFileDetails = new HashMap<Integer, String>();
      for (ICCFlowPoint flowPoint : file.getFlowPoints())
      {
          if (flowPoint.getType() == ICCFlowPoint.INCLUDE_FILE) { 
              String fileDetails = (String) flowPoint.getProperty("details"); //$NON-NLS-1$
              if (fileDetails != null) {
                  // A later flow point on the same line overwrites an earlier one's details.
                  includeFileDetails.put(flowPoint.getLine(), fileDetails);
              }
          }
      }

        for (int i = 0; i < executableLines.length; i++) {
            int line = executableLines[i];
            // True only for the first executable line, since lines start at 1.
            if (startLine == 0) {
                startLine = line;
                endLine = startLine;
                if (coveredIdx < coveredLines.length) {
                    covered = coveredLines[coveredIdx].equals(startLine);
                    if (covered) {
                        coveredIdx++;
                    }
                }
            } else {
                boolean isLineCovered = coveredIdx < coveredLines.length && coveredLines[coveredIdx].equals(line);
                if (isLineCovered) {
                    coveredIdx++;
                }

                if (line - endLine > 1 || isLineCovered != covered) {
                    // if the coverage state has changed or the line is not contiguous then
                    // add an annotation
                    if (startLine > 0 && endLine > 0) {
                        addAnnotation(covered, tests, file, document, startLine, endLine, result, includeFileDetails);
                    }
                    startLine = line;
                    endLine = line;
                    covered = isLineCovered;
                } else {
                    endLine = line;
                }
            }
        }
        // The last open range is never closed inside the loop, so it is added here.
        if (startLine > 0 && endLine > 0) {
            addAnnotation(covered, tests, file, document, startLine, endLine, result, includeFileDetails);
        }

        return result;
    }

    private static void addAnnotation(boolean covered, ICCTestcase[] tests, ICCFile file, IDocument document,
            int startLine, int endLine, Map<Annotation, Position> result, Map<Integer, String> includeFileDetails) {

        // If the offsets below fail, the annotation is dropped and only the error is logged.
        Annotation a = new CumulativeAnnotation(covered, tests, file, startLine, endLine, includeFileDetails);
        try {
            // 1-based lines are converted to the document's 0-based lines.
            int offset = document.getLineOffset(startLine - 1);
            // The range ends at the start of the line after endLine, so it includes endLine's
            // delimiter. For the document's last line it ends at the document length: endLine 10
            // in a 10-line document ends at getLength().
            int endOffset = endLine == document.getNumberOfLines() ? document.getLength() : document.getLineOffset(endLine);
            Position position = new Position(offset, endOffset - offset);
            result.put(a, position);
        } catch (BadLocationException e) {
            ResultsViewPlugin.log(IStatus.ERROR,
                    String.format("Adding annotation to line %s in file %s,  which has %d lines, ", Integer.valueOf(startLine),
                            file.getName(), Integer.valueOf(document.getNumberOfLines())),
                    e);
        }
    }

}
