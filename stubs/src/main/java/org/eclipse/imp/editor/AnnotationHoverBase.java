// Stand-in for the IDE Meta-tooling Platform's AnnotationHoverBase (outside code, not on Maven Central): finds the
// annotations of a source viewer that lie on a line.
package org.eclipse.imp.editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ISourceViewer;

public class AnnotationHoverBase
{
  /** The annotations whose position starts on the 0-based line, in the model's order. */
  public static List<Annotation> getSourceAnnotationsForLine(ISourceViewer viewer, int line)
  {
    List<Annotation> result = new ArrayList<Annotation>();
    IAnnotationModel model = (viewer == null) ? null : viewer.getAnnotationModel();
    IDocument document = (viewer == null) ? null : viewer.getDocument();
    if (model == null || document == null)
      return result;
    for (Iterator<?> iter = model.getAnnotationIterator(); iter.hasNext(); )
    {
      Annotation annotation = (Annotation) iter.next();
      Position position = model.getPosition(annotation);
      if (position == null || position.isDeleted())
        continue;
      try
      {
        if (document.getLineOfOffset(position.getOffset()) == line)
          result.add(annotation);
      }
      catch (BadLocationException e)
      {
        // a position outside the document is on no line
      }
    }
    return result;
  }
}
