package valnelix.agent.gridStateSupervision;

import static org.junit.Assert.*;

import agentgui.envModel.graph.networkModel.NetworkModel;
import agentgui.simulationService.transaction.EnvironmentNotification;
import energy.optionModel.TechnicalSystemStateEvaluation;
import jade.content.onto.basic.Action;
import jade.core.AID;
import jade.lang.acl.ACLMessage;
import jade.wrapper.AgentContainer;
import java.util.*;
import org.junit.*;
import valnelix.globalDataModel.ontology.*;

/** The agent's jobs on a JADE platform (loopback, port 1931) with test peers. */
public class GridStateSupervisionAgentTest {

	static AgentContainer main;
	static NetworkModel model = Fx.model("gsa");
	static Fx.Feeder gsa = new Fx.Feeder();
	static Fx.Rec trafo = new Fx.Rec(), sim = new Fx.Rec(), gsaX = new Fx.Rec();

	@BeforeClass
	public static void up() throws Exception {
		Fx.focus(model);
		main = Fx.container(1931, null);
		Fx.start(main, "gsa", gsa);
		Fx.start(main, "trafo", trafo);
		Fx.start(main, "SimulationManager", sim);
		Fx.start(main, "gsaX", gsaX);
		Fx.await(() -> Fx.pb("gsa") != null);
	}

	@AfterClass
	public static void down() throws Exception {
		main.getPlatformController().kill();
	}

	/** Sends the bands (v1, v2) as updates at 1 s steps (n1 with LOAD from index load on) and returns the assessments received. */
	static List<String> run(String name, int load, float[][] bands, int expected) throws Exception {
		Fx.await(() -> gsa.subs.containsKey(name));
		long t = System.currentTimeMillis();
		for (int i = 0; i < bands.length; i++) gsa.send(name, Fx.upd(t + 1000 * (i + 1), bands[i][0], bands[i][1], i >= load));
		List<String> got = new ArrayList<>();
		for (ACLMessage m : trafo.from(name, expected)) {
			GridStateAssessmentInformation i = (GridStateAssessmentInformation) ((Action) Fx.CM.extractContent(m)).getAction();
			got.add(i.getGridStateAssessment().getVoltageTrafficLight().getClass().getSimpleName() + " " + (int) i.getVoltageRange().getVoltageMin()
					+ "-" + (int) i.getVoltageRange().getVoltageMax() + " " + (i.getTimeStamp().getLongValue() - t));
		}
		return got;
	}

	/** Jobs 1-9: start, subscription, updates, assessment, aggregation, power flow, cluster update, take-down. */
	@Test
	public void runsFromStartToTakeDown() throws Exception {
		GridStateSupervisionAgent a = Fx.gss(main, "gss", false, false);
		float[][] bands = {{230.8f, 229.4f}, {226.1f, 214.8f}, {220, 205.9f}, {221, 222}};
		assertEquals(List.of("GreenTrafficLight 229-230 1000", "AmberTrafficLight 214-226 2000", "GreenTrafficLight 221-222 4000"), run("gss", 2, bands, 3));
		assertEquals("fipa-subscribe", gsa.subs.get("gss").getMessage().getProtocol());
		assertEquals(4, a.getInternalDataModel().getGridStateUpdateList().size());

		AggregationHandler h = a.getAggregationHandler();
		assertEquals(Set.of("s1", "s2", "hh"), h.getAgentsScheduleController().keySet());
		TechnicalSystemStateEvaluation e = h.getAgentsScheduleController().get("s1").getScheduleList().getSchedules().get(0).getTechnicalSystemStateEvaluation();
		assertEquals((long) a.getInternalDataModel().getEstimatedGridStateStorage().getTimeOfLatestGridState(), e.getGlobalTime());
		assertEquals(1000, e.getGlobalTime() - e.getParent().getGlobalTime());
		TriPhaseElectricalNodeState n1 = Fx.node(model, "n1"), n3 = Fx.node(model, "n3");
		assertEquals(230, Fx.node(model, "n0").getL3().getVoltageAbs(), 1e-3);
		assertArrayEquals(new float[] {220, 230, 210, 1}, new float[] {n1.getL1().getVoltageAbs(), n1.getL2().getVoltageAbs(), n3.getL3().getVoltageAbs(), n1.getL1().getCosPhi()}, 1e-3f);
		Cable c = (Cable) Fx.branch(model, "c01");
		assertArrayEquals(new float[] {50, 0, 100, 25, 50}, new float[] {c.getCurrent_L1(), c.getCurrent_L2(), c.getCurrent_L3(), c.getUtil_L1(), c.getUtil_L3()}, 1e-3f);
		assertTrue(Fx.branch(model, "m12") instanceof Sensor);
		assertTrue(Fx.branch(model, "b23") instanceof Breaker);

		assertTrue(a.getEnergyAgentIO() instanceof IOSimulated);
		Fx.inAgent(a, () -> a.sendClusterUpdate(model));
		EnvironmentNotification n = (EnvironmentNotification) sim.from("gss", 1).get(0).getContentObject();
		assertEquals(a.getAID(), n.getSender());
		assertTrue(n.getNotification() instanceof NetworkModel);

		assertEquals(3, Fx.pfc("gss").size());
		main.getAgent("gss").kill();
		Fx.await(() -> Fx.pfc("gss").isEmpty());
	}

	/** Bands in whole volts (truncated) against warnings 216.2/243.8 and limits 207/253: green, amber, red (sends nothing). */
	@Test
	public void ratesBandBoundaries() throws Exception {
		Fx.gss(main, "gssB", true, false);
		float[][] bands = {{217, 243.9f}, {216.9f, 230}, {230, 244}, {208, 252.9f}, {230, 253}, {207.9f, 230}, {217, 243}};
		assertEquals(List.of("GreenTrafficLight 217-243 1000", "AmberTrafficLight 216-230 2000", "AmberTrafficLight 230-244 3000",
				"AmberTrafficLight 208-252 4000", "GreenTrafficLight 217-243 7000"), run("gssB", 9, bands, 5));
	}

	/** An aggregator not in the phone book is looked up at the AMS and not subscribed to; the dynamic argument holds. */
	@Test
	public void looksUpUnknownAggregator() throws Exception {
		Fx.focus(Fx.model("gsaX"));
		try {
			GridStateSupervisionAgent a = Fx.gss(main, "gssP", false, true);
			Fx.await(() -> Fx.pb("gsaX") != null);
			assertEquals(gsaX.getAID(), Fx.pb("gsaX"));
			assertEquals(List.of(), gsaX.msgs);
			assertTrue(a.getAggregationHandler().getAgentsScheduleController().containsKey("trafo"));
		} finally {
			Fx.focus(model);
		}
	}

	/** With agentOperatingMode=RealSystem the IO is IOReal and no cluster update reaches the simulation manager. */
	@Test
	public void sendsNoClusterUpdateInRealSystem() throws Exception {
		GridStateSupervisionAgent a = Fx.gss(Fx.container(1931, "RealSystem"), "gssR", true, false);
		Fx.await(() -> gsa.subs.containsKey("gssR"));
		assertTrue(a.getEnergyAgentIO() instanceof IOReal);
		Fx.inAgent(a, () -> {
			a.sendClusterUpdate(model);
			ACLMessage end = new ACLMessage(ACLMessage.INFORM);
			end.addReceiver(new AID("SimulationManager", AID.ISLOCALNAME));
			end.setContent("end");
			a.send(end);
		});
		assertEquals("end", sim.from("gssR", 1).get(0).getContent());
	}
}
