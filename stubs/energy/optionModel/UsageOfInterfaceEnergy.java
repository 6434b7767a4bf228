// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * The power at one interface in a state.
 */
public class UsageOfInterfaceEnergy implements Serializable {

	private String interfaceID;
	private EnergyFlowInWatt energyFlow;

	public String getInterfaceID() {
		return this.interfaceID;
	}
	public void setInterfaceID(String interfaceID) {
		this.interfaceID = interfaceID;
	}
	public EnergyFlowInWatt getEnergyFlow() {
		return this.energyFlow;
	}
	public void setEnergyFlow(EnergyFlowInWatt energyFlow) {
		this.energyFlow = energyFlow;
	}
}
