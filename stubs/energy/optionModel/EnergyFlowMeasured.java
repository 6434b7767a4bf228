// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A series of power measurements at one interface.
 */
public class EnergyFlowMeasured implements Serializable {

	private boolean stepSeries;
	private String interfaceID;
	private List<EnergyMeasurement> measurments;

	public void setStepSeries(boolean stepSeries) {
		this.stepSeries = stepSeries;
	}
	public String getInterfaceID() {
		return this.interfaceID;
	}
	public void setInterfaceID(String interfaceID) {
		this.interfaceID = interfaceID;
	}
	public List<EnergyMeasurement> getMeasurments() {
		if (this.measurments==null) this.measurments = new ArrayList<>();
		return this.measurments;
	}
}
