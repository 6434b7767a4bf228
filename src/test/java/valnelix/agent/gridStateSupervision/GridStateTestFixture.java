/*
 * Helpers shared by the tests. They build the four-node grid model and focus it as the application
 * project, build measurements and grid state updates, read results from graph element data models,
 * start JADE containers and agents, and poll conditions with a 10 s deadline. Some helpers change
 * global state: focusProject replaces the focused project, and the aggregator peer adds itself to
 * the phone book that getAidFromPhoneBook reads. The two peer agents record what they receive. The
 * aggregator peer also keeps the subscriptions it accepts and pushes updates as replies to them.
 */
package valnelix.agent.gridStateSupervision;

import static org.junit.Assert.*;

import agentgui.core.application.Application;
import agentgui.core.project.Project;
import agentgui.envModel.graph.controller.GraphEnvironmentController;
import agentgui.envModel.graph.networkModel.GraphNode;
import agentgui.envModel.graph.networkModel.NetworkComponent;
import agentgui.envModel.graph.networkModel.NetworkModel;
import agentgui.ontology.Simple_Boolean;
import energy.optionModel.ScheduleList;
import jade.content.ContentManager;
import jade.content.lang.sl.SLCodec;
import jade.content.onto.basic.Action;
import jade.core.AID;
import jade.core.Agent;
import jade.core.Profile;
import jade.core.ProfileImpl;
import jade.core.Runtime;
import jade.core.behaviours.CyclicBehaviour;
import jade.core.behaviours.OneShotBehaviour;
import jade.lang.acl.ACLMessage;
import jade.proto.SubscriptionResponder;
import jade.proto.SubscriptionResponder.Subscription;
import jade.wrapper.AgentContainer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import valnelix.agent.AbstractInternalDataModel;
import valnelix.globalDataModel.ontology.Cable;
import valnelix.globalDataModel.ontology.ElectricalGridState;
import valnelix.globalDataModel.ontology.ElectricalGridStateUpdate;
import valnelix.globalDataModel.ontology.ElectricalMeasurement;
import valnelix.globalDataModel.ontology.LongValue;
import valnelix.globalDataModel.ontology.Sensor;
import valnelix.globalDataModel.ontology.TriPhaseElectricalNodeState;
import valnelix.globalDataModel.ontology.UniPhaseElectricalNodeState;
import valnelix.globalDataModel.ontology.ValneLixOntology;

/** Shared fixture: grid model, grid state updates, JADE platform, test peers and waiting. */
public class GridStateTestFixture {

	/**
	 * One content manager with the SL codec and the ontology. Tests use it to encode and decode
	 * content outside any agent.
	 */
	static final ContentManager CONTENT_MANAGER = registerCodecAndOntology(new ContentManager());
	/** Loads per phase (W) at n1 in the updates: 220 V / 50 A, 230 V / 0 A, 210 V / 100 A behind 0.2 ohm. */
	static final float[] LOAD = {11000, 0, 21000};

	/**
	 * Returns the same manager, so the helper works both in a field initializer and on an agent's
	 * own manager.
	 */
	static ContentManager registerCodecAndOntology(ContentManager contentManager) {
		contentManager.registerLanguage(new SLCodec());
		contentManager.registerOntology(ValneLixOntology.getInstance());
		return contentManager;
	}

	/** trafo(n0) -c01 cable 0.2 ohm- s1(n1) -m12 mBox- s2(n2) -b23 breaker- hh(n3); aggregator and a 2nd transformer without node. */
	static NetworkModel createNetworkModel(String aggregatorName) {
		NetworkModel networkModel = new NetworkModel();
		for (int i = 0; i < 4; i++) networkModel.addGraphElement(new GraphNode("n" + i));
		Cable cable = new Cable();
		// Length 1 at 0.2 per unit gives the 0.2 ohm that the LOAD figures assume. The 200 A
		// maximum is the base for utilization.
		cable.setLength(1);
		cable.setLinearResistance(0.2f);
		cable.setMaxCurrent(200);
		addNetworkComponent(networkModel, "trafo", "Transformer", null, "n0");
		addNetworkComponent(networkModel, "zTrafo", "Transformer", null);
		networkModel.addNetworkComponent(new NetworkComponent(aggregatorName, "GridStateAggregator", "GridStateAggregatorAgent", null));
		addNetworkComponent(networkModel, "s1", "Sensor", new Object[] {new Sensor()}, "n1");
		addNetworkComponent(networkModel, "s2", "Sensor", new Object[] {new Sensor()}, "n2");
		addNetworkComponent(networkModel, "hh", "Household", new ScheduleList(), "n3");
		addNetworkComponent(networkModel, "c01", "Cable", new Object[] {cable}, "n0", "n1");
		addNetworkComponent(networkModel, "m12", "mBox", null, "n1", "n2");
		addNetworkComponent(networkModel, "b23", "Breaker", null, "n2", "n3");
		return networkModel;
	}
	static void addNetworkComponent(NetworkModel networkModel, String componentID, String type, Object dataModel, String... nodeIDs) {
		networkModel.addNetworkComponent(new NetworkComponent(componentID, type, null, dataModel, nodeIDs));
	}
	/**
	 * Wraps the model in a graph environment controller of a new project named "target" and makes
	 * it the focused project. Code that reads the focused project afterwards sees this model.
	 */
	static void focusProject(NetworkModel networkModel) {
		Project project = new Project("target");
		project.setEnvironmentController(new GraphEnvironmentController(networkModel));
		Application.setProjectFocused(project);
	}

	/** A measurement at the time with the loads per phase (or none) and the voltages L1..L3 (one for all). */
	static ElectricalMeasurement getMeasurement(long time, float[] loadPerPhase, float... voltages) {
		ElectricalMeasurement measurement = new ElectricalMeasurement();
		LongValue timeStamp = new LongValue();
		timeStamp.setLongValue(time);
		measurement.setTimeStamp(timeStamp);
		TriPhaseElectricalNodeState nodeState = measurement.getElectricalNodeStateNotNull();
		UniPhaseElectricalNodeState[] phaseStates = {nodeState.getL1(), nodeState.getL2(), nodeState.getL3()};
		for (int i = 0; i < 3; i++) {
			// With i % length, one voltage fills all three phases and three voltages map to
			// L1..L3. An empty voltages array throws ArithmeticException, because it divides by
			// zero.
			phaseStates[i].setVoltageAbs(voltages[i % voltages.length]);
			// With no loads given, the calculated power of each phase is left as it is.
			if (loadPerPhase != null) phaseStates[i].setPCalculated(loadPerPhase[i]);
		}
		return measurement;
	}
	/** An update at the time: n1 at voltageNode1 (with LOAD if withLoad), n2 at voltageNode2. */
	static ElectricalGridStateUpdate getGridStateUpdate(long time, float voltageNode1, float voltageNode2, boolean withLoad) {
		ElectricalGridStateUpdate gridStateUpdate = new ElectricalGridStateUpdate();
		String[] nodeIDs = {"n1", "n2"};
		float[] voltages = {voltageNode1, voltageNode2};
		for (int i = 0; i < 2; i++) {
			ElectricalGridState gridState = new ElectricalGridState();
			gridState.setGraphNodeID(nodeIDs[i]);
			// Only n1 ever gets LOAD, and only when withLoad is set. Node n2 always carries
			// voltage only.
			gridState.setElectricalMeasurement(getMeasurement(time, i == 0 && withLoad ? LOAD : null, voltages[i]));
			gridStateUpdate.getGridState().add(gridState);
		}
		return gridStateUpdate;
	}
	/** The phase voltages and cos phi left in the graph node's data model. */
	static TriPhaseElectricalNodeState getNodeState(NetworkModel networkModel, String nodeID) {
		// Element 0 of a graph node's data model array holds the node state. For n0, element 1
		// holds the transformer's system state.
		return (TriPhaseElectricalNodeState) ((Object[]) networkModel.getGraphElement(nodeID).getDataModel())[0];
	}
	static Object getBranchDataModel(NetworkModel networkModel, String componentID) {
		return ((Object[]) networkModel.getNetworkComponent(componentID).getDataModel())[0];
	}

	// --- JADE ---
	static AgentContainer createContainer(int port, String operatingMode) {
		// setCloseVM(false) keeps the test JVM running when the platform is killed.
		Runtime.instance().setCloseVM(false);
		// The profile is a main container only when no operating mode is given.
		ProfileImpl profile = new ProfileImpl(operatingMode == null);
		profile.setParameter(Profile.LOCAL_HOST, "127.0.0.1");
		profile.setParameter(Profile.MAIN_HOST, "127.0.0.1");
		profile.setParameter(Profile.MAIN_PORT, "" + port);
		// A peripheral container takes port + 1 as its own port, so it can run beside the main
		// container on the same host and still reach the main container at port.
		profile.setParameter(Profile.LOCAL_PORT, "" + (operatingMode == null ? port : port + 1));
		profile.setParameter("jade_imtp_leap_JICP_JICPServer_acceptlocalhostonly", "true");
		// No message transport protocol is started, so only the internal transport is used.
		profile.setParameter(Profile.NO_MTP, "true");
		profile.setParameter(Profile.FILE_DIR, "target/");
		if (operatingMode == null) return Runtime.instance().createMainContainer(profile);
		// The operating mode is set only for peripheral containers. The agent reads it there:
		// RealSystem gives an IOReal.
		profile.setParameter("agentOperatingMode", operatingMode);
		return Runtime.instance().createAgentContainer(profile);
	}
	static <T extends Agent> T startAgent(AgentContainer container, String agentName, T agent) throws Exception {
		container.acceptNewAgent(agentName, agent).start();
		return agent;
	}
	static GridStateSupervisionAgent startGridStateSupervisionAgent(AgentContainer container, String agentName, boolean headlessOperation, boolean dynamicAggregation) throws Exception {
		Simple_Boolean headlessArgument = new Simple_Boolean(), dynamicArgument = new Simple_Boolean();
		headlessArgument.setBooleanValue(headlessOperation);
		dynamicArgument.setBooleanValue(dynamicAggregation);
		GridStateSupervisionAgent agent = new GridStateSupervisionAgent();
		// The agent expects this order: headless first, dynamic aggregation second, both as
		// Simple_Boolean.
		agent.setArguments(new Object[] {headlessArgument, dynamicArgument});
		return startAgent(container, agentName, agent);
	}
	/** An agent that is not started (headless), as AggregationHandler and InternalDataModel need one. */
	static GridStateSupervisionAgent createHeadlessAgent(boolean dynamicAggregation) {
		GridStateSupervisionAgent agent = new GridStateSupervisionAgent();
		// This agent is never started, so its setup does not run; the setters take the place of
		// the start arguments.
		agent.setHeadlessOperation(true);
		agent.setDynamicAggregation(dynamicAggregation);
		return agent;
	}
	/** Runs the runnable in the agent's thread and waits for it. */
	static void runInAgentThread(Agent agent, Runnable runnable) throws Exception {
		// The latch counts down only after the runnable returns. If the runnable throws, the
		// assertion fails after 10 s.
		CountDownLatch done = new CountDownLatch(1);
		agent.addBehaviour(new OneShotBehaviour(agent) {
			public void action() {
				runnable.run();
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}
	static void await(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each 10 ms sleep, so a condition that already holds
		// returns at once. Once 10 s have passed, the test fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
	static AID getAidFromPhoneBook(String localName) {
		// A temporary InternalDataModel with no agent is used only to read the phone book that
		// AbstractInternalDataModel.addAidToPhoneBook fills. It returns null while the name is
		// absent.
		return new InternalDataModel(null).getAidFromPhoneBook(localName);
	}
	/** The alive phase threads of the agent's network calculation. */
	static List<Thread> getAlivePowerFlowThreads(String agentName) {
		List<Thread> threads = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matches on type, the "<agentName>_PFC_" name prefix and liveness, so threads of
			// other agents and threads that have finished are excluded.
			if (thread instanceof PowerFlowCalculationThread && thread.getName().startsWith(agentName + "_PFC_") && thread.isAlive()) threads.add(thread);
		}
		return threads;
	}

	/** Records the messages it receives. */
	public static class RecordingAgent extends Agent {
		/**
		 * The agent thread appends while the test thread iterates, hence the copy-on-write list.
		 */
		final List<ACLMessage> messages = new CopyOnWriteArrayList<>();
		protected void setup() {
			addBehaviour(new CyclicBehaviour(this) {
				public void action() {
					ACLMessage message = receive();
					// block() suspends the behaviour until the next message arrives; without it
					// the cyclic behaviour would spin.
					if (message == null) block();
					else messages.add(message);
				}
			});
		}
		/** Waits for count messages of the sender and returns all of them. */
		List<ACLMessage> getMessagesFrom(String senderName, int count) throws InterruptedException {
			List<ACLMessage> messagesFromSender = new ArrayList<>();
			await(() -> {
				// The list is rebuilt on each poll, so the result holds every message from the
				// sender at that moment, possibly more than count.
				messagesFromSender.clear();
				for (ACLMessage message : messages) if (message.getSender().getLocalName().equals(senderName)) messagesFromSender.add(message);
				return messagesFromSender.size() >= count;
			});
			return messagesFromSender;
		}
	}

	/** Aggregator peer: enters the phone book, accepts subscriptions, sends the updates given to it. */
	public static class AggregatorTestAgent extends Agent implements SubscriptionResponder.SubscriptionManager {
		/**
		 * Keyed by the subscriber's local name; a second subscription from the same name replaces
		 * the first. The agent thread writes it and the test thread reads it, hence the concurrent
		 * map.
		 */
		final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();
		protected void setup() {
			registerCodecAndOntology(getContentManager());
			// Supervision agents find the aggregator through this phone book entry.
			AbstractInternalDataModel.addAidToPhoneBook(getAID());
			addBehaviour(new SubscriptionResponder(this, SubscriptionResponder.createMessageTemplate(ACLMessage.SUBSCRIBE), this));
		}
		public boolean register(Subscription subscription) {
			subscriptions.put(subscription.getMessage().getSender().getLocalName(), subscription);
			// Every subscription is accepted. deregister accepts cancellations but leaves the
			// entry in the map.
			return true;
		}
		public boolean deregister(Subscription subscription) {
			return true;
		}
		void sendGridStateUpdate(String receiverName, ElectricalGridStateUpdate gridStateUpdate) {
			// The send runs in the aggregator's own behaviour, so the test thread only schedules
			// it.
			addBehaviour(new OneShotBehaviour(this) {
				public void action() {
					// A reply to the stored subscribe message carries its conversation over to the
					// subscriber, and it fails with a NullPointerException if receiverName never
					// subscribed.
					ACLMessage message = subscriptions.get(receiverName).getMessage().createReply();
					message.setPerformative(ACLMessage.INFORM);
					message.setLanguage("fipa-sl");
					message.setOntology(ValneLixOntology.ONTOLOGY_NAME);
					try {
						getContentManager().fillContent(message, new Action(getAID(), gridStateUpdate));
					} catch (Exception exception) {
						// Encoding errors surface as a runtime exception inside the behaviour.
						throw new IllegalStateException(exception);
					}
					subscriptions.get(receiverName).notify(message);
				}
			});
		}
	}
}
