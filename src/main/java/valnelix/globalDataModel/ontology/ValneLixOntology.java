package valnelix.globalDataModel.ontology;

import jade.content.onto.BeanOntology;
import jade.content.onto.BeanOntologyException;
import jade.content.onto.Ontology;

/**
 * The ValneLix ontology: a JADE bean ontology of the grid state concepts and agent actions.
 */
public class ValneLixOntology extends BeanOntology {

	private static final long serialVersionUID = 1L;

	/** The name of the ontology. */
	public static final String ONTOLOGY_NAME = "ValneLixOntology";

	private static Ontology instance;

	/** Returns the singleton instance. */
	public static synchronized Ontology getInstance() {
		if (instance == null) {
			instance = new ValneLixOntology();
		}
		return instance;
	}

	private ValneLixOntology() {
		super(ONTOLOGY_NAME);
		try {
			// --- Concepts first, then the agent actions ---
			this.add(LongValue.class);
			this.add(VoltageBand.class);
			this.add(VoltageBandInformation.class);
			this.add(TrafficLight.class);
			this.add(GreenTrafficLight.class);
			this.add(AmberTrafficLight.class);
			this.add(RedTrafficLight.class);
			this.add(GridStateAssessment.class);
			this.add(UniPhaseElectricalNodeState.class);
			this.add(TriPhaseElectricalNodeState.class);
			this.add(ElectricalMeasurement.class);
			this.add(ElectricalGridState.class);
			this.add(Cable.class);
			this.add(Breaker.class);
			this.add(Sensor.class);
			this.add(GridStateAssessmentInformation.class);
			this.add(ElectricalGridStateUpdate.class);
		} catch (BeanOntologyException e) {
			e.printStackTrace();
		}
	}
}
