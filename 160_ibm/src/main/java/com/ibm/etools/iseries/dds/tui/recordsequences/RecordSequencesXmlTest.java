/*
 * Builds a sample XML document in memory, parses it into a model with `convertToModel` and prints
 * the XML that `convertToString` produces from that model. The sample covers a top-level device
 * and a sequence with its own device and properties, record writes with inline indicators and
 * field data, a record write holding a nested sequence of record writes that refer to named data
 * by id, and a `<named-data>` block. The input is appended without line breaks, using tabs for
 * indentation. The output is re-indented with spaces and CRLF line ends, and its properties and
 * fields come out in `Hashtable` order.
 */
package com.ibm.etools.iseries.dds.tui.recordsequences;

public class RecordSequencesXmlTest
{
    public static final String copyright = "(c) Copyright Example Corporation 2005, 2009.";
  
    /**
     * The tabs inside each fragment become whitespace text nodes when parsed. The name-based
     * dispatch in the reader ignores them.
     */
    public static void main( String[] args )
    {
        StringBuffer strb = new StringBuffer();
        
        strb.append( "<record-sequences>" );

        strb.append( "\t<device type=\"display\" width=\"80\" height=\"24\" />" );
        
        strb.append( "\t<sequence name=\"untitled1\" >" );

        strb.append( "\t\t<device type=\"display\" width=\"127\" height=\"32\" />" );

        strb.append( "\t\t<property name=\"cursor-row\" value=\"2\" />" );
        strb.append( "\t\t<property name=\"cursor-column\" value=\"3\" />" );
        
        strb.append( "\t\t<record-write record-format=\"standard1\" indicators=\"01 04\">" );
        
        strb.append( "\t\t\t<property name=\"slno\" value=\"\" />" );
        
        strb.append( "\t\t\t<field-data>" );
        
        strb.append( "\t\t\t\t<field name=\"field1\" value=\"field1-value\" />" );
        strb.append( "\t\t\t\t<field name=\"field2\" value=\"field2-value\" />" );
        
        strb.append( "\t\t\t</field-data>" );
        
        strb.append( "\t\t</record-write>" );
        
        strb.append( "\t\t<record-write record-format=\"subfilecontrol1\" indicators=\"05\">" );

        strb.append( "\t\t\t<field-data>" );
        
        strb.append( "\t\t\t\t<field name=\"field3\" value=\"field3-value\" />" );
        strb.append( "\t\t\t\t<field name=\"field4\" value=\"field4-value\" />" );

        strb.append( "\t\t\t</field-data>" );

        strb.append( "\t\t\t<sequence>" );
        
        strb.append( "\t\t\t\t<property name=\"record-format\" value=\"subfile1\" />" );
        // These record writes carry only `field-data`, `indicator-data` and `repetition`
        // attributes, with no record format. They are stored as ids and counts and are not
        // resolved against `<named-data>` during parsing.
        strb.append( "\t\t\t\t<record-write field-data=\"subfile1-normal\" repetition=\"10\" />" );
        strb.append( "\t\t\t\t<record-write field-data=\"subfile1-error2\" repetition=\"2\" indicator-data=\"indicators1\" />" );
        strb.append( "\t\t\t\t<record-write field-data=\"subfile1-normal\" repetition=\"10\" />" );
        strb.append( "\t\t\t\t<record-write field-data=\"subfile1-error2\" repetition=\"1\" indicator-data=\"indicators2\" />" );

        strb.append( "\t\t\t</sequence>" );
        
        strb.append( "\t\t</record-write>" );
        
        strb.append( "\t</sequence>" );
        
        strb.append( "\t<named-data>" );
        
        strb.append( "\t\t<indicator-data id=\"indicators1\" indicators=\"01 02 11\" />" );
        strb.append( "\t\t<indicator-data id=\"indicators2\" indicators=\"04\" />" );
        
        // Each named `<field-data>` here has both `id` and `record-format`, which the reader
        // requires before it keeps the entry.
        strb.append( "\t\t<field-data id=\"subfile1-normal\" record-format=\"subfile1\">" );
        
        strb.append( "\t\t\t<field name=\"field5\" value=\"field5-value\" />" );
        strb.append( "\t\t\t<field name=\"field6\" value=\"field6-value\" />" );

        strb.append( "\t\t</field-data>" );
        
        strb.append( "\t\t<field-data id=\"subfile1-error\" record-format=\"subfile1\">" );

        strb.append( "\t\t\t<field name=\"field7\" value=\"field7-value\" />" );
        strb.append( "\t\t\t<field name=\"field8\" value=\"field8-value\" />" );

        strb.append( "\t\t</field-data>" );

        strb.append( "\t</named-data>" );
        
        strb.append( "</record-sequences>" );
        
        // Convert the string XML into the non-XML model.
        RecordSequencesModel model = RecordSequencesXml.convertToModel( strb.toString(), null );
        
        // Convert the non-XML model to a string XML form.
        String strModel = RecordSequencesXml.convertToString( model );
        
        System.out.println( strModel );
    }
}
