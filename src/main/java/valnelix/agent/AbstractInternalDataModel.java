package valnelix.agent;

import agentgui.core.application.Application;
import agentgui.envModel.graph.networkModel.NetworkModel;

import energy.OptionModelController;

import jade.core.AID;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * The base of an energy agent's internal data model: the network model of the focused project,
 * the option model controller and the platform's phone book.
 */
public abstract class AbstractInternalDataModel extends Observable implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -6620367853015452205L;

	/** The CHANGED objects, which can be observed for the internal data model. */
	public enum CHANGED {
		NETWORK_MODEL,
		NETWORK_COMPONENT,
		MEASUREMENTS_FROM_SYSTEM
	}

	/** The phone book of the platform (one per JVM): local name -> AID. */
	private static final Map<String, AID> phoneBook = Collections.synchronizedMap(new HashMap<>());

	private AbstractEnergyAgent energyAgent;
	private NetworkModel networkModel;
	private OptionModelController optionModelController;

	/**
	 * Instantiates a new internal data model.
	 * @param energyAgent the energy agent
	 */
	public AbstractInternalDataModel(AbstractEnergyAgent energyAgent) {
		this.energyAgent = energyAgent;
	}

	/**
	 * Returns the network model; on the first call it is taken from the focused project and
	 * observers are notified with CHANGED.NETWORK_MODEL.
	 * @return the network model
	 */
	public NetworkModel getNetworkModel() {
		if (this.networkModel==null) {
			// --- Set before notifying: observers call this method again ---
			this.networkModel = Application.getProjectFocused().getEnvironmentController().getNetworkModel();
			this.setChanged();
			this.notifyObservers(CHANGED.NETWORK_MODEL);
		}
		return this.networkModel;
	}

	/**
	 * Returns the option model controller (created on the first call).
	 * @return the option model controller
	 */
	public OptionModelController getOptionModelController() {
		if (this.optionModelController==null) {
			this.optionModelController = new OptionModelController();
		}
		return this.optionModelController;
	}

	// --------------------------------------------------------------------------
	// --- From here on: the phone book ---
	// --------------------------------------------------------------------------

	/** Enters the AID in the platform's phone book under its local name. */
	public static void addAidToPhoneBook(AID aid) {
		phoneBook.put(aid.getLocalName(), aid);
	}

	/** Returns the AID known under the local name, or null. */
	public AID getAidFromPhoneBook(String localName) {
		return phoneBook.get(localName);
	}

	/** Returns the AID of the agent that knows the platform's agents (the AMS). */
	public AID getCentralAgentAID() {
		return this.energyAgent.getAMS();
	}

}
