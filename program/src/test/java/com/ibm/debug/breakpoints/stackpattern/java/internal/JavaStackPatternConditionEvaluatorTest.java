/*
 * Checks how the Java condition evaluator decides whether one pattern entry's attributes match a
 * single frame. Every test uses the same frame: method run declared in com.x.Base and called on a
 * com.x.y.Impl, so the declaring and receiving types differ. Option flags are attributes such as
 * "package_name.starts_with" with the value "true". The last test loads the Java entry screen
 * definition from disk, fills it in, and passes the attributes it produces to the evaluator.
 */
package com.ibm.debug.breakpoints.stackpattern.java.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.breakpoints.stackpattern.EvaluationContext;
import com.ibm.debug.breakpoints.stackpattern.StackPatternMatcherTest;
import com.ibm.debug.breakpoints.stackpattern.StackPatternEvaluationException;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;
import com.ibm.debug.xmlui.api.XUIModel;
import com.ibm.debug.xmlui.internal.parser.XUIAbstractAttributeElement;
import com.ibm.debug.xmlui.internal.parser.XUIParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;

import org.eclipse.debug.core.model.IStackFrame;
import org.junit.Test;

public class JavaStackPatternConditionEvaluatorTest
{
	/** Method run() declared in com.x.Base, called on an instance of com.x.y.Impl. */
	private final EvaluationContext fContext = new EvaluationContext(
			StackPatternMatcherTest.frame("com.x.Base", "com.x.y.Impl", "run", null));
	private final JavaStackPatternConditionEvaluator fEvaluator = new JavaStackPatternConditionEvaluator();

	/**
	 * Name and value pairs; an odd count makes the last read run past the end of the array.
	 */
	private static XUIAttributeList list(String... attrs)
	{
		XUIAttributeList list = new XUIAttributeList();
		for (int i = 0; i < attrs.length; i += 2)
		{
			list.addAttribute(new XUIAttribute(attrs[i], attrs[i + 1]));
		}
		return list;
	}

	@Test
	public void entryMatchesTheDeclaringTypeByDefault() throws Exception
	{
		// Package "com.x" with class "Base" matches the declaring type com.x.Base.
		assertTrue(fEvaluator.evaluate(fContext, list("package_name", "com.x", "class_name", "Base", "method_name", "run")));
		assertFalse(fEvaluator.evaluate(fContext, list("class_name", "Base", "method_name", "stop")));
		// "Impl" fails because by default only the declaring type is compared.
		assertFalse(fEvaluator.evaluate(fContext, list("class_name", "Impl")));
	}

	@Test
	public void receivingTypeOptionMatchesTheObjectsType() throws Exception
	{
		// With the receiving type option, Impl matches and Base no longer does.
		assertTrue(fEvaluator.evaluate(fContext, list("class_name", "Impl", "stack_frame_object_type.receiving_type", "true")));
		assertFalse(fEvaluator.evaluate(fContext, list("class_name", "Base", "stack_frame_object_type.receiving_type", "true")));
	}

	@Test
	public void packageIsComparedExactlyUnlessStartsWithIsChosen() throws Exception
	{
		// An exact comparison of "com" against the package "com.x" fails, while starts_with
		// accepts it because "com.x" begins with "com".
		assertFalse(fEvaluator.evaluate(fContext, list("package_name", "com", "package_name.equals", "true")));
		assertTrue(fEvaluator.evaluate(fContext, list("package_name", "com", "package_name.starts_with", "true")));
	}

	@Test
	public void emptyEntryNeverMatches() throws Exception
	{
		// A list with no attributes gives false rather than matching every frame.
		assertFalse(fEvaluator.evaluate(fContext, new XUIAttributeList()));
	}

	@Test(expected = StackPatternEvaluationException.class)
	public void frameOfAnotherLanguageCannotBeEvaluated() throws Exception
	{
		// Every method of this frame proxy returns null, getAdapter included, so it cannot be
		// adapted to a Java frame.
		IStackFrame frame = (IStackFrame) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IStackFrame.class }, (proxy, m, args) -> null);
		fEvaluator.evaluate(new EvaluationContext(frame), list("method_name", "run"));
	}

	/** The entry screen of the Java plug-in produces the option names this evaluator reads. */
	@Test
	public void screenDefinitionGivesTheAttributesTheEvaluatorReads() throws Exception
	{
		// The path is tried relative to the working directory first, then relative to its parent.
		File schema = new File("015_java/schema/StackPattern_Breakpoint_Java.xml");
		if (!schema.exists())
			schema = new File("../015_java/schema/StackPattern_Breakpoint_Java.xml");
		XUIModel model;
		try (InputStream in = new FileInputStream(schema))
		{
			model = new XUIParser().parse(in, null);
		}
		XUIAbstractAttributeElement packageName = (XUIAbstractAttributeElement) model.findElementById("package_name");
		// Selecting package name and starts_with and clearing equals is the prefix choice on the
		// screen.
		packageName.setSelected(true);
		packageName.setAttributeValue("com");
		((XUIAbstractAttributeElement) model.findElementById("equals")).setSelected(false);
		((XUIAbstractAttributeElement) model.findElementById("starts_with")).setSelected(true);
		XUIAbstractAttributeElement method = (XUIAbstractAttributeElement) model.findElementById("method_name");
		method.setSelected(true);
		method.setAttributeValue("run");

		XUIAttributeList attributes = model.getAttributes();

		assertEquals("com", attributes.getAttributeValue("package_name"));
		assertEquals("true", attributes.getAttributeValue("package_name.starts_with"));
		// The test never selects the declaring type option, so this value comes from the screen's
		// own defaults.
		assertEquals("true", attributes.getAttributeValue("stack_frame_object_type.declaring_type"));
		assertTrue(fEvaluator.evaluate(fContext, attributes));
		// Changing only the method to "stop" must stop the match; the attributes are read from the
		// model again.
		method.setAttributeValue("stop");
		assertFalse(fEvaluator.evaluate(fContext, model.getAttributes()));
	}
}
