/*
 * Tests ProtocolStreamDeserializer, which reads an XML body of a stated byte length from a stream
 * that may hold later messages and builds items through handlers. The names helper makes a new
 * StringBuilder at each transaction element, appends trimmed character data to the current item,
 * and returns the items' text. The cases cover stopping at the body's end, a zero length and
 * malformed XML.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.events.XMLEvent;

import org.junit.Test;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;

/** Reading a host reply: an XML body of a given length turned into items by handlers. */
public class ProtocolStreamDeserializerTest {

	/** Items are StringBuilders: a starter creates one per tag, a setter fills in the text. */
	private static List<String> names(InputStream in, long size) throws IMSIsolationException {
		// The size bounds how many bytes are read, and the encoding is the one the body is decoded
		// with.
		ProtocolStreamDeserializer<StringBuilder> d = new ProtocolStreamDeserializer<>(in, size, "UTF-8");
		// Each transaction start element yields a fresh item.
		d.addStarter(new QName("transaction"), event -> new StringBuilder());
		d.addSetter(XMLStreamConstants.CHARACTERS, new IIMSStreamXMLEventHandler<StringBuilder>() {
			@Override
			public StringBuilder handle(XMLEvent event, StringBuilder item) {
				item.append(event.asCharacters().getData().trim());
				return null;
			}

			@Override
			public boolean handles(XMLEvent event, StringBuilder item) {
				// Every characters event is accepted. Text between elements is trimmed, so
				// whitespace adds nothing.
				return true;
			}
		});
		List<String> result = new ArrayList<>();
		for (StringBuilder sb : d.getItems()) {
			result.add(sb.toString());
		}
		return result;
	}

	@Test
	public void readsOneItemPerStartedElementAndReadsNoFurtherThanTheBody() throws Exception {
		// A NUL character sits between the two elements inside the body. The expected names show
		// that it neither stops the reading nor adds text to an item.
		String xml = "<list><transaction>TRN1</transaction>\0<transaction>TRN2</transaction></list>";
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		// The stream holds four more bytes after the body, standing for the next message.
		byte[] stream = (xml + "NEXT").getBytes(StandardCharsets.UTF_8);
		ByteArrayInputStream in = new ByteArrayInputStream(stream);

		List<String> names = names(in, body.length);

		assertEquals(List.of("TRN1", "TRN2"), names);
		assertEquals('N', in.read()); // the next message on the stream is left for its reader
	}

	@Test
	public void anEmptyBodyGivesNoItems() throws Exception {
		// With size zero nothing is parsed, even though the stream holds a complete document.
		assertTrue(names(new ByteArrayInputStream("<list/>".getBytes(StandardCharsets.UTF_8)), 0).isEmpty());
	}

	@Test(expected = IMSIsolationException.class)
	public void aBrokenBodyIsReportedAsAnIsolationError() throws Exception {
		// 30 is this string's full length. The transaction element is closed by list, so the
		// parser's error must come out as IMSIsolationException.
		names(new ByteArrayInputStream("<list><transaction>TRN1</list>".getBytes(StandardCharsets.UTF_8)), 30);
	}
}
