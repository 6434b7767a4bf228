// Stand-in for the energy group library: member evaluations.
package energygroup.evaluation;

import energy.OptionModelController;
import energy.optionModel.Schedule;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.schedule.ScheduleController;

import energygroup.GroupTreeNodeObject;

import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The evaluations of a group's schedule list member, in time order.
 */
public class MemberEvaluationStrategyScheduList {

	private ScheduleController scheduleController;
	private Vector<TechnicalSystemStateEvaluation> evaluations = new Vector<>();

	/** Creates it for the member's schedule controller (its tree node object keeps it per group strategy). */
	public MemberEvaluationStrategyScheduList(OptionModelController groupOmc, AbstractGroupEvaluationStrategy groupStrategy, DefaultMutableTreeNode node, GroupTreeNodeObject gtno, ScheduleController sc) {
		this.scheduleController = sc;
	}
	public ScheduleController getScheduleController() {
		return this.scheduleController;
	}
	/** Returns the first evaluation (if none yet: the first schedule's), or null. */
	public TechnicalSystemStateEvaluation getInitialTechnicalSystemStateEvaluation() {
		List<Schedule> schedules = this.scheduleController.getScheduleList().getSchedules();
		if (this.evaluations.isEmpty() && schedules.size()>0 && schedules.get(0).getTechnicalSystemStateEvaluation()!=null) {
			this.evaluations.add(schedules.get(0).getTechnicalSystemStateEvaluation());
		}
		return this.evaluations.isEmpty() ? null : this.evaluations.get(0);
	}
	/** Appends the evaluation, replacing those at the same or a later time. */
	public void append(TechnicalSystemStateEvaluation tsse) {
		while (this.evaluations.size()>0 && this.evaluations.lastElement().getGlobalTime()>=tsse.getGlobalTime()) {
			this.evaluations.remove(this.evaluations.size()-1);
		}
		this.evaluations.add(tsse);
	}
	/** Returns the latest evaluation at or before the time (ms), or null. */
	public TechnicalSystemStateEvaluation getTechnicalSystemStateEvaluationAt(long globalTime) {
		for (int i = this.evaluations.size()-1; i >= 0; i--) {
			if (this.evaluations.get(i).getGlobalTime()<=globalTime) return this.evaluations.get(i);
		}
		return null;
	}
}
