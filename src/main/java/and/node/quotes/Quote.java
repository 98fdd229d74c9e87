/*
 * Holds a quote's id and text, with getters only; no field keeps an author.
 */
package and.node.quotes;

/**
 * A quote as stored under quotes/CATEGORY in the database. Its id is category-quote, such as c2-q1.
 */
public class Quote {
    private String id;
    private String quote;

    public String getId() {
        return id;
    }

    public String getQuote() {
        return quote;
    }
}
