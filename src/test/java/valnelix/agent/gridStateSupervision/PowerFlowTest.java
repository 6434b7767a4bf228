package valnelix.agent.gridStateSupervision;

import static org.junit.Assert.*;

import agentgui.envModel.graph.networkModel.*;
import org.junit.Test;
import valnelix.electricalNetwork.csvImport.NetworkModelToCsvMapper;
import valnelix.electricalNetwork.powerFlowCalculation.PowerFlowCalculation;
import valnelix.globalDataModel.ontology.Cable;

/** The power flow on a hand-computed line and a new slack voltage through the strategy. */
public class PowerFlowTest {

	/** 230 V slack, 0.2 ohm, 11 kW: 220 V, 50 A (25 % of 200 A), slack 11 kW + 50^2 * 0.2 = 11.5 kW. */
	@Test
	public void twoNodeLine() {
		NetworkModel m = new NetworkModel();
		m.addGraphElement(new GraphNode("a"));
		m.addGraphElement(new GraphNode("b"));
		Cable c = new Cable();
		c.setLength(0.5f);
		c.setLinearResistance(0.4f);
		c.setMaxCurrent(200);
		Fx.nc(m, "line", "Cable", new Object[] {c}, "a", "b");
		Fx.nc(m, "trafo", "Transformer", null, "a");
		PowerFlowCalculation pf = new PowerFlowCalculation(new NetworkModelToCsvMapper(m));
		assertTrue(pf.calculate(new double[] {0, 11000}, new double[2], 230));
		assertArrayEquals(new double[] {230, 220, 50, 50, 25, 11500, 0}, new double[] {pf.getNodalVoltageAbs().get(0), pf.getNodalVoltageAbs().get(1),
				pf.getBranchCurrentAbs().get(0).get(1), pf.getBranchCurrentAbs().get(1).get(0), pf.getBranchUtilization().get(0).get(1),
				pf.getPowerTransformerReal().get(0), pf.getPowerTransformerImag().get(0)}, 1e-3);
	}

	@Test
	public void newSlackVoltageAtNextCalculation() {
		NetworkModel m = Fx.model("gsa");
		AggregationHandler h = new AggregationHandler(Fx.agent(false), m);
		EstimatedGridStateStorage s = new EstimatedGridStateStorage(10, 60);
		long t = System.currentTimeMillis() + 1000;
		for (int i = 0; i < 2; i++) {
			s.addEstimatedMeasurement("n1", Fx.em(t + i * 1000, Fx.LOAD, 220));
			s.measurementAddingComplete(t + i * 1000);
			h.setGridState(s);
			assertEquals(i == 0 ? 230 : 240, Fx.node(m, "n0").getL1().getVoltageAbs(), 1e-3);
			assertEquals(i == 0 ? 220 : (240 + Math.sqrt(240 * 240 - 4 * 2200)) / 2, Fx.node(m, "n1").getL1().getVoltageAbs(), 1e-3);
			h.getNetworkCalculationStrategy().setSlackNodeVoltageLevel(240);
		}
		h.dispose();
		Thread.interrupted();
	}
}
