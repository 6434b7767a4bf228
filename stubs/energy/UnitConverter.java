// Stand-in for the energy option-model library: unit conversion.
package energy;

import energy.optionModel.Duration;
import energy.optionModel.TimeUnit;

/**
 * Unit conversions.
 */
public class UnitConverter {

	/** Returns the duration in milliseconds. */
	public static long convertDurationToMilliseconds(Duration duration) {
		return duration.getUnit()==TimeUnit.SECOND_S ? duration.getValue() * 1000 : duration.getValue();
	}
}
