// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Evaluation settings: time format, strategies, active strategy class and start states.
 */
public class EvaluationSettings implements Serializable {

	private String timeFormat;
	private String evaluationClass;
	private List<EvaluationClass> evaluationClasses;
	private List<TechnicalSystemState> evaluationStateList;

	public String getTimeFormat() {
		return this.timeFormat;
	}
	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}
	public String getEvaluationClass() {
		return this.evaluationClass;
	}
	public void setEvaluationClass(String evaluationClass) {
		this.evaluationClass = evaluationClass;
	}
	public List<EvaluationClass> getEvaluationClasses() {
		if (this.evaluationClasses==null) this.evaluationClasses = new ArrayList<>();
		return this.evaluationClasses;
	}
	public List<TechnicalSystemState> getEvaluationStateList() {
		if (this.evaluationStateList==null) this.evaluationStateList = new ArrayList<>();
		return this.evaluationStateList;
	}
}
