package valnelix.globalDataModel.ontology;

import jade.content.Concept;

/**
 * A voltage band of the grid: minimum, maximum and average voltage (V).
 */
public class VoltageBand implements Concept {

	private static final long serialVersionUID = 1L;

	private float voltageMin;
	private float voltageMax;
	private float voltageAvg;

	// --- Getter and setter of the slots ---
	public float getVoltageMin() {
		return this.voltageMin;
	}
	public void setVoltageMin(float voltageMin) {
		this.voltageMin = voltageMin;
	}
	public float getVoltageMax() {
		return this.voltageMax;
	}
	public void setVoltageMax(float voltageMax) {
		this.voltageMax = voltageMax;
	}
	public float getVoltageAvg() {
		return this.voltageAvg;
	}
	public void setVoltageAvg(float voltageAvg) {
		this.voltageAvg = voltageAvg;
	}
}
