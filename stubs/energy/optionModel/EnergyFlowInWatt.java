// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * A power value in watt, scaled by its SI prefix.
 */
public class EnergyFlowInWatt implements Serializable {

	private EnergyUnitFactorPrefixSI siPrefix;
	private double value;

	public void setSIPrefix(EnergyUnitFactorPrefixSI siPrefix) {
		this.siPrefix = siPrefix;
	}
	public double getValue() {
		return this.value;
	}
	public void setValue(double value) {
		this.value = value;
	}
}
