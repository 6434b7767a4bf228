// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * A time span: value and time unit.
 */
public class Duration implements Serializable {

	private long value;
	private TimeUnit unit;

	public long getValue() {
		return this.value;
	}
	public void setValue(long value) {
		this.value = value;
	}
	public TimeUnit getUnit() {
		return this.unit;
	}
	public void setUnit(TimeUnit unit) {
		this.unit = unit;
	}
}
