// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

/**
 * SI prefixes of power values (NONE_0: plain watt).
 */
public enum EnergyUnitFactorPrefixSI {
	NONE_0
}
