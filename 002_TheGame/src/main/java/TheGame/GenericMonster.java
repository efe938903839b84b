package TheGame;

/**
 * A monster known by its type name rather than a class of its own. It fights as the brute it
 * resembles, with the strength of its type. Its class name is the type followed by "(Generic)".
 */
public class GenericMonster extends Brute {
	private String type;
	private int meleeAbility;

	private GenericMonster(String type, int hitPoints, int actionPoints, int meleeAbility) {
		this.type = type;
		maximumHitPoints = hitPoints;
		currentHitPoints = hitPoints;
		maximumActionPoints = actionPoints;
		currentActionPoints = actionPoints;
		this.meleeAbility = meleeAbility;
	}

	/**
	 * Throws IllegalArgumentException for a type that is not known.
	 */
	public static Monster create(String type) {
		// A juve is a young brute: quicker on its feet, weaker in a fight.
		if (type.equals("Juve")) {
			return new GenericMonster(type, 5, 5, 4);
		}
		throw new IllegalArgumentException("Unknown monster type: " + type);
	}

	public String getClassName() {
		return type + "(Generic)";
	}

	public String getType() {
		return type;
	}

	public int getMeleeAbility() {
		return meleeAbility;
	}

	public int getSize() {
		return 50;
	}
}
