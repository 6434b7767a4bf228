// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * A schedule: its latest state evaluation (earlier ones through the parents) and origin.
 */
public class Schedule implements Serializable {

	private int priority;
	private String sourceThread;
	private String strategyClass;
	private long calculationTime;
	private TechnicalSystemStateEvaluation technicalSystemStateEvaluation;

	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setSourceThread(String sourceThread) {
		this.sourceThread = sourceThread;
	}
	public void setStrategyClass(String strategyClass) {
		this.strategyClass = strategyClass;
	}
	public void setCalculationTime(long calculationTime) {
		this.calculationTime = calculationTime;
	}
	public TechnicalSystemStateEvaluation getTechnicalSystemStateEvaluation() {
		return this.technicalSystemStateEvaluation;
	}
	public void setTechnicalSystemStateEvaluation(TechnicalSystemStateEvaluation tsse) {
		this.technicalSystemStateEvaluation = tsse;
	}
}
