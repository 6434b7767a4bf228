// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

/**
 * A named double IO value.
 */
public class FixedDouble extends FixedVariable {

	private double value;

	public void setValue(double value) {
		this.value = value;
	}
}
