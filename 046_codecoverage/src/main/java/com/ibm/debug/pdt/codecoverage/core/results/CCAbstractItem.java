package com.ibm.debug.pdt.codecoverage.core.results;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Base for result items: holds encoded messages, named properties and an ID taken from one counter
 * shared by every subclass.
 */
public abstract class CCAbstractItem implements ICCBase
{
	/**
	 * List of error messages associated with this item.
	 */
	private List<String>				fMessages		= new ArrayList<String>();

	/**
	 * Hashmap of properties keyed using a name.  Using the T_ prefix places the
	 * property in fTempProperties instead.
	 */
	private HashMap<String, Object>	fProperties		= new HashMap<String, Object>();

	/**
	 * List of messages that are only stored once.
	 */
	private List<String>				fSingletonMsgs	= null;

	/**
	 * Unique ID of this item.
	 */
	private final int					fID;

	/**
	 * Name of this item.  This is used by getName() and is not necessarily unique.
	 */
	private String						fName;

	/**
	 * Seed for the unique ID of the item.  The next ID is always this seed +1.
	 */
	private static int					fIdSeed			= 0;

	/**
	 * An empty array of messages to return from getMessages()
	 */
	private static final String[]		EMPTYSTRINGS	= new String[0];

	/**
	 * Identifier prefix used to indicate a property is temporary.  Temporary
	 * properties are not returned by getProperties().
	 */
	static final String					TEMPPROP		= "T_";

	/**
	 * HashMap of temporary properties associated with this item.
	 */
	HashMap<String, Object>				fTempProperties	= new HashMap<String, Object>();

	/**
	 * Constructor an item with the given name.
	 * 
	 * @param name Name of the item.  This is not necessarily a unique identifier.
	 */
	protected CCAbstractItem(String name)
	{
		// The counter is class-wide, so the first item created gets 1 and each later item the next
		// integer.
		fID = ++fIdSeed;
		fName = name;
	}

	@Override
	public final void addMessage(String messageKey, String... parms)
	{
		// Keys registered through addSingletonMsg are stored at most once. An earlier message
		// counts as a match only when its encoded text begins with the key.
		if (fSingletonMsgs != null && fSingletonMsgs.contains(messageKey))
		{
			for (String msg : fMessages)
			{
				if (msg.startsWith(messageKey))
				{
					return;
				}
			}
			fMessages.add(CCMessageUtilities.encodeMessage(messageKey, parms));
		}
		else
		{
			fMessages.add(CCMessageUtilities.encodeMessage(messageKey, parms));
		}
	}

	@Override
	public final void addMessage(Throwable t)
	{
		// Exceptions are recorded under one fixed key, with the throwable's message as the only
		// parameter.
		addMessage("ACRRDG7298E", t.getMessage());
	}

	@Override
	public final void addEncodedMessage(String msg)
	{
		// Stored as given, with no singleton check.
		fMessages.add(msg);
	}

	@Override
	public final String[] getMessages()
	{
		if (fMessages.isEmpty())
		{
			// Returns one shared zero-length array instead of allocating a new one on each call.
			return EMPTYSTRINGS;
		}

		return fMessages.toArray(new String[fMessages.size()]);
	}

	@Override
	public String[] getDecodedMessages()
	{
		return getDecodedMessages(null);
	}

	@Override
	public String[] getDecodedMessages(Locale locale)
	{
		String[] msgs = getMessages();
		ArrayList<String> decoded = new ArrayList<String>();
		for (String msg : msgs)
		{
			decoded.add(CCMessageUtilities.getMessage(msg, locale));
		}
		return decoded.toArray(new String[decoded.size()]);
	}

	@Override
	public boolean isMessage()
	{
		return !fMessages.isEmpty();
	}

	@Override
	public final void setProperty(String key, Object data)
	{
		// An empty string counts as null, so setting "" removes the property.
		if (data instanceof String)
		{
			if (((String) data).isEmpty())
			{
				data = null;
			}
		}

		// Keys starting with T_ go to the temporary map, which getProperties() does not list.
		if (key.startsWith(TEMPPROP))
		{
			if (data == null)
			{
				fTempProperties.remove(key);
			}
			else
			{
				fTempProperties.put(key, data);
			}
		}
		else
		{
			if (data == null)
			{
				fProperties.remove(key);
			}
			else
			{
				fProperties.put(key, data);
			}
		}
	}

	@Override
	public Object updateProperty(String key, Object data)
	{
		// Unlike setProperty, null or empty data keeps the existing value. Either way the value
		// now stored is returned.
		if (data != null)
		{
			boolean update = true;

			if (data instanceof String)
			{
				if (((String) data).isEmpty())
				{
					update = false;
				}
			}

			if (update)
			{
				setProperty(key, data);
			}
		}

		return getProperty(key);
	}

	@Override
	public Object getProperty(String key)
	{
		if (key.startsWith(TEMPPROP))
		{
			return fTempProperties.get(key);
		}

		return fProperties.get(key);
	}

	@Override
	public final Object getProperty(String key, Object defval)
	{
		Object value = getProperty(key);

		return value == null ? defval : value;
	}

	@Override
	public boolean isProperty(String key)
	{
		if (key.startsWith(TEMPPROP))
		{
			return fTempProperties.containsKey(key);
		}

		return fProperties.containsKey(key);
	}

	@Override
	public final int getID()
	{
		return fID;
	}

	@Override
	public final String getName()
	{
		return fName;
	}

	public void setName(String name)
	{
		fName = name;
	}

	@Override
	public String[] getProperties()
	{
		// Lists only permanent keys; T_ keys are never included.
		return fProperties.keySet().toArray(new String[fProperties.size()]);
	}

	/**
	 * The list is created on first use, so items without singleton keys skip the check in
	 * addMessage.
	 */
	protected void addSingletonMsg(String key)
	{
		if (fSingletonMsgs == null)
		{
			fSingletonMsgs = new ArrayList<String>();
		}
		fSingletonMsgs.add(key);
	}
}
