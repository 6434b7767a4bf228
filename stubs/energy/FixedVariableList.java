// Stand-in for the energy option-model library: IO value list.
package energy;

import energy.optionModel.FixedVariable;

import java.util.ArrayList;

/**
 * A list of IO values (measurements or set points).
 */
public class FixedVariableList extends ArrayList<FixedVariable> {
}
