// Stand-in for the Remote System Explorer's SystemMessage (outside code, not on any registry): a message with an id, a type indicator, first- and second-level text and &1..&n substitution.
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessage {

	public static final char COMPLETION = 'C';
	public static final char INQUIRY = 'Q';
	public static final char INFORMATION = 'I';
	public static final char ERROR = 'E';
	public static final char WARNING = 'W';
	public static final char UNEXPECTED = 'U';

	protected String component;
	protected String subComponent;
	protected String messageNumber;
	protected char indicator;
	protected String level1;
	protected String level2;

	public SystemMessage(String comp, String sub, String number, char ind, String l1, String l2) {
		component = comp == null ? "" : comp; //$NON-NLS-1$
		subComponent = sub == null ? "" : sub; //$NON-NLS-1$
		messageNumber = number == null ? "" : number; //$NON-NLS-1$
		indicator = ind;
		level1 = l1;
		level2 = l2;
	}

	public String getLevelOneText() {
		return level1;
	}

	public String getLevelTwoText() {
		return level2;
	}

	public void setLevelOneText(String text) {
		level1 = text;
	}

	public void setLevelTwoText(String text) {
		level2 = text;
	}

	public char getIndicator() {
		return indicator;
	}

	public void setIndicator(char ind) {
		indicator = ind;
	}

	public String getComponent() {
		return component;
	}

	public String getSubComponent() {
		return subComponent;
	}

	public String getMessageNumber() {
		return messageNumber;
	}

	/** The full id: component, subcomponent, number and the type indicator, e.g. RSEG1001E. */
	public String getFullMessageID() {
		return component + subComponent + messageNumber + indicator;
	}

	/** Replaces &1, &2, ... in both texts by the given values, in order. */
	public SystemMessage makeSubstitution(Object... subs) {
		if (subs != null) {
			for (int i = subs.length; i >= 1; i--) {
				String value = subs[i - 1] == null ? "" : subs[i - 1] instanceof Throwable //$NON-NLS-1$
						? String.valueOf(((Throwable) subs[i - 1]).getMessage()) : subs[i - 1].toString();
				String var = "&" + i; //$NON-NLS-1$
				if (level1 != null) level1 = level1.replace(var, value);
				if (level2 != null) level2 = level2.replace(var, value);
			}
		}
		return this;
	}

	@Override
	public String toString() {
		return getLevelOneText();
	}
}
