/*
 * Unit tests of AggregationHandler that build a five-node network model with components of several
 * kinds and check which controllers the handler creates for them. createAggregationHandler wires
 * the components through GridStateTestFixture, and a headless agent flag switches dynamic
 * aggregation on or off; the two member tests then compare controller key sets and schedule
 * interface IDs. The third test feeds an EstimatedGridStateStorage step by step and checks which
 * parent each new state evaluation is linked to. photovoltaicSystem and technicalSystemGroup are
 * static, so every handler built here shares them.
 */
package valnelix.agent.gridStateSupervision;

import static org.junit.Assert.*;

import agentgui.envModel.graph.networkModel.GraphNode;
import agentgui.envModel.graph.networkModel.NetworkModel;
import energy.domain.DefaultDomainModelElectricity;
import energy.optionModel.EnergyInterface;
import energy.optionModel.InterfaceSetting;
import energy.optionModel.ScheduleList;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemGroup;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import valnelix.globalDataModel.ontology.Cable;
import valnelix.globalDataModel.ontology.Sensor;

/** Rules of the aggregation: members per kind of component, dynamic aggregation, chaining of grid states. */
public class AggregationHandlerTest {

	/**
	 * Static so that a test can check that the handler holds a different instance and that this
	 * original still keeps its one start state afterwards.
	 */
	static TechnicalSystem photovoltaicSystem = createTechnicalSystem("pv");
	/**
	 * Shared group whose technical system is replaced by a fresh "grp" system each time
	 * createAggregationHandler runs.
	 */
	static TechnicalSystemGroup technicalSystemGroup = new TechnicalSystemGroup();

	/** A system with configuration "cfg" holding interface "P" and one start state. */
	static TechnicalSystem createTechnicalSystem(String systemID) {
		TechnicalSystem technicalSystem = new TechnicalSystem();
		technicalSystem.setSystemID(systemID);
		TechnicalInterfaceConfiguration interfaceConfiguration = new TechnicalInterfaceConfiguration();
		interfaceConfiguration.setConfigID("cfg");
		EnergyInterface energyInterface = new EnergyInterface();
		energyInterface.setInterfaceID("P");
		energyInterface.setDomainModel(new DefaultDomainModelElectricity());
		interfaceConfiguration.getTechnicalInterfaces().add(energyInterface);
		technicalSystem.getInterfaceConfigurations().add(interfaceConfiguration);
		TechnicalSystemState systemState = new TechnicalSystemState();
		systemState.setConfigID("cfg");
		// This single evaluation state is what membersPerKindOfComponent expects to be missing
		// from the handler's copies.
		technicalSystem.getEvaluationSettings().getEvaluationStateList().add(systemState);
		return technicalSystem;
	}

	/**
	 * Builds nodes n0 to n4 and attaches a household with a schedule list, a PV system, a group, a
	 * one-node sensor, a two-node mBox sensor, a cable and a transformer with a null data model.
	 */
	static AggregationHandler createAggregationHandler(boolean dynamicAggregation) {
		technicalSystemGroup.setTechnicalSystem(createTechnicalSystem("grp"));
		ScheduleList scheduleList = new ScheduleList();
		InterfaceSetting interfaceSetting = new InterfaceSetting();
		// Interface ID "Q" differs from the systems' "P", so the assertions can tell whether a
		// member's schedule list came from this list or from a system.
		interfaceSetting.setInterfaceID("Q");
		scheduleList.getInterfaceSettings().add(interfaceSetting);
		NetworkModel networkModel = new NetworkModel();
		for (int i = 0; i < 5; i++) networkModel.addGraphElement(new GraphNode("n" + i));
		GridStateTestFixture.addNetworkComponent(networkModel, "hh", "Household", scheduleList, "n1");
		GridStateTestFixture.addNetworkComponent(networkModel, "pv", "PV", photovoltaicSystem, "n2");
		GridStateTestFixture.addNetworkComponent(networkModel, "grp", "Group", technicalSystemGroup, "n3");
		GridStateTestFixture.addNetworkComponent(networkModel, "s", "Sensor", new Object[] {new Sensor()}, "n4");
		GridStateTestFixture.addNetworkComponent(networkModel, "m", "mBox", new Object[] {new Sensor()}, "n0", "n1");
		GridStateTestFixture.addNetworkComponent(networkModel, "c", "Cable", new Object[] {new Cable()}, "n1", "n2");
		GridStateTestFixture.addNetworkComponent(networkModel, "t", "Transformer", null, "n0");
		return new AggregationHandler(GridStateTestFixture.createHeadlessAgent(dynamicAggregation), networkModel);
	}
	/**
	 * Collects the interface IDs in schedule list order; a memberID without a schedule controller
	 * makes the get return null and the loop throw.
	 */
	static List<String> getInterfaceIDs(AggregationHandler aggregationHandler, String memberID) {
		List<String> interfaceIDs = new ArrayList<>();
		for (InterfaceSetting interfaceSetting : aggregationHandler.getAgentsScheduleController().get(memberID).getScheduleList().getInterfaceSettings()) interfaceIDs.add(interfaceSetting.getInterfaceID());
		return interfaceIDs;
	}

	@Test
	public void membersPerKindOfComponent() {
		AggregationHandler aggregationHandler = createAggregationHandler(false);
		// Expected order for both sensor kinds: P then Q for each phase, L1 to L3.
		List<String> sensorInterfaceIDs = List.of("L1_P", "L1_Q", "L2_P", "L2_Q", "L3_P", "L3_Q");
		// Without dynamic aggregation only the household and the two sensors get schedule
		// controllers; pv, grp, c and t do not.
		assertEquals(Set.of("hh", "s", "m"), aggregationHandler.getAgentsScheduleController().keySet());
		assertEquals("hh", aggregationHandler.getAgentsScheduleController().get("hh").getScheduleList().getNetworkID());
		assertEquals(List.of("Q"), getInterfaceIDs(aggregationHandler, "hh"));
		assertEquals(sensorInterfaceIDs, getInterfaceIDs(aggregationHandler, "s"));
		assertEquals(sensorInterfaceIDs, getInterfaceIDs(aggregationHandler, "m"));
		// The PV member must hold a copy with its evaluation states cleared, while the shared
		// original still has one.
		TechnicalSystem systemCopy = aggregationHandler.getAgentsOptionModelController().get("pv").getTechnicalSystem();
		assertNotSame(photovoltaicSystem, systemCopy);
		assertEquals("pv", systemCopy.getSystemID());
		assertEquals(List.of(), systemCopy.getEvaluationSettings().getEvaluationStateList());
		assertEquals(1, photovoltaicSystem.getEvaluationSettings().getEvaluationStateList().size());
		TechnicalSystem groupSystemCopy = aggregationHandler.getAgentsGroupController().get("grp").getGroupOptionModelController().getTechnicalSystem();
		assertNotSame(technicalSystemGroup.getTechnicalSystem(), groupSystemCopy);
		assertEquals(List.of(), groupSystemCopy.getEvaluationSettings().getEvaluationStateList());
	}

	@Test
	public void dynamicAggregationMakesScheduleLists() {
		AggregationHandler aggregationHandler = createAggregationHandler(true);
		// With dynamic aggregation every component except cable c gets a schedule controller, and
		// the option-model and group controller maps stay empty.
		assertEquals(Set.of("hh", "pv", "grp", "s", "m", "t"), aggregationHandler.getAgentsScheduleController().keySet());
		assertEquals(List.of("P"), getInterfaceIDs(aggregationHandler, "pv"));
		assertEquals(List.of("P"), getInterfaceIDs(aggregationHandler, "grp"));
		assertEquals(Map.of(), aggregationHandler.getAgentsOptionModelController());
		assertEquals(Map.of(), aggregationHandler.getAgentsGroupController());
	}

	@Test
	public void chainsGridStateOnlyToAnOlderOne() {
		AggregationHandler aggregationHandler = new AggregationHandler(GridStateTestFixture.createHeadlessAgent(false), GridStateTestFixture.createNetworkModel("gsa"));
		EstimatedGridStateStorage gridStateStorage = new EstimatedGridStateStorage(10, 60);
		// Steps run 1000, 2000, 2000 again, then 1500: only the second step expects a parent, at
		// time 1000, while a repeated time or one earlier than the previous step expects none.
		long[] times = {1000, 2000, 2000, 1500};
		Long[] parentTimes = {null, 1000L, null, null};
		for (int i = 0; i < times.length; i++) {
			gridStateStorage.addEstimatedMeasurement("n1", GridStateTestFixture.getMeasurement(times[i], null, 230));
			// Each time is completed in the storage before setGridState reads it; the first
			// schedule of member s1 is then checked for its time and parent.
			gridStateStorage.measurementAddingComplete(times[i]);
			aggregationHandler.setGridState(gridStateStorage);
			TechnicalSystemStateEvaluation stateEvaluation = aggregationHandler.getAgentsScheduleController().get("s1").getScheduleList().getSchedules().get(0).getTechnicalSystemStateEvaluation();
			assertEquals(times[i], stateEvaluation.getGlobalTime());
			assertEquals(parentTimes[i], stateEvaluation.getParent() == null ? null : stateEvaluation.getParent().getGlobalTime());
		}
	}
}
