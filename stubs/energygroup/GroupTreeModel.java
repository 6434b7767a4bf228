// Stand-in for the energy group library: group tree model.
package energygroup;

import energy.optionModel.GroupMember;
import energy.schedule.ScheduleController;

import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree of a group's members; each node's user object is a GroupTreeNodeObject.
 */
public class GroupTreeModel extends DefaultTreeModel {

	private HashMap<GroupMember, DefaultMutableTreeNode> groupMemberToNodeHash = new HashMap<>();

	public GroupTreeModel(DefaultMutableTreeNode root) {
		super(root);
	}
	/** Member -> its tree node. */
	public HashMap<GroupMember, DefaultMutableTreeNode> getGroupMemberToNodeHash() {
		return this.groupMemberToNodeHash;
	}
	/** Returns the tree node object of the member. */
	public GroupTreeNodeObject getGroupTreeNodeObject(GroupMember gm) {
		return (GroupTreeNodeObject) this.groupMemberToNodeHash.get(gm).getUserObject();
	}
	/** Returns the member whose schedule controller is the given one, or null. */
	public GroupMember getGroupMember(ScheduleController sc) {
		for (GroupMember gm : this.groupMemberToNodeHash.keySet()) {
			if (this.getGroupTreeNodeObject(gm).getGroupMemberScheduleController()==sc) return gm;
		}
		return null;
	}
}
