// Stand-in for the energy option-model library: IO value list.
package energy;

import java.util.ArrayList;

import energy.optionModel.FixedVariable;

/** A list of IO values (measurements or set points). */
public class FixedVariableList extends ArrayList<FixedVariable> {
}
