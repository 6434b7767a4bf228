// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A technical system: IDs, calculation class, interface configurations and evaluation settings.
 */
public class TechnicalSystem implements Serializable {

	private String systemID;
	private String systemDescription;
	private String calculationClass;
	private List<TechnicalInterfaceConfiguration> interfaceConfigurations;
	private EvaluationSettings evaluationSettings;

	public String getSystemID() {
		return this.systemID;
	}
	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}
	public void setSystemDescription(String systemDescription) {
		this.systemDescription = systemDescription;
	}
	public String getCalculationClass() {
		return this.calculationClass;
	}
	public void setCalculationClass(String calculationClass) {
		this.calculationClass = calculationClass;
	}
	public List<TechnicalInterfaceConfiguration> getInterfaceConfigurations() {
		if (this.interfaceConfigurations==null) this.interfaceConfigurations = new ArrayList<>();
		return this.interfaceConfigurations;
	}
	public EvaluationSettings getEvaluationSettings() {
		// An unset value is replaced here with new, empty settings, whereas a JAXB-generated
		// getter would return null.
		if (this.evaluationSettings==null) this.evaluationSettings = new EvaluationSettings();
		return this.evaluationSettings;
	}
}
