/*
 * Lets other code switch an implementing character's disabled state.
 */
package TheGame;

interface Robot {
	public void setDisabled(boolean disabled);
}
