/*
 * Checks the power flow calculation on a two-node line against values computed by hand. It then
 * checks that a slack voltage changed on the aggregation handler's strategy takes effect at the
 * next setGridState, on the shared fixture grid.
 */
package valnelix.agent.gridStateSupervision;

import static org.junit.Assert.*;

import agentgui.envModel.graph.networkModel.GraphNode;
import agentgui.envModel.graph.networkModel.NetworkModel;
import org.junit.Test;
import valnelix.electricalNetwork.csvImport.NetworkModelToCsvMapper;
import valnelix.electricalNetwork.powerFlowCalculation.PowerFlowCalculation;
import valnelix.globalDataModel.ontology.Cable;

/** The power flow on a hand-computed line and a new slack voltage through the strategy. */
public class PowerFlowTest {

	/** 230 V slack, 0.2 ohm, 11 kW: 220 V, 50 A (25 % of 200 A), slack 11 kW + 50^2 * 0.2 = 11.5 kW. */
	@Test
	public void twoNodeLine() {
		NetworkModel networkModel = new NetworkModel();
		networkModel.addGraphElement(new GraphNode("a"));
		networkModel.addGraphElement(new GraphNode("b"));
		Cable cable = new Cable();
		cable.setLength(0.5f);
		// 0.5 × 0.4 gives the same 0.2 ohm as the fixture cable, so both tests use the same loss
		// figures.
		cable.setLinearResistance(0.4f);
		cable.setMaxCurrent(200);
		GridStateTestFixture.addNetworkComponent(networkModel, "line", "Cable", new Object[] {cable}, "a", "b");
		GridStateTestFixture.addNetworkComponent(networkModel, "trafo", "Transformer", null, "a");
		PowerFlowCalculation powerFlowCalculation = new PowerFlowCalculation(new NetworkModelToCsvMapper(networkModel));
		// The arrays follow node order a, b: 11000 W at b and nothing at a, with a 230 V slack.
		// The call returns true when the calculation succeeds.
		assertTrue(powerFlowCalculation.calculate(new double[] {0, 11000}, new double[2], 230));
		// Worked example: V(230 − V)/0.2 = 11000 gives V² − 230V + 2200 = 0, so V = 220. The
		// current is 10/0.2 = 50 A, read in both directions. Utilization is 50/200 = 25. The
		// transformer supplies 11000 + 50²·0.2 = 11500 real and 0 imaginary.
		assertArrayEquals(new double[] {230, 220, 50, 50, 25, 11500, 0}, new double[] {powerFlowCalculation.getNodalVoltageAbs().get(0), powerFlowCalculation.getNodalVoltageAbs().get(1),
				powerFlowCalculation.getBranchCurrentAbs().get(0).get(1), powerFlowCalculation.getBranchCurrentAbs().get(1).get(0), powerFlowCalculation.getBranchUtilization().get(0).get(1),
				powerFlowCalculation.getPowerTransformerReal().get(0), powerFlowCalculation.getPowerTransformerImag().get(0)}, 1e-3);
	}

	@Test
	public void newSlackVoltageAtNextCalculation() {
		NetworkModel networkModel = GridStateTestFixture.createNetworkModel("gsa");
		AggregationHandler aggregationHandler = new AggregationHandler(GridStateTestFixture.createHeadlessAgent(false), networkModel);
		EstimatedGridStateStorage gridStateStorage = new EstimatedGridStateStorage(10, 60);
		// Each completed time lies after the current clock: now + 1000 and then now + 2000.
		long time = System.currentTimeMillis() + 1000;
		for (int i = 0; i < 2; i++) {
			gridStateStorage.addEstimatedMeasurement("n1", GridStateTestFixture.getMeasurement(time + i * 1000, GridStateTestFixture.LOAD, 220));
			gridStateStorage.measurementAddingComplete(time + i * 1000);
			aggregationHandler.setGridState(gridStateStorage);
			// The 240 set at the end of the first pass applies only at the second setGridState;
			// the first pass still uses 230.
			assertEquals(i == 0 ? 230 : 240, GridStateTestFixture.getNodeState(networkModel, "n0").getL1().getVoltageAbs(), 1e-3);
			// In the second pass, n1 holds the calculated root of V² − 240V + 2200 = 0, about
			// 230.45, not its measured 220. The 2200 is 11000 W times 0.2 ohm.
			assertEquals(i == 0 ? 220 : (240 + Math.sqrt(240 * 240 - 4 * 2200)) / 2, GridStateTestFixture.getNodeState(networkModel, "n1").getL1().getVoltageAbs(), 1e-3);
			aggregationHandler.getNetworkCalculationStrategy().setSlackNodeVoltageLevel(240);
		}
		aggregationHandler.dispose();
		// Clears any interrupt status left on the test thread after dispose, so it cannot affect
		// later tests.
		Thread.interrupted();
	}
}
