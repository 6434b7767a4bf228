// Stand-in for the energy option-model library: system controller.
package energy;

import energy.calculations.AbstractOptionModelCalculation;
import energy.evaluation.AbstractEvaluationStrategy;
import energy.optionModel.Duration;
import energy.optionModel.EvaluationSettings;
import energy.optionModel.State;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;

import energygroup.GroupController;

/**
 * Controls a technical system: look-ups in its model, its evaluation strategy and its calculation.
 */
public class OptionModelController {

	private TechnicalSystem technicalSystem;
	private GroupController groupController;
	private AbstractEvaluationStrategy evaluationStrategy;
	private AbstractOptionModelCalculation optionModelCalculation;

	public TechnicalSystem getTechnicalSystem() {
		return this.technicalSystem;
	}
	public void setTechnicalSystem(TechnicalSystem technicalSystem) {
		this.technicalSystem = technicalSystem;
	}
	/** The group controller, where this controls a group's system. */
	public GroupController getGroupController() {
		return this.groupController;
	}
	public void setGroupController(GroupController groupController) {
		this.groupController = groupController;
	}

	/** Returns the system's evaluation settings. */
	public EvaluationSettings getEvaluationSettings() {
		return this.technicalSystem.getEvaluationSettings();
	}
	/** Returns the interface configuration with the ID, or null. */
	public TechnicalInterfaceConfiguration getTechnicalInterfaceConfiguration(String configID) {
		for (TechnicalInterfaceConfiguration tic : this.technicalSystem.getInterfaceConfigurations()) {
			if (tic.getConfigID().equals(configID)) return tic;
		}
		return null;
	}
	/** Returns the state with the ID in the configuration, or null. */
	public State getState(TechnicalInterfaceConfiguration tic, String stateID) {
		for (State state : tic.getSystemStates()) {
			if (state.getStateID().equals(stateID)) return state;
		}
		return null;
	}
	/** Returns the state's duration. */
	public Duration getStateDuration(State state) {
		return state.getDuration();
	}

	/** Returns the evaluation strategy named in the settings (created once). */
	public AbstractEvaluationStrategy getEvaluationStrategy() {
		if (this.evaluationStrategy==null) {
			this.evaluationStrategy = (AbstractEvaluationStrategy) this.newInstance(this.getEvaluationSettings().getEvaluationClass());
		}
		return this.evaluationStrategy;
	}
	/** Returns the system's calculation (created once), null without a calculation class. */
	public AbstractOptionModelCalculation getOptionModelCalculation() {
		if (this.optionModelCalculation==null) {
			this.optionModelCalculation = (AbstractOptionModelCalculation) this.newInstance(this.technicalSystem.getCalculationClass());
		}
		return this.optionModelCalculation;
	}
	private Object newInstance(String className) {
		if (className==null) return null;
		try {
			return Class.forName(className).getConstructor(OptionModelController.class).newInstance(this);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("Cannot create " + className, ex);
		}
	}

	/** Updates the state's IO list (the stand-in's systems define no IO variables: nothing to add). */
	public void updateTechnicalSystemStateIOList(TechnicalSystemState tss) {
	}
	/** Lets the system's calculation set the state's flows for the step of the duration (ms). */
	public void updateTechnicalSystemStateEnergyFlows(TechnicalSystemState tss, long duration, boolean isManualConfiguration) {
		if (this.getOptionModelCalculation()!=null) this.getOptionModelCalculation().updateTechnicalSystemStateEnergyFlows(tss, duration, isManualConfiguration);
	}
	/** Copies the state into a new state evaluation. */
	public TechnicalSystemStateEvaluation convertToTechnicalSystemStateEvaluation(TechnicalSystemState tss) {
		TechnicalSystemStateEvaluation tsse = new TechnicalSystemStateEvaluation();
		tsse.setGlobalTime(tss.getGlobalTime());
		tsse.setStateTime(tss.getStateTime());
		tsse.setDescription(tss.getDescription());
		tsse.setConfigID(tss.getConfigID());
		tsse.setStateID(tss.getStateID());
		tsse.getIOlist().addAll(tss.getIOlist());
		tsse.getUsageOfInterfaces().addAll(tss.getUsageOfInterfaces());
		return tsse;
	}
}
