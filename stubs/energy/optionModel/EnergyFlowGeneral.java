// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * The energy flow of a state at one interface.
 */
public class EnergyFlowGeneral implements Serializable {

	private String interfaceID;
	private EnergyFlowInWatt energyFlow;

	public void setInterfaceID(String interfaceID) {
		this.interfaceID = interfaceID;
	}
	public void setEnergyFlow(EnergyFlowInWatt energyFlow) {
		this.energyFlow = energyFlow;
	}
}
