package valnelix.globalDataModel.ontology;

/**
 * Red traffic light: a limit is violated.
 */
public class RedTrafficLight extends TrafficLight {

	private static final long serialVersionUID = 1L;
}
