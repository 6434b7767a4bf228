// Stand-in for the energy group library: group panel.
package energygroup.gui;

import energygroup.GroupController;
import energygroup.GroupNotification;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

/**
 * Shows a group's member tree; reloads it when the group tree view changed.
 */
public class GroupMainPanel extends JPanel implements Observer {

	private GroupController groupController;
	private JTree jTreeGroup = new JTree((TreeModel) null);

	/** Creates the panel for the frame that shows it (the stand-in does not need the frame). */
	public GroupMainPanel(JInternalFrame internalFrame) {
		super(new BorderLayout());
		this.add(new JScrollPane(this.jTreeGroup), BorderLayout.CENTER);
	}
	/** Integrates the panel into the host (the stand-in has no own tool bar to hide). */
	public void setHostIntegrated() {
	}
	/** Returns the group controller, observed by this panel. */
	public GroupController getGroupController() {
		if (this.groupController==null) {
			this.groupController = new GroupController();
			this.groupController.addObserver(this);
		}
		return this.groupController;
	}
	@Override
	public void update(Observable observable, Object notification) {
		if (notification instanceof GroupNotification gn && gn.getReason()==GroupNotification.Reason.GroupTreeViewChanged) {
			SwingUtilities.invokeLater(() -> this.jTreeGroup.setModel(this.groupController.getGroupTreeModel()));
		}
	}
}
