package com.ibm.etools.iseries.projects.internal.snapshots;

import com.ibm.etools.iseries.projects.ProjectsPlugin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;

/** 
 * SnapshotWriter writes a Snapshot to the specified SnapshotLocation.
 *
 */
class SnapshotWriter {

  public final IStatus write(Snapshot snapshot, SnapshotLocation location, IProgressMonitor monitor) {
    SubMonitor subMonitor = SubMonitor.convert(monitor, snapshot.size());
    
    OutputStream outStream = location.getOutputStream();
    IStatus status = Status.OK_STATUS;
    if (outStream != null) {
      PrintWriter out = new PrintWriter(outStream);
      SnapshotRecord root = snapshot.getRoot();
      save(root, 0, out, subMonitor);
      out.close();
      if (out.checkError()) {
        ProjectsPlugin.logInternalError(null, "Could not write snapshot location.");
        status = new Status(IStatus.ERROR, "com.ibm.etools.iseries.projects", "Could not write snapshot location.");
      }
    } else { 
      ProjectsPlugin.logInternalError(null, "Could not open snapshot location for writing.");
      status = new Status(IStatus.ERROR, "com.ibm.etools.iseries.projects", "Could not open snapshot location for writing.");
    }
    return status;
  }

  private final void save(SnapshotRecord sr, int indent, PrintWriter out, IProgressMonitor monitor) { 
    monitor.worked(1);
    if ( sr.hasChildren()) {
      out.println(getStartTag(sr, indent));
      Queue<SnapshotRecord> children = sr.getChildren();
      Iterator<SnapshotRecord> iter = children.iterator();
      while (iter.hasNext()) {
        SnapshotRecord child = iter.next();
        save(child, indent+1, out, monitor);
      }
      out.println(getEndTag(sr, indent));
    } else {
      out.println(getStartEndTag(sr, indent));
    } 
  }  
 
  private String quoteXML(String s) { 

    char quote =  '\"';
    StringWriter out = new StringWriter(s.length()+10);
    StringReader in = new StringReader(s);
    out.write(quote);
    
    try {
      int ch = in.read();
      while (ch != -1) {
        if (ch == quote) {
          out.write("&quot;");
        }  else if (ch == 38) {  // &
          out.write("&amp;");
        }else if (ch == 39) {  // '
          out.write("&apos;");
        } else if (ch == 60) { // <
          out.write("&lt;");
        } else if (ch == 62) { // > 
          out.write("&gt;");
        } else if ((ch < ' ' && ch!=9 && ch!=10 && ch!=13) || (ch > 0xD7FF && ch < 0xE000) || (ch > 0xFFFD && ch <= 0xFFFF) ){ // control characters not TAB, LF or CR, surrogate blocks and FFFE and FFFF
          String hexStr = Integer.toHexString(ch);
          if (hexStr.length() == 0) {
            out.write("\\u0000");
          } else {

            if (hexStr.length() == 1) {
              out.write("\\u000");
            } else if (hexStr.length() == 2) { 
              out.write("\\u00");
            } else if (hexStr.length() == 3 ) {
              out.write("\\u0");
            } else {  
              out.write("\\u");
            }
            out.write(hexStr);
          }
       } else if (ch >= ' ' && ch <= 0x7e) {
          // ASCII; shall be saved as is
          out.write(ch);
        } else {  
          // Written as a hexadecimal character reference
          out.write("&#x");
          out.write(Integer.toHexString(ch));
          out.write(";");              
        }
        ch = in.read();
      }
    } catch (IOException ioe) { 
      // ...ERROR. Unexpected error copying strings
      ProjectsPlugin.logInternalError(ioe, "Unexpected error copying strings");
    }
    
    out.write(quote);
    return out.toString();
  }
 
  private String getIndent(int n) { 
    String result = "";
    for (int i=0; i< n; i++)  {  
      result += "  ";
    }  
    return result;
  }
  
  private String getStartTag(SnapshotRecord sr, int indent) { 
    return getIndent(indent) + "<" + getTagContents(sr) + ">";
  }
  
  private String getStartEndTag(SnapshotRecord sr, int indent) { 
    return getIndent(indent) + "<" + getTagContents(sr) + "/>";
  }

  private String getEndTag(SnapshotRecord sr, int indent) { 
    return getIndent(indent) + "</" + sr.getType() + ">";
  }
  
  private String getTagContents(SnapshotRecord sr) { 

    StringBuffer buf = new StringBuffer(100);
    buf.append(sr.getType());
    buf.append(' ');
    buf.append("name=");
    buf.append(quoteXML(sr.getName()));

    Set<String> names = sr.getSupportedAttributeNames();
    Iterator<String> iter = names.iterator();
    while (iter.hasNext()) {
      String name = iter.next();
      String value = sr.getStringValue(name, null);
      if (value != null) {
        buf.append(' ');
        buf.append(name);
        buf.append('=');
        buf.append(quoteXML(value));
      } 
    }
    return buf.toString();
  }

}
