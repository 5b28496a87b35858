/*
 * Describes one document seen by the debugger: a unique id, a canonical URI and a flag telling
 * whether the engine generated it. The constructor canonicalises the URI and turns on the flag for
 * generated: URIs. For a generated document tied to a transformer, generatedFile asks the engine
 * for the text once over the transformer's connection, waits for the reply and caches it.
 */
package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xdi.common.messages.XDIMessage;
import com.ibm.debug.xdi.common.util.CanonicalURI;
import com.ibm.debug.xdi.common.util.DbgTrace;
import com.ibm.debug.team.service.internal.xdi.Constants;
import com.ibm.debug.team.service.internal.xdi.DebugPacket;

/*********************************************************************************************
 * 
 * Internal implementation of the XDIDocument interface.
 * 
 ********************************************************************************************/
public class XDIDocumentImpl implements XDIDocument
{
    /**
     * Id marking a document with no real identity. getURIName returns null for it, whatever name
     * was stored.
     */
    public static final int UNDEFINED = -1;
    
    /**
     * Canonical form of the given URI, or the literal text "null" when none was given.
     */
    private final String m_uriName;
    final int m_uniqueId;
    /**
     * Cache for generatedFile. It stays null until a fetch succeeds.
     */
    private String m_generatedFileContents   = null;
    final XDITransformImpl m_transformer;
    private final boolean m_generated;
    
    public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

    public XDIDocumentImpl(String uriName, int id, boolean isGenerated, XDITransformImpl transformer)
    {
      if (DbgTrace.XDIDocumentImpl)
      {
        DbgTrace.println( 
            "XDIDocumentImpl#"
          + id
          + ".XDIDocumentImpl() constructed from:"
          + "\n    " + "uriName      : " + uriName
          + "\n    " + "id           : " + id
          + "\n    " + "isGenerated  : " + isGenerated
          );
        if (transformer!=null) 
        {
          DbgTrace.println( "\n    " + "transformerID: " + transformer.getUniqueEngineId() );
        }          
          DbgTrace.printStack( "XDIDocumenImpl() constructor called from here ..." );
      }

      // For example, "generated:x" passed with isGenerated false ends up with m_generated true. A
      // null uriName leaves the flag as passed.
      m_uniqueId = id;
      
      if (uriName != null)
      {
        uriName = CanonicalURI.getCanonicalURI(uriName);
        m_uriName = uriName;
      }
      else
      {
        m_uriName = "null";
      }
      
      // a document whose URI uses the generated: scheme is always
      // treated as generated
      if ((isGenerated == false))
      {
        if (uriName != null)
        {
          if ((m_uriName!=null) && (m_uriName.startsWith( "generated:" )) )
          {
            isGenerated = true;
            if (DbgTrace.XDIDocumentImpl)
            {
              DbgTrace.println( "contructor flipped isGenerated to true !" );
            }
          }
        }
      }
      m_generated = isGenerated;
      m_transformer = transformer;
    }

    public String getURIName()
    {
      if (DbgTrace.XDIDocumentImpl)
      {
        DbgTrace.println( "XDIDocumentImpl#" + this.m_uniqueId + ".getURIName() returns: " + this.m_uriName );
      }
      // The id is checked before the name, so an UNDEFINED document hides even a valid URI.
      if (m_uniqueId == UNDEFINED)
      {
        return null;
      }
      else
      {
        return m_uriName;
      }
    }

    public int getUniqueId()
    {
        if (DbgTrace.XDIDocumentImpl)
        {
          DbgTrace.println( "XDIDocumentImpl#" + this.m_uniqueId + ".getUniqueId() returns: " + this.m_uniqueId );
        }
        return m_uniqueId;
    }

    public boolean isGenerated()
    {
        if (DbgTrace.XDIDocumentImpl)
        {
          DbgTrace.println( "XDIDocumentImpl#" + this.m_uniqueId + ".isGenerated() returns: " + this.m_generated );
        }
        return m_generated;
    }

    public String generatedFile()
    {
        if (DbgTrace.XDIDocumentImpl)
        {
          DbgTrace.println( "XDIDocumentImpl#" + this.m_uniqueId + ".generatedFile() called" );
        }
        // The request goes out only on the first successful call. Later calls reuse the cache, and
        // non-generated documents or those with no transformer return null.
        if (m_generated && m_transformer != null && m_generatedFileContents==null )
        {
          // request the generated file contents from the engine
          m_transformer.getManager().sendRequest((short)m_transformer.getUniqueEngineId(), Constants.FETCH_GENERATED_STRING, String.valueOf(m_uniqueId) );
          DebugPacket debugPacket;
          try
          {
            // Blocks until the engine answers the FETCH_GENERATED_STRING request sent just before
            // with this document's id.
            debugPacket = m_transformer.waitForReply( Constants.FETCH_GENERATED_STRING );
          }
          catch (InterruptedException e)
          {
            
            // On interruption, null is returned and nothing is cached, so the next call sends the
            // request again. The thread's interrupt status is restored.
            String msg = XDIMessage.getFormattedString( "ER_INTERRUPTED_GENEERATING_FILE" );            
            XDIMessage.issueMessage( msg );
            Thread.currentThread().interrupt();
            return null;
          }
          // The generated text is taken to be the first data element of the reply.
          String[] reply = debugPacket.getData();
          m_generatedFileContents = reply[0];          
        }
        if (DbgTrace.XDIDocumentImpl)
        {
          DbgTrace.println( "XDIDocumentImpl#"
              + this.m_uniqueId 
              + ".generatedFile() returns:" 
              + "\n======================================================="
              + "\n======================================================="
              + "\n======================================================="
              + "\n" + m_generatedFileContents
              + "\n======================================================="
              + "\n======================================================="
              + "\n=======================================================" );              
        }
        return m_generatedFileContents;
    }
    
}
