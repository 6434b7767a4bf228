package valnelix.globalDataModel.ontology;

/**
 * Amber traffic light: a warning limit is reached.
 */
public class AmberTrafficLight extends TrafficLight {

	private static final long serialVersionUID = 1L;
}
