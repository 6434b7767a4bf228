/*
 * Holds a cable's per-phase current and utilisation results together with its line parameters as a
 * JADE ontology concept. The private fields are reached only through getter/setter pairs, which
 * the bean ontology reads as slots once ValneLixOntology adds this class. Breaker and Sensor
 * extend it without adding fields, so they carry exactly these slots.
 */
package valnelix.globalDataModel.ontology;

import jade.content.Concept;

/**
 * A cable: current (A) and utilisation (%) per phase, and its line data.
 */
public class Cable implements Concept {

	private static final long serialVersionUID = 1L;

	private float current_L1;
	private float current_L2;
	private float current_L3;
	/**
	 * Utilisation is stored independently of the currents and of maxCurrent; no setter here
	 * recomputes it, so whoever sets the currents must also set these.
	 */
	private float util_L1;
	private float util_L2;
	private float util_L3;
	// line data: length in km, resistance and reactance in ohm/km, max current in A
	private float length;
	private float linearResistance;
	private float linearReactance;
	private float maxCurrent;

	// --- Getter and setter of the slots ---
	public float getCurrent_L1() {
		return this.current_L1;
	}
	public void setCurrent_L1(float current_L1) {
		this.current_L1 = current_L1;
	}
	public float getCurrent_L2() {
		return this.current_L2;
	}
	public void setCurrent_L2(float current_L2) {
		this.current_L2 = current_L2;
	}
	public float getCurrent_L3() {
		return this.current_L3;
	}
	public void setCurrent_L3(float current_L3) {
		this.current_L3 = current_L3;
	}
	public float getUtil_L1() {
		return this.util_L1;
	}
	public void setUtil_L1(float util_L1) {
		this.util_L1 = util_L1;
	}
	public float getUtil_L2() {
		return this.util_L2;
	}
	public void setUtil_L2(float util_L2) {
		this.util_L2 = util_L2;
	}
	public float getUtil_L3() {
		return this.util_L3;
	}
	public void setUtil_L3(float util_L3) {
		this.util_L3 = util_L3;
	}
	public float getLength() {
		return this.length;
	}
	public void setLength(float length) {
		this.length = length;
	}
	public float getLinearResistance() {
		return this.linearResistance;
	}
	public void setLinearResistance(float linearResistance) {
		this.linearResistance = linearResistance;
	}
	public float getLinearReactance() {
		return this.linearReactance;
	}
	public void setLinearReactance(float linearReactance) {
		this.linearReactance = linearReactance;
	}
	public float getMaxCurrent() {
		return this.maxCurrent;
	}
	public void setMaxCurrent(float maxCurrent) {
		this.maxCurrent = maxCurrent;
	}
}
