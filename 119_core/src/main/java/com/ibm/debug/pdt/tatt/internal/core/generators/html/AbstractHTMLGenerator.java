package com.ibm.debug.pdt.tatt.internal.core.generators.html;

import com.ibm.debug.pdt.tatt.internal.core.TattPlugin;
import com.ibm.debug.pdt.tatt.internal.core.generators.ITattHTMLReportGenerator;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.html.dom.HTMLAnchorElementImpl;
import org.apache.html.dom.HTMLBodyElementImpl;
import org.apache.html.dom.HTMLDivElementImpl;
import org.apache.html.dom.HTMLDocumentImpl;
import org.apache.html.dom.HTMLElementImpl;
import org.apache.html.dom.HTMLHeadElementImpl;
import org.apache.html.dom.HTMLHeadingElementImpl;
import org.apache.html.dom.HTMLImageElementImpl;
import org.apache.html.dom.HTMLLIElementImpl;
import org.apache.html.dom.HTMLLinkElementImpl;
import org.apache.html.dom.HTMLScriptElementImpl;
import org.apache.html.dom.HTMLTableCellElementImpl;
import org.apache.html.dom.HTMLTableElementImpl;
import org.apache.html.dom.HTMLTableRowElementImpl;
import org.apache.html.dom.HTMLTableSectionElementImpl;
import org.apache.html.dom.HTMLTitleElementImpl;
import org.apache.html.dom.HTMLUListElementImpl;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLElement;

/**
 * Base HTML report generator.
 */
public class AbstractHTMLGenerator implements ITattHTMLReportGenerator
{
  static final String LINK = "LINK"; //$NON-NLS-1$
  static final String SCRIPT = "SCRIPT"; //$NON-NLS-1$
  static final String H1 = "H1"; //$NON-NLS-1$
  static final String RIGHT = "right"; //$NON-NLS-1$
  /** The plug-in that holds the icons of the report. */
  static final String ICONS_PLUGIN_ID = "com.ibm.debug.pdt.tatt.ui.utils"; //$NON-NLS-1$

  /** The errors during generation. */
  List<String> fErrors = new ArrayList<String>();

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.debug.pdt.tatt.internal.core.generators.ITattHTMLReportGenerator#generateReport(java.lang.String,
   * com.ibm.debug.pdt.tatt.internal.core.model.ITattModel)
   */
  @Override
  public boolean generateReport(String reportDestination, ITattModel model)
  {
    File file = new File(reportDestination);
    FileOutputStream fos = null;

    try
    {
      // This creates or truncates the destination before any content exists. If the transform
      // fails, the truncated or partial file stays on disk.
      fos = new FileOutputStream(file);
      StreamResult result = new StreamResult(fos);
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer xformer = transformerFactory.newTransformer();
      // Only affects formatting of the serialized output, not the DOM.
      xformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
      // Only the public identifier is set; no system identifier is written with it.
      xformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//W3C//DTD XHTML 1.0 Transitional//EN"); //$NON-NLS-1$

      HTMLDocumentImpl document = new HTMLDocumentImpl();

      HTMLElementImpl html = new HTMLElementImpl(document, "html"); //$NON-NLS-1$
      document.appendChild(html);

      // The head must be appended before the body so the serialized document has them in that
      // order.
      html.appendChild(getHead(document, model));
      html.appendChild(getBody(document, model));
      // Serializes the whole DOM to the stream in one step. Nothing reaches the file before this
      // call.
      xformer.transform(new DOMSource(document), result);
    }
    catch (IOException e)
    {
      // Only I/O failures go to the plugin log; the transformer failures below are printed to the
      // console. Every failure returns false.
      TattPlugin.log(e);
      return false;
    }
    catch (TransformerConfigurationException e)
    {
      fErrors.add(e.toString());
      e.printStackTrace();
      return false;
    }
    catch (TransformerFactoryConfigurationError e)
    {
      fErrors.add(e.toString());
      e.printStackTrace();
      return false;
    }
    catch (TransformerException e)
    {
      fErrors.add(e.toString());
      e.printStackTrace();
      return false;
    }
    finally
    {
      // fos is still null when the FileOutputStream constructor threw.
      if (fos != null)
      {
        // A failure on close is ignored, so a report that finished transforming still returns
        // true.
        try
        {
          fos.close();
        }
        catch (IOException e)
        {
          // ignore
        }
      }
    }

    return true;
  }
  
 
  /**
   * Return the body object.
   * 
   * @param document
   *          the document
   * @param model
   *          the model
   * @return the body object
   */
  protected HTMLBodyElementImpl getBody(HTMLDocumentImpl document, ITattModel model)
  {
    // Subclasses extend this to add content. The base body holds only the heading.
    HTMLBodyElementImpl body = new HTMLBodyElementImpl(document, "body"); //$NON-NLS-1$
    body.appendChild(getHeading(document, model));
    return body;
  }

  /**
   * Create the heading.
   * 
   * @param document
   *          the document
   * @param model
   *          the model
   * @return the heading
   */
  private Node getHeading(HTMLDocumentImpl document, ITattModel model)
  {
    HTMLHeadingElementImpl heading = new HTMLHeadingElementImpl(document, H1);
    HTMLImageElementImpl image = new HTMLImageElementImpl(document, "img"); //$NON-NLS-1$
    image.setSrc(getEntryURL(ICONS_PLUGIN_ID, "icons/header/target.png")); //$NON-NLS-1$
    image.setId("target"); //$NON-NLS-1$

    // setTextContent replaces all children, so the image must be appended after it or it would be
    // removed.
    heading.setTextContent("Test Analysis"); //$NON-NLS-1$
    heading.appendChild(image);
    return heading;
  }

  /**
   * Return the title.
   * 
   * @param document
   *          the document
   * @param model
   *          the model
   * @return the title
   */
  protected HTMLTitleElementImpl getTitle(HTMLDocumentImpl document, ITattModel model)
  {
    HTMLTitleElementImpl title = new HTMLTitleElementImpl(document, "title"); //$NON-NLS-1$
    // {0} is replaced with the model name, e.g. "Test Analysis Report: Suite1" for a model named
    // "Suite1".
    title.setText(NLS.bind("Test Analysis Report: {0}", model.getName())); //$NON-NLS-1$
    return title;
  }

  /**
   * Return the head element of the document.
   * 
   * @param document
   *          the document
   * @param model
   *          the test analysis model
   * @return the header.
   */
  protected HTMLHeadElementImpl getHead(HTMLDocumentImpl document, ITattModel model)
  {
    HTMLHeadElementImpl head = new HTMLHeadElementImpl(document, "head"); //$NON-NLS-1$
    head.appendChild(getTitle(document, model));
    HTMLLinkElementImpl link = new HTMLLinkElementImpl(document, LINK);
    link.setRel("stylesheet"); //$NON-NLS-1$
    link.setHref("http://ajax.googleapis.com/ajax/libs/jqueryui/1.11.1/themes/redmond/jquery-ui.css"); //$NON-NLS-1$
    head.appendChild(link);

    link = new HTMLLinkElementImpl(document, LINK);
    link.setRel("stylesheet"); //$NON-NLS-1$
    link.setHref(getFileURL(AbstractHTMLGenerator.class.getResource("full.css"), "full.css")); //$NON-NLS-1$ //$NON-NLS-2$
    head.appendChild(link);

    link = new HTMLLinkElementImpl(document, LINK);
    link.setRel("shortcut icon"); //$NON-NLS-1$
    link.setHref(getEntryURL(ICONS_PLUGIN_ID, "icons/obj16/targets_dgm16.gif")); //$NON-NLS-1$
    head.appendChild(link);

    // Scripts load and run in document order, and jQuery UI needs jQuery loaded first. Keep this
    // order when adding scripts.
    head.appendChild(getJavaScriptLink(document, "http://ajax.googleapis.com/ajax/libs/jquery/1.9.1/jquery.min.js")); //$NON-NLS-1$
    head.appendChild(getJavaScriptLink(document, "http://ajax.googleapis.com/ajax/libs/jqueryui/1.11.1/jquery-ui.min.js")); //$NON-NLS-1$
    head.appendChild(getJavaScriptLink(document, getFileURL(AbstractHTMLGenerator.class.getResource("dashboard.js"), "dashboard.js"))); //$NON-NLS-1$ //$NON-NLS-2$
    return head;
  }

  /**
   * Return the file URL of an entry of a plug-in, such as one of its icons, so that the report finds it on any
   * machine; the path itself when the plug-in or the entry is not there.
   * 
   * @param pluginId
   *          the plug-in id
   * @param path
   *          the path of the entry in the plug-in
   * @return the URL
   */
  static String getEntryURL(String pluginId, String path)
  {
    Bundle bundle = Platform.getBundle(pluginId);
    return getFileURL(bundle == null ? null : bundle.getEntry(path), path);
  }

  /**
   * Return the file URL of a resource of the program, such as the stylesheet beside these classes, so that the
   * report finds it on any machine; the name when the resource is not there.
   * 
   * @param resource
   *          the resource, or null
   * @param name
   *          the name of the resource
   * @return the URL
   */
  static String getFileURL(URL resource, String name)
  {
    if (resource == null)
    {
      return name;
    }
    try
    {
      return FileLocator.toFileURL(resource).toString();
    }
    catch (IOException e)
    {
      TattPlugin.log(e);
      return name;
    }
  }

  /**
   * Return the java script link object.
   * 
   * @param document
   *          the document
   * @param src
   *          the javascript file
   * @return the object
   */
  protected HTMLScriptElementImpl getJavaScriptLink(HTMLDocumentImpl document, String src)
  {
    HTMLScriptElementImpl script = new HTMLScriptElementImpl(document, SCRIPT);
    script.setLang("JavaScript"); //$NON-NLS-1$
    script.setType("text/javascript"); //$NON-NLS-1$
    script.setSrc(src);

    return script;
  }

  /**
   * Return the table.
   * 
   * @param document
   *          the document.
   * @param parent
   *          the parent element.
   * @return the table.
   */
  protected HTMLTableElementImpl getTable(HTMLDocumentImpl document, HTMLElement parent)
  {
    // Create the table and append it to the parent
    HTMLTableElementImpl table = new HTMLTableElementImpl(document, "table"); //$NON-NLS-1$
    // Like the other parent-taking helpers, this attaches the new element to the parent at once.
    // Callers must not append it again.
    parent.appendChild(table);

    return table;
  }

  /**
   * Return the table header section.
   * 
   * @param document
   *          the document
   * @param parent
   *          the parent element
   * @return the table header section
   */
  protected HTMLTableSectionElementImpl getTableHeaderSection(HTMLDocumentImpl document,
                                                               HTMLTableElementImpl parent)
  {
    HTMLTableSectionElementImpl section = getTableSection(document, parent, "thead"); //$NON-NLS-1$

    // setTHead replaces any existing thead rather than adding a second one.
    parent.setTHead(section);
    return section;
  }

  /**
   * Return the table body section.
   * 
   * @param document
   *          the document
   * @param parent
   *          the parent element
   * @return the table body section
   */
  protected HTMLTableSectionElementImpl getTableBodySection(HTMLDocumentImpl document,
                                                            HTMLTableElementImpl parent)
  {
    HTMLTableSectionElementImpl section = getTableSection(document, parent, "tbody"); //$NON-NLS-1$

    // Appended rather than set, so a table can hold several tbody sections.
    parent.appendChild(section);

    return section;
  }

  /**
   * Return the table footer section.
   * 
   * @param document
   *          the document
   * @param parent
   *          the parent element
   * @return the table footer section
   */
  protected HTMLTableSectionElementImpl getTableFooterSection(HTMLDocumentImpl document,
                                                              HTMLTableElementImpl parent)
  {
    HTMLTableSectionElementImpl section = getTableSection(document, parent, "tfoot"); //$NON-NLS-1$
    // setTFoot replaces any existing tfoot.
    parent.setTFoot(section);
    return section;
  }

  /**
   * Return the table section.
   * 
   * @param document
   *          the document
   * @param parent
   *          the parent
   * @param type
   *          the type
   * @return the section
   */
  private HTMLTableSectionElementImpl getTableSection(HTMLDocumentImpl document,
                                                      HTMLTableElementImpl parent, String type)
  {
    // The section is not attached here; each caller decides how to insert it into the table.
    return new HTMLTableSectionElementImpl(document, type);
  }

  /**
   * Return the div element.
   * 
   * @param document
   *          the document
   * @param parent
   *          the parent element
   * @return the div element
   */
  protected HTMLDivElementImpl getDiv(HTMLDocumentImpl document, HTMLElement parent)
  {
    HTMLDivElementImpl div = new HTMLDivElementImpl(document, "div"); //$NON-NLS-1$
    parent.appendChild(div);
    return div;
  }

  /**
   * Returns the unordered list object for the document.
   * 
   * @param document
   *          the document
   * @param parent
   *          the parent element
   * @return the unordered list
   */
  protected HTMLUListElementImpl getUList(HTMLDocumentImpl document, HTMLElement parent)
  {
    HTMLUListElementImpl list = new HTMLUListElementImpl(document, "ul"); //$NON-NLS-1$
    parent.appendChild(list);
    return list;
  }

  /**
   * Return the list item.
   * 
   * @param document
   *          the document
   * @param parent
   *          the parent element
   * @return the list item
   */
  protected HTMLLIElementImpl getListItem(HTMLDocumentImpl document, HTMLElement parent)
  {
    HTMLLIElementImpl item = new HTMLLIElementImpl(document, "li"); //$NON-NLS-1$
    parent.appendChild(item);
    return item;
  }

  /**
   * Returns the anchor element.
   * 
   * @param document
   *          the document element
   * @param parent
   *          the parent element
   * @return the anchor.
   */
  protected HTMLAnchorElementImpl getAnchor(HTMLDocumentImpl document, HTMLElement parent)
  {
    HTMLAnchorElementImpl anchor = new HTMLAnchorElementImpl(document, "a"); //$NON-NLS-1$

    parent.appendChild(anchor);
    return anchor;
  }

  /**
   * Return the table row.
   * 
   * @param document
   *          the document element
   * @param section
   *          the table section
   * @return the table row
   */
  protected HTMLTableRowElementImpl getTableRow(HTMLDocumentImpl document,
                                                HTMLTableSectionElementImpl section)
  {
    HTMLTableRowElementImpl row = new HTMLTableRowElementImpl(document, "tr"); //$NON-NLS-1$

    // The row is attached to the given section, so create the section first.
    section.appendChild(row);
    return row;
  }

  /**
   * Return the table header.
   * 
   * @param document
   *          the document
   * @param row
   *          the row
   * @return the header cell.
   */
  protected HTMLTableCellElementImpl getTableHeaderCell(HTMLDocumentImpl document,
                                                        HTMLTableRowElementImpl row)
  {
    // Header cells use "th"; data cells use "td".
    return getTableCell(document, row, "th"); //$NON-NLS-1$
  }

  /**
   * Return the table cell
   * 
   * @param document
   *          the document element
   * @param row
   *          the table row
   * @return the table cell
   */
  protected HTMLTableCellElementImpl getTableCell(HTMLDocumentImpl document,
                                                  HTMLTableRowElementImpl row)
  {
    return getTableCell(document, row, "td"); //$NON-NLS-1$
  }

  /**
   * Return the table cell
   * 
   * @param document
   *          the document
   * @param row
   *          the row
   * @param type
   *          the type
   * @return the cell.
   */
  private HTMLTableCellElementImpl getTableCell(HTMLDocumentImpl document,
                                                HTMLTableRowElementImpl row, String type)
  {
    HTMLTableCellElementImpl cell = new HTMLTableCellElementImpl(document, type);
    row.appendChild(cell);

    return cell;
  }

  @Override
  public String[] getGenerationErrors()
  {
    // Returns a new array on each call, so changes to it do not affect fErrors.
    return fErrors.toArray(new String[fErrors.size()]);
  }
}
