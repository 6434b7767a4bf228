package valnelix.agent;

import agentgui.envModel.graph.networkModel.NetworkModel;
import agentgui.simulationService.transaction.EnvironmentNotification;

import energy.FixedVariableList;

import jade.core.AID;
import jade.core.behaviours.OneShotBehaviour;
import jade.lang.acl.ACLMessage;

import java.io.IOException;

/**
 * The IO of an energy agent in a simulation: holds measurements and set points, prepares the
 * simulation once when it starts and sends notifications to the simulation manager.
 */
public abstract class AbstractIOSimulated extends OneShotBehaviour implements EnergyAgentIO {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 7730385924915026671L;

	/** The local name of the simulation manager agent. */
	public static final String SIMULATION_MANAGER_NAME = "SimulationManager";

	private FixedVariableList measurementsFromSystem;
	private FixedVariableList setPointsToSystem;

	/**
	 * Instantiates a new simulated IO.
	 * @param energyAgent the energy agent
	 */
	public AbstractIOSimulated(AbstractEnergyAgent energyAgent) {
		super(energyAgent);
	}

	/**
	 * Prepares the simulation with the network model of the agent's internal data model.
	 */
	@Override
	public void action() {
		this.prepareForSimulation(((AbstractEnergyAgent) myAgent).getInternalDataModel().getNetworkModel());
	}

	/** Prepares the simulation (called once when the IO starts). */
	protected abstract void prepareForSimulation(NetworkModel networkModel);

	/** Returns true if measurements are committed to the agents manually. */
	protected abstract boolean commitMeasurementsToAgentsManually();

	/**
	 * Hook for notifications from the environment.
	 * @return the notification, unchanged
	 */
	protected EnvironmentNotification onEnvironmentNotification(EnvironmentNotification notification) {
		return notification;
	}

	/**
	 * Sends the notification, wrapped in an EnvironmentNotification, as INFORM to the simulation manager.
	 * @param notification the notification object (serializable)
	 */
	public void sendManagerNotification(Object notification) {
		ACLMessage msg = new ACLMessage(ACLMessage.INFORM);
		msg.addReceiver(new AID(SIMULATION_MANAGER_NAME, AID.ISLOCALNAME));
		try {
			msg.setContentObject(new EnvironmentNotification(myAgent.getAID(), notification));
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return;
		}
		myAgent.send(msg);
	}

	/* (non-Javadoc)
	 * @see valnelix.agent.EnergyAgentIO#getTime()
	 */
	@Override
	public long getTime() {
		return System.currentTimeMillis();
	}

	// --- Getter and setter of measurements and set points ---
	@Override
	public FixedVariableList getMeasurementsFromSystem() {
		return this.measurementsFromSystem;
	}
	@Override
	public void setMeasurementsFromSystem(FixedVariableList measurements) {
		this.measurementsFromSystem = measurements;
	}
	@Override
	public FixedVariableList getSetPointsToSystem() {
		return this.setPointsToSystem;
	}
	@Override
	public void setSetPointsToSystem(FixedVariableList setPoints) {
		this.setPointsToSystem = setPoints;
	}

}
