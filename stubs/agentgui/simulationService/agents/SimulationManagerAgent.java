// Stand-in for the host's simulation manager agent (agentgui): prints the notifications it receives.
package agentgui.simulationService.agents;

import agentgui.simulationService.transaction.EnvironmentNotification;

import jade.core.Agent;
import jade.core.behaviours.CyclicBehaviour;
import jade.lang.acl.ACLMessage;
import jade.lang.acl.UnreadableException;

/**
 * Receives the environment notifications of the agents and prints them.
 */
public class SimulationManagerAgent extends Agent {

	private static final long serialVersionUID = 1L;

	@Override
	protected void setup() {
		this.addBehaviour(new CyclicBehaviour(this) {
			private static final long serialVersionUID = 1L;
			@Override
			public void action() {
				ACLMessage msg = myAgent.receive();
				if (msg==null) {
					this.block();
					return;
				}
				try {
					if (msg.getContentObject() instanceof EnvironmentNotification) {
						EnvironmentNotification notification = (EnvironmentNotification) msg.getContentObject();
						System.out.println(myAgent.getLocalName() + ": notification from " + notification.getSender().getLocalName()
								+ ": " + notification.getNotification().getClass().getSimpleName());
					}
				} catch (UnreadableException ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
