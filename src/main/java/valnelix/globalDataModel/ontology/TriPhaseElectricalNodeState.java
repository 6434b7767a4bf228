package valnelix.globalDataModel.ontology;

import jade.content.Concept;

/**
 * The electrical state of a node per phase L1, L2 and L3.
 */
public class TriPhaseElectricalNodeState implements Concept {

	private static final long serialVersionUID = 1L;

	private UniPhaseElectricalNodeState l1;
	private UniPhaseElectricalNodeState l2;
	private UniPhaseElectricalNodeState l3;

	// --- Getter and setter of the slots ---
	public UniPhaseElectricalNodeState getL1() {
		return this.l1;
	}
	public void setL1(UniPhaseElectricalNodeState l1) {
		this.l1 = l1;
	}
	public UniPhaseElectricalNodeState getL2() {
		return this.l2;
	}
	public void setL2(UniPhaseElectricalNodeState l2) {
		this.l2 = l2;
	}
	public UniPhaseElectricalNodeState getL3() {
		return this.l3;
	}
	public void setL3(UniPhaseElectricalNodeState l3) {
		this.l3 = l3;
	}
}
