package TheGame;

/**
* A class representing a character speaking a text.
*/

public class Message implements GameAction {
private Character actor;
private String message;
private boolean annoying = false;


/**
* Create a new message.
*
* @param actor The character speaking the message
* @param message The message being spoken
*/
public Message( Character actor, String message ) {
	this.actor   = actor;
	// Turns a literal backslash followed by n into a real line break. A null message throws.
	this.message = message.replaceAll( "\\\\n", "\n" );
}

public void setAnnoying( boolean annoying ) {
	this.annoying = annoying;
}

public boolean isAnnoying() {
	return annoying;
}

public String getMessage() {
	return message;
}

public Character getActor() {
	return actor;
}
}
