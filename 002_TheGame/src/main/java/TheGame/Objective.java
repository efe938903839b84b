package TheGame;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Subclasses expose their settings as string key/value pairs. Those pairs are all that
 * encodeForDocument, save, decodeFromElement and load keep.
 */
public abstract class Objective     //objectives are configured through string properties
{
	public static final String LOCATION_KEY = "Location";
	public static final String SUCCESS_MESSAGE = "Success message";
	public static final String IS_SHOWN_ON_MAP_KEY = "Show on map";
	protected Game activeGame = null;
	protected String id = null;

   public Game getGame()
   {
      return activeGame;   
   }
   
   public void setGame(Game game)
   {
      activeGame = game;
   }
   
   public String getId()
   {
      return id;
   }
   
   public void setId(String id)
   {
      this.id = id;
   }

   public int getNumberOfSprites()   //implementations which refer to external sprites in graphics files can assign them here
   {  
      return 0;      
   }   
   
   public Sprite getSprite(int width, int height)   //implementations which refer to external sprites in graphics files 
   {                                                //can return the rendered sprite here
      return null;      
   }   



	//returns the class name with the "TheGame." package prefix removed
	public String getClassName()
	{
	   String className = this.getClass().getName();
	   if (className.startsWith("TheGame."))
	   {
	      // Strips the 8-character "TheGame." prefix. For example, "TheGame.KillObjective" becomes
	      // "KillObjective", which decodeFromElement turns back into the full name.
	      className = className.substring(8);
	   }
	   return className;	
	}
	
	
   public abstract String[] getPropertyNames();     //return a list of the property names as an array of @String objects
   public abstract String getProperty(String key);  //return a string representation for the property associated with key
                                                    //return NULL if the key is not found in this property list 
	
	public Class getPropertyClass(String key)        //return a Class object for the property associated with key.
	{	//special property lookup handlers for common properties:
      // These keys match LOCATION_KEY and IS_SHOWN_ON_MAP_KEY.
      if (key.equals("Location"))
      {
         return Point.class;
      }
      if (key.equals("Show on map"))
      {
         return Boolean.class;
      }
      //default: return value is a @String
      return String.class;
   }
	
	
	//set the property specified by @key to the value @value
	public abstract void setProperty(String key, String value) throws IllegalArgumentException;
	

   //call this to set the object location.  An Objective may act on different objects based on whether their location
   //is set to non-null
   public void setLocation(Point location)
   {
      
   }
   
   //call this to set the object location.  An Objective may act on different objects based on whether their location
   //is set to non-null
   public void setLocation(int x, int y)
   {
      setLocation(new Point(x, y));
   }
   
   //return an optional description clip for the GUI; empty by default
   public String getDescriptionClip()
   {
      return "";   
   }

	/*
   	Generates an objective from the XML element @element.
      Returns null if the element is not an objective element or the objective class cannot be instantiated
	*/
	public static Objective decodeFromElement(Element element)
	{
	   Objective objective = null;
	   // Any other tag gives null. A failure while building the objective is printed, and the
	   // partly configured objective, or null, is still returned.
	   if (element.getTagName().equals("objective"))
      {	   
         try
         {
               String className = element.getAttribute("class");
               if (!className.startsWith("TheGame."))      //automatically rebase class name to rest in the TheGame package
               {
                  className = "TheGame." + className;
               }   
               // newInstance needs a public no-argument constructor in the subclass.
               objective = (Objective) Class.forName(className).newInstance();
               objective.setId(element.getAttribute("id"));
               Element[] propertyElements = XMLUtils.getNamedChildren(element, "property");
               if (propertyElements != null)
               {
                  for (int i = 0; i < propertyElements.length; i++)
                  {
                     String propertyName = propertyElements[i].getAttribute("key");
                     String propertyValue = propertyElements[i].getAttribute("value");
                     // Matches the "Null" that encodeForDocument writes for null values, in any
                     // letter case.
                     if (propertyValue.equalsIgnoreCase("null"))
                     {
                        propertyValue = null;   
                     }
                     objective.setProperty(propertyName, propertyValue); 
                  }         
               }
         }
         catch (Exception ex)
         {
            System.out.println("Exception loading objective!");
            ex.printStackTrace();
         }
		}
      return objective;
	}



   /**
    * The stream holds the class name, a key count, then that many key/value pairs, as written by
    * save. A bad property is only printed, but any other failure ends the program.
    */
   public static Objective load (DataInputStream inStream)    //read an objective from a data stream
   {
      String loadedName, loadedKeyName, loadedValue;
      int loadedKeys = 0;
      Objective objective = null;
      try
      {
         loadedName = inStream.readUTF();
         if (!loadedName.startsWith("TheGame."))      //automatically rebase class name to rest in the TheGame package
         {
            loadedName = "TheGame." + loadedName;
         }   
         objective = (Objective) Class.forName(loadedName).newInstance();
         loadedKeys = inStream.readInt();
         for (int i = 0; i < loadedKeys; i++)
         {
            loadedKeyName = inStream.readUTF();
            loadedValue = inStream.readUTF(); 
            // Any letter case of "null" is read back as null, so a property whose real value is
            // that word cannot survive a save and load.
            if (loadedValue.equalsIgnoreCase("Null"))      //null properties get saved as string "Null"
            {
               loadedValue = null;   
            }
            try
            {
               objective.setProperty(loadedKeyName, loadedValue);    
            }  
            catch (IllegalArgumentException iae)
            {
               System.out.println("Illegal argument exception!");
               System.out.println(iae.toString());
            } 
         }
      }
      catch (Exception e)
      {
         System.out.println("Error loading Objective:");
         e.printStackTrace();
         System.exit(0);
      } 
      return objective;
   }




   public Element encodeForDocument(Document document)
   {
      Element objectiveElement = document.createElement("objective");
      objectiveElement.setAttribute("class", getClassName());
      // The short class name is written; decodeFromElement adds the package prefix back.
      objectiveElement.setAttribute("id", id);
      String savedValue = null;
      String savedProperties[] = getPropertyNames();
      if (savedProperties != null)
      {
         for (int i = 0; i < savedProperties.length; i++)
         {
            savedValue = getProperty(savedProperties[i]);
            if (savedValue == null)
            {
               savedValue = "Null";
            }
            Element propertyElement = document.createElement("property");
            propertyElement.setAttribute("key", savedProperties[i]);
            propertyElement.setAttribute("value", savedValue);
            // The newline text node puts each property on its own line in the saved XML.
            objectiveElement.appendChild(document.createTextNode("\n"));
            objectiveElement.appendChild(propertyElement);
         }
      }   
      return objectiveElement;
   }




   //this function saves to a data output stream
   public void save (DataOutputStream outStream) throws IOException
   {
      int savedKeys = 0;
      String savedKeyName;
      String savedValue;
      String savedProperties[] = getPropertyNames();
      if (savedProperties != null)
      {
         savedKeys = savedProperties.length;
      }
      // The full class name is written here, unlike encodeForDocument; load accepts either form.
      String savedName = getClass().getName();
      outStream.writeUTF(savedName);      
      outStream.writeInt(savedKeys);
      for (int i = 0; i < savedKeys; i++)
      {
         savedKeyName = savedProperties[i];
         outStream.writeUTF(savedKeyName);
         savedValue = getProperty(savedKeyName);
         if (savedValue == null)   //null values are written as "Null"
         {
            savedValue = "Null";   
         }
         outStream.writeUTF(savedValue);
      }
   }






   /**
    * Defaults describe an objective that is complete and successful at once, is never failed, and
    * takes no part in the map or in actions. Subclasses override what applies to them.
    */
   public boolean isCompleted()
   {
      return true;
   }

   public boolean isSuccessful()
   {
      return true;
   }
   

   public boolean isLocatedIn(Point location)
   {
      return false;
   }
   
   public boolean isLocatedIn(int x, int y)
   {
      return false;
   }
   
   public boolean isFailed()
   {
      return false;
   }

   public boolean isUsable()
   {
      return false;
   }
   
   public boolean isRemoteControlled()
   {
      return false;
   }
   
   public int getSize()
   {
      return 0;
   }
   
   public boolean isDestructible()
   {
      return false;
   }
   
   public boolean isShownOnMap()
   {
      return false;
   }
   
   public boolean handleDamage(Point location, int damage)
   {
      return false;  
   }
   
   
   public boolean handleAction(GameAction action)
   {
      return false;
   }
   
	/*  HELPER FUNCTIONS:   */

	public static boolean booleanFromString (String string) throws IllegalArgumentException
	{
	   // Surrounding whitespace and letter case are ignored. Anything else throws, and a null
	   // string throws NullPointerException.
	   if (string.trim().equalsIgnoreCase("True"))
	   {
	      return true;
	   }
	   if (string.trim().equalsIgnoreCase("False"))
	   {
	      return false;  
	   }
	   throw new IllegalArgumentException("Not a boolean: " + string);
	}

	public static String booleanToString(boolean aBool)
	{
	   if (aBool)
	   {
	      return "True";   
	   }
	   else
	   {
	      return "False";   
	   }
	}

	public static double doubleFromString(String string) throws IllegalArgumentException
	{
	   double number = 0.0;
	   try
	   {
	      number = Double.parseDouble(string);   
	   }
	   catch (NumberFormatException nfe)
	   {
	      throw new IllegalArgumentException("Not a number: " + string);   
	   }
	   return number;
	}

	public static int intFromString(String string) throws IllegalArgumentException
	{
	   int number = 0;
	   try
	   {
	      number = Integer.parseInt(string);   
	   }
	   catch (NumberFormatException nfe)
	   {
	      throw new IllegalArgumentException("Not a number: " + string);   
	   }
	   return number;
	}





   //return an array of substrings of the @string.  
   public static String[] parseStrings(String string)    //strings are defined as substrings of @string
   {                                                     //delimited by curly braces, commas, or spaces
      // Braces, commas and spaces all separate tokens and are dropped. For example, "{a, b,c}"
      // gives {"a", "b", "c"}, and an empty string gives an empty array.
      StringTokenizer t = new StringTokenizer(string, "{}, ", false);      
      String strings[] = new String[t.countTokens()];
      for (int i = 0; i < strings.length; i++)
      {
         strings[i] = t.nextToken();   
      }   
      return strings;
   }




	public static String pointToString(Point point)
	{
	   // Null maps to null, which the save methods then write as "Null". Output such as "(3, 4)"
	   // parses back with pointFromString.
	   if (point == null)
	   {
	      return null;   
	   }
	   String pointString = "(" + point.x + ", " + point.y + ")";
	   return pointString;
	}


   public static Point pointFromString(String string) throws IllegalArgumentException
   {   
      if (string == null)
      {
         throw new IllegalArgumentException("Null string");
      }
      // Delimiters are returned as tokens. "(3, 4)" gives 6 tokens ( 3 , space 4 ), and "(3,4)"
      // gives 5. Any other count, or non-numeric coordinates, throws.
      StringTokenizer st = new StringTokenizer(string.trim(), "(, )", true);
      Point thePoint = null;
      boolean fubar = false;
      int tokens = st.countTokens();
      if ((tokens != 5) && (tokens != 6))  //check to ensure there are 5 or 6 tokens; if so, fine, else, fubar
      {
      	fubar = true;   
      }   
      else
      {
         try
         {
            st.nextToken();   
            int x = Integer.parseInt(st.nextToken());
            st.nextToken();
            // Only the 6-token form has the space after the comma to skip.
            if (tokens == 6)
            {
               st.nextToken();   
            }   
            int y = Integer.parseInt(st.nextToken());
            
            thePoint = new Point(x, y);
         }
         catch (NumberFormatException e)
         {
            fubar = true;
         }
      }   
   	if (fubar)
      {
      	throw new IllegalArgumentException("Malformed point: " + string);
      }

   	return thePoint;
   }

}
