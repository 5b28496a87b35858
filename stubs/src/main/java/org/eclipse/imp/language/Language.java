// Stand-in for the IDE Meta-tooling Platform's Language (outside code, not on Maven Central): a language the
// platform knows, by name, with the class of its parse controller.
package org.eclipse.imp.language;

import org.eclipse.imp.parser.IParseController;

public class Language
{
	private final String name;
	private final Class<? extends IParseController> parseControllerClass;

	public Language(String name, Class<? extends IParseController> parseControllerClass)
	{
		this.name = name;
		this.parseControllerClass = parseControllerClass;
	}

	public String getName()
	{
		return name;
	}

	/** @return the class of the language's parse controller, or null when the language has none */
	public Class<? extends IParseController> getParseControllerClass()
	{
		return parseControllerClass;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
