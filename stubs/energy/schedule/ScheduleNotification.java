// Stand-in for the energy option-model library: schedule notice.
package energy.schedule;

/**
 * Change notice of a schedule controller: reason and object concerned.
 */
public class ScheduleNotification {

	public enum Reason { ScheduleListLoaded, ScheduleUpdated }

	private Reason reason;
	private Object notificationObject;

	public ScheduleNotification(Reason reason, Object notificationObject) {
		this.reason = reason;
		this.notificationObject = notificationObject;
	}
}
