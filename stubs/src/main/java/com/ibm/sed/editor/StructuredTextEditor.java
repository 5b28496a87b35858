// Stand-in for the structured source editor (com.ibm.sed.editor.StructuredTextEditor): only the members this program calls.
// It is a plain text editor. Of the structured model (the DOM with the document offsets of its nodes) only the
// <script> elements are rebuilt: each with the text between its tags as a text node that knows its start offset.
package com.ibm.sed.editor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.editors.text.TextEditor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.sed.flatmodel.impl.FlatNode;
import com.ibm.sed.model.xml.TextImpl;

public class StructuredTextEditor extends TextEditor {
	private static final Pattern SCRIPT = Pattern.compile("<script\\b[^>]*>(.*?)</script\\s*>", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** The DOM of the edited document: its script elements (getElementsByTagName, item, getLength, getFirstChild). */
	public Document getDOMDocument() {
		IDocument document = getDocumentProvider() == null ? null : getDocumentProvider().getDocument(getEditorInput());
		final List<Element> scripts = new ArrayList<Element>();
		Matcher m = SCRIPT.matcher(document == null ? "" : document.get()); //$NON-NLS-1$
		while (m.find()) {
			final String data = m.group(1);
			final int start = m.start(1);
			final FlatNode region = () -> start;
			final TextImpl text = node(TextImpl.class, (name, args) -> "getData".equals(name) ? data //$NON-NLS-1$
					: "getFirstFlatNode".equals(name) ? region : null); //$NON-NLS-1$
			scripts.add(node(Element.class, (name, args) -> "getFirstChild".equals(name) ? text //$NON-NLS-1$
					: "getTagName".equals(name) || "getNodeName".equals(name) ? "script" : null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		final NodeList list = node(NodeList.class, (name, args) -> "getLength".equals(name) ? (Object) scripts.size() //$NON-NLS-1$
				: "item".equals(name) && (Integer) args[0] < scripts.size() ? scripts.get((Integer) args[0]) : null); //$NON-NLS-1$
		final NodeList none = node(NodeList.class, (name, args) -> "getLength".equals(name) ? (Object) 0 : null); //$NON-NLS-1$
		return node(Document.class, (name, args) -> "getElementsByTagName".equals(name) //$NON-NLS-1$
				? ("script".equalsIgnoreCase((String) args[0]) ? list : none) : null); //$NON-NLS-1$
	}

	interface Answer {
		Object answer(String method, Object[] args);
	}

	/** A DOM node of the given type that answers the members above; any other member is unsupported. */
	private static <T> T node(final Class<T> type, final Answer answer) {
		return type.cast(Proxy.newProxyInstance(StructuredTextEditor.class.getClassLoader(), new Class<?>[] {type},
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getDeclaringClass() == Object.class) // equals, hashCode, toString: by identity
							return "equals".equals(method.getName()) ? (Object) (proxy == args[0]) //$NON-NLS-1$
									: "hashCode".equals(method.getName()) ? (Object) System.identityHashCode(proxy) : type.getName(); //$NON-NLS-1$
						Object result = answer.answer(method.getName(), args);
						if (result == null && !"item".equals(method.getName()) && !"getFirstChild".equals(method.getName())) //$NON-NLS-1$ //$NON-NLS-2$
							throw new UnsupportedOperationException(method.getName());
						return result;
					}
				}));
	}
}
