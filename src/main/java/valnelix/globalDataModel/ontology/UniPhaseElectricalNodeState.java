package valnelix.globalDataModel.ontology;

import jade.content.Concept;

/**
 * The electrical state of a node on one phase: voltage (V), current (A), cos phi, P (W) and Q (var).
 */
public class UniPhaseElectricalNodeState implements Concept {

	private static final long serialVersionUID = 1L;

	private float voltageAbs;
	private float current;
	private float cosPhi;
	private float pCalculated;
	private float qCalculated;

	// --- Getter and setter of the slots ---
	public float getVoltageAbs() {
		return this.voltageAbs;
	}
	public void setVoltageAbs(float voltageAbs) {
		this.voltageAbs = voltageAbs;
	}
	public float getCurrent() {
		return this.current;
	}
	public void setCurrent(float current) {
		this.current = current;
	}
	public float getCosPhi() {
		return this.cosPhi;
	}
	public void setCosPhi(float cosPhi) {
		this.cosPhi = cosPhi;
	}
	public float getPCalculated() {
		return this.pCalculated;
	}
	public void setPCalculated(float pCalculated) {
		this.pCalculated = pCalculated;
	}
	public float getQCalculated() {
		return this.qCalculated;
	}
	public void setQCalculated(float qCalculated) {
		this.qCalculated = qCalculated;
	}
}
