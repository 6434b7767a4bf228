// Stand-in for the energy group library: group controller.
package energygroup;

import de.enflexit.common.SerialClone;

import energy.OptionModelController;
import energy.optionModel.GroupMember;
import energy.optionModel.ScheduleList;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemGroup;
import energy.schedule.ScheduleController;

import java.util.Observable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Controls a system group: its own option model controller and the tree of its members.
 */
public class GroupController extends Observable {

	private TechnicalSystemGroup technicalSystemGroup;
	private TechnicalSystemGroup technicalSystemGroupReminder;
	private OptionModelController groupOptionModelController;
	private GroupTreeModel groupTreeModel;

	/** Sets the group: creates its option model controller and the tree with the group as root. */
	public void setTechnicalSystemGroup(TechnicalSystemGroup tsg) {
		this.technicalSystemGroup = tsg;
		this.groupOptionModelController = new OptionModelController();
		this.groupOptionModelController.setGroupController(this);
		this.groupOptionModelController.setTechnicalSystem(tsg.getTechnicalSystem());
		this.groupTreeModel = new GroupTreeModel(new DefaultMutableTreeNode(new GroupTreeNodeObject(null, this)));
	}
	public OptionModelController getGroupOptionModelController() {
		return this.groupOptionModelController;
	}
	public GroupTreeModel getGroupTreeModel() {
		return this.groupTreeModel;
	}
	/** Keeps a deep copy of the current group. */
	public void setTechnicalSystemGroupReminder() {
		this.technicalSystemGroupReminder = SerialClone.clone(this.technicalSystemGroup);
	}
	public TechnicalSystemGroup getTechnicalSystemGroupReminder() {
		return this.technicalSystemGroupReminder;
	}

	// --- Adding members (parent node null: the root) ---
	/** Adds a schedule list member with the list's network ID. */
	public GroupMember addScheduleList(ScheduleList sl, DefaultMutableTreeNode parentNode) {
		GroupTreeNodeObject gtno = this.addMember(parentNode, null);
		gtno.setGroupMemberScheduleController(new ScheduleController());
		gtno.getGroupMemberScheduleController().setScheduleList(sl);
		gtno.getGroupMember().setNetworkID(sl.getNetworkID());
		return gtno.getGroupMember();
	}
	/** Adds a technical system member. */
	public GroupMember addTechnicalSystem(TechnicalSystem ts, DefaultMutableTreeNode parentNode) {
		GroupTreeNodeObject gtno = this.addMember(parentNode, null);
		gtno.setGroupMemberOptionModelController(new OptionModelController());
		gtno.getGroupMemberOptionModelController().setTechnicalSystem(ts);
		return gtno.getGroupMember();
	}
	/** Adds a sub-group member. */
	public GroupMember addTechnicalSystemGroup(TechnicalSystemGroup tsg, DefaultMutableTreeNode parentNode) {
		GroupController gc = new GroupController();
		gc.setTechnicalSystemGroup(tsg);
		return this.addMember(parentNode, gc).getGroupMember();
	}
	/** Adds a member node without tree events (observers reload on GroupTreeViewChanged). */
	private GroupTreeNodeObject addMember(DefaultMutableTreeNode parentNode, GroupController gc) {
		GroupMember gm = new GroupMember();
		GroupTreeNodeObject gtno = new GroupTreeNodeObject(gm, gc);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(gtno);
		(parentNode==null ? (DefaultMutableTreeNode) this.groupTreeModel.getRoot() : parentNode).add(node);
		this.groupTreeModel.getGroupMemberToNodeHash().put(gm, node);
		this.technicalSystemGroup.getGroupMembers().add(gm);
		return gtno;
	}
	/** Notifies the observers with the object. */
	public void setChangedAndNotifyObservers(Object notification) {
		this.setChanged();
		this.notifyObservers(notification);
	}
}
