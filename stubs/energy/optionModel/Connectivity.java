// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

/**
 * Connectivity of an energy interface.
 */
public enum Connectivity {
	UNDIRECTED
}
