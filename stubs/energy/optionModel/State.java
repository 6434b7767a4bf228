// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A system state: duration, flows and transitions.
 */
public class State implements Serializable {

	private String stateID;
	private String stateDescription;
	private Duration duration;
	private TimeUnit formatTimeUnit;
	private List<EnergyFlowGeneral> flows;
	private List<StateTransition> stateTransitions;

	public String getStateID() {
		return this.stateID;
	}
	public void setStateID(String stateID) {
		this.stateID = stateID;
	}
	public void setStateDescription(String stateDescription) {
		this.stateDescription = stateDescription;
	}
	public Duration getDuration() {
		return this.duration;
	}
	public void setDuration(Duration duration) {
		this.duration = duration;
	}
	public void setFormatTimeUnit(TimeUnit formatTimeUnit) {
		this.formatTimeUnit = formatTimeUnit;
	}
	public List<EnergyFlowGeneral> getFlows() {
		if (this.flows==null) this.flows = new ArrayList<>();
		return this.flows;
	}
	public List<StateTransition> getStateTransitions() {
		if (this.stateTransitions==null) this.stateTransitions = new ArrayList<>();
		return this.stateTransitions;
	}
}
