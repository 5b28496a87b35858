/*
 * Reads display file source given as lines of fixed columns and checks the model it builds. It
 * covers records, field lengths and positions, a keyword continued onto a second line, a constant
 * with a relative field after it, and the outline providers' view of the model. The private
 * helpers lay text into an 80-column line, and each test passes a list of such lines to
 * DdsSourceReader.read.
 */
package com.ibm.etools.iseries.dds.dom.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.LineSegment;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.dev.DspfConstant;
import com.ibm.etools.iseries.dds.dom.dev.DspfField;
import com.ibm.etools.iseries.dds.dom.dev.FieldPosition;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DFT;
import com.ibm.etools.iseries.dds.dom.provider.DomUiUtil;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.junit.Test;

public class DdsSourceReaderTest
{
    /** A DDS line: type in column 17, name from 19, length 30-34, data type 35, decimals 36-37,
     *  usage 38, line 39-41, position 42-44, keywords from 45. */
    private static String line(String type, String name, String length, String dataType, String decimals,
	    String usage, String row, String col, String keywords)
    {
	// Each line starts as 80 blanks so that unset columns stay blank.
	char[] chars = new char[80];
	Arrays.fill(chars, ' ');
	// Column 6 always carries the A form type.
	put(chars, 6, "A");
	put(chars, 17, type);
	put(chars, 19, name);
	putRight(chars, 34, length);
	put(chars, 35, dataType);
	putRight(chars, 37, decimals);
	put(chars, 38, usage);
	putRight(chars, 41, row);
	putRight(chars, 44, col);
	put(chars, 45, keywords);
	// Trailing blanks are trimmed, so a line holding only a record name ends at that name.
	return new String(chars).replaceAll(" +$", "");
    }

    private static void put(char[] chars, int column, String text)
    {
	// Columns count from 1, so column 19 is array index 18.
	text.getChars(0, text.length(), chars, column - 1);
    }

    private static void putRight(char[] chars, int lastColumn, String text)
    {
	// Right-aligned fields end at lastColumn, so length "30" ending at 34 starts at column 33.
	put(chars, lastColumn - text.length() + 1, text);
    }

    /**
     * Line indexes are 0-based: 0 is a comment, 1 DSPSIZ, 2 the record, 3 CUSTNO, 4 CUSTNM, and 5
     * carries on CUSTNM's TEXT after its trailing +.
     */
    private static final List<String> SOURCE = Arrays.asList(
	    "     A* Customer inquiry",
	    line("", "", "", "", "", "", "", "", "DSPSIZ(24 80 *DS3)"),
	    line("R", "SCREEN1", "", "", "", "", "", "", ""),
	    line("", "CUSTNO", "6", "Y", "0", "B", "3", "10", ""),
	    line("", "CUSTNM", "30", "A", "", "O", "4", "10", "TEXT('Customer +"),
	    line("", "", "", "", "", "", "", "", "name')"));

    @Test
    public void readsRecordWithTwoFieldsAtTheirPositionsAndTheOutlineShowsThem()
    {
	DdsModel model = new DdsSourceReader().read(SOURCE);

	assertTrue(model.isDspf());
	List<Record> records = model.getFileLevel().getRecords();
	assertEquals(1, records.size());
	Record record = records.get(0);
	assertEquals("SCREEN1", record.getName());
	// The record line is the third source line, so its index is 2.
	assertEquals(2, record.getLineIndex());
	assertEquals(2, record.getFields().size());

	DspfField custno = (DspfField) record.getFields().get(0);
	assertEquals("CUSTNO", custno.getName());
	assertEquals(6, custno.getDataLengthAsInt());
	assertEquals(3, custno.getPosition().getRow());
	assertEquals(10, custno.getPosition().getColumn());
	assertEquals(3, ((FieldPosition) custno.getPosition()).getLine().getLineIndex());

	DspfField custnm = (DspfField) record.getFields().get(1);
	assertEquals(4, custnm.getPosition().getRow());
	assertEquals(10, custnm.getPosition().getColumn());
	// CUSTNM's keyword carries on to index 5, so that becomes the field's last line.
	assertEquals(5, custnm.getLastLine().getLineIndex());

	// The continued keyword has one segment on each of its lines, starting in column 45
	Keyword text = custnm.getKeywordContainer().findKeyword(KeywordId.TEXT_LITERAL);
	List<LineSegment> segments = text.getSourceLocation().getSegments();
	assertEquals(2, segments.size());
	assertEquals(4, segments.get(0).getLineIndex());
	// Column 45 is 0-based character 44.
	assertEquals(44, segments.get(0).getFirstCharacter());
	assertEquals(5, segments.get(1).getLineIndex());
	// The + joins "Customer " with "name", so the value is "Customer name" with the quotes
	// removed.
	assertEquals("Customer name", ((ParmLeaf) text.getParmAt(0)).getValue());

	// The outline's providers show the record under the file level and the two fields under it
	AdapterFactory factory = DomUiUtil.getItemProviderAdapterFactory();
	AdapterFactoryContentProvider content = new AdapterFactoryContentProvider(factory);
	AdapterFactoryLabelProvider labels = new AdapterFactoryLabelProvider(factory);
	// The model's top-level element is its file level alone.
	Object[] top = content.getElements(model);
	assertEquals(1, top.length);
	assertSame(model.getFileLevel(), top[0]);
	assertTrue(Arrays.asList(content.getChildren(top[0])).contains(record));
	Object[] fields = content.getChildren(record);
	// The record's children are its two fields, in source order.
	assertEquals(Arrays.asList(custno, custnm), Arrays.asList(fields));
	assertEquals("CUSTNO", labels.getText(fields[0]));
	assertEquals("CUSTNM", labels.getText(fields[1]));
    }

    @Test
    public void constantLiteralDefinesItAndRelativePositionFollowsIt()
    {
	DdsModel model = new DdsSourceReader().read(Arrays.asList(
		line("R", "MENU", "", "", "", "", "", "", ""),
		line("", "", "", "", "", "", "1", "2", "'Option'"),
		line("", "OPT", "2", "A", "", "I", "", "+1", "")));

	Record record = model.getFileLevel().getRecords().get(0);
	DspfConstant constant = (DspfConstant) record.getFields().get(0);
	assertEquals("Option", ((DFT) constant.getDefiningKeyword()).getText());

	// 'Option' covers columns 2 through 7, so +1 leaves a blank at 8 and starts at 9
	DspfField opt = (DspfField) record.getFields().get(1);
	assertEquals(1, opt.getPosition().getRow());
	assertEquals(9, opt.getPosition().getColumn());

	// Line index 2 is OPT's line in this three-line source, so the field is the innermost object
	// covering it.
	assertSame(opt, model.getObjectContainingLines(2, 2));
	assertSame(record, model.getObjectContainingLines(0, 0));
    }
}
