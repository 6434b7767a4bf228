package valnelix.agent.gridStateSupervision;

import static org.junit.Assert.*;

import agentgui.core.application.Application;
import agentgui.core.project.Project;
import agentgui.envModel.graph.controller.GraphEnvironmentController;
import agentgui.envModel.graph.networkModel.*;
import agentgui.ontology.Simple_Boolean;
import energy.optionModel.ScheduleList;
import jade.content.ContentManager;
import jade.content.lang.sl.SLCodec;
import jade.content.onto.basic.Action;
import jade.core.*;
import jade.core.Runtime;
import jade.core.behaviours.*;
import jade.lang.acl.ACLMessage;
import jade.proto.SubscriptionResponder;
import jade.proto.SubscriptionResponder.Subscription;
import jade.wrapper.AgentContainer;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import valnelix.agent.AbstractInternalDataModel;
import valnelix.globalDataModel.ontology.*;

/** Shared fixture: grid model, grid state updates, JADE platform, test peers and waiting. */
public class Fx {

	static final ContentManager CM = cm(new ContentManager());
	/** Loads per phase (W) at n1 in the updates: 220 V / 50 A, 230 V / 0 A, 210 V / 100 A behind 0.2 ohm. */
	static final float[] LOAD = {11000, 0, 21000};

	static ContentManager cm(ContentManager cm) {
		cm.registerLanguage(new SLCodec());
		cm.registerOntology(ValneLixOntology.getInstance());
		return cm;
	}

	/** trafo(n0) -c01 cable 0.2 ohm- s1(n1) -m12 mBox- s2(n2) -b23 breaker- hh(n3); aggregator and a 2nd transformer without node. */
	static NetworkModel model(String gsa) {
		NetworkModel m = new NetworkModel();
		for (int i = 0; i < 4; i++) m.addGraphElement(new GraphNode("n" + i));
		Cable c = new Cable();
		c.setLength(1);
		c.setLinearResistance(0.2f);
		c.setMaxCurrent(200);
		nc(m, "trafo", "Transformer", null, "n0");
		nc(m, "zTrafo", "Transformer", null);
		m.addNetworkComponent(new NetworkComponent(gsa, "GridStateAggregator", "GridStateAggregatorAgent", null));
		nc(m, "s1", "Sensor", new Object[] {new Sensor()}, "n1");
		nc(m, "s2", "Sensor", new Object[] {new Sensor()}, "n2");
		nc(m, "hh", "Household", new ScheduleList(), "n3");
		nc(m, "c01", "Cable", new Object[] {c}, "n0", "n1");
		nc(m, "m12", "mBox", null, "n1", "n2");
		nc(m, "b23", "Breaker", null, "n2", "n3");
		return m;
	}
	static void nc(NetworkModel m, String id, String type, Object dm, String... nodes) {
		m.addNetworkComponent(new NetworkComponent(id, type, null, dm, nodes));
	}
	static void focus(NetworkModel m) {
		Project p = new Project("target");
		p.setEnvironmentController(new GraphEnvironmentController(m));
		Application.setProjectFocused(p);
	}

	/** A measurement at time t with the loads p per phase (or none) and the voltages L1..L3 (one for all). */
	static ElectricalMeasurement em(long t, float[] p, float... v) {
		ElectricalMeasurement em = new ElectricalMeasurement();
		LongValue ts = new LongValue();
		ts.setLongValue(t);
		em.setTimeStamp(ts);
		TriPhaseElectricalNodeState s = em.getElectricalNodeStateNotNull();
		UniPhaseElectricalNodeState[] ph = {s.getL1(), s.getL2(), s.getL3()};
		for (int i = 0; i < 3; i++) {
			ph[i].setVoltageAbs(v[i % v.length]);
			if (p != null) ph[i].setPCalculated(p[i]);
		}
		return em;
	}
	/** An update at time t: n1 at v1 (with LOAD if load), n2 at v2. */
	static ElectricalGridStateUpdate upd(long t, float v1, float v2, boolean load) {
		ElectricalGridStateUpdate u = new ElectricalGridStateUpdate();
		String[] ids = {"n1", "n2"};
		float[] v = {v1, v2};
		for (int i = 0; i < 2; i++) {
			ElectricalGridState gs = new ElectricalGridState();
			gs.setGraphNodeID(ids[i]);
			gs.setElectricalMeasurement(em(t, i == 0 && load ? LOAD : null, v[i]));
			u.getGridState().add(gs);
		}
		return u;
	}
	/** The phase voltages and cos phi left in the graph node's data model. */
	static TriPhaseElectricalNodeState node(NetworkModel m, String id) {
		return (TriPhaseElectricalNodeState) ((Object[]) m.getGraphElement(id).getDataModel())[0];
	}
	static Object branch(NetworkModel m, String id) {
		return ((Object[]) m.getNetworkComponent(id).getDataModel())[0];
	}

	// --- JADE ---
	static AgentContainer container(int port, String mode) {
		Runtime.instance().setCloseVM(false);
		ProfileImpl p = new ProfileImpl(mode == null);
		p.setParameter(Profile.LOCAL_HOST, "127.0.0.1");
		p.setParameter(Profile.MAIN_HOST, "127.0.0.1");
		p.setParameter(Profile.MAIN_PORT, "" + port);
		p.setParameter(Profile.LOCAL_PORT, "" + (mode == null ? port : port + 1));
		p.setParameter("jade_imtp_leap_JICP_JICPServer_acceptlocalhostonly", "true");
		p.setParameter(Profile.NO_MTP, "true");
		p.setParameter(Profile.FILE_DIR, "target/");
		if (mode == null) return Runtime.instance().createMainContainer(p);
		p.setParameter("agentOperatingMode", mode);
		return Runtime.instance().createAgentContainer(p);
	}
	static <A extends Agent> A start(AgentContainer c, String name, A a) throws Exception {
		c.acceptNewAgent(name, a).start();
		return a;
	}
	static GridStateSupervisionAgent gss(AgentContainer c, String name, boolean headless, boolean dynamic) throws Exception {
		Simple_Boolean h = new Simple_Boolean(), d = new Simple_Boolean();
		h.setBooleanValue(headless);
		d.setBooleanValue(dynamic);
		GridStateSupervisionAgent a = new GridStateSupervisionAgent();
		a.setArguments(new Object[] {h, d});
		return start(c, name, a);
	}
	/** An agent that is not started (headless), as AggregationHandler and InternalDataModel need one. */
	static GridStateSupervisionAgent agent(boolean dynamic) {
		GridStateSupervisionAgent a = new GridStateSupervisionAgent();
		a.setHeadlessOperation(true);
		a.setDynamicAggregation(dynamic);
		return a;
	}
	/** Runs r in the agent's thread and waits for it. */
	static void inAgent(Agent a, Runnable r) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		a.addBehaviour(new OneShotBehaviour(a) {
			public void action() {
				r.run();
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}
	static void await(BooleanSupplier c) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!c.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
	static AID pb(String localName) {
		return new InternalDataModel(null).getAidFromPhoneBook(localName);
	}
	/** The alive phase threads of the agent's network calculation. */
	static List<Thread> pfc(String agent) {
		List<Thread> l = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof PowerFlowCalculationThread && t.getName().startsWith(agent + "_PFC_") && t.isAlive()) l.add(t);
		}
		return l;
	}

	/** Records the messages it receives. */
	public static class Rec extends Agent {
		final List<ACLMessage> msgs = new CopyOnWriteArrayList<>();
		protected void setup() {
			addBehaviour(new CyclicBehaviour(this) {
				public void action() {
					ACLMessage m = receive();
					if (m == null) block();
					else msgs.add(m);
				}
			});
		}
		/** Waits for n messages of the sender and returns all of them. */
		List<ACLMessage> from(String sender, int n) throws InterruptedException {
			List<ACLMessage> l = new ArrayList<>();
			await(() -> {
				l.clear();
				for (ACLMessage m : msgs) if (m.getSender().getLocalName().equals(sender)) l.add(m);
				return l.size() >= n;
			});
			return l;
		}
	}

	/** Aggregator peer: enters the phone book, accepts subscriptions, sends the updates given to it. */
	public static class Feeder extends Agent implements SubscriptionResponder.SubscriptionManager {
		final Map<String, Subscription> subs = new ConcurrentHashMap<>();
		protected void setup() {
			cm(getContentManager());
			AbstractInternalDataModel.addAidToPhoneBook(getAID());
			addBehaviour(new SubscriptionResponder(this, SubscriptionResponder.createMessageTemplate(ACLMessage.SUBSCRIBE), this));
		}
		public boolean register(Subscription s) {
			subs.put(s.getMessage().getSender().getLocalName(), s);
			return true;
		}
		public boolean deregister(Subscription s) {
			return true;
		}
		void send(String to, ElectricalGridStateUpdate u) {
			addBehaviour(new OneShotBehaviour(this) {
				public void action() {
					ACLMessage m = subs.get(to).getMessage().createReply();
					m.setPerformative(ACLMessage.INFORM);
					m.setLanguage("fipa-sl");
					m.setOntology(ValneLixOntology.ONTOLOGY_NAME);
					try {
						getContentManager().fillContent(m, new Action(getAID(), u));
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					subs.get(to).notify(m);
				}
			});
		}
	}
}
