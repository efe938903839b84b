package TheGame;

//The monster faction class defines an interface for objects which can offer monsters during the play of a scenario

interface MonsterFaction
{
   /**
    * Adds monsters to the given game, sized by nEnemyUnits.
    */
   public void addMonsters(Game game, int nEnemyUnits);   
}
