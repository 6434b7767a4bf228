// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of a system at a global time (ms): configuration, state, IO values and interface usages.
 */
public class TechnicalSystemState implements Serializable {

	private long globalTime;
	private long stateTime;
	private String description;
	private String configID;
	private String stateID;
	private List<FixedVariable> ioList;
	private List<UsageOfInterfaceEnergy> usageOfInterfaces;

	public long getGlobalTime() {
		return this.globalTime;
	}
	public void setGlobalTime(long globalTime) {
		this.globalTime = globalTime;
	}
	public long getStateTime() {
		return this.stateTime;
	}
	public void setStateTime(long stateTime) {
		this.stateTime = stateTime;
	}
	public String getDescription() {
		return this.description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getConfigID() {
		return this.configID;
	}
	public void setConfigID(String configID) {
		this.configID = configID;
	}
	public String getStateID() {
		return this.stateID;
	}
	public void setStateID(String stateID) {
		this.stateID = stateID;
	}
	public List<FixedVariable> getIOlist() {
		if (this.ioList==null) this.ioList = new ArrayList<>();
		return this.ioList;
	}
	public List<UsageOfInterfaceEnergy> getUsageOfInterfaces() {
		if (this.usageOfInterfaces==null) this.usageOfInterfaces = new ArrayList<>();
		return this.usageOfInterfaces;
	}
}
