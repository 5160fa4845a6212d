package valsazo;

// exception thrown if turtle method is called with an invalid parameter value
public class TurtleException extends Exception {

   TurtleException( String msg ) { super(msg); }

   /**
    * value keeps the rejected argument, for example the distance or degrees, so callers can read
    * it with getValue.
    */
   TurtleException( String msg, int value ) {
      super(msg);
      this.value = value;
   }

   public String toString() { return "TurtleException: " + getMessage(); }

   public int getValue() { return value; }  // return any bad value associated with exception

   /**
    * Defaults to 0 when the exception was built with a message only.
    */
   int value = 0;
}
