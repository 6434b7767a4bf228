package valnelix.agent.gridStateSupervision;

import agentgui.envModel.graph.networkModel.NetworkModel;
import agentgui.simulationService.transaction.EnvironmentNotification;

import valnelix.agent.AbstractIOSimulated;
import valnelix.electricalNetwork.csvImport.NetworkModelToCsvMapper;

import java.text.SimpleDateFormat;

/**
 * The Class IOSimulated holds all data of a technical system that should be simulated.
 */
public class IOSimulated extends AbstractIOSimulated {

	/** The Debug mode. */
	private boolean debug=false;

	/** The sdf. */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 3659353219575016108L;

	/** The mapping from an instance of the NetworkModel to a CSV file. */
	@SuppressWarnings("unused")
	private NetworkModelToCsvMapper netModelToCsvMapper;

	/** The network model. */
	@SuppressWarnings("unused")
	private NetworkModel networkModel;


	/**
	 * Instantiates a new simulated IO object for a technical system.
	 *
	 * @param gsa the GridStateSupervisionAgent
	 */
	public IOSimulated(GridStateSupervisionAgent gsa) {
		// Created by getIOSimulated. sendClusterUpdate casts the agent's IO back to this class in
		// simulation mode.
		super(gsa);
	}

	/* (non-Javadoc)
	 * @see agentgui.simulationService.agents.SimulationServiceAgent#prepareForSimulation()
	 */
	@Override
	protected void prepareForSimulation(NetworkModel networkModelOriginal) {
		this.networkModel = networkModelOriginal;
	}

	
	/* (non-Javadoc)
	 * @see agentgui.simulationService.agents.SimulationServiceAgent#commitMeasurementsToAgentsManually()
	 */
	@Override
	protected boolean commitMeasurementsToAgentsManually() {
		// Returns false, so measurements are not committed to agents manually.
		return false;
	}

	/* (non-Javadoc)
	 * @see agentgui.simulationService.agents.SimulationServiceAgent#onEnvironmentNotification(agentgui.simulationService.transaction.EnvironmentNotification)
	 */
	@Override
	protected EnvironmentNotification onEnvironmentNotification(final EnvironmentNotification notification) {
		// Delegates unchanged to the base class.
		return super.onEnvironmentNotification(notification);
	}

	/**
	 * Gets the network model to CSV mapper.
	 *
	 * @return the network model to CSV mapper
	 */
	public NetworkModelToCsvMapper getNetworkModelToCsvMapper() {
		// Created once on first call. It uses the networkModel field as it is at that moment.
		if (this.netModelToCsvMapper==null) {
			netModelToCsvMapper = new NetworkModelToCsvMapper(networkModel);
		}
		return netModelToCsvMapper;
	}

}
