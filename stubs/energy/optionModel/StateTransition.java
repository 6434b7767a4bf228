// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * A transition to a next state, with its minimum and maximum duration.
 */
public class StateTransition implements Serializable {

	private String nextStateID;
	private Duration minDuration;
	private Duration maxDuration;

	public String getNextStateID() {
		return this.nextStateID;
	}
	public void setNextStateID(String nextStateID) {
		this.nextStateID = nextStateID;
	}
	public void setMinDuration(Duration minDuration) {
		this.minDuration = minDuration;
	}
	public void setMaxDuration(Duration maxDuration) {
		this.maxDuration = maxDuration;
	}
}
