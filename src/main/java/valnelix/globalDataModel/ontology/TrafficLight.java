package valnelix.globalDataModel.ontology;

import jade.content.Concept;

/**
 * Common superclass of the traffic lights that rate a grid state.
 */
public class TrafficLight implements Concept {

	private static final long serialVersionUID = 1L;
}
