package com.ibm.debug.pdt.internal.ui.editor;

import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.ui.DebuggerMarkerAnnotationModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.editors.text.FileDocumentProvider;

/**
 * @see IDocumentProvider
 */
public class DebuggerDocumentProvider extends FileDocumentProvider {

    /**
     * File inputs and engine-supplied views may both carry a workspace resource; any other input,
     * or one with no resource, gets the default model from the superclass.
     */
    protected IAnnotationModel createAnnotationModel(Object element) throws CoreException {

        IResource resource = null;

        if (element instanceof IFileEditorInput) {
            IFileEditorInput input = (IFileEditorInput) element;
            resource = input.getFile();
        } else if (element instanceof EngineSuppliedViewEditorInput) {
            EngineSuppliedViewEditorInput esvInput = (EngineSuppliedViewEditorInput) element;
            resource = esvInput.getResource();
        }

        // Only create a debugger annotation model if we have a resource (i.e.,
        // it is a file)
        if (resource != null) {
            return new DebuggerMarkerAnnotationModel(resource, (IEditorInput) element);
        } else {
            return super.createAnnotationModel(element);
        }
    }

  protected
	ElementInfo		createElementInfo( Object element )
		throws CoreException
	{
		// Engine supplied views have no file to synchronize with
		if (element instanceof EngineSuppliedViewEditorInput) {
			// The info is built by hand with a null synchronizer, so this view is never watched
			// for outside changes.
			IDocument document= createDocument(element);
			IAnnotationModel model= createAnnotationModel(element);
			FileSynchronizer synchronizer= null;
			FileInfo info= new FileInfo(document, model, synchronizer);
			// With no file behind the view there is no real stamp to track, so it is fixed at 0.
			info.fModificationStamp = 0;
			return info;
		}
		return super.createElementInfo(element);
	}

  public void changed(Object element){

    try {
      if (element instanceof IEditorInput)
      {
        // The document is reloaded from the input before listeners hear of the change, unheard
        // by its element info, so that the reload does not mark it changed. Errors while
        // reloading are dropped, so super.changed still runs. The instruction pointers are put
        // back on their lines, which the reload of the whole text drops or moves past the end.
        IDocument d = getDocument(element);
        IEditorInput ei = (IEditorInput)element;
        ElementInfo info = getElementInfo(element);
        IAnnotationModel model = getAnnotationModel(element);
        Map<Annotation, Integer> pointerLines = new HashMap<Annotation, Integer>();
        if (model != null)
          for (Iterator<?> it = model.getAnnotationIterator(); it.hasNext();) {
            Annotation a = (Annotation)it.next();
            if (IDebugUIConstants.ANNOTATION_TYPE_INSTRUCTION_POINTER_CURRENT.equals(a.getType())
                || IDebugUIConstants.ANNOTATION_TYPE_INSTRUCTION_POINTER_SECONDARY.equals(a.getType()))
              pointerLines.put(a, Integer.valueOf(d.getLineOfOffset(model.getPosition(a).getOffset())));
          }
        removeUnchangedElementListeners(element, info);
        try {
          setDocumentContent(d,ei,getEncoding(element));
        } finally {
          addUnchangedElementListeners(element, info);
        }
        for (Map.Entry<Annotation, Integer> pointer : pointerLines.entrySet()) {
          IRegion line = d.getLineInformation(Math.min(pointer.getValue().intValue(), d.getNumberOfLines() - 1));
          model.removeAnnotation(pointer.getKey());
          model.addAnnotation(pointer.getKey(), new Position(line.getOffset(), line.getLength()));
        }
      }
    } catch (org.eclipse.jface.text.BadLocationException e) {
    } catch (org.eclipse.core.runtime.CoreException e) {
    } catch (java.lang.NullPointerException e) {
    }
    super.changed(element);
  }

  public void elementAboutToChange(Object element)
  {
    // These two only fire notifications. Callers wrap a content replacement with the
    // about-to-change call first and the changed call after.
    this.fireElementContentAboutToBeReplaced(element);
  }
  
  public void elementChanged(Object element)
  {
    this.fireElementContentReplaced(element);
  }

  /**
   * @see IDocumentProviderExtension#getEncoding(Object)
   */
  public String getEncoding(Object element) {
    // Engine-supplied view content is always decoded as UTF-8, whatever the workspace or file
    // settings say.
    if (element instanceof EngineSuppliedViewEditorInput) {
      return "UTF-8";   
    }

    return super.getEncoding(element);
  }


  /** 
   * Disposes the given element info.
   * <p>
   * Subclasses may replace.
   * </p>
   *
   * @param element the element
   * @param info the element info to be disposed
   */
  protected void disposeElementInfo(Object element, ElementInfo info) {
  
    super.disposeElementInfo(element, info);
    IAnnotationModel annoModel = getAnnotationModel( element );

    if (annoModel instanceof DebuggerMarkerAnnotationModel) {
      annoModel = null;
    }
  }
}
