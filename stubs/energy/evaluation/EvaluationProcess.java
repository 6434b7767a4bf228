// Stand-in for the energy option-model library: evaluation results.
package energy.evaluation;

import energy.optionModel.Schedule;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.schedule.ScheduleController;

import java.util.HashMap;

/**
 * Results of an evaluation: initial state, result schedule list, sub-schedules per result.
 */
public class EvaluationProcess {

	private TechnicalSystemStateEvaluation initialTechnicalSystemStateEvaluation;
	private ScheduleController scheduleController = new ScheduleController();
	private HashMap<Schedule, HashMap<String, Schedule>> subSchedules = new HashMap<>();

	public void setInitialTechnicalSystemStateEvaluation(TechnicalSystemStateEvaluation tsse) {
		this.initialTechnicalSystemStateEvaluation = tsse;
	}
	/** Returns the controller of the result schedule list. */
	public ScheduleController getScheduleController() {
		return this.scheduleController;
	}
	/** Adds sub-schedules (member network ID -> schedule) to a result schedule. */
	public void addSubSchedules(Schedule schedule, HashMap<String, Schedule> subScheduleHash) {
		this.getSubSchedules(schedule).putAll(subScheduleHash);
	}
	/** Returns the sub-schedules of a result schedule. */
	public HashMap<String, Schedule> getSubSchedules(Schedule schedule) {
		return this.subSchedules.computeIfAbsent(schedule, s -> new HashMap<>());
	}
}
