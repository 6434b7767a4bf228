// Stand-in for the host's ontology (agentgui): a boolean start argument of an agent.
package agentgui.ontology;

import jade.content.Concept;

/**
 * A concept that holds a single boolean value.
 */
public class Simple_Boolean implements Concept {

	private static final long serialVersionUID = 1L;

	private boolean booleanValue;

	public boolean getBooleanValue() {
		return this.booleanValue;
	}
	public void setBooleanValue(boolean booleanValue) {
		this.booleanValue = booleanValue;
	}
}
