/*
 * Checks how a stack pattern is matched against the frames of a suspended thread, and provides
 * proxy frames and threads for other tests. Each pattern name becomes an entry with class and
 * method attributes, or a separator for "*", added to the root in order. A thread's stack has one
 * frame per "package.Type.method" string, top first, and each frame refers back to its thread. The
 * matcher walks the stack, and the Java condition evaluator compares one entry's attributes with
 * one frame.
 */
package com.ibm.debug.breakpoints.stackpattern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.breakpoints.stackpattern.internal.parser.StackPatternEntry;
import com.ibm.debug.breakpoints.stackpattern.java.internal.JavaStackPatternConditionEvaluator;
import com.ibm.debug.xmlui.api.XUIAttribute;

import java.lang.reflect.Proxy;

import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.junit.Test;

/**
 * Entry 1 of a pattern stands for the caller of the breakpoint's frame (frame 0 is the
 * "-- Top --" placeholder's frame); entries after the last "*" count from the bottom of the stack.
 */
public class StackPatternMatcherTest
{
	/**
	 * JUnit makes a new test instance for each test, so each test gets its own matcher.
	 */
	private final StackPatternMatcher fMatcher = new StackPatternMatcher(new JavaStackPatternConditionEvaluator());

	/** Each name is "Class.method", "!Class.method" for a negated entry, or "*". */
	private static StackPatternRoot pattern(String... names)
	{
		StackPatternRoot root = new StackPatternRoot();
		for (String name : names)
		{
			// A leading "!" is removed and becomes the negate flag, so "!A.a" gives a negated
			// entry named "A.a".
			boolean negate = name.startsWith("!");
			if (negate)
				name = name.substring(1);
			StackPatternEntry entry = new StackPatternEntry(name, root);
			entry.setNegate(negate);
			// Separators get no attributes. Other names split at the first dot: "A.a" gives class
			// "A" and method "a". A name without a dot makes substring throw, since indexOf
			// returns -1.
			if (!entry.isSeparator())
			{
				int dot = name.indexOf('.');
				entry.addAttribute(new XUIAttribute("class_name", name.substring(0, dot)));
				entry.addAttribute(new XUIAttribute("method_name", name.substring(dot + 1)));
			}
			root.addStackPatternEntry(entry);
		}
		return root;
	}

	@Test
	public void plainEntriesMatchTheCallersInOrder() throws Exception
	{
		// Frame 0, p.Bp.hit, is the breakpoint's own frame, so A.a must be frame 1 and B.b frame
		// 2. The class attribute is "A" while the frame's type is "p.A".
		StackPatternRoot root = pattern("A.a", "B.b");
		assertTrue(fMatcher.match(thread("p.Bp.hit", "p.A.a", "p.B.b", "p.Main.main"), root));
		assertFalse(fMatcher.match(thread("p.Bp.hit", "p.B.b", "p.A.a", "p.Main.main"), root));
		// Fails because frame 1 has class A but method b.
		assertFalse(fMatcher.match(thread("p.Bp.hit", "p.A.b", "p.B.b"), root));
	}

	@Test
	public void patternLongerThanTheStackDoesNotMatch() throws Exception
	{
		// Only one caller frame is left for two entries.
		assertFalse(fMatcher.match(thread("p.Bp.hit", "p.A.a"), pattern("A.a", "B.b")));
	}

	@Test
	public void negatedEntryMatchesAnyOtherFrame() throws Exception
	{
		// A negated entry is satisfied by any frame at that position other than A.a.
		StackPatternRoot root = pattern("!A.a");
		assertTrue(fMatcher.match(thread("p.Bp.hit", "p.X.x"), root));
		assertFalse(fMatcher.match(thread("p.Bp.hit", "p.A.a"), root));
	}

	@Test
	public void entriesBetweenSeparatorsMatchConsecutiveFramesAnywhereBetween() throws Exception
	{
		// The pattern reads as: A.a right below the top, then B.b directly followed by C.c
		// somewhere lower, then M.main as the bottom frame.
		StackPatternRoot root = pattern("A.a", "*", "B.b", "C.c", "*", "M.main");
		assertTrue(fMatcher.match(thread("p.Bp.hit", "p.A.a", "p.X.x", "p.B.b", "p.C.c", "p.Y.y", "p.M.main"), root));
		// the group must be consecutive
		assertFalse(fMatcher.match(thread("p.Bp.hit", "p.A.a", "p.B.b", "p.X.x", "p.C.c", "p.Y.y", "p.M.main"), root));
		// the entry after the last separator is the bottom frame
		assertFalse(fMatcher.match(thread("p.Bp.hit", "p.A.a", "p.X.x", "p.B.b", "p.C.c", "p.M.main", "p.T.run"), root));
	}

	@Test
	public void groupsBetweenSeparatorsKeepTheirOrder() throws Exception
	{
		// Separators at both ends leave the top and the bottom open; only B.b coming before C.c is
		// checked.
		StackPatternRoot root = pattern("*", "B.b", "*", "C.c", "*");
		assertTrue(fMatcher.match(thread("p.Bp.hit", "p.X.x", "p.B.b", "p.Y.y", "p.C.c", "p.Z.z"), root));
		assertFalse(fMatcher.match(thread("p.Bp.hit", "p.X.x", "p.C.c", "p.Y.y", "p.B.b", "p.Z.z"), root));
	}

	// Stand-ins for a suspended Java thread, also used by the Java plug-in's tests

	/** A Java frame whose declaring and receiving type are both the given type. */
	public static IJavaStackFrame frame(String type, String method)
	{
		// A frame with one type for both roles and no thread, for evaluating a frame on its own.
		return frame(type, type, method, null);
	}

	/**
	 * getAdapter returns the proxy itself only when asked for IJavaStackFrame. equals and hashCode
	 * go by identity. Any other method returns null, so an unlisted method with a primitive return
	 * type would throw when its result is unboxed.
	 */
	public static IJavaStackFrame frame(final String declaringType, final String receivingType,
			final String method, final IThread thread)
	{
		return (IJavaStackFrame) Proxy.newProxyInstance(StackPatternMatcherTest.class.getClassLoader(),
				new Class<?>[] { IJavaStackFrame.class }, (proxy, m, args) -> {
					switch (m.getName())
					{
					case "getAdapter":
						return args[0] == IJavaStackFrame.class ? proxy : null;
					case "getDeclaringTypeName":
						return declaringType;
					case "getReceivingTypeName":
						return receivingType;
					case "getMethodName":
						return method;
					case "getThread":
						return thread;
					case "toString":
						// Gives "Type.method" built from the receiving type, for example "p.A.a".
						return receivingType + "." + method;
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					default:
						return null;
					}
				});
	}

	/** A thread whose stack is the given "type.method" names, top first. */
	public static IThread thread(String... frames)
	{
		// The array is filled after the thread exists, because each frame needs the thread and the
		// thread returns this same array.
		final IStackFrame[] stack = new IStackFrame[frames.length];
		final IThread thread = (IThread) Proxy.newProxyInstance(StackPatternMatcherTest.class.getClassLoader(),
				new Class<?>[] { IThread.class }, (proxy, m, args) -> {
					if (m.getName().equals("getStackFrames"))
						return stack;
					if (m.getName().equals("hashCode"))
						return System.identityHashCode(proxy);
					if (m.getName().equals("equals"))
						return proxy == args[0];
					// Boolean queries answer false, since a null there would fail to unbox.
					return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
		for (int i = 0; i < frames.length; i++)
		{
			// Splits at the last dot: "p.Bp.hit" gives type "p.Bp" and method "hit".
			int dot = frames[i].lastIndexOf('.');
			String type = frames[i].substring(0, dot);
			stack[i] = frame(type, type, frames[i].substring(dot + 1), thread);
		}
		return thread;
	}
}
