/*
 * Keeps track of the documents known to one transform, with three lookup tables. Two tables map
 * canonical URIs to documents, one for result documents and one for all others, and a third maps
 * each document's unique id to the document. getHandle and updateList read reply frames, look a
 * document up by URI, and create and register a new handle when none exists. updateList also
 * records which result document was flagged as most recently updated, and getCurrentResultDocument
 * finds that document through the id table.
 */
package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.client.AdapterResultDocument;
import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xdi.client.XDIResultDocument;
import com.ibm.debug.xdi.common.commpacket.PacketResultDocUpdate;
import com.ibm.debug.xdi.common.util.CanonicalURI;
import com.ibm.debug.xdi.common.util.DbgTrace;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/*
 * This class associates XDIDocument objects with their URI name (System ID).
 */
public class XDIDocumentManager
{
  private static final int XDI_DOCUMENT = 0;
  private static final int XDI_RESULT_DOCUMENT = 1;

  /**
   * Holds both kinds of document, keyed by Integer unique id; a later document with the same id
   * replaces the earlier one.
   */
  private Hashtable m_ID2Doc = new Hashtable();
  private XDITransformImpl m_transformer;
  /**
   * Index 0 (XDI_DOCUMENT) holds ordinary documents and index 1 (XDI_RESULT_DOCUMENT) holds result
   * documents, each keyed by canonical URI string.
   */
  private Hashtable[] m_hashToDoc = new Hashtable[] {new Hashtable(), new Hashtable()};
  // Result docs and docs have separate hashtables

  // -- KEEP TRACK OF THE MOST RECENTLY UPDATED RESULT DOCUMENT
  private int m_mostRecentlyUpdatedOutputDoc = 0; // 0 = beginning of session
  
  private void setMostRecentlyUpdatedOutputDoc(int uniqueOutputDocID)
  {
    m_mostRecentlyUpdatedOutputDoc = uniqueOutputDocID;
  }

  public static final String GENERATED_PREFIX = "generated:";

  public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

  private void registerDocument(XDIDocument doc)
  {
    int uniqueId = doc.getUniqueId();
    // The table is chosen by runtime type, so any XDIResultDocument implementation lands in the
    // result table.
    int type = doc instanceof XDIResultDocument ? XDI_RESULT_DOCUMENT : XDI_DOCUMENT;
    // A document whose id is -1 is filed under the literal URI "null" and not under its own name.
    String uri = (uniqueId == -1) ? "null" : doc.getURIName(); 

    // Canonicalizing here matches the canonicalization in getDocument(String, boolean), so two
    // spellings of the same URI find the same entry.
    uri = CanonicalURI.getCanonicalURI(uri);

    if (DbgTrace.XDIDocumentManager)
    {
      DbgTrace.println("XDIDocumentManager.registerDocument(...) " + "Registering " + uri + " as docID# "
          + uniqueId);
    }

    // A second document with the same canonical URI replaces the first in this table, but both
    // stay reachable by id in m_ID2Doc.
    m_hashToDoc[type].put(uri, doc);
    m_ID2Doc.put(new Integer(uniqueId), doc);
  }

  //-----------------------------------------------------------------
  private AdapterResultDocument newResultHandle(String uri, int uniqueId)
  {
    if (uri == null)
    {
      uri = "";
    }

    AdapterResultDocument result = new XDIResultDocumentImpl(uri, uniqueId, m_transformer);
    registerDocument((XDIDocument) result);
    return result;
  }

  //
  private XDIDocument getDocument(String uri, boolean isOutputURI)
  {
    XDIDocument ret = null;
    if (uri == null)
      uri = "";

    // Null was mapped to the empty string above, and that value is canonicalized before the
    // lookup.
    uri = CanonicalURI.getCanonicalURI(uri);

    if (m_hashToDoc[isOutputURI ? XDI_RESULT_DOCUMENT : XDI_DOCUMENT].containsKey(uri))
      ret = (XDIDocument) m_hashToDoc[isOutputURI ? XDI_RESULT_DOCUMENT : XDI_DOCUMENT].get(uri);

    if (DbgTrace.XDIDocumentManager)
    {
      DbgTrace.println("XDIDocumentManager.getDocument(\"" + uri + "\", " + isOutputURI + ") returns:  "
          + ret);
    }
    return ret;
  }

  //-----------------------------------------------------------------
  // Make sure URI string is never null
  //-----------------------------------------------------------------
  private AdapterResultDocument getResultDocument(String uri)
  {
    return (AdapterResultDocument) getDocument(uri, true);
  }

  //-----------------------------------------------------------------
  private AdapterResultDocument getResultHandle(String docURI, int docID)
  {
    // The "#" marker means the frame names no document, so no handle is created for it; docURI
    // must not be null here.
    if (docURI.equals("#"))
    {
      return null; // no result document was found
    }

    AdapterResultDocument doc = getResultDocument(docURI);

    if (doc == null)
    {
      // The docID from the frame is used only when a new handle is created; an existing document
      // keeps its own id.
      doc = newResultHandle(docURI, docID);
    }
    return doc;
  }

  //-----------------------------------------------------------------
  private XDIDocument getDocument(int uniqueId)
  {
    Integer key = new Integer(uniqueId);
    XDIDocument ret = null;

    if (m_ID2Doc.containsKey(key))
      ret = (XDIDocument) m_ID2Doc.get(key);

    if (DbgTrace.XDIDocumentManager)
    {
      if (ret != null)
        DbgTrace.println("XDIDocumentManger.getDocument(" + uniqueId + "); returns a document");
      else
        DbgTrace.println("XDIDocumentManger.getDocument(" + uniqueId + "); returns null");
    }

    return ret;
  }

  //-----------------------------------------------------------------
  // Make sure URI string is never null
  //-----------------------------------------------------------------
  private XDIDocument getDocument(String uri)
  {
    return getDocument(uri, false);
  }

  //-----------------------------------------------------------------
  private XDIDocument newHandle(String uri, int uniqueId, boolean generated)
  {
    if (uri == null)
    {
      uri = "";
    }

    // The new handle shares this manager's transformer.
    XDIDocument result = new XDIDocumentImpl(uri, uniqueId, generated, m_transformer);
    registerDocument(result);
    return result;
  }

  //-----------------------------------------------------------------
  XDIDocumentManager(XDITransformImpl transformer)
  {
    if (DbgTrace.XDIDocumentManager)
      DbgTrace.println("XDIDocumentManager.XDIDocumentManager() with transformer#"
          + transformer.getUniqueEngineId());

    m_transformer = transformer;
  }

  //-----------------------------------------------------------------
  // opaque document handle
  //-----------------------------------------------------------------
  public XDIDocument getHandle(StringTokenizer replyFrame)
  {
    // A reply frame holds the URI token, then the id token, then the generated flag; for "#" only
    // the first token is consumed.
    String docURI = replyFrame.nextToken();
    if (docURI.equals("#"))
    {
      return null; // no document was found
    }

    // Throws NumberFormatException if the token is not an integer, and NoSuchElementException if
    // the frame has too few tokens.
    int docID = Integer.parseInt(replyFrame.nextToken());
    // Any value above zero marks the document as generated; zero or a negative value does not.
    int generated = Integer.parseInt(replyFrame.nextToken());
    // Only the ordinary-document table is searched, so a result document with the same URI is
    // never returned here.
    XDIDocument doc = getDocument(docURI);

    if (doc == null)
    {
      doc = newHandle(docURI, docID, (generated > 0));
    }
    return doc;
  }

  //--------------------------------------------------------------------
  // Get all registered XDIResult documents
  //--------------------------------------------------------------------
  XDIResultDocument[] getResultDocuments()
  {
    Collection values = m_hashToDoc[XDI_RESULT_DOCUMENT].values();
    // The array order follows Hashtable iteration and is unspecified.
    return (XDIResultDocument[]) values.toArray(new XDIResultDocument[values.size()]);
  }

  //--------------------------------------------------------------------
  // Get current result doc
  //--------------------------------------------------------------------
  XDIResultDocument getCurrentResultDocument()
  {
    // The id starts at 0, so before any group is flagged this returns whatever document is
    // registered under id 0, or null if there is none.
    XDIResultDocument resDoc = (XDIResultDocument) getDocument(m_mostRecentlyUpdatedOutputDoc);

    if (DbgTrace.XDIDocumentManager)
    {
      DbgTrace.println("XDIDocumentManager.getCurrentResultDocument()" + " returns: document#"
          + (resDoc == null ? "null" : String.valueOf(resDoc.getUniqueId())));
    }

    return resDoc;
  }

  //--------------------------------------------------------------------
  // Reads the update frames three at a time and applies each group to
  // its result document.
  //
  // THIS INTERNAL ROUTINE USES RECURSION until the iterator runs out
  // of complete groups.
  //--------------------------------------------------------------------
  void updateList(Iterator it)
  {

    // -- make an array to store 3 frames which define the update object
    String[] frames = new String[3];

    // -- read through 3 frames at a time
    for (int i = 0; i < 3; i++)
    {
      // A trailing incomplete group is read and dropped; with 7 frames, two groups are applied and
      // the seventh frame is discarded.
      if (!it.hasNext())
      {
        return;
      }
      frames[i] = (String) it.next();
    }

    PacketResultDocUpdate pData = new PacketResultDocUpdate(frames[0]);

    AdapterResultDocument doc = getResultHandle(pData.getDocURI(), pData.getUniqueDocId());

    // Null means the group's URI was "#", so that group is skipped and reading continues.
    if (doc == null)
    {
      // Each group adds one stack frame, so the depth grows with the number of groups.
      updateList(it);
      return;
    }

    if (pData.getIsMostRecentlyUpdated())
    {
      // Only a flagged group changes the current document, and when several groups are flagged the
      // last one wins.
      setMostRecentlyUpdatedOutputDoc(doc.getUniqueId());
    }

    // The stable text accumulates across updates, while the temporary text below replaces whatever
    // was set before.
    doc.appendToUpdateBuffer(frames[1]); // append stable update string
    doc.setTempUpdate(frames[2]);

    doc.setOutputMethod(pData.getOutputMethod());

    if (DbgTrace.XDIDocumentManager)
    {
      DbgTrace.println("Doc# " + doc.getUniqueId() + " (URL '" + doc.getURIName() + "' updated with '"
          + frames[1] + "'");
    }

    // recurse until all objects get registered
    updateList(it);
  }

}
