package valnelix.globalDataModel.ontology;

/**
 * A breaker, described as a cable.
 */
public class Breaker extends Cable {

	private static final long serialVersionUID = 1L;
}
