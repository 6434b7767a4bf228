// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

/**
 * An evaluated system state, linked to the state it followed.
 */
public class TechnicalSystemStateEvaluation extends TechnicalSystemState {

	private TechnicalSystemStateEvaluation parent;

	public TechnicalSystemStateEvaluation getParent() {
		return this.parent;
	}
	public void setParent(TechnicalSystemStateEvaluation parent) {
		this.parent = parent;
	}
}
