/*
 * Keeps one adapter on a keyword and on each of its parameters, and passes every non-touch
 * notification from any of them to the action. The adapter moves onto parameters as they are added
 * or replaced and off those removed. The constructor attaches it at once, and stopListening
 * detaches it from the keyword and its current parameters.
 */
package com.ibm.etools.iseries.dds.dom.impl;

import com.ibm.etools.iseries.dds.dom.Keyword;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;

/**
 * Listens to the parameters of a keyword, those it has and those added later, and runs an action
 * on each change of them until told to stop.
 */
public class ParmChangeListener extends AdapterImpl
{
    private final IParmChangeAction _action;
    private final Keyword _keyword;

    public ParmChangeListener(IParmChangeAction action, Keyword keyword)
    {
	_action = action;
	_keyword = keyword;
	// Registering on the keyword itself is what lets notifyChanged see parameters being added,
	// removed or replaced.
	keyword.eAdapters().add(this);
	for (Object parm : keyword.getParms())
	{
	    listenTo(parm);
	}
    }

    public void notifyChanged(Notification notification)
    {
	if (notification.isTouch())
	{
	    return;
	}
	// Only changes on the keyword move the adapter; notifications from a parameter just reach the
	// action.
	if (notification.getNotifier() == _keyword)
	{
	    switch (notification.getEventType())
	    {
	    case Notification.SET:
		// A replaced parameter loses the adapter, then falls through so the new one gains it.
		stopListeningTo(notification.getOldValue());
		// fall through
	    case Notification.ADD:
		listenTo(notification.getNewValue());
		break;
	    case Notification.ADD_MANY:
		for (Object parm : (Collection<?>) notification.getNewValue())
		    listenTo(parm);
		break;
	    case Notification.REMOVE:
		stopListeningTo(notification.getOldValue());
		break;
	    case Notification.REMOVE_MANY:
		for (Object parm : (Collection<?>) notification.getOldValue())
		    stopListeningTo(parm);
		break;
	    default:
		break;
	    }
	}
	_action.parmChange(notification);
    }

    /**
     * Stop listening to the keyword and its parameters.
     */
    public void stopListening()
    {
	_keyword.eAdapters().remove(this);
	for (Object parm : _keyword.getParms())
	{
	    stopListeningTo(parm);
	}
    }

    private void listenTo(Object parm)
    {
	// The contains check keeps a parameter that is already watched from getting the adapter twice.
	if (parm instanceof Notifier && !((Notifier) parm).eAdapters().contains(this))
	    ((Notifier) parm).eAdapters().add(this);
    }

    private void stopListeningTo(Object parm)
    {
	if (parm instanceof Notifier)
	    ((Notifier) parm).eAdapters().remove(this);
    }
}
