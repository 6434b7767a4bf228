// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * A power value at a point in time (ms).
 */
public class EnergyMeasurement implements Serializable {

	private long pointInTime;
	private EnergyFlowInWatt energyFlow;

	public long getPointInTime() {
		return this.pointInTime;
	}
	public void setPointInTime(long pointInTime) {
		this.pointInTime = pointInTime;
	}
	public EnergyFlowInWatt getEnergyFlow() {
		return this.energyFlow;
	}
	public void setEnergyFlow(EnergyFlowInWatt energyFlow) {
		this.energyFlow = energyFlow;
	}
}
