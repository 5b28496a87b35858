/*
 * Parses XUI definitions from in-memory XML and checks the names, lookups and flattened attribute
 * lists a model reports. It also checks that malformed or wrongly rooted definitions are rejected
 * and that an attribute list's text reads back unchanged. The parse helper wraps the string in a
 * UTF-8 stream and passes an optional class loader, needed when a definition names a resource
 * bundle. The describe helper joins attributes into one string, so a whole list is compared at
 * once.
 */
package com.ibm.debug.xmlui.internal.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ibm.debug.xmlui.api.IXUIElement;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;
import com.ibm.debug.xmlui.api.XUIModel;
import com.ibm.debug.xmlui.api.XUIParseException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ListResourceBundle;

import org.junit.Test;

/** Reading an XUI definition and the attributes its elements describe. */
public class XUIParserTest {

	/**
	 * A stack-pattern form: check buttons, one holding a radio group, a named group with its own
	 * radio group, a read-only combo, and an element of unknown name wrapping a check button with
	 * id "hidden".
	 */
	private static final String STACK_PATTERN_UI =
		"<model xmlns='http:///com/ibm/debug/xmlui' name='Java stack pattern'>"
		+ "<checkButton id='package_name' name='Package name:' editable='true'>"
		+ "  <radioGroup layout='horizontal'>"
		+ "    <radioButton id='equals' name='Equals' default='true'/>"
		+ "    <radioButton id='starts_with' name='Starts with'/>"
		+ "  </radioGroup>"
		+ "</checkButton>"
		+ "<checkButton id='class_name' name='Class name:' editable='true'/>"
		+ "<group name='Stack frame object type'>"
		+ "  <radioGroup>"
		+ "    <radioButton name='Declaring type' default='true'/>"
		+ "    <radioButton name='Receiving type'/>"
		+ "  </radioGroup>"
		+ "</group>"
		+ "<combo id='level' name='Level:' readOnly='true' value='High'><item>Low</item><item>High</item></combo>"
		+ "<unknownElement><checkButton id='hidden'/></unknownElement>"
		+ "</model>";

	/**
	 * Found by class name through the class loader given to parse; it holds only "port.label", so
	 * "missing.key" has no entry.
	 */
	public static class Messages extends ListResourceBundle {
		protected Object[][] getContents() {
			return new Object[][] { { "port.label", "Port number:" } };
		}
	}

	private static XUIModel parse(String xml, ClassLoader cl) throws XUIParseException {
		return new XUIParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), cl);
	}

	/**
	 * Joins attributes in list order as name=value;, and StringBuilder writes a null value as
	 * "null", so "a" with "1" then "b" with null gives "a=1;b=null;".
	 */
	private static String describe(XUIAttributeList attributes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < attributes.size(); i++) {
			XUIAttribute attribute = attributes.getAttribute(i);
			sb.append(attribute.getName()).append('=').append(attribute.getValue()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void selectedElementsDescribeTheirPathAndValue() throws Exception {
		XUIModel model = parse(STACK_PATTERN_UI, null);
		assertEquals("Java stack pattern", model.getName());
		assertNull("elements of unknown names are skipped", model.findElementById("hidden"));

		// defaults: only the combo (always selected) describes itself; the default radio buttons
		// lie under an unselected check button or under a group
		assertEquals("Stack_frame_object_type.Declaring_type=true;level=High;", describe(model.getAttributes()));

		// the user checks "Package name:" and picks "Starts with"
		model.findElementById("package_name").setSelected(true);
		// Both radio buttons are set by hand, so the expected text holds only "starts_with" under
		// package_name.
		model.findElementById("equals").setSelected(false);
		model.findElementById("starts_with").setSelected(true);
		// Attribute names join the ids along the path with "."; an element without an id uses its
		// name with spaces turned to underscores, as "Stack frame object type" becomes
		// "Stack_frame_object_type".
		assertEquals("package_name=true;package_name.starts_with=true;"
			+ "Stack_frame_object_type.Declaring_type=true;level=High;", describe(model.getAttributes()));
	}

	@Test
	public void nameKeysAreLookedUpInTheModelsBundle() throws Exception {
		String xml = "<model resourceBundle='" + Messages.class.getName() + "'>"
			+ "<label nameKey='port.label' editable='true' value='8001'/>"
			+ "<label nameKey='missing.key'/><label name='Line one\\nline two'/></model>";
		// The test's own class loader lets the parser find the Messages bundle by name.
		XUIModel model = parse(xml, getClass().getClassLoader());
		IXUIElement port = model.getChildElements().get(0);
		assertEquals("Port number:", port.getName());
		// A key missing from the bundle leaves the key itself as the name.
		assertEquals("missing.key", model.getChildElements().get(1).getName());
		// The Java "\\n" puts a backslash and n in the XML, which the parser turns into a real
		// line break.
		assertEquals("Line one\nline two", model.getChildElements().get(2).getName());
		// the name key, not the translated name, forms the attribute name
		assertEquals("port.label=8001;", describe(model.getAttributes()));
	}

	@Test
	public void badDefinitionsAreRejected() {
		// The first lacks a closing group tag, so it is not well-formed XML; the second is well
		// formed but its root is not model.
		for (String xml : new String[] { "<model><group></model>", "<dialog/>" }) {
			try {
				parse(xml, null);
				fail("no XUIParseException for " + xml);
			}
			catch (XUIParseException e) {
				// expected
			}
		}
	}

	@Test
	public void attributeListReadsBackFromItsText() throws Exception {
		XUIAttributeList list = new XUIAttributeList();
		// Angle brackets, an ampersand and quotes check that the text form escapes and restores
		// them; the null value prints as "null" through describe either way.
		list.addAttribute(new XUIAttribute("method_name", "<init>"));
		list.addAttribute(new XUIAttribute("class_name", "A&\"B\""));
		list.addAttribute(new XUIAttribute("flag", null));

		XUIAttributeList read = new XUIAttributesParser().parse(
			new ByteArrayInputStream(list.toString().getBytes(StandardCharsets.UTF_8)));
		assertEquals("method_name=<init>;class_name=A&\"B\";flag=null;", describe(read));
		assertEquals("<init>", read.getAttributeValue("method_name"));
		// An unknown name gives null, not an exception.
		assertNull(read.getAttributeValue("absent"));
	}
}
