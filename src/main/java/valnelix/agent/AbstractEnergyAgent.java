package valnelix.agent;

import agentgui.envModel.graph.networkModel.NetworkModel;

import valnelix.agent.behaviour.DefaultMessageReceiveBehaviour;
import valnelix.globalDataModel.ontology.ValneLixOntology;

import jade.content.lang.sl.SLCodec;
import jade.core.Agent;
import jade.core.behaviours.OneShotBehaviour;

import java.util.Observable;
import java.util.Observer;

/**
 * The base class of the energy agents: prepares the content manager, the phone book entry, the
 * default message receiver and the internal data model before the agent's own setup, and
 * provides the agent's IO (simulated or real, by operating mode).
 */
public abstract class AbstractEnergyAgent extends Agent implements Observer {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2316530712489561384L;

	/** The operating modes of an energy agent. */
	public enum AgentOperatingMode {
		Simulation,
		RealSystem
	}

	private EnergyAgentIO energyAgentIO;
	private DefaultMessageReceiveBehaviour defaultMessageReceiveBehaviour;

	/* (non-Javadoc)
	 * @see jade.core.Agent#setup()
	 */
	@Override
	protected void setup() {
		// --- Incoming INFORMs are decoded with these, before anything is sent --------
		this.getContentManager().registerLanguage(new SLCodec());
		this.getContentManager().registerOntology(ValneLixOntology.getInstance());
		AbstractInternalDataModel.addAidToPhoneBook(this.getAID());
		this.addBehaviour(this.getDefaultMessageReceiveBehaviour());
		this.getInternalDataModel();
		this.setupEnergyAgent();
	}

	/* (non-Javadoc)
	 * @see jade.core.Agent#takeDown()
	 */
	@Override
	protected void takeDown() {
		this.takeDownEnergyAgent();
	}

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object updateObject) {
		this.onObserverUpdate(observable, updateObject);
	}

	/**
	 * Returns the agent's IO, created and added as a behaviour on the first call.
	 * @return the simulated IO in simulation mode, else the real one
	 */
	public EnergyAgentIO getEnergyAgentIO() {
		if (this.energyAgentIO==null) {
			OneShotBehaviour io;
			if (this.getAgentOperatingMode()==AgentOperatingMode.Simulation) {
				io = this.getIOSimulated();
			} else {
				io = this.getIOReal();
			}
			this.energyAgentIO = (EnergyAgentIO) io;
			this.addBehaviour(io);
		}
		return this.energyAgentIO;
	}

	/**
	 * Returns the operating mode: Simulation unless the container property
	 * <code>agentOperatingMode</code> is <code>RealSystem</code>.
	 * @return the agent operating mode
	 */
	public AgentOperatingMode getAgentOperatingMode() {
		if (AgentOperatingMode.RealSystem.name().equals(this.getProperty("agentOperatingMode", null))) {
			return AgentOperatingMode.RealSystem;
		}
		return AgentOperatingMode.Simulation;
	}

	/**
	 * Returns the default message receive behaviour (created on the first call).
	 * @return the default message receive behaviour
	 */
	public DefaultMessageReceiveBehaviour getDefaultMessageReceiveBehaviour() {
		if (this.defaultMessageReceiveBehaviour==null) {
			this.defaultMessageReceiveBehaviour = new DefaultMessageReceiveBehaviour(this);
		}
		return this.defaultMessageReceiveBehaviour;
	}

	// --------------------------------------------------------------------------
	// --- From here on: the methods every energy agent implements ---
	// --------------------------------------------------------------------------

	/** The agent's own setup, called at the end of setup(). */
	protected abstract void setupEnergyAgent();

	/** The agent's own take down, called by takeDown(). */
	protected abstract void takeDownEnergyAgent();

	/** Returns the agent's internal data model (setup() creates it before setupEnergyAgent()). */
	public abstract AbstractInternalDataModel getInternalDataModel();

	/** Reacts to a notification of an observed object. */
	public abstract void onObserverUpdate(Observable observable, Object updateObject);

	/** Sends the given network model as the agent's cluster update. */
	public abstract void sendClusterUpdate(NetworkModel networkModel);

	/** Returns a new simulated IO. */
	public abstract AbstractIOSimulated getIOSimulated();

	/** Returns a new real IO. */
	public abstract AbstractIOReal getIOReal();

}
