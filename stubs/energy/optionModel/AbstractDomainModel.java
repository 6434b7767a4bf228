// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * Base class of the domain models that describe an interface.
 */
public abstract class AbstractDomainModel implements Serializable {
}
