// Stand-in for the IDE Meta-tooling Platform's LanguageRegistry (outside code, not on Maven Central): the languages
// registered with the platform, found by name (any case).
package org.eclipse.imp.language;

import java.util.HashMap;
import java.util.Map;

public class LanguageRegistry
{
	private static final Map<String, Language> LANGUAGES = new HashMap<String, Language>();

	public static synchronized void registerLanguage(Language language)
	{
		LANGUAGES.put(language.getName().toLowerCase(), language);
	}

	/** @return the language of the given name, or null when none is registered */
	public static synchronized Language findLanguage(String name)
	{
		return (name == null) ? null : LANGUAGES.get(name.toLowerCase());
	}
}
