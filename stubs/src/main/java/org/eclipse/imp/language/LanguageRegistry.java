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

	// The languages the plug-ins declare are known before any of their classes runs, as the platform
	// reads them from the declarations: here the ILE RPG language of the RPG language support (the class
	// literal loads its parse controller without initializing it, which registers the same language again).
	static
	{
		registerLanguage(new Language(com.ibm.etools.iseries.rpgle.parser.RPGParseController.LANGUAGE_NAME,
			com.ibm.etools.iseries.rpgle.parser.RPGParseController.class));
	}
}
