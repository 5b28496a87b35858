// Stand-in for the LPEX editor's LpexTextViewer (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentInformationMappingExtension;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ISlaveDocumentManager;
import org.eclipse.jface.text.ITextInputListener;
import org.eclipse.jface.text.ITextViewerExtension5;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.projection.ProjectionDocument;
import org.eclipse.jface.text.projection.ProjectionDocumentManager;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Source viewer of the LPEX text editors, with the LpexView that works on its document. The columns of
 * the sequence numbers are kept out of the text it shows (the view shows them in its prefix area).
 */
public class LpexTextViewer extends SourceViewer implements ITextViewerExtension5
{
  private final LpexView fLpexView;
  /** The hidden columns of each line: 1-based column and width, in column order. */
  private int[][] fHiddenColumns = new int[0][];

  public LpexTextViewer(Composite parent, IVerticalRuler verticalRuler, IOverviewRuler overviewRuler,
                        boolean showAnnotationsOverview, int styles)
  {
    super(parent, verticalRuler, overviewRuler, showAnnotationsOverview, styles);
    fLpexView = new LpexView(this);
    addTextInputListener(new ITextInputListener() {
      public void inputDocumentAboutToBeChanged(IDocument oldInput, IDocument newInput)
      {
      }
      public void inputDocumentChanged(IDocument oldInput, IDocument newInput)
      {
        updateHiddenColumns();
      }
    });
  }

  /** The view's listeners learn that the view goes before the viewer lets its document go. */
  protected void handleDispose()
  {
    fLpexView.disposing();
    super.handleDispose();
  }

  public LpexView getLpexView()
  {
    return fLpexView;
  }

  /** The selection; a hover computed off the UI thread gets it from that thread. */
  public ISelection getSelection()
  {
    StyledText widget = getTextWidget();
    if (widget == null || widget.isDisposed() || Display.getCurrent() != null)
      return super.getSelection();
    ISelection[] selection = new ISelection[1];
    widget.getDisplay().syncExec(() -> selection[0] = super.getSelection());
    return selection[0];
  }

  /** Returns the element and position of a document offset. */
  public LpexDocumentLocation getLpexDocumentLocation(int offset)
  {
    return fLpexView.documentLocation(offset);
  }

  /** The text shown is a projection of the document, which can leave out parts of lines. */
  protected ISlaveDocumentManager createSlaveDocumentManager()
  {
    return new ProjectionDocumentManager();
  }

  /** The parts of a range of the document that the text shown holds. */
  public IRegion[] getCoveredModelRanges(IRegion modelRange)
  {
    IDocument visible = getVisibleDocument();
    try
    {
      if (visible instanceof ProjectionDocument)
        return ((IDocumentInformationMappingExtension) ((ProjectionDocument) visible).getProjectionMapping()).getExactCoverage(modelRange);
    }
    catch (BadLocationException e)
    {
      return null;
    }
    return new IRegion[] { modelRange };
  }

  /** The hidden columns stay hidden: a range is not exposed. */
  public boolean exposeModelRange(IRegion modelRange)
  {
    return false;
  }

  /** Hides the given columns (1-based column, width) of every line from the text shown; none shows all. */
  public void setHiddenColumns(int[][] columns)
  {
    fHiddenColumns = columns;
    updateHiddenColumns();
  }

  /** Makes the text shown the document less the hidden columns of each line, after the document changed. */
  public void updateHiddenColumns()
  {
    IDocument master = getDocument();
    IDocument visible = getVisibleDocument();
    if (master == null || getTextWidget() == null || getTextWidget().isDisposed())
      return;
    if (fHiddenColumns.length == 0)
    {
      if (visible != master)
      {
        setVisibleDocument(master);
        if (visible != null)
          freeSlaveDocument(visible);
      }
      return;
    }
    try
    {
      boolean fresh = !(visible instanceof ProjectionDocument) || ((ProjectionDocument) visible).getMasterDocument() != master;
      ProjectionDocument projection = fresh? (ProjectionDocument) createSlaveDocument(master) : (ProjectionDocument) visible;
      List<int[]> shown = new ArrayList<int[]>();
      if (projection.getLength() > 0)
        for (IRegion region : ((IDocumentInformationMappingExtension) projection.getProjectionMapping()).toExactOriginRegions(new Region(0, projection.getLength())))
          shown.add(new int[] { region.getOffset(), region.getOffset() + region.getLength() });
      List<int[]> wanted = wantedRanges(master);
      // take out what is shown but not wanted, then add what is wanted but not shown
      for (int[] range : subtract(shown, wanted))
        projection.removeMasterDocumentRange(range[0], range[1] - range[0]);
      for (int[] range : subtract(wanted, shown))
        projection.addMasterDocumentRange(range[0], range[1] - range[0]);
      if (fresh)
      {
        setVisibleDocument(projection);
        if (visible != null && visible != master)
          freeSlaveDocument(visible);
      }
    }
    catch (BadLocationException e)
    {
      // the document changed under the projection: the next change updates it
    }
  }

  /** The ranges of the document that are shown: each line (with its delimiter) less its hidden columns. */
  private List<int[]> wantedRanges(IDocument document) throws BadLocationException
  {
    List<int[]> ranges = new ArrayList<int[]>();
    for (int line = 0; line < document.getNumberOfLines(); line++)
    {
      IRegion region = document.getLineInformation(line);
      String delimiter = document.getLineDelimiter(line);
      int start = region.getOffset();
      int end = start + region.getLength();
      int from = start;
      for (int[] column : fHiddenColumns)
      {
        int hiddenStart = Math.min(end, start + column[0] - 1);
        int hiddenEnd = Math.min(end, hiddenStart + column[1]);
        if (hiddenStart > from)
          add(ranges, from, hiddenStart);
        from = Math.max(from, hiddenEnd);
      }
      add(ranges, from, end + ((delimiter != null)? delimiter.length() : 0));
    }
    return ranges;
  }

  private static void add(List<int[]> ranges, int start, int end)
  {
    if (end <= start)
      return;
    int[] last = ranges.isEmpty()? null : ranges.get(ranges.size() - 1);
    if (last != null && last[1] == start)
      last[1] = end;
    else
      ranges.add(new int[] { start, end });
  }

  /** The parts of the sorted ranges a that lie in none of the sorted ranges b, each within one range of a. */
  private static List<int[]> subtract(List<int[]> a, List<int[]> b)
  {
    List<int[]> result = new ArrayList<int[]>();
    int j = 0;
    for (int[] range : a)
    {
      int from = range[0];
      while (j < b.size() && b.get(j)[1] <= from)
        j++;
      for (int k = j; k < b.size() && b.get(k)[0] < range[1]; k++)
      {
        if (b.get(k)[0] > from)
          result.add(new int[] { from, b.get(k)[0] });
        from = Math.max(from, b.get(k)[1]);
      }
      if (from < range[1])
        result.add(new int[] { from, range[1] });
    }
    return result;
  }
}
