package valnelix.agent.behaviour;

import jade.core.Agent;
import jade.core.behaviours.CyclicBehaviour;
import jade.lang.acl.MessageTemplate;

import java.util.Vector;

/**
 * Takes (and so consumes) every message that no template of the ignore list matches; the ignored
 * messages stay in the queue for the behaviours that handle them.
 */
public class DefaultMessageReceiveBehaviour extends CyclicBehaviour {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -3521908443201570153L;

	private Vector<MessageTemplate> ignoreList = new Vector<>();

	/**
	 * Instantiates a new default message receive behaviour.
	 * @param agent the agent
	 */
	public DefaultMessageReceiveBehaviour(Agent agent) {
		super(agent);
	}

	/** Adds a template whose messages this behaviour leaves alone. */
	public void addMessageTemplateToIgnoreList(MessageTemplate template) {
		this.ignoreList.add(template);
	}

	/* (non-Javadoc)
	 * @see jade.core.behaviours.Behaviour#action()
	 */
	@Override
	public void action() {
		// --- A null template matches every message ---
		MessageTemplate notIgnored = null;
		for (MessageTemplate ignored : this.ignoreList) {
			notIgnored = notIgnored==null ? MessageTemplate.not(ignored) : MessageTemplate.and(notIgnored, MessageTemplate.not(ignored));
		}
		if (myAgent.receive(notIgnored)==null) {
			this.block();
		}
	}

}
