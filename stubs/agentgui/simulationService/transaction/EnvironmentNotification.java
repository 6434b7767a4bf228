// Stand-in for the host's simulation service (agentgui): a notification between agents and the simulation manager.
package agentgui.simulationService.transaction;

import jade.core.AID;

import java.io.Serializable;

/**
 * A notification sent to or from the simulation manager.
 */
public class EnvironmentNotification implements Serializable {

	private static final long serialVersionUID = 1L;

	private AID sender;
	private Object notification;

	/**
	 * Instantiates a new environment notification.
	 * @param sender the sender
	 * @param notification the notification object
	 */
	public EnvironmentNotification(AID sender, Object notification) {
		this.sender = sender;
		this.notification = notification;
	}

	public AID getSender() {
		return this.sender;
	}
	public Object getNotification() {
		return this.notification;
	}
}
