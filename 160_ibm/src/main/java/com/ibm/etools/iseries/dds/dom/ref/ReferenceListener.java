package com.ibm.etools.iseries.dds.dom.ref;

import com.ibm.etools.iseries.dds.dom.Reference;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.notify.impl.NotificationImpl;

/**
 * Runs an action each time a reference ends a resolve, telling whether the definition was found.
 */
public class ReferenceListener extends AdapterImpl
{
    /**
     * The notification a reference sends when a resolve ends; its new value tells whether the
     * definition was found.
     */
    public static class ResolvedNotification extends NotificationImpl
    {
	private final Reference _ref;

	public ResolvedNotification(Reference ref, boolean bResolved)
	{
	    super(Notification.SET, null, Boolean.valueOf(bResolved));
	    _ref = ref;
	}

	public Object getNotifier()
	{
	    return _ref;
	}
    }

    private final IResolveAction _action;

    protected ReferenceListener(IResolveAction action)
    {
	_action = action;
    }

    /**
     * Run the action after each resolve of the reference.
     * 
     * @return the listener, which can be removed from the reference's adapters
     */
    public static ReferenceListener addReferenceListener(Reference ref, IResolveAction action)
    {
	ReferenceListener listener = new ReferenceListener(action);
	ref.eAdapters().add(listener);
	return listener;
    }

    public void notifyChanged(Notification notification)
    {
	if (!(notification instanceof ResolvedNotification))
	    return;
	Reference ref = (Reference) notification.getNotifier();
	if (ref.isResolved())
	    _action.referenceResolved(ref);
	else
	    _action.referenceNotResolved(ref);
    }
}
