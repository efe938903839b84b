package TheGame;

import java.awt.Point;

//********************************************************************
/**
 * This class represents a wait action performed by a character
 * at a point.
 */
public class WaitAction implements GameAction {

/**
 * The point associated with the action.
 */
Point point;

/**
 * Identifies the character performing the action.
 */
Character actor;

//--------------------------------------------------------------------
public WaitAction(Character actor, Point point) {

	// Keeps the given Point object itself, so later changes made through that reference show here.
	this.actor = actor;
	this.point = point;
}

//--------------------------------------------------------------------

/**
 * This method obtains the character performing this game action.
 *
 * @return The character performing the action.
 */
public Character getActor() {

	return actor;
}

//--------------------------------------------------------------------

/**
 * This method obtains the point associated with this action.
 *
 * @return The point of the action.
 */
public Point getPoint() {

	return point;
}

}
