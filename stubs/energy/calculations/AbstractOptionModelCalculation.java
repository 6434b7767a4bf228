// Stand-in for the energy option-model library: calculation base.
package energy.calculations;

import energy.OptionModelController;
import energy.optionModel.TechnicalSystemState;

/**
 * Base of the calculation of a technical system: sets the energy flows of its states.
 */
public abstract class AbstractOptionModelCalculation {

	protected OptionModelController optionModelController;

	public AbstractOptionModelCalculation(OptionModelController optionModelController) {
		this.optionModelController = optionModelController;
	}
	/** Sets the energy flows of the state for the step of the given duration (ms) that ends at its global time. */
	public abstract void updateTechnicalSystemStateEnergyFlows(TechnicalSystemState tss, long duration, boolean isManualConfiguration);
}
