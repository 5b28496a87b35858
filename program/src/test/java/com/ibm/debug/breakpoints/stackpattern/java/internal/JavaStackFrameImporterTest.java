/*
 * Checks that Java stack trace text and suspended Java frames are turned into stack pattern
 * attribute lists, and how a label is built from such a list. A line such as "at
 * package.Class.method(File:line)" gives method, class and package attributes. The label joins
 * them as "package.Class.method()". Frames come from the proxy helpers of the matcher test.
 */
package com.ibm.debug.breakpoints.stackpattern.java.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.debug.breakpoints.stackpattern.StackPatternMatcherTest;
import com.ibm.debug.xmlui.api.XUIAttributeList;

import org.junit.Test;

public class JavaStackFrameImporterTest
{
	private final JavaStackFrameImporter fImporter = new JavaStackFrameImporter();

	@Test
	public void stackTraceLinesBecomeEntryAttributes()
	{
		XUIAttributeList[] lists = fImporter.importStackTrace(
				"\tat com.x.Foo$1.run(Foo.java:5)\r\n\tat Bar.main(Bar.java:1)\n... 3 more");

		assertEquals("run", lists[0].getAttributeValue("method_name"));
		assertEquals("Foo$1", lists[0].getAttributeValue("class_name"));
		assertEquals("com.x", lists[0].getAttributeValue("package_name"));
		assertEquals("com.x.Foo$1.run()", fImporter.getPatternLabel(lists[0]));

		assertEquals("main", lists[1].getAttributeValue("method_name"));
		assertEquals("Bar", lists[1].getAttributeValue("class_name"));
		// A class without a package gets no package attribute at all.
		assertNull(lists[1].getAttributeValue("package_name"));
		assertNull(lists[2]);
	}

	@Test
	public void indentedElidedFramesLineIsSkipped()
	{
		// The elided line here starts with a tab and is still skipped.
		XUIAttributeList[] lists = fImporter.importStackTrace("\tat Bar.main(Bar.java:1)\n\t... 3 more");

		assertEquals("main", lists[0].getAttributeValue("method_name"));
	}

	@Test
	public void textWithALineThatIsNoStackFrameIsNotImported()
	{
		// A single line that is not a frame line makes the whole import return null instead of a
		// partial result.
		assertNull(fImporter.importStackTrace("at com.x.Foo.run(Foo.java:5)\nException in thread main"));
	}

	@Test
	public void suspendedFrameGivesTheSameAttributesAsItsTraceLine()
	{
		// The frame has com.x.Foo as both declaring and receiving type.
		XUIAttributeList attributes = fImporter.getAttributes(StackPatternMatcherTest.frame("com.x.Foo", "run"));
		assertEquals("com.x.Foo.run()", fImporter.getPatternLabel(attributes));
		assertEquals("Foo", attributes.getAttributeValue("class_name"));
	}

	@Test
	public void labelOfPackageOnlyOrEmptyEntry()
	{
		XUIAttributeList packageOnly = new XUIAttributeList();
		packageOnly.addAttribute(new com.ibm.debug.xmlui.api.XUIAttribute("package_name", "com.x"));
		// A package alone gives "com.x.*"; no attributes at all give "*".
		assertEquals("com.x.*", fImporter.getPatternLabel(packageOnly));
		assertEquals("*", fImporter.getPatternLabel(new XUIAttributeList()));
	}
}
