package valnelix.globalDataModel.ontology;

/**
 * A sensor (measuring box), described as a cable.
 */
public class Sensor extends Cable {

	private static final long serialVersionUID = 1L;
}
