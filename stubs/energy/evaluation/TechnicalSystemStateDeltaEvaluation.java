// Stand-in for the energy option-model library: a state step.
package energy.evaluation;

/**
 * A possible step from a state: the next state ID and the step's duration (ms).
 */
public class TechnicalSystemStateDeltaEvaluation {

	private String nextStateID;
	private long deltaTime;

	public TechnicalSystemStateDeltaEvaluation(String nextStateID, long deltaTime) {
		this.nextStateID = nextStateID;
		this.deltaTime = deltaTime;
	}
	public String getNextStateID() {
		return this.nextStateID;
	}
	public long getDeltaTime() {
		return this.deltaTime;
	}
}
