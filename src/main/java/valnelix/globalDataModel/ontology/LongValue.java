package valnelix.globalDataModel.ontology;

import jade.content.Concept;

/**
 * A long value as an ontology concept (e.g. a time stamp in ms).
 */
public class LongValue implements Concept {

	private static final long serialVersionUID = 1L;

	private long longValue;

	// --- Getter and setter of the slots ---
	public long getLongValue() {
		return this.longValue;
	}
	public void setLongValue(long longValue) {
		this.longValue = longValue;
	}
}
