/*
 * Parses snapshot XML into a tree of snapshot records with a SAX reader. The public load opens the
 * location's stream, hands it to the private load and closes it. The private load builds one
 * record per element, links each one to the element it is nested in, and returns the root only if
 * it is a system record, otherwise null. Parse problems are logged rather than thrown, so callers
 * see only a null or partial result.
 */
package com.ibm.etools.iseries.projects.internal.snapshots;

import com.ibm.etools.iseries.projects.ProjectsPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * INTERNAL: loads synchronization data (snapshots) from XML.
 */
class SnapshotReader {
    
    /**
     * Loads a snapshot from a given input stream.
     * @param inputStream - stream to load snapshot from
     * @return a snapshot record loaded from the stream
     */
    private final SnapshotRecord load(InputStream inputStream) {
        
        // Without a reader nothing can be parsed, so the failure is logged and null is returned at
        // once.
        XMLReader reader = null;
        try {
            reader = XMLReaderFactory.createXMLReader();
        } catch (SAXException exc) {
            ProjectsPlugin.logError("RBProject - error creating XMLReader", exc); //$NON-NLS-1$
            return null;
        }
        
        // snapshot data never needs external entities
        disableFeature(reader, "http://xml.org/sax/features/external-general-entities"); //$NON-NLS-1$
        disableFeature(reader, "http://xml.org/sax/features/external-parameter-entities"); //$NON-NLS-1$
        
        // Tracks the element being read in current: each start tag makes a record under current
        // and then becomes current, and each end tag steps back to its parent, so nesting in the
        // XML becomes nesting of records.
        class MyContentHandler extends DefaultHandler {
            
            @Override
            public void startElement(String uri, String localName, String tagName,
                    Attributes attributes) {
                
                SnapshotRecord parent = current;
                Map<String, String> attributeMap = new HashMap<>();
                // Only these nine attributes are kept; any other attribute on the element is
                // ignored.
                harvestAttribute(attributes, "name", attributeMap); //$NON-NLS-1$
                harvestAttribute(attributes, "localstamp", attributeMap); //$NON-NLS-1$
                harvestAttribute(attributes, "targetstamp", attributeMap); //$NON-NLS-1$
                harvestAttribute(attributes, "ccsid", attributeMap); //$NON-NLS-1$
                harvestAttribute(attributes, "igcdata", attributeMap); //$NON-NLS-1$
                harvestAttribute(attributes, "description", attributeMap); //$NON-NLS-1$
                harvestAttribute(attributes, "source-type", attributeMap); //$NON-NLS-1$
                harvestAttribute(attributes, "record-length", attributeMap); //$NON-NLS-1$
                harvestAttribute(attributes, "auxiliary-storage-pool", attributeMap); //$NON-NLS-1$
                // The name goes into the record separately from the other values, so it is removed
                // from the map; it is null when the element has none.
                String name = attributeMap.remove("name"); //$NON-NLS-1$
                
                current = SnapshotRecord.makeFrom(tagName, name, attributeMap);
                // Only the first element has no current record above it, so it alone becomes the
                // root.
                if (parent == null) {
                    // this is the root
                    root = current;
                } else {
                    // add this record to its parent
                    parent.addChild(current);
                }
            }
            
            
            private void harvestAttribute(Attributes attributes,
                    String attributeName, Map<String, String> attributeMap) {
                
                String value = attributes.getValue(attributeName);
                if (value != null) {
                    String prefix = "\\u";  //$NON-NLS-1$
                    int index = value.indexOf(prefix);
                    while(index > -1 && (((index + prefix.length() + 4) <= value.length()))) {
                        try {
                            String numStr = value.substring(index + prefix.length(), index + prefix.length() + 4);
                            char ch = (char) Integer.parseInt(numStr, 16);
                            value = value.substring(0, index) + ch + value.substring(index + prefix.length() + 4);
                            // The search restarts at the decoded character, so a decoded backslash
                            // followed by u is treated as a new prefix.
                            index = value.indexOf(prefix, index);
                        } catch (Exception exc) {
                            // Digits that do not parse as hex are left as they are, and the search
                            // moves past this prefix.
                            index = value.indexOf(prefix, index + prefix.length());
                        }
                    }
                    attributeMap.put(attributeName, value);
                }
            }
            
            
            @Override
            public void endElement(String uri, String name, String qName) {
                
                current = current.getParent();
            }
            
            
            public SnapshotRecord getRoot() {
                return root;
            }
            
            SnapshotRecord current = null;
            SnapshotRecord root = null;
        }
        
        reader.setContentHandler(new MyContentHandler());
        
        // Every parse problem is logged first; the DefaultHandler superclass then ignores warnings
        // and errors but throws on fatal errors, which stops the parse.
        class MyErrorHandler extends DefaultHandler {
            
            @Override
            public void error(SAXParseException exception) throws SAXException {
                
                logError(exception);
                super.error(exception);
            }
            
            
            @Override
            public void fatalError(SAXParseException exception) throws SAXException {
                
                logError(exception);
                super.fatalError(exception);
            }
            
            
            @Override
            public void warning(SAXParseException exception) throws SAXException {
                
                logError(exception);
                super.warning(exception);
            }
            
            
            private void logError(Exception e) {
                ProjectsPlugin.logInternalError(e, "SAX Parsing Error during snapshot processing");//$NON-NLS-1$
            }
        }
        
        reader.setErrorHandler(new MyErrorHandler());
        
        try {
            // A fatal error or a read failure ends up here and is only logged; whatever tree was
            // built up to that point is still examined below.
            reader.parse(new InputSource(inputStream));
        } catch (IOException exc) {
            ProjectsPlugin.logError(exc);
        } catch (SAXException exc) {
            ProjectsPlugin.logError(exc);
        }
        
        SnapshotRecord result = ((MyContentHandler) reader.getContentHandler()).getRoot();
        // A root of any other kind, or no root at all, yields null.
        if (!(result instanceof SRSystem)) {
            result = null;
        }
        return result;
    }
    
    
    private static void disableFeature(XMLReader reader, String feature) {
        try {
            reader.setFeature(feature, false);
        } catch (SAXException exc) {
            // feature not supported by this parser
        }
    }
    
    
    /**
     * Loads a snapshot for a given remote system / remote library / project.
     * @param location - location to load from
     * @param monitor - IProgressMonitor to update on progress
     * @return the generated snapshot record
     */
    public final SnapshotRecord load(SnapshotLocation location, IProgressMonitor monitor) {
        
        monitor.beginTask("", IProgressMonitor.UNKNOWN); //$NON-NLS-1$
        
        SnapshotRecord snapshotRecord = null;
        InputStream in = location.getInputStream();
        // A location without a stream yields null without parsing.
        if (in != null) {
            snapshotRecord = load(in);
            // The stream is closed once parsing ends, and a failure to close is ignored.
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        
        return snapshotRecord;
    }

}	// SnapshotReader
