/*
 * Tests the estimated grid state storage through its calls: measurements are added per node and
 * then closed off for a time with measurementAddingComplete, after which the band, the kept times
 * and each node's voltage history are read back. The third test checks the size limit on the
 * internal data model's list of updates, and it sets the application's focused project, which is
 * global state.
 */
package valnelix.agent.gridStateSupervision;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;
import valnelix.globalDataModel.ontology.VoltageBand;

/** Rules of the estimated grid state: band, kept states, newest-first voltages, bounded update list. */
public class EstimatedGridStateStorageTest {

	/**
	 * Builds a measurement without loads; a single voltage fills all three phases.
	 */
	static void addMeasurement(EstimatedGridStateStorage gridStateStorage, long time, String nodeID, float... voltages) {
		gridStateStorage.addEstimatedMeasurement(nodeID, GridStateTestFixture.getMeasurement(time, null, voltages));
	}

	@Test
	public void bandOfTheCompletedTimeInWholeVoltsTruncated() {
		EstimatedGridStateStorage gridStateStorage = new EstimatedGridStateStorage(10, 60);
		addMeasurement(gridStateStorage, 1000, "n1", 250);
		// The 250 V state at 1000 is completed first, so the band read below has to come from the
		// later time only.
		gridStateStorage.measurementAddingComplete(1000L);
		addMeasurement(gridStateStorage, 2000, "n1", 230.5f, 231.9f, 229.4f);
		addMeasurement(gridStateStorage, 2000, "n2", 228.6f, 240.99f, 230);
		gridStateStorage.measurementAddingComplete(2000L);
		VoltageBand voltageBand = gridStateStorage.getLatestVoltageBandInformation().getVoltageBand();
		// Worked example: the voltages at 2000 span 228.6 to 240.99, which truncate to 228 and
		// 240. The 250 V from time 1000 is not part of this band.
		assertArrayEquals(new float[] {228, 240}, new float[] {voltageBand.getVoltageMin(), voltageBand.getVoltageMax()}, 0);
	}

	@Test
	public void keepsStorageSizeStatesNewestFirst() {
		// Five states are completed below, but the storage keeps only the last three, so the first
		// argument bounds how many states are kept.
		EstimatedGridStateStorage gridStateStorage = new EstimatedGridStateStorage(3, 60);
		for (int step = 1; step <= 5; step++) {
			addMeasurement(gridStateStorage, step * 1000, "n1", 200 + step, 210 + step, 220 + step);
			gridStateStorage.measurementAddingComplete(step * 1000L);
		}
		// The available times are listed oldest first, while the voltage rows come back newest
		// first: step 5 gives 205/215/225.
		assertEquals(List.of(3000L, 4000L, 5000L), gridStateStorage.getAvailableGridStates());
		assertArrayEquals(new double[][] {{205, 215, 225}, {204, 214, 224}, {203, 213, 223}}, gridStateStorage.getlatestNvoltagesForNode("n1", 3));
	}

	@Test
	public void updateListKeepsAtMostTheLimit() {
		GridStateTestFixture.focusProject(GridStateTestFixture.createNetworkModel("gsa"));
		InternalDataModel internalDataModel = GridStateTestFixture.createHeadlessAgent(false).getInternalDataModel();
		internalDataModel.getNetworkModel();
		internalDataModel.setEgssSizeLimit(2);
		for (int step = 1; step <= 3; step++) internalDataModel.addNewGridStateUpdate(GridStateTestFixture.getGridStateUpdate(step * 1000, 230, 231, false));
		assertEquals(2, internalDataModel.getGridStateUpdateList().size());
		// With a limit of 2 and updates at 1000, 2000 and 3000, the oldest one is dropped, so the
		// list now starts at 2000.
		assertEquals(2000, internalDataModel.getGridStateUpdateList().getFirst().getGridState().get(0).getElectricalMeasurement().getTimeStamp().getLongValue());
	}
}
