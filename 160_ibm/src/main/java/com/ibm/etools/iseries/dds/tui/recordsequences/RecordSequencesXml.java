/*
 * Converts a record sequences model to and from an XML string, with a root `<record-sequences>`
 * holding an optional `<device>`, any number of `<sequence>` elements and one `<named-data>`
 * block. Reading parses the string into a DOM and walks it top-down: sequences hold devices,
 * properties and record writes, and a record write can hold its own nested sequence, field data
 * and properties. Writing appends to one shared StringBuffer, and each element writer takes an
 * indentation depth that its callers raise by one per level. Element writers open a tag with
 * `appendTagStart`, add attributes, then close it either as self-closing or with `>` followed by
 * children and a matching end tag. Lookups that find nothing, such as missing attributes, unknown
 * element names and numbers that fail to parse, are skipped rather than reported.
 */
package com.ibm.etools.iseries.dds.tui.recordsequences;

import com.ibm.etools.iseries.dds.dom.DdsModel;

import java.io.IOException;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Contains utility methods to convert between record sequences models and 
 * their XML form.
 */
public class RecordSequencesXml
              implements IRecordSequencesConstants
{
    public static final String copyright = "(c) Copyright Example Corporation 2005, 2009.";
  
    /**
     * Escapes the five XML special characters and writes every char from 0x80 up as a decimal
     * character reference, so the result is plain ASCII. For example "a<é" becomes "a&lt;&#233;".
     * An empty string gives an empty string.
     */
    protected static String makeProperXml( String text )
    {
        StringBuilder result = new StringBuilder();
        
        for( int i = 0; i < text.length(); i++ )
        {
            char chr = text.charAt( i );
            
            if( chr == '&' )
                result.append( "&amp;" );
            else if( chr == '<' )
                result.append( "&lt;" );
            else if( chr == '>' )
                result.append( "&gt;" );
            else if( chr == '"' )
                result.append( "&quot;" );
            else if( chr == '\'' )
                result.append( "&apos;" );
            else if( chr >= 0x80 )
            {
                // A char at or above 0x80 may be the high half of a surrogate pair, so the full
                // code point is read. For example, U+1F600 becomes `&#128512;` rather than two
                // references, one for each half.
                int codePoint = text.codePointAt( i );
                result.append( new StringBuilder( "&#" ).append( codePoint ).append( ';' ).toString());
                // Skips the low surrogate that was already written. The loop's own increment then
                // moves past the pair; for a single-char code point, `charCount` is 1 and this
                // adds nothing.
                i += Character.charCount( codePoint ) - 1;
            }
            else
                result.append( chr );
        }
        
        return result.toString();
    }

    /**
     * Writes ` name="value"` for an integer attribute. A null name or a negative value writes
     * nothing, so a width of -1 leaves the width attribute out entirely.
     */
    protected static void appendAttribute( StringBuffer strb, String strAttributeName, int iAttributeValue )
    {
        if( (strAttributeName == null) || (iAttributeValue < 0) )
            return;

        strb.append( ' ' );
        strb.append( strAttributeName );
        strb.append( "=\"" );
        strb.append( Integer.toString( iAttributeValue ) );
        strb.append( '"' );
    }
    
    /**
     * String variant of the attribute writer, which escapes the value through `makeProperXml`. A
     * null name or a null value writes nothing, while an empty string still produces `name=""`.
     */
    protected static void appendAttribute( StringBuffer strb, String strAttributeName, String strAttributeValue )
    {
        if( (strAttributeName == null) || (strAttributeValue == null) )
            return;

        strb.append( ' ' );
        strb.append( strAttributeName );
        strb.append( "=\"" );
        strb.append( makeProperXml( strAttributeValue ));
        strb.append( '"' );
    }
    
    /**
     * Indentation is one space per level, so level 2 gives two leading spaces.
     */
    protected static void appendIndentation( StringBuffer strb, int iIndentation )
    {
        for( int i = 0; i < iIndentation; i++ )
            strb.append( " " );
    }
    
    /**
     * Writes a complete self-closing element with no attributes, for example `  <tag />` plus CRLF
     * at depth 2.
     */
    protected static void appendTag( StringBuffer strb, String strTag, int iIndentation )
    {
        appendIndentation( strb, iIndentation );
        strb.append( '<' );
        strb.append( strTag );
        strb.append( " />\r\n" );
    }
    
    /**
     * Closes a tag that was left open by `appendTagStart(..., false)` once its attributes have
     * been written, making it self-closing.
     */
    protected static void appendTagEnd( StringBuffer strb )
    {
        strb.append( " />\r\n" );
    }
    
    /**
     * Writes the matching end tag for an element that was opened with `>`. The indentation should
     * equal the depth used for the start tag so that the output lines up.
     */
    protected static void appendTagEnd( StringBuffer strb, String strTag, int iIndentation )
    {
        appendIndentation( strb, iIndentation );
        strb.append( "</" );
        strb.append( strTag );
        strb.append( ">\r\n" );
    }
    
    /**
     * With `bComplete` false, the tag is left open so the caller can append attributes. The caller
     * must then finish it with `appendTagEnd(strb)` or by appending `>` and CRLF itself.
     */
    protected static void appendTagStart( StringBuffer  strb, String strTag, int iIndentation, boolean bComplete )
    {
        appendIndentation( strb, iIndentation );
        strb.append( '<' );
        strb.append( strTag );
        if( bComplete )
            strb.append( ">\r\n" );
    }

    /**
     * Builds a model from an already-parsed DOM. Only the first `record-sequences` element found
     * anywhere in the document is used, and only its direct children are examined. A missing root
     * or an empty root yields an empty model, not null.
     */
    public static RecordSequencesModel convertToModel( Document document, DdsModel ddsModel )
    {
        RecordSequencesModel model = new RecordSequencesModel();
        
        // Get the topmost node <record-sequences>.
        NodeList nodesLevel1 = document.getElementsByTagName( "record-sequences" );
        
        // If the 'record-sequences' node is missing, return the model as is.
        if ( nodesLevel1.getLength() == 0 )
        {
            return model;
        }
        
        Node nodeRecordSequences = nodesLevel1.item( 0 );
        
        // Get all of the nodes under '<record-sequences>' node from the XML document.
        // <device>, <sequence> and <named-data> nodes are all under the '<record-sequences>' node.
        NodeList nodesLevel2 = nodeRecordSequences.getChildNodes();
        
        // If no child nodes are found, return the model as is.
        if ( nodesLevel2.getLength() == 0 )
        {
            return model;
        }
        
        // Children are matched by node name. Whitespace text nodes report `#text` and match none
        // of the branches, so formatting between elements is ignored.
        for( int i = 0; i < nodesLevel2.getLength(); i++ )
        {
            String strNodeName = nodesLevel2.item( i ).getNodeName();
            
            if ( strNodeName.equals( "device" ))
            {
            	// `setDevice` is called once for each `<device>` child that carries a type, width
            	// or height, in document order.
            	RecordSequencesDevice device = convertToModel_Device( nodesLevel2.item( i ));
            	
            	if ( device != null )
            	{
            		model.setDevice( device );
            	}
            }
            else if( strNodeName.equals( "sequence" ))
            {
                RecordSequencesSequence sequence = convertToModel_Sequence( nodesLevel2.item( i ), ddsModel );
                
                if ( sequence != null )
                {
                	model.addSequence( sequence );
                }
            }
            else if( strNodeName.equals( "named-data" ))
            {
                convertToModel_NamedData( model, nodesLevel2.item( i ));
            }
        }
        
        return model;
    }
    
    /**
     * Parses the string and delegates to the DOM overload. Any IO, parser configuration or SAX
     * failure returns null instead of throwing, so callers must check the result for null.
     */
    public static RecordSequencesModel convertToModel( String strXml, DdsModel ddsModel )
    {
        // `StringBufferInputStream` keeps only the low eight bits of each char. Text written by
        // `convertToString` stays ASCII because `makeProperXml` turns every char from 0x80 up into
        // a reference.
        StringBufferInputStream stream = new StringBufferInputStream( strXml );
        Document document = null;
        
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            
            // Do not resolve external entities.
            factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            
            DocumentBuilder builder = factory.newDocumentBuilder();
            
            // The handler does nothing for warnings and errors. A malformed document still ends
            // the parse through `parse` throwing `SAXException`, which is caught below.
            builder.setErrorHandler( new ErrorHandler() 
            {
                public void warning( SAXParseException ex ) throws SAXException
                {
                }
                
                public void fatalError( SAXParseException ex ) throws SAXException
                {
                }
                
                public void error( SAXParseException ex ) throws SAXException
                {
                }
            } );

            document = builder.parse( new InputSource( stream ));
            
            if ( document != null )
            {
                return convertToModel( document, ddsModel );
            }
        }
                catch ( IOException exec )
                {
                    return null;
                }
                catch (ParserConfigurationException e )
                {
                    return null;
                }
                catch (SAXException e)
                {
                    return null;
                }
        
        return null;
    }
    
    /**
     * Returns null if the node has no attribute map or if it has none of `type`, `width` and
     * `height`. Otherwise it creates the device from the type, which may be null.
     */
    protected static RecordSequencesDevice convertToModel_Device( Node nodeDevice )
    {
        NamedNodeMap attributes = nodeDevice.getAttributes();
        
        // If there are no attributes for the <device> node, 
        // do not create a RecordSequencesDevice object.
        if ( attributes == null )
        {
        	return null;
        }
        
    	RecordSequencesDevice device = null;

        String strDeviceType = getAttributeValue( attributes, "type" );
        String strDeviceWidth = getAttributeValue( attributes, "width" );
        String strDeviceHeight = getAttributeValue( attributes, "height" );

        // If none of the attributes are specified, do not create a RecordSequencesDevice object.
        if (    ( strDeviceType == null )
        	 && ( strDeviceWidth == null )
        	 && ( strDeviceHeight == null ))
        {
        	return null;
        }
        
    	// Create the record sequences device.
        
    	device = new RecordSequencesDevice( strDeviceType );
        
        if ( strDeviceWidth != null )
        {
        	// A width that is not an integer, such as `"abc"`, is ignored, and the device keeps
        	// whatever width its constructor set.
        	try
        	{
        		int iDeviceWidth = Integer.parseInt( strDeviceWidth );
        		
    			device.setWidth( iDeviceWidth );
        	}
        	catch( NumberFormatException nfe )
        	{
        	}
        }

        if ( strDeviceHeight != null )
        {
        	try
        	{
        		int iDeviceHeight = Integer.parseInt( strDeviceHeight );
        		
    			device.setHeight( iDeviceHeight );
        	}
        	catch( NumberFormatException nfe )
        	{
        	}
        }
        
        return device;
    }
    
    /**
     * Adds each valid `<field-data>` and `<indicator-data>` under `<named-data>` to the model.
     * Other children are skipped.
     */
    protected static void convertToModel_NamedData( RecordSequencesModel model, Node nodeNamedData )
    {
        // Get all of the nodes under the '<named-data>' node from the XML document.
        NodeList nodesChildren = nodeNamedData.getChildNodes();
        
        for( int i = 0; i < nodesChildren.getLength(); i++ )
        {
            String strNodeName = nodesChildren.item( i ).getNodeName();
            
            if( strNodeName.equals( "field-data" ))
            {
                RecordSequencesFieldData fieldData = new RecordSequencesFieldData();
                
                NamedNodeMap attributes = nodesChildren.item( i ).getAttributes();
                String strID = getAttributeValue( attributes, "id" );
                String strRecordFormatName = getAttributeValue( attributes, "record-format" );
                
                // If the ID and/or record format name are missing, skip this node.
                if (( strID == null ) || ( strRecordFormatName == null ))
                {
                    continue;
                }
                
                fieldData.setID( strID );
                
                // The object is registered with the model before its fields are filled in, so the
                // same instance receives the `setFieldValue` calls below. A field-data with no
                // valid `<field>` children is still added, with no entries.
                model.addNamedFieldData( fieldData );
                
                // Get all of the field name/value entries for the specified record format.
                NodeList nodesFields = nodesChildren.item( i ).getChildNodes();
                
                for( int j = 0; j < nodesFields.getLength(); j++ )
                {
                    String strNodeName1 = nodesFields.item( j ).getNodeName();
                    
                    if( strNodeName1.equals( "field" ))
                    {
                        NamedNodeMap attributesField = nodesFields.item( j ).getAttributes();
    
                        String strFieldName = getAttributeValue( attributesField, "name" );
                        String strFieldValue = getAttributeValue( attributesField, "value" );
    
                        // A `<field>` missing either `name` or `value` is skipped, while an empty
                        // value such as `value=""` is kept.
                        if (( strFieldName == null ) || ( strFieldValue == null ))
                            continue;
                        
                        fieldData.setFieldValue( strFieldName, strFieldValue );
                    }
                }
            }
            else if( strNodeName.equals( "indicator-data" ))
            {
                // Get the indicator data id and the string of indicators.
                NamedNodeMap attributes = nodesChildren.item( i ).getAttributes();
                String strID = getAttributeValue( attributes, "id" );
                String strIndicators = getAttributeValue( attributes, "indicators" );
                
                // If the id or indicators is missing, continue.
                if (( strID == null ) || ( strIndicators == null ))
                {
                    continue;
                }
                
                // Convert the string of indicators to indicator data.
                RecordSequencesIndicatorData indicatorData = new RecordSequencesIndicatorData( strIndicators );
                
                indicatorData.setID( strID );
                
                model.addNamedIndicatorData( indicatorData );
            }
        }
    }
    
    /**
     * Always returns a record write, even when none of its attributes are present. Attributes are
     * optional and are read independently: inline `indicators`, the `indicator-data` and
     * `field-data` ids of named entries, `record-format` and `repetition`.
     */
    protected static RecordSequencesRecordWrite convertToModel_RecordWrite( Node nodeRecordWrite, DdsModel ddsModel )
    {
        RecordSequencesRecordWrite recordWrite = new RecordSequencesRecordWrite( ddsModel );
        
        NamedNodeMap attributes = nodeRecordWrite.getAttributes();

        // Get the record format attribute value.
        String strRecordFormatName = getAttributeValue( attributes, "record-format" );
        
        if( strRecordFormatName != null )
            recordWrite.setRecordFormatName( strRecordFormatName );
        
        String strRepetition = getAttributeValue( attributes, "repetition" );

        if( strRepetition != null )
        {
            try
            {
                // A non-numeric repetition, such as `"ten"`, is ignored.
                int iRepetition = Integer.parseInt( strRepetition );
                
                recordWrite.setRepetition( iRepetition );
            }
            catch ( NumberFormatException nfe )
            {
            }
        }
        
        // Get the indicator data attribute value.
        String strIndicators = getAttributeValue( attributes, "indicators" );
        
        if( strIndicators != null )
        {
            // Convert the string of indicators into indicator data.
            RecordSequencesIndicatorData indicatorData = new RecordSequencesIndicatorData( strIndicators );
            
            recordWrite.setIndicatorData( indicatorData );
        }
        
        // Get the named indicator data attribute value.
        String strIndicatorDataID = getAttributeValue( attributes, "indicator-data" );
        
        if( strIndicatorDataID != null )
            recordWrite.setNamedIndicatorDataID( strIndicatorDataID );
        
        // Get the field data attribute value.
        String strFieldDataID = getAttributeValue( attributes, "field-data" );
        
        if( strFieldDataID != null )
            recordWrite.setNamedFieldDataID( strFieldDataID );
        
        // Get all of the nodes under the '<record-write>' node from the XML document.
        NodeList nodesChildren = nodeRecordWrite.getChildNodes();
        
        // If there are no children, return immediately.
        if ( nodesChildren.getLength() == 0 )
            return recordWrite;
        
        // Traverse through each child node to extract the information.
        for( int i = 0; i < nodesChildren.getLength(); i++ )
        {
            String strNodeName = nodesChildren.item( i ).getNodeName();
            
            // A nested `<sequence>` is parsed recursively. If several are present, `setSequence`
            // is called for each of them in document order.
            if( strNodeName.equals( "sequence" ))
            {
                RecordSequencesSequence sequence = convertToModel_Sequence( nodesChildren.item( i ), ddsModel );
                
                if( sequence != null )
                {
                    // Only set when a sequence was returned. `convertToModel_Sequence` gives null
                    // only for a `<sequence>` element with no child nodes at all, including no
                    // whitespace.
                    recordWrite.setSequence( sequence );
                }
            }
            else if( strNodeName.equals( "field-data" ))
            {
                convertToModel_RecordWriteFieldData( recordWrite, nodesChildren.item( i ));
            }
            else if( strNodeName.equals( "property" ))
            {
                convertToModel_RecordWriteProperty( recordWrite, nodesChildren.item( i ));
            }
        }
        
        return recordWrite;
    }
    
    /**
     * Attaches a new field data to the record write before reading any `<field>` children. A
     * `<field-data>` element with no children therefore still leaves an empty field data on the
     * record write.
     */
    protected static void convertToModel_RecordWriteFieldData( RecordSequencesRecordWrite recordWrite, Node nodeFieldData )
    {
        RecordSequencesFieldData fieldData = new RecordSequencesFieldData();
        
        recordWrite.setFieldData( fieldData );
        
        // Get the field name/value pairs for the specified record format.
        NodeList nodesField = nodeFieldData.getChildNodes();
        
        if( nodesField.getLength() == 0 )
            return;
        
        for( int i = 0; i < nodesField.getLength(); i++ )
        {
            String strNodeName = nodesField.item( i ).getNodeName();
            
            if( strNodeName.equals( "field" ))
            {
                // Get the field name/value attributes.
                NamedNodeMap attributes = nodesField.item( i ).getAttributes();

                // Get the name and value of the field name,value pair.
                String strFieldName = getAttributeValue( attributes, "name" );
                String strFieldValue = getAttributeValue( attributes, "value" );
                
                if(( strFieldName == null ) || ( strFieldValue == null ))
                {
                    continue;
                }
                
                fieldData.setFieldValue( strFieldName, strFieldValue );
            }
        }
    }
    
    /**
     * Stores a `<property>` name/value pair on the record write. Only one of the two attributes
     * needs to be present, so a null name or a null value can be passed on to `setPropertyValue`.
     */
    protected static void convertToModel_RecordWriteProperty( RecordSequencesRecordWrite recordWrite, Node nodeProperty )
    {
        NamedNodeMap attributes = nodeProperty.getAttributes();
        
        // If there are no attributes for the <property> node, 
        // do not create a name/value pair.
        if ( attributes == null )
        {
        	return;
        }
        
        String strPropertyName = getAttributeValue( attributes, "name" );
        String strPropertyValue = getAttributeValue( attributes, "value" );

        // If the name and value attributes are both missing, 
        // do not create a name/value pair.
        if (    ( strPropertyName == null )
        	 && ( strPropertyValue == null ))
        {
        	return;
        }
        
        recordWrite.setPropertyValue( strPropertyName, strPropertyValue );
    }
    
    /**
     * Returns null only if the element has no child nodes. A sequence whose only children are
     * whitespace is still returned, with nothing in it but its optional name.
     */
    protected static RecordSequencesSequence convertToModel_Sequence( Node nodeSequence, DdsModel ddsModel )
    {
        RecordSequencesSequence sequence = new RecordSequencesSequence();
        
        NamedNodeMap attributes = nodeSequence.getAttributes();
        
        String strName = getAttributeValue( attributes, "name" );
                
        if( strName != null )
            sequence.setName( strName );
        
        // Get all of the child nodes under the '<sequence>' node.
        NodeList nodesChildren = nodeSequence.getChildNodes();
        
        if ( nodesChildren.getLength() == 0 )
        {
            return null;
        }
        
        // Traverse through each child node to extract the information.
        for( int i = 0; i < nodesChildren.getLength(); i++ )
        {
            String strNodeName = nodesChildren.item( i ).getNodeName();
            
            if ( strNodeName.equals( "device" ))
            {
            	RecordSequencesDevice device = convertToModel_Device( nodesChildren.item( i ));
            	
            	if ( device != null )
            	{
            		sequence.setDevice( device );
            	}
            }
            else if( strNodeName.equals( "property" ))
            {
            	convertToModel_SequenceProperty( sequence, nodesChildren.item( i ));
            }
            else if( strNodeName.equals( "record-write" ))
            {
                // `convertToModel_RecordWrite` never returns null, so no check is needed here. The
                // record write receives a back-reference to this sequence before being added to
                // it.
                RecordSequencesRecordWrite recordWrite = convertToModel_RecordWrite( nodesChildren.item( i ), ddsModel );
            
                recordWrite.setSequence( sequence );
                sequence.addRecordWrite( recordWrite );
            }
        }
        
        return sequence;
    }
    
    /**
     * Same rule as the record write version: a property is stored when at least one of `name` and
     * `value` is present.
     */
    protected static void convertToModel_SequenceProperty( RecordSequencesSequence sequence, Node nodeProperty )
    {
        NamedNodeMap attributes = nodeProperty.getAttributes();
        
        // If there are no attributes for the <property> node, 
        // do not create a name/value pair.
        if ( attributes == null )
        {
        	return;
        }
        
        String strPropertyName = getAttributeValue( attributes, "name" );
        String strPropertyValue = getAttributeValue( attributes, "value" );

        // If the name and value attributes are both missing, 
        // do not create a name/value pair.
        if (    ( strPropertyName == null )
        	 && ( strPropertyValue == null ))
        {
        	return;
        }
        
        sequence.setPropertyValue( strPropertyName, strPropertyValue );
    }
    
    /**
     * Returns an empty string when there are no sequences and no named field or indicator data,
     * even if the model has a device. Otherwise the output order is the device, then the
     * sequences, then `<named-data>`, all indented one level below the root.
     */
    public static String convertToString( RecordSequencesModel model )
    {
        List<RecordSequencesSequence> listSequences = model.getSequenceList();
        List<RecordSequencesFieldData> listNamedFieldData = model.getNamedFieldDataList();
        List<RecordSequencesIndicatorData> listNamedIndicatorData = model.getNamedIndicatorDataList();
        
        if(( listSequences.isEmpty() ) && ( listNamedFieldData.isEmpty() ) && ( listNamedIndicatorData.isEmpty() ))
        {
            return "";
        }
        
        StringBuffer strb = new StringBuffer();
        
        appendTagStart( strb, "record-sequences", 0, true );

        if ( model.getDevice() != null )
        {
        	convertToString_Device( model.getDevice(), strb, 1 );
        }
        
        for( int i = 0; i < listSequences.size(); i++ )
        {
            RecordSequencesSequence sequence = listSequences.get( i );
            
            convertToString_Sequence( sequence, strb, 1 );
        }
        
        // `<named-data>` is written only when there is something to put in it. Field data entries
        // come before indicator data entries.
        if ( !listNamedFieldData.isEmpty() || !listNamedIndicatorData.isEmpty() )
        {
            appendTagStart( strb, "named-data", 1, true );
            
            for( int i = 0; i < listNamedFieldData.size(); i++ )
            {
                RecordSequencesFieldData fieldData = listNamedFieldData.get( i );
                
                convertToString_FieldData( fieldData, strb, 2 );
            }
            
            for( int i = 0; i < listNamedIndicatorData.size(); i++ )
            {
                RecordSequencesIndicatorData indicatorData = listNamedIndicatorData.get( i );
                
                convertToString_IndicatorData( indicatorData, strb, 2 );
            }
            
            appendTagEnd( strb, "named-data", 1 );
        }
        
        appendTagEnd( strb, "record-sequences", 0 );
        
        return strb.toString();
    }
    
    /**
     * Writes a self-closing `<device>` element. A null type or a negative width or height leaves
     * that attribute out.
     */
    protected static void convertToString_Device( RecordSequencesDevice device, StringBuffer strb, int iIndentation )
    {
    	appendTagStart( strb, "device", iIndentation, false );
    	
    	appendAttribute( strb, "type", device.getType() );
    	appendAttribute( strb, "width", device.getWidth() );
    	appendAttribute( strb, "height", device.getHeight() );
    	
    	appendTagEnd( strb );
    }
    
    protected static void convertToString_Field( String strFieldName, String strFieldValue, StringBuffer strb, int iIndentation )
    {
        appendTagStart( strb, "field", iIndentation, false );
        
        appendAttribute( strb, "name", strFieldName );
        appendAttribute( strb, "value", strFieldValue );
        
        appendTagEnd( strb );
    }
    
    /**
     * Field data with no entries produces no element at all, so its id is not written either.
     * Fields come out in `Hashtable` key enumeration order, which does not depend on the order in
     * which they were added.
     */
    protected static void convertToString_FieldData( RecordSequencesFieldData fieldData, StringBuffer strb, int iIndentation )
    {
        Hashtable<String, String> hashFieldData = fieldData.getFieldData();
        
        if ( hashFieldData.isEmpty() )
            return;
        
        appendTagStart( strb, "field-data", iIndentation, false );
        appendAttribute( strb, "id", fieldData.getID() );
        // The start tag is closed with `>` rather than made self-closing, because `<field>`
        // children follow.
        strb.append( ">\r\n" );
        
        Enumeration<String> enumFields = hashFieldData.keys();
        
        while( enumFields.hasMoreElements() )
        {
            String strFieldName = enumFields.nextElement();
            String strFieldValue = hashFieldData.get( strFieldName );
            
            convertToString_Field( strFieldName, strFieldValue, strb, iIndentation + 1 );
        }
        
        appendTagEnd( strb, "field-data", iIndentation );
    }
    
    protected static void convertToString_IndicatorData( RecordSequencesIndicatorData indicatorData, StringBuffer strb, int iIndentation )
    {
        appendTagStart( strb, "indicator-data", iIndentation, false );
        
        appendAttribute( strb, "id", indicatorData.getID() );
        appendAttribute( strb, "indicators", indicatorData.getIndicatorsAsString() );
        
        appendTagEnd( strb );
    }
    
    protected static void convertToString_Property( String strPropertyName, String strPropertyValue, StringBuffer strb, int iIndentation )
    {
        appendTagStart( strb, "property", iIndentation, false );
        
        appendAttribute( strb, "name", strPropertyName );
        appendAttribute( strb, "value", strPropertyValue );
        
        appendTagEnd( strb );
    }
    
    /**
     * Writes one `<record-write>` element. Attributes with null values, or a negative repetition,
     * are left out.
     */
    protected static void convertToString_RecordWrite( RecordSequencesRecordWrite recordWrite, StringBuffer strb, int iIndentation )
    {
        appendTagStart( strb, "record-write", iIndentation, false );
        
        appendAttribute( strb, "record-format", recordWrite.getRecordFormatName() );
        
        if( recordWrite.getIndicatorData() != null )
            appendAttribute( strb, "indicators", recordWrite.getIndicatorData().getIndicatorsAsString() );
        
        appendAttribute( strb, "field-data", recordWrite.getNamedFieldDataID() );
        appendAttribute( strb, "indicator-data", recordWrite.getNamedIndicatorDataID() );
        appendAttribute( strb, "repetition", recordWrite.getRepetition() );
        
        // The element is written as self-closing when it has no properties and no field data with
        // entries. Otherwise it gets a body and an end tag, for example one property and zero
        // fields still produce `<record-write ...>`, a `<property />` line and `</record-write>`.
        if( !recordWrite.hasProperties() && (( recordWrite.getFieldData() == null ) || ( recordWrite.getFieldData().getNumberOfEntries() <= 0 )))
        {
            appendTagEnd( strb );
        }
        else
        {
            strb.append( ">\r\n" );
            
            if( recordWrite.hasProperties() )
            {
                Hashtable<String, String> hashProperties = recordWrite.getProperties();
                Enumeration<String> enumKeys = hashProperties.keys();
                
                while( enumKeys.hasMoreElements() )
                {
                    String strPropertyName = enumKeys.nextElement();
                    String strPropertyValue = hashProperties.get( strPropertyName );
                    
                    convertToString_Property( strPropertyName, strPropertyValue, strb, iIndentation + 1 );
                }
            }
            
            // Field data that exists but has no entries writes nothing here, because
            // `convertToString_FieldData` returns early.
            if( recordWrite.getFieldData() != null )
                convertToString_FieldData( recordWrite.getFieldData(), strb, iIndentation + 1 );
            
            appendTagEnd( strb, "record-write", iIndentation );
        }
    }
    
    /**
     * A sequence always gets a start tag ending in `>` and a matching end tag, even with no
     * children. Inside it come the device, then properties in `Hashtable` order, then record
     * writes in list order.
     */
    protected static void convertToString_Sequence( RecordSequencesSequence sequence, StringBuffer strb, int iIndentation )
    {
        appendTagStart( strb, "sequence", iIndentation, false );
        
        if( sequence.getName() != null )
            appendAttribute( strb, "name", sequence.getName() );
        
        strb.append( ">\r\n" );
        
        if ( sequence.getDevice() != null )
        {
        	convertToString_Device( sequence.getDevice(), strb, iIndentation + 1 );
        }
        
        // Print out all of the custom name/value pairs for this sequence.
        // Printed before the record write XML.
        Hashtable<String, String> hashProperties = sequence.getProperties();
        Enumeration<String> enumKeys = hashProperties.keys();
        
        while( enumKeys.hasMoreElements() )
        {
            String strPropertyName = enumKeys.nextElement();
            String strPropertyValue = hashProperties.get( strPropertyName );
            
            convertToString_Property( strPropertyName, strPropertyValue, strb, iIndentation + 1 );
        }
        
        List<RecordSequencesRecordWrite> listRecordWrites = sequence.getRecordWrites();
        
        for( RecordSequencesRecordWrite recordWrite : listRecordWrites )
        {
            convertToString_RecordWrite( recordWrite, strb, iIndentation + 1 );
        }
        
        appendTagEnd( strb, "sequence", iIndentation );
    }
    
    /**
     * Returns the attribute's value, or null when the attribute is absent. `attributes` must not
     * be null; the callers pass the attribute map of element nodes.
     */
    protected static String getAttributeValue( NamedNodeMap attributes, String name )
    {
        Node node = attributes.getNamedItem( name );
        
        return (( node == null ) ? null : node.getNodeValue());
    }
}
