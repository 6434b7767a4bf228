package valnelix.globalDataModel.ontology;

import jade.content.Concept;
import jade.content.onto.annotations.SuppressSlot;

/**
 * An electrical measurement: the tri-phase node state with its time stamp.
 */
public class ElectricalMeasurement implements Concept {

	private static final long serialVersionUID = 1L;

	private LongValue timeStamp;
	private TriPhaseElectricalNodeState electricalNodeState;

	/** Returns the node state, created with L1..L3 and set first if there is none (not a slot). */
	@SuppressSlot
	public TriPhaseElectricalNodeState getElectricalNodeStateNotNull() {
		if (this.electricalNodeState == null) {
			this.electricalNodeState = new TriPhaseElectricalNodeState();
			this.electricalNodeState.setL1(new UniPhaseElectricalNodeState());
			this.electricalNodeState.setL2(new UniPhaseElectricalNodeState());
			this.electricalNodeState.setL3(new UniPhaseElectricalNodeState());
		}
		return this.electricalNodeState;
	}

	// --- Getter and setter of the slots ---
	public LongValue getTimeStamp() {
		return this.timeStamp;
	}
	public void setTimeStamp(LongValue timeStamp) {
		this.timeStamp = timeStamp;
	}
	public TriPhaseElectricalNodeState getElectricalNodeState() {
		return this.electricalNodeState;
	}
	public void setElectricalNodeState(TriPhaseElectricalNodeState electricalNodeState) {
		this.electricalNodeState = electricalNodeState;
	}
}
