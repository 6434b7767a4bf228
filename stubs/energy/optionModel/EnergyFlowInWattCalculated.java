// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

/**
 * A power value that the system's calculation supplies.
 */
public class EnergyFlowInWattCalculated extends EnergyFlowInWatt {
}
