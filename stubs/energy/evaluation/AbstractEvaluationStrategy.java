// Stand-in for the energy option-model library: evaluation strategy base.
package energy.evaluation;

import energy.OptionModelController;
import energy.UnitConverter;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.EvaluationSettings;
import energy.optionModel.Schedule;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Base of the evaluation strategies: steps a system from state to state and collects results.
 */
public abstract class AbstractEvaluationStrategy {

	protected OptionModelController optionModelController;
	protected long evaluationStart = System.currentTimeMillis();
	private EvaluationProcess evaluationProcess = new EvaluationProcess();

	public AbstractEvaluationStrategy(OptionModelController optionModelController) {
		this.optionModelController = optionModelController;
	}
	/** Returns the system's evaluation settings. */
	public EvaluationSettings getEvaluationSettings() {
		return this.optionModelController.getEvaluationSettings();
	}
	/** Returns the evaluation process holding the results. */
	public EvaluationProcess getEvaluationProcess() {
		return this.evaluationProcess;
	}
	/** Runs the evaluation. */
	public abstract void runEvaluation();
	/** Runs the evaluation until the time (ms). */
	public abstract void runEvaluationUntil(long timeUntilEvaluationInterrupt);
	/** Returns the current state evaluation. */
	public abstract TechnicalSystemStateEvaluation getTechnicalSystemStateEvaluation();

	/** One step per transition of the current state, lasting the duration (ms) or, if 0, the state's own. */
	public Vector<TechnicalSystemStateDeltaEvaluation> getAllDeltaEvaluationsStartingFromTechnicalSystemState(TechnicalSystemStateEvaluation tsse, long duration) {
		State state = this.optionModelController.getState(this.optionModelController.getTechnicalInterfaceConfiguration(tsse.getConfigID()), tsse.getStateID());
		long deltaTime = duration>0 ? duration : UnitConverter.convertDurationToMilliseconds(this.optionModelController.getStateDuration(state));
		Vector<TechnicalSystemStateDeltaEvaluation> deltas = new Vector<>();
		for (StateTransition st : state.getStateTransitions()) {
			deltas.add(new TechnicalSystemStateDeltaEvaluation(st.getNextStateID(), deltaTime));
		}
		return deltas;
	}
	/** The next state, entered at the step's end with the calculated flows of the step; its parent is tsse. */
	public TechnicalSystemStateEvaluation getNextTechnicalSystemStateEvaluation(TechnicalSystemStateEvaluation tsse, TechnicalSystemStateDeltaEvaluation delta) {
		TechnicalSystemState tss = new TechnicalSystemState();
		tss.setGlobalTime(tsse.getGlobalTime() + delta.getDeltaTime());
		tss.setConfigID(tsse.getConfigID());
		tss.setStateID(delta.getNextStateID());
		this.optionModelController.updateTechnicalSystemStateIOList(tss);
		this.optionModelController.updateTechnicalSystemStateEnergyFlows(tss, delta.getDeltaTime(), false);
		TechnicalSystemStateEvaluation tsseNext = this.optionModelController.convertToTechnicalSystemStateEvaluation(tss);
		tsseNext.setParent(tsse);
		return tsseNext;
	}
	/** Adds a schedule holding the evaluation to the result schedule list and returns it. */
	public Schedule addStateToResults(TechnicalSystemStateEvaluation tsse) {
		Schedule schedule = new Schedule();
		schedule.setStrategyClass(this.getClass().getName());
		schedule.setTechnicalSystemStateEvaluation(tsse);
		schedule.setCalculationTime(System.currentTimeMillis() - this.evaluationStart);
		this.evaluationProcess.getScheduleController().getScheduleList().getSchedules().add(schedule);
		return schedule;
	}
	/** Prints the global time (settings' time format) and the message. */
	public void printlnGlobalTime(long globalTime, String indent, String message) {
		String format = this.getEvaluationSettings().getTimeFormat();
		System.out.println(indent + new SimpleDateFormat(format==null ? "dd.MM.yyyy HH:mm:ss" : format).format(new Date(globalTime)) + " " + message);
	}
	/** The SI prefix of the strategy's values: plain watt. */
	public EnergyUnitFactorPrefixSI getDefaultSIPrefix() {
		return EnergyUnitFactorPrefixSI.NONE_0;
	}
}
