/*
 * Runs the grid state supervision agent on a real JADE main container on loopback port 1931
 * against test peers: an aggregator that accepts subscriptions and pushes updates, and recording
 * agents named trafo, SimulationManager and gsaX. The platform, the peers and the network model
 * start once and are shared by all tests. Each test therefore starts its own supervision agent
 * under a distinct name and filters the recorded messages by that sender. Updates flow from the
 * aggregator peer into the agent, and assessments flow back to trafo. The tests then read the
 * agent's state, the results written into the shared network model and the agent's power flow
 * threads.
 */
package valnelix.agent.gridStateSupervision;

import static org.junit.Assert.*;

import agentgui.envModel.graph.networkModel.NetworkModel;
import agentgui.simulationService.transaction.EnvironmentNotification;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import jade.content.onto.basic.Action;
import jade.core.AID;
import jade.lang.acl.ACLMessage;
import jade.wrapper.AgentContainer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import valnelix.agent.gridStateSupervision.GridStateTestFixture.AggregatorTestAgent;
import valnelix.agent.gridStateSupervision.GridStateTestFixture.RecordingAgent;
import valnelix.globalDataModel.ontology.Breaker;
import valnelix.globalDataModel.ontology.Cable;
import valnelix.globalDataModel.ontology.GridStateAssessmentInformation;
import valnelix.globalDataModel.ontology.Sensor;
import valnelix.globalDataModel.ontology.TriPhaseElectricalNodeState;

/** The agent's jobs on a JADE platform (loopback, port 1931) with test peers. */
public class GridStateSupervisionAgentTest {

	/**
	 * Created in startPlatformAndPeers; killing its platform after all tests also ends the
	 * peripheral RealSystem container.
	 */
	static AgentContainer mainContainer;
	/**
	 * Uses "gsa" as the aggregator component and is focused before any agent starts. The power
	 * flow results asserted later are written into this instance.
	 */
	static NetworkModel networkModel = GridStateTestFixture.createNetworkModel("gsa");
	static AggregatorTestAgent aggregatorAgent = new AggregatorTestAgent();
	/**
	 * gsaX never enters the phone book by itself, because RecordingAgent.setup registers nothing.
	 */
	static RecordingAgent transformerAgent = new RecordingAgent(), simulationManager = new RecordingAgent(), aggregatorNotInPhoneBook = new RecordingAgent();

	@BeforeClass
	public static void startPlatformAndPeers() throws Exception {
		GridStateTestFixture.focusProject(networkModel);
		mainContainer = GridStateTestFixture.createContainer(1931, null);
		GridStateTestFixture.startAgent(mainContainer, "gsa", aggregatorAgent);
		GridStateTestFixture.startAgent(mainContainer, "trafo", transformerAgent);
		GridStateTestFixture.startAgent(mainContainer, "SimulationManager", simulationManager);
		GridStateTestFixture.startAgent(mainContainer, "gsaX", aggregatorNotInPhoneBook);
		// Supervision agents look the aggregator up in the phone book, so its entry has to exist
		// before any test starts one.
		GridStateTestFixture.await(() -> GridStateTestFixture.getAidFromPhoneBook("gsa") != null);
	}

	@AfterClass
	public static void killPlatform() throws Exception {
		mainContainer.getPlatformController().kill();
	}

	/** Sends the bands (node1, node2) as updates at 1 s steps (n1 with LOAD from index firstLoadIndex on) and returns the assessments received. */
	static List<String> sendBandsAndGetAssessments(String agentName, int firstLoadIndex, float[][] voltageBands, int expectedCount) throws Exception {
		// sendGridStateUpdate builds each update as a reply to the stored subscription, so it has
		// to wait until that subscription exists.
		GridStateTestFixture.await(() -> aggregatorAgent.subscriptions.containsKey(agentName));
		long startTime = System.currentTimeMillis();
		// Update i is stamped startTime + 1000·(i+1), so the offsets reported back are 1000, 2000
		// and so on. Node n1 carries LOAD from index firstLoadIndex onward.
		for (int i = 0; i < voltageBands.length; i++) aggregatorAgent.sendGridStateUpdate(agentName, GridStateTestFixture.getGridStateUpdate(startTime + 1000 * (i + 1), voltageBands[i][0], voltageBands[i][1], i >= firstLoadIndex));
		List<String> assessments = new ArrayList<>();
		// Waits for at least expectedCount assessments from this sender and decodes them with the
		// shared content manager.
		for (ACLMessage message : transformerAgent.getMessagesFrom(agentName, expectedCount)) {
			GridStateAssessmentInformation assessmentInformation = (GridStateAssessmentInformation) ((Action) GridStateTestFixture.CONTENT_MANAGER.extractContent(message)).getAction();
			// Each assessment becomes "<light class> <min>-<max> <offset ms>"; the int casts
			// truncate the band.
			assessments.add(assessmentInformation.getGridStateAssessment().getVoltageTrafficLight().getClass().getSimpleName() + " " + (int) assessmentInformation.getVoltageRange().getVoltageMin()
					+ "-" + (int) assessmentInformation.getVoltageRange().getVoltageMax() + " " + (assessmentInformation.getTimeStamp().getLongValue() - startTime));
		}
		return assessments;
	}

	/** Jobs 1-9: start, subscription, updates, assessment, aggregation, power flow, cluster update, take-down. */
	@Test
	public void runsFromStartToTakeDown() throws Exception {
		GridStateSupervisionAgent agent = GridStateTestFixture.startGridStateSupervisionAgent(mainContainer, "gss", false, false);
		float[][] voltageBands = {{230.8f, 229.4f}, {226.1f, 214.8f}, {220, 205.9f}, {221, 222}};
		// The bands 229.4–230.8, 214.8–226.1, 205.9–220 and 221–222 give green 229-230, amber
		// 214-226, nothing, and green 221-222. Only three assessments arrive for four updates,
		// because the 205 V band produces no message.
		assertEquals(List.of("GreenTrafficLight 229-230 1000", "AmberTrafficLight 214-226 2000", "GreenTrafficLight 221-222 4000"), sendBandsAndGetAssessments("gss", 2, voltageBands, 3));
		assertEquals("fipa-subscribe", aggregatorAgent.subscriptions.get("gss").getMessage().getProtocol());
		// All four updates are kept, including the one that produced no assessment.
		assertEquals(4, agent.getInternalDataModel().getGridStateUpdateList().size());

		AggregationHandler aggregationHandler = agent.getAggregationHandler();
		// With dynamic aggregation off, only the two sensors and the household get schedule
		// controllers. The transformers and the aggregator get none.
		assertEquals(Set.of("s1", "s2", "hh"), aggregationHandler.getAgentsScheduleController().keySet());
		TechnicalSystemStateEvaluation stateEvaluation = aggregationHandler.getAgentsScheduleController().get("s1").getScheduleList().getSchedules().get(0).getTechnicalSystemStateEvaluation();
		assertEquals((long) agent.getInternalDataModel().getEstimatedGridStateStorage().getTimeOfLatestGridState(), stateEvaluation.getGlobalTime());
		// The first schedule's evaluation sits at the latest grid state time, and its parent is
		// one update (1000 ms) earlier.
		assertEquals(1000, stateEvaluation.getGlobalTime() - stateEvaluation.getParent().getGlobalTime());
		TriPhaseElectricalNodeState nodeState1 = GridStateTestFixture.getNodeState(networkModel, "n1"), nodeState3 = GridStateTestFixture.getNodeState(networkModel, "n3");
		assertEquals(230, GridStateTestFixture.getNodeState(networkModel, "n0").getL3().getVoltageAbs(), 1e-3);
		// Node n1 draws 11000/0/21000 W through 0.2 ohm from the 230 V slack. L1 solves V² − 230V
		// + 2200 = 0, giving 220 V at 50 A. L2 stays at 230 V. L3 solves V² − 230V + 4200 = 0,
		// giving 210 V at 100 A. Node n3 lies behind the mBox and breaker and is expected to carry
		// n1's 210 V on L3.
		assertArrayEquals(new float[] {220, 230, 210, 1}, new float[] {nodeState1.getL1().getVoltageAbs(), nodeState1.getL2().getVoltageAbs(), nodeState3.getL3().getVoltageAbs(), nodeState1.getL1().getCosPhi()}, 1e-3f);
		Cable cable = (Cable) GridStateTestFixture.getBranchDataModel(networkModel, "c01");
		// Utilization is the current against the cable's 200 A maximum: 50 A gives 25 and 100 A
		// gives 50.
		assertArrayEquals(new float[] {50, 0, 100, 25, 50}, new float[] {cable.getCurrent_L1(), cable.getCurrent_L2(), cable.getCurrent_L3(), cable.getUtil_L1(), cable.getUtil_L3()}, 1e-3f);
		assertTrue(GridStateTestFixture.getBranchDataModel(networkModel, "m12") instanceof Sensor);
		assertTrue(GridStateTestFixture.getBranchDataModel(networkModel, "b23") instanceof Breaker);
		TechnicalSystemState transformerState = (TechnicalSystemState) ((Object[]) networkModel.getGraphElement("n0").getDataModel())[1];
		assertEquals("L3 P", transformerState.getUsageOfInterfaces().get(4).getInterfaceID());
		// The transformer supplies load plus loss, I²R: L1 is 11000 + 50²·0.2 = 11500, L2 is 0,
		// and L3 is 21000 + 100²·0.2 = 23000. The entries at indexes 0, 2 and 4 are read, and
		// index 4 is checked above to be "L3 P".
		assertArrayEquals(new double[] {11500, 0, 23000}, new double[] {transformerState.getUsageOfInterfaces().get(0).getEnergyFlow().getValue(),
				transformerState.getUsageOfInterfaces().get(2).getEnergyFlow().getValue(), transformerState.getUsageOfInterfaces().get(4).getEnergyFlow().getValue()}, 1e-3);

		assertTrue(agent.getEnergyAgentIO() instanceof IOSimulated);
		// One entry for each of the four graph nodes n0 to n3.
		assertEquals(4, ((IOSimulated) agent.getEnergyAgentIO()).getNetworkModelToCsvMapper().getNodeNumberToGraphNode().size());
		// sendClusterUpdate sends messages, so it runs inside the agent's own thread.
		GridStateTestFixture.runInAgentThread(agent, () -> agent.sendClusterUpdate(networkModel));
		EnvironmentNotification notification = (EnvironmentNotification) simulationManager.getMessagesFrom("gss", 1).get(0).getContentObject();
		assertEquals(agent.getAID(), notification.getSender());
		assertTrue(notification.getNotification() instanceof NetworkModel);

		// Killing the agent has to end all three of its power flow threads. The name prefix
		// "gss_PFC_" does not match other tests' agents such as gssB.
		assertEquals(3, GridStateTestFixture.getAlivePowerFlowThreads("gss").size());
		mainContainer.getAgent("gss").kill();
		GridStateTestFixture.await(() -> GridStateTestFixture.getAlivePowerFlowThreads("gss").isEmpty());
	}

	/** Bands in whole volts (truncated) against warnings 216.2/243.8 and limits 207/253: green, amber, red (sends nothing). */
	@Test
	public void ratesBandBoundaries() throws Exception {
		GridStateTestFixture.startGridStateSupervisionAgent(mainContainer, "gssB", true, false);
		// Worked example: 217–243.9 truncates to 217-243, which is green even though 243.9 exceeds
		// 243.8. The band 216.9 truncates to 216, below 216.2, so it is amber; 244 and 208–252 are
		// amber too. Band 253 and band 207.9 (which truncates to 207) reach the limits and send
		// nothing, so 5000 and 6000 are missing. Because firstLoadIndex 9 is beyond the array, no
		// update carries a load.
		float[][] voltageBands = {{217, 243.9f}, {216.9f, 230}, {230, 244}, {208, 252.9f}, {230, 253}, {207.9f, 230}, {217, 243}};
		assertEquals(List.of("GreenTrafficLight 217-243 1000", "AmberTrafficLight 216-230 2000", "AmberTrafficLight 230-244 3000",
				"AmberTrafficLight 208-252 4000", "GreenTrafficLight 217-243 7000"), sendBandsAndGetAssessments("gssB", 9, voltageBands, 5));
	}

	/** An aggregator not in the phone book is looked up at the AMS and not subscribed to; the dynamic argument holds. */
	@Test
	public void looksUpUnknownAggregator() throws Exception {
		// Focuses a model whose aggregator component is gsaX. The finally block restores the
		// shared model so that later tests see it again.
		GridStateTestFixture.focusProject(GridStateTestFixture.createNetworkModel("gsaX"));
		try {
			GridStateSupervisionAgent agent = GridStateTestFixture.startGridStateSupervisionAgent(mainContainer, "gssP", false, true);
			GridStateTestFixture.await(() -> GridStateTestFixture.getAidFromPhoneBook("gsaX") != null);
			// gsaX does not register itself, so its phone book entry must come from the agent's
			// lookup at the AMS.
			assertEquals(aggregatorNotInPhoneBook.getAID(), GridStateTestFixture.getAidFromPhoneBook("gsaX"));
			// No message at all reached gsaX, so no subscribe was sent to it.
			assertEquals(List.of(), aggregatorNotInPhoneBook.messages);
			// With dynamic aggregation on, the transformer gets a schedule controller as well.
			assertTrue(agent.getAggregationHandler().getAgentsScheduleController().containsKey("trafo"));
		} finally {
			GridStateTestFixture.focusProject(networkModel);
		}
	}

	/** With agentOperatingMode=RealSystem the IO is IOReal and no cluster update reaches the simulation manager. */
	@Test
	public void sendsNoClusterUpdateInRealSystem() throws Exception {
		// A peripheral container with agentOperatingMode=RealSystem that joins the main container
		// at 1931 and listens on 1932.
		GridStateSupervisionAgent agent = GridStateTestFixture.startGridStateSupervisionAgent(GridStateTestFixture.createContainer(1931, "RealSystem"), "gssR", true, false);
		GridStateTestFixture.await(() -> aggregatorAgent.subscriptions.containsKey("gssR"));
		assertTrue(agent.getEnergyAgentIO() instanceof IOReal);
		// The end message is sent after sendClusterUpdate from the same thread. It is the first
		// message recorded from gssR, which shows no cluster update went out before it.
		GridStateTestFixture.runInAgentThread(agent, () -> {
			agent.sendClusterUpdate(networkModel);
			ACLMessage endMessage = new ACLMessage(ACLMessage.INFORM);
			endMessage.addReceiver(new AID("SimulationManager", AID.ISLOCALNAME));
			endMessage.setContent("end");
			agent.send(endMessage);
		});
		assertEquals("end", simulationManager.getMessagesFrom("gssR", 1).get(0).getContent());
	}
}
