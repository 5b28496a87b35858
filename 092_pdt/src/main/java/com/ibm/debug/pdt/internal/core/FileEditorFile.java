package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.charset.Charset;

import org.eclipse.core.runtime.CoreException;

/**
 * Reads source lines from a stream that subclasses supply, in the encoding they choose.
 */
public abstract class FileEditorFile extends AbstractEditorFile
{
  /**
   * Holds only the window loaded by the last loadLines call. fSourceStartLine is the line number
   * of index 0.
   */
  private String[] fSourceLines = EMPTYLINES;
  private int fSourceStartLine;

  public FileEditorFile(ViewFile viewFile)
  {
    super(viewFile);
  }

  public boolean isFileLocal()
  {
    return true;
  }

  /**
   * Returns the file encoding of the file  
   * 
   * @return Null if the default charset should be used otherwise a 
   * valid non null value
   */
  abstract String getEncoding();

  abstract InputStream getInputStream() throws IOException, CoreException;

  protected void loadFile() throws IOException, CoreException
  {
    int lineCount = 0;
    String lastLineRead = "";

    // read all lines to determine number of lines
    LineNumberReader reader = getReader();
    // At least one readLine always happens. The loop ends when ready() reports no more input, and
    // only the line numbered as the view's last line is kept. If that line is never reached,
    // lastLineRead stays empty.
    do
    {
      // reduces memory by only keeping the last line
      if ((reader.getLineNumber()+1) == super.fViewFile.getLastLineNumber())
        lastLineRead = reader.readLine();
      else
      {
        reader.readLine();
      }
    }
    while (reader.ready());

    // The count of lines consumed by readLine.
    lineCount = reader.getLineNumber();

    validateSourceInformation(lineCount, lastLineRead);
    reader.close();

  }

  /**
   * Loads information about line numbers.
   */
  private void validateSourceInformation(int readerLastLine, String lastLine)
  {
    int viewFileLastLine = fViewFile.getLastLineNumber();

    // Lines numbers may not reflect reality if there are /eof statements in the source
    if (viewFileLastLine > 0)
    {
      // The end line is the smaller count. For example, 120 lines read against a view last line of
      // 118 gives 118.
      fFileEndLine = Math.min(readerLastLine, viewFileLastLine);
      if (readerLastLine != viewFileLastLine)
      {
        // check if source is from iSeries engine
        if ((PDTDebugUtils.isiSeriesEngine(fViewFile.getDebugTarget())) && lastLine.toLowerCase().contains("/eof"))
        {
          // warning written to log if there is an /eof discrepancy
          PDTCoreUtils.logString(this, "Line number mismatch for " + getName() + " reader lines:" + readerLastLine + " viewfile lines:"
              + viewFileLastLine + ". Possibly caused by /eof statement", 2);
        }
        else
        {
          // error message "different version of source"
          this.fError = PICLMessages.picl_file_mismatch_eror;
          PDTCoreUtils.logString(this, "Line number mismatch for " + getName() + " reader lines:" + readerLastLine + " viewfile lines:"
              + viewFileLastLine, 2);
        }
      }
    }
    else
    {
      // No information from viewfile to use, use what is read
      fFileEndLine = readerLastLine;
    }

  }

  public synchronized int loadLines(int start, int end)
  {
    // Both ends are inclusive. For example, start 5 and end 9 gives 5 entries.
    int numLines = (end-start)+1;
    fSourceLines = new String[numLines];
    fSourceStartLine = start;

    try
    {
      LineNumberReader reader = getReader();

      // Skip to required line
      while (reader.ready())
      {
        // getLineNumber() + 1 is the number of the next line to be read, so lines before start are
        // skipped.
        if (reader.getLineNumber() + 1 < start)
        {
          reader.readLine();
        }
        else
        {
          break;
        }
      }

      // Read required lines
      for (int i = 0; i < numLines; i++)
      {
        fSourceLines[i] = reader.readLine();
        // Stopping at end of input leaves the remaining entries null.
        if (!reader.ready())
        {
          break;
        }
      }
      reader.close();
    }
    catch (IOException ioe)
    {
      PDTCoreUtils.logError(ioe);
      // On a read failure the window has already been replaced with an array of nulls, and
      // super.loadLines is not called.
      return 0;
    }
    catch (CoreException ce)
    {
      PDTCoreUtils.logError(ce);
      return 0;
    }

    return super.loadLines(start,end);
  }

  /**
   * Returns a file reader for the file. Caller of this method is responsible
   * for closing the reader.
   * 
   * @return Reader for file
   * @throws IOException  Thrown when a problem occurs whilst retrieving the file content
   * @throws CoreException Thrown when a problem occurs whilst retrieving the file content
   */
  private LineNumberReader getReader() throws IOException, CoreException
  {

    // A new reader is created for each request as each request can
    // be for random lines.

    InputStreamReader isReader = null;
    if (getEncoding() == null)
    {
      // if the file has no encoding set then use the default charset
      isReader = new InputStreamReader(getInputStream(), Charset.defaultCharset());
    }
    else
    {
      // if the file has a specific encoding then use it
      isReader = new InputStreamReader(getInputStream(), getEncoding());
    }
    return new LineNumberReader(isReader);
  }

  synchronized String getSourceLine(int lineNumber)
  {
    try
    {
      // The index is relative to the window. For example, start 5 and line 7 read index 2. Lines
      // inside the window but past end of file return null.
      return fSourceLines[lineNumber - fSourceStartLine];
    }
    catch (ArrayIndexOutOfBoundsException aioobe)
    {
      // requested line lies outside the loaded range
      return "line is out of bounds";
    }
  }

}
