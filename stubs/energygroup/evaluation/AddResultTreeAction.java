// Stand-in for the energy group library: result view update.
package energygroup.evaluation;

import energy.optionModel.Schedule;

import energygroup.GroupController;
import energygroup.GroupNotification;
import energygroup.GroupTreeNodeObject;
import energygroup.gui.GroupTree;

import java.util.HashMap;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Collects the members' current schedules for a group result and updates the tree view.
 */
public class AddResultTreeAction {

	private GroupController groupController;
	private AbstractGroupEvaluationStrategy groupStrategy;

	public AddResultTreeAction(GroupController groupController, AbstractGroupEvaluationStrategy groupStrategy) {
		this.groupController = groupController;
		this.groupStrategy = groupStrategy;
	}
	/** Member network ID -> its current schedule, for the members the group strategy evaluates. */
	public HashMap<String, Schedule> getSubScheduleHash() {
		HashMap<String, Schedule> subSchedules = new HashMap<>();
		for (DefaultMutableTreeNode node : this.groupController.getGroupTreeModel().getGroupMemberToNodeHash().values()) {
			GroupTreeNodeObject gtno = (GroupTreeNodeObject) node.getUserObject();
			MemberEvaluationStrategyScheduList memberStrategy = gtno.getGroupMemberEvaluationStrategy(this.groupStrategy);
			List<Schedule> schedules = memberStrategy==null ? List.of() : memberStrategy.getScheduleController().getScheduleList().getSchedules();
			if (schedules.size()>0) subSchedules.put(gtno.getGroupMember().getNetworkID(), schedules.get(0));
		}
		return subSchedules;
	}
	/** Tells the group controller's observers that the tree view changed. */
	public void doGroupTreeAction() {
		this.groupController.setChangedAndNotifyObservers(new GroupNotification(GroupNotification.Reason.GroupTreeViewChanged, GroupTree.GroupNodeCaptionStyle.Both));
	}
}
