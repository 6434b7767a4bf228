package valnelix.globalDataModel.ontology;

import jade.content.Concept;

/**
 * Assessment of a grid state: traffic lights for voltage and utilisation.
 */
public class GridStateAssessment implements Concept {

	private static final long serialVersionUID = 1L;

	private TrafficLight voltageTrafficLight;
	private TrafficLight utilizationTrafficLight;

	// --- Getter and setter of the slots ---
	public TrafficLight getVoltageTrafficLight() {
		return this.voltageTrafficLight;
	}
	public void setVoltageTrafficLight(TrafficLight voltageTrafficLight) {
		this.voltageTrafficLight = voltageTrafficLight;
	}
	public TrafficLight getUtilizationTrafficLight() {
		return this.utilizationTrafficLight;
	}
	public void setUtilizationTrafficLight(TrafficLight utilizationTrafficLight) {
		this.utilizationTrafficLight = utilizationTrafficLight;
	}
}
