package valnelix.agent.gridStateSupervision;

import static org.junit.Assert.*;

import agentgui.envModel.graph.networkModel.*;
import energy.domain.DefaultDomainModelElectricity;
import energy.optionModel.*;
import java.util.*;
import org.junit.Test;
import valnelix.globalDataModel.ontology.*;

/** Rules of the aggregation: members per kind of component, dynamic aggregation, chaining of grid states. */
public class AggregationHandlerTest {

	static TechnicalSystem pv = ts("pv");
	static TechnicalSystemGroup grp = new TechnicalSystemGroup();

	/** A system with configuration "cfg" holding interface "P" and one start state. */
	static TechnicalSystem ts(String id) {
		TechnicalSystem ts = new TechnicalSystem();
		ts.setSystemID(id);
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID("cfg");
		EnergyInterface ei = new EnergyInterface();
		ei.setInterfaceID("P");
		ei.setDomainModel(new DefaultDomainModelElectricity());
		tic.getTechnicalInterfaces().add(ei);
		ts.getInterfaceConfigurations().add(tic);
		TechnicalSystemState tss = new TechnicalSystemState();
		tss.setConfigID("cfg");
		ts.getEvaluationSettings().getEvaluationStateList().add(tss);
		return ts;
	}

	static AggregationHandler handler(boolean dynamic) {
		grp.setTechnicalSystem(ts("grp"));
		ScheduleList sl = new ScheduleList();
		InterfaceSetting is = new InterfaceSetting();
		is.setInterfaceID("Q");
		sl.getInterfaceSettings().add(is);
		NetworkModel m = new NetworkModel();
		for (int i = 0; i < 5; i++) m.addGraphElement(new GraphNode("n" + i));
		Fx.nc(m, "hh", "Household", sl, "n1");
		Fx.nc(m, "pv", "PV", pv, "n2");
		Fx.nc(m, "grp", "Group", grp, "n3");
		Fx.nc(m, "s", "Sensor", new Object[] {new Sensor()}, "n4");
		Fx.nc(m, "m", "mBox", new Object[] {new Sensor()}, "n0", "n1");
		Fx.nc(m, "c", "Cable", new Object[] {new Cable()}, "n1", "n2");
		Fx.nc(m, "t", "Transformer", null, "n0");
		return new AggregationHandler(Fx.agent(dynamic), m);
	}
	static List<String> ids(AggregationHandler h, String member) {
		List<String> l = new ArrayList<>();
		for (InterfaceSetting is : h.getAgentsScheduleController().get(member).getScheduleList().getInterfaceSettings()) l.add(is.getInterfaceID());
		return l;
	}

	@Test
	public void membersPerKindOfComponent() {
		AggregationHandler h = handler(false);
		List<String> sensor = List.of("L1_P", "L1_Q", "L2_P", "L2_Q", "L3_P", "L3_Q");
		assertEquals(Set.of("hh", "s", "m"), h.getAgentsScheduleController().keySet());
		assertEquals("hh", h.getAgentsScheduleController().get("hh").getScheduleList().getNetworkID());
		assertEquals(List.of("Q"), ids(h, "hh"));
		assertEquals(sensor, ids(h, "s"));
		assertEquals(sensor, ids(h, "m"));
		TechnicalSystem copy = h.getAgentsOptionModelController().get("pv").getTechnicalSystem();
		assertNotSame(pv, copy);
		assertEquals("pv", copy.getSystemID());
		assertEquals(List.of(), copy.getEvaluationSettings().getEvaluationStateList());
		assertEquals(1, pv.getEvaluationSettings().getEvaluationStateList().size());
		TechnicalSystem sub = h.getAgentsGroupController().get("grp").getGroupOptionModelController().getTechnicalSystem();
		assertNotSame(grp.getTechnicalSystem(), sub);
		assertEquals(List.of(), sub.getEvaluationSettings().getEvaluationStateList());
	}

	@Test
	public void dynamicAggregationMakesScheduleLists() {
		AggregationHandler h = handler(true);
		assertEquals(Set.of("hh", "pv", "grp", "s", "m", "t"), h.getAgentsScheduleController().keySet());
		assertEquals(List.of("P"), ids(h, "pv"));
		assertEquals(List.of("P"), ids(h, "grp"));
		assertEquals(Map.of(), h.getAgentsOptionModelController());
		assertEquals(Map.of(), h.getAgentsGroupController());
	}

	@Test
	public void chainsGridStateOnlyToAnOlderOne() {
		AggregationHandler h = new AggregationHandler(Fx.agent(false), Fx.model("gsa"));
		EstimatedGridStateStorage s = new EstimatedGridStateStorage(10, 60);
		long[] times = {1000, 2000, 2000, 1500};
		Long[] parents = {null, 1000L, null, null};
		for (int i = 0; i < times.length; i++) {
			s.addEstimatedMeasurement("n1", Fx.em(times[i], null, 230));
			s.measurementAddingComplete(times[i]);
			h.setGridState(s);
			TechnicalSystemStateEvaluation e = h.getAgentsScheduleController().get("s1").getScheduleList().getSchedules().get(0).getTechnicalSystemStateEvaluation();
			assertEquals(times[i], e.getGlobalTime());
			assertEquals(parents[i], e.getParent() == null ? null : e.getParent().getGlobalTime());
		}
	}
}
