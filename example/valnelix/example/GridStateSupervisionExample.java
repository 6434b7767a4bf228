package valnelix.example;

import agentgui.core.application.Application;
import agentgui.core.project.Project;
import agentgui.envModel.graph.controller.GraphEnvironmentController;
import agentgui.envModel.graph.networkModel.GraphElement;
import agentgui.envModel.graph.networkModel.GraphNode;
import agentgui.envModel.graph.networkModel.NetworkComponent;
import agentgui.envModel.graph.networkModel.NetworkModel;
import agentgui.ontology.Simple_Boolean;
import agentgui.simulationService.agents.SimulationManagerAgent;

import energy.optionModel.ScheduleList;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.UsageOfInterfaceEnergy;

import valnelix.agent.AbstractIOSimulated;
import valnelix.agent.gridStateAggregator.GridStateAggregatorAgent;
import valnelix.agent.gridStateSupervision.GridStateSupervisionAgent;
import valnelix.agent.transformer.TransformerAgent;
import valnelix.globalDataModel.ontology.Cable;
import valnelix.globalDataModel.ontology.Sensor;
import valnelix.globalDataModel.ontology.TriPhaseElectricalNodeState;

import jade.core.Profile;
import jade.core.ProfileImpl;
import jade.core.Runtime;
import jade.core.behaviours.OneShotBehaviour;
import jade.wrapper.AgentContainer;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JFrame;

/**
 * Does the host's part: builds a small low-voltage grid as the focused project, starts a JADE main
 * container with the peer agents and the GridStateSupervisionAgent, and prints the network
 * calculation's results once the aggregator's grid states are handled.
 */
public class GridStateSupervisionExample {

	/**
	 * Starts the example.
	 * @param args not used
	 * @throws Exception if the platform fails
	 */
	public static void main(String[] args) throws Exception {

		// --- The grid: transformer n0 - sensor n1 - sensor n2 - household n3 --------
		NetworkModel networkModel = new NetworkModel();
		for (int i = 0; i < 4; i++) {
			networkModel.addGraphElement(new GraphNode("n" + i));
		}
		networkModel.addNetworkComponent(new NetworkComponent("trafo", "Transformer", "TransformerAgent", null, "n0"));
		networkModel.addNetworkComponent(new NetworkComponent("gsa", "GridStateAggregator", "GridStateAggregatorAgent", null));
		networkModel.addNetworkComponent(new NetworkComponent("sensor1", "Sensor", "SensorAgent", new Object[] {new Sensor()}, "n1"));
		networkModel.addNetworkComponent(new NetworkComponent("sensor2", "Sensor", "SensorAgent", new Object[] {new Sensor()}, "n2"));
		networkModel.addNetworkComponent(new NetworkComponent("household", "Household", "HouseholdAgent", new ScheduleList(), "n3"));
		networkModel.addNetworkComponent(new NetworkComponent("cable01", "Cable", null, new Object[] {getCable(0.2f)}, "n0", "n1"));
		networkModel.addNetworkComponent(new NetworkComponent("cable12", "Cable", null, new Object[] {getCable(0.15f)}, "n1", "n2"));
		networkModel.addNetworkComponent(new NetworkComponent("cable23", "Cable", null, new Object[] {getCable(0.1f)}, "n2", "n3"));

		Project project = new Project(new File("example").getAbsolutePath());
		project.setEnvironmentController(new GraphEnvironmentController(networkModel));
		Application.setProjectFocused(project);

		// --- With a display, show the project desktop ------------------------
		JFrame frame = null;
		if (GraphicsEnvironment.isHeadless()==false) {
			frame = new JFrame("Grid state supervision - project desktop");
			frame.setContentPane(project.getProjectDesktop());
			frame.setSize(1000, 800);
			frame.setVisible(true);
		}

		// --- JADE main container on the loopback address, no outside transport ---
		ProfileImpl profile = new ProfileImpl();
		profile.setParameter(Profile.LOCAL_HOST, "127.0.0.1");
		profile.setParameter(Profile.MAIN_HOST, "127.0.0.1");
		profile.setParameter("jade_imtp_leap_JICP_JICPServer_acceptlocalhostonly", "true");
		profile.setParameter(Profile.NO_MTP, "true");
		profile.setParameter(Profile.FILE_DIR, "target/");
		AgentContainer container = Runtime.instance().createMainContainer(profile);
		container.acceptNewAgent("trafo", new TransformerAgent()).start();
		container.acceptNewAgent(AbstractIOSimulated.SIMULATION_MANAGER_NAME, new SimulationManagerAgent()).start();
		GridStateAggregatorAgent aggregator = new GridStateAggregatorAgent();
		aggregator.setArguments(new Object[] {"example/gridStates.csv"});
		container.acceptNewAgent("gsa", aggregator).start();

		GridStateSupervisionAgent agent = new GridStateSupervisionAgent();
		agent.setArguments(new Object[] {new Simple_Boolean(), new Simple_Boolean()});
		container.acceptNewAgent("gridStateSupervision", agent).start();

		// --- Wait until the aggregator has sent all and the agent handles the last ---
		while (aggregator.getNumberOfGridStatesToSend() > 0) {
			Thread.sleep(100);
		}
		while (agent.getInternalDataModel().getEstimatedGridStateStorage().nofGridStates() < 3) {
			Thread.sleep(100);
		}
		// --- Then, in the agent's thread, print the results and send the cluster update ---
		CountDownLatch done = new CountDownLatch(1);
		agent.addBehaviour(new OneShotBehaviour(agent) {
			private static final long serialVersionUID = 1L;
			@Override
			public void action() {
				printResults(networkModel);
				agent.sendClusterUpdate(networkModel);
				done.countDown();
			}
		});
		done.await();
		Thread.sleep(500);

		container.getPlatformController().kill();
		if (frame!=null) frame.dispose();
	}

	/**
	 * Returns a cable with the line data of a common low-voltage cable.
	 * @param lengthInKm the length in km
	 * @return the cable
	 */
	private static Cable getCable(float lengthInKm) {
		Cable cable = new Cable();
		cable.setLength(lengthInKm);
		cable.setLinearResistance(0.206f);
		cable.setLinearReactance(0.08f);
		cable.setMaxCurrent(270f);
		return cable;
	}

	/**
	 * Prints the node voltages and branch currents that the network calculation left in the model.
	 * @param networkModel the network model
	 */
	private static void printResults(NetworkModel networkModel) {
		System.out.println("Network calculation results:");
		for (GraphElement graphElement : networkModel.getGraphElements().values()) {
			if (graphElement.getDataModel() instanceof Object[]) {
				TriPhaseElectricalNodeState state = (TriPhaseElectricalNodeState) ((Object[]) graphElement.getDataModel())[0];
				System.out.printf("  node %s: U L1/L2/L3 = %.2f / %.2f / %.2f V%n", graphElement.getId(), state.getL1().getVoltageAbs(), state.getL2().getVoltageAbs(), state.getL3().getVoltageAbs());
				if (((Object[]) graphElement.getDataModel())[1] instanceof TechnicalSystemState transformerState) {
					List<UsageOfInterfaceEnergy> usages = transformerState.getUsageOfInterfaces();
					System.out.printf("  transformer at %s: P L1/L2/L3 = %.0f / %.0f / %.0f W%n", graphElement.getId(), usages.get(0).getEnergyFlow().getValue(), usages.get(2).getEnergyFlow().getValue(), usages.get(4).getEnergyFlow().getValue());
				}
			}
		}
		for (NetworkComponent netComp : networkModel.getNetworkComponentVectorSorted()) {
			if (netComp.getType().equals("Cable")) {
				Cable cable = (Cable) ((Object[]) netComp.getDataModel())[0];
				System.out.printf("  branch %s: I L1/L2/L3 = %.1f / %.1f / %.1f A, utilisation %.1f / %.1f / %.1f %%%n", netComp.getId(),
						cable.getCurrent_L1(), cable.getCurrent_L2(), cable.getCurrent_L3(), cable.getUtil_L1(), cable.getUtil_L2(), cable.getUtil_L3());
			}
		}
	}
}
