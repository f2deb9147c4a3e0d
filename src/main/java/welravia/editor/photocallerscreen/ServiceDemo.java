package welravia.editor.photocallerscreen;

import android.service.notification.NotificationListenerService;

/**
 * Notification listener. Being an enabled one lets IncomingActivity read the active media sessions,
 * among them telecom's, to answer a call.
 */
public class ServiceDemo extends NotificationListenerService {
}
