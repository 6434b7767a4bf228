// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

/**
 * Time units of durations.
 */
public enum TimeUnit {
	MILLISECOND_MS, SECOND_S
}
