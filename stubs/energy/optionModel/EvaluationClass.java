// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * An evaluation strategy known to a system: ID, class name and description.
 */
public class EvaluationClass implements Serializable {

	private String strategyID;
	private String className;
	private String description;

	public void setStrategyID(String strategyID) {
		this.strategyID = strategyID;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
