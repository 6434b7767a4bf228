package valnelix.globalDataModel.ontology;

/**
 * Green traffic light: the grid state is fine.
 */
public class GreenTrafficLight extends TrafficLight {

	private static final long serialVersionUID = 1L;
}
