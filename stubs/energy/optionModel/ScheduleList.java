// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Schedules of a system, with its network ID, system ID and interface settings.
 */
public class ScheduleList implements Serializable {

	private String networkID;
	private String systemID;
	private List<InterfaceSetting> interfaceSettings;
	private List<Schedule> schedules;

	public String getNetworkID() {
		return this.networkID;
	}
	public void setNetworkID(String networkID) {
		this.networkID = networkID;
	}
	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}
	public List<InterfaceSetting> getInterfaceSettings() {
		if (this.interfaceSettings==null) this.interfaceSettings = new ArrayList<>();
		return this.interfaceSettings;
	}
	public List<Schedule> getSchedules() {
		if (this.schedules==null) this.schedules = new ArrayList<>();
		return this.schedules;
	}
}
