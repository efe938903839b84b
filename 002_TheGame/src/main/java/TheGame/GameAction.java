package TheGame;

/**
 * A single action taken in a game.
 *
 */
public interface GameAction {
    /**
     * Returns the actor that performed the action.
     */
    public Character getActor();
}
