/*
 * A single permission-name string constant, nested under a permission class.
 */
package and.node.quotes;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ram.chocolate.motivate.me.permission.C2D_MESSAGE";

    }
}
