/*
 * Holds a category's id and name, with getters only and no setters.
 */
package and.node.quotes;

/**
 * A quote category as stored under categories in the database, such as {"id":"c1","name":"Life"}.
 */
public class Category {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
