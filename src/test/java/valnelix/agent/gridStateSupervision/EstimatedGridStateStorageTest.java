package valnelix.agent.gridStateSupervision;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;
import valnelix.globalDataModel.ontology.VoltageBand;

/** Rules of the estimated grid state: band, kept states, newest-first voltages, bounded update list. */
public class EstimatedGridStateStorageTest {

	static void add(EstimatedGridStateStorage s, long t, String node, float... v) {
		s.addEstimatedMeasurement(node, Fx.em(t, null, v));
	}

	@Test
	public void bandOfTheCompletedTimeInWholeVoltsTruncated() {
		EstimatedGridStateStorage s = new EstimatedGridStateStorage(10, 60);
		add(s, 1000, "n1", 250);
		s.measurementAddingComplete(1000L);
		add(s, 2000, "n1", 230.5f, 231.9f, 229.4f);
		add(s, 2000, "n2", 228.6f, 240.99f, 230);
		s.measurementAddingComplete(2000L);
		VoltageBand b = s.getLatestVoltageBandInformation().getVoltageBand();
		assertArrayEquals(new float[] {228, 240}, new float[] {b.getVoltageMin(), b.getVoltageMax()}, 0);
	}

	@Test
	public void keepsStorageSizeStatesNewestFirst() {
		EstimatedGridStateStorage s = new EstimatedGridStateStorage(3, 60);
		for (int k = 1; k <= 5; k++) {
			add(s, k * 1000, "n1", 200 + k, 210 + k, 220 + k);
			s.measurementAddingComplete(k * 1000L);
		}
		assertEquals(List.of(3000L, 4000L, 5000L), s.getAvailableGridStates());
		assertArrayEquals(new double[][] {{205, 215, 225}, {204, 214, 224}, {203, 213, 223}}, s.getlatestNvoltagesForNode("n1", 3));
	}

	@Test
	public void updateListKeepsAtMostTheLimit() {
		Fx.focus(Fx.model("gsa"));
		InternalDataModel idm = Fx.agent(false).getInternalDataModel();
		idm.getNetworkModel();
		idm.setEgssSizeLimit(2);
		for (int k = 1; k <= 3; k++) idm.addNewGridStateUpdate(Fx.upd(k * 1000, 230, 231, false));
		assertEquals(2, idm.getGridStateUpdateList().size());
		assertEquals(2000, idm.getGridStateUpdateList().getFirst().getGridState().get(0).getElectricalMeasurement().getTimeStamp().getLongValue());
	}
}
