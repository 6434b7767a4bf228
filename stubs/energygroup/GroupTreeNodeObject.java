// Stand-in for the energy group library: tree node object.
package energygroup;

import energy.OptionModelController;
import energy.optionModel.GroupMember;
import energy.schedule.ScheduleController;

import energygroup.evaluation.AbstractGroupEvaluationStrategy;
import energygroup.evaluation.MemberEvaluationStrategyScheduList;

import java.util.HashMap;

/**
 * Object of a group tree node: the member (null at the root), its controller and its evaluation
 * strategy per group evaluation strategy.
 */
public class GroupTreeNodeObject {

	private GroupMember groupMember;
	private GroupController groupController;
	private ScheduleController groupMemberScheduleController;
	private OptionModelController groupMemberOptionModelController;
	private HashMap<AbstractGroupEvaluationStrategy, MemberEvaluationStrategyScheduList> memberStrategies = new HashMap<>();

	/** Creates the object of a member, with its group controller for a sub-group or the root. */
	public GroupTreeNodeObject(GroupMember groupMember, GroupController groupController) {
		this.groupMember = groupMember;
		this.groupController = groupController;
	}
	public GroupMember getGroupMember() {
		return this.groupMember;
	}
	public GroupController getGroupController() {
		return this.groupController;
	}
	public ScheduleController getGroupMemberScheduleController() {
		return this.groupMemberScheduleController;
	}
	public void setGroupMemberScheduleController(ScheduleController sc) {
		this.groupMemberScheduleController = sc;
	}
	public OptionModelController getGroupMemberOptionModelController() {
		return this.groupMemberOptionModelController;
	}
	public void setGroupMemberOptionModelController(OptionModelController omc) {
		this.groupMemberOptionModelController = omc;
	}
	/** Returns the member's strategy for the group strategy, or null. */
	public MemberEvaluationStrategyScheduList getGroupMemberEvaluationStrategy(AbstractGroupEvaluationStrategy groupStrategy) {
		return this.memberStrategies.get(groupStrategy);
	}
	public void setGroupMemberEvaluationStrategy(AbstractGroupEvaluationStrategy groupStrategy, MemberEvaluationStrategyScheduList memberStrategy) {
		this.memberStrategies.put(groupStrategy, memberStrategy);
	}
	/** Tree caption: the member's network ID, at the root the group's system ID. */
	@Override
	public String toString() {
		return this.groupMember!=null ? this.groupMember.getNetworkID() : this.groupController.getGroupOptionModelController().getTechnicalSystem().getSystemID();
	}
}
