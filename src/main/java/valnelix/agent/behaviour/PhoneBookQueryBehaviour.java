package valnelix.agent.behaviour;

import valnelix.agent.AbstractInternalDataModel;

import jade.core.AID;
import jade.core.behaviours.OneShotBehaviour;
import jade.domain.AMSService;
import jade.domain.FIPAAgentManagement.AMSAgentDescription;
import jade.domain.FIPAAgentManagement.SearchConstraints;
import jade.domain.FIPAException;

/**
 * Searches an agent by name at the central agent (the AMS) and enters the AID found in the
 * phone book.
 */
public class PhoneBookQueryBehaviour extends OneShotBehaviour {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4962217103568844530L;

	private AID centralAgent;
	private String localName;
	private boolean isLocalName;

	/**
	 * Instantiates a new phone book query.
	 * @param centralAgent the agent to search at (the AMS)
	 * @param localName the name searched for
	 * @param isLocalName true if the name is a local name, false if it is a full name
	 */
	public PhoneBookQueryBehaviour(AID centralAgent, String localName, boolean isLocalName) {
		this.centralAgent = centralAgent;
		this.localName = localName;
		this.isLocalName = isLocalName;
	}

	/* (non-Javadoc)
	 * @see jade.core.behaviours.Behaviour#action()
	 */
	@Override
	public void action() {
		AMSAgentDescription description = new AMSAgentDescription();
		// --- The AMS matches the full name without addresses: build it from the local name ---
		String name = this.isLocalName ? AID.createGUID(this.localName, myAgent.getHap()) : this.localName;
		description.setName(new AID(name, AID.ISGUID));
		try {
			for (AMSAgentDescription found : AMSService.search(myAgent, this.centralAgent, description, new SearchConstraints())) {
				AbstractInternalDataModel.addAidToPhoneBook(found.getName());
			}
		} catch (FIPAException fe) {
			fe.printStackTrace();
		}
	}

}
