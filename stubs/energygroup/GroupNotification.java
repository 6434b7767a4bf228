// Stand-in for the energy group library: group notice.
package energygroup;

/**
 * Change notice of a group controller: reason and info object.
 */
public class GroupNotification {

	public enum Reason { GroupTreeViewChanged }

	private Reason reason;
	private Object infoObject;

	public GroupNotification(Reason reason, Object infoObject) {
		this.reason = reason;
		this.infoObject = infoObject;
	}
	public Reason getReason() {
		return this.reason;
	}
}
