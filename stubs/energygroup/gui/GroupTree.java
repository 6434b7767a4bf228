// Stand-in for the energy group library: tree caption styles.
package energygroup.gui;

/**
 * The group tree view: its caption styles.
 */
public class GroupTree {

	public enum GroupNodeCaptionStyle { Both }
}
