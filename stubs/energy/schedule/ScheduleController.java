// Stand-in for the energy option-model library: schedule list controller.
package energy.schedule;

import energy.optionModel.ScheduleList;

import java.util.Observable;

/**
 * Holds a schedule list and informs its observers of changes.
 */
public class ScheduleController extends Observable {

	private ScheduleList scheduleList;

	public ScheduleList getScheduleList() {
		if (this.scheduleList==null) this.scheduleList = new ScheduleList();
		return this.scheduleList;
	}
	public void setScheduleList(ScheduleList scheduleList) {
		this.scheduleList = scheduleList;
	}
	/** Notifies the observers with the given object. */
	public void setChangedAndNotifyObservers(Object notification) {
		this.setChanged();
		this.notifyObservers(notification);
	}
}
