package rotate;

import valsazo.Turtle;
import valsazo.TurtleException;

class SquareDrawer extends Turtle {  // Subclass of Turtle for Draw Square

    // Method to draw square with side length size argument
    public void drawSquare(int size) throws TurtleException {
        move(size);
        turnRight(90);
        move(size);
        turnRight(90);
        move(size);
        turnRight(90);
        move(size);
        turnRight(90);
    }
}
