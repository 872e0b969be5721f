/*
 * Value object for one quote row, carried between screens inside an Intent extra, which is why it
 * is Serializable; only fav can change after construction.
 */
package com.jallavio.dailyquotes;

import java.io.Serializable;

// One row of the quotes table; fav holds "0" or "1".
public class Quote implements Serializable {

    private int id;
    private String quote;
    /**
     * Filled from the author column.
     */
    private String name;
    private String fav;

    public Quote(int id, String quote, String name, String fav) {
        this.id = id;
        this.quote = quote;
        this.name = name;
        this.fav = fav;
    }

    public int getId() {
        return id;
    }

    public String getQuote() {
        return quote;
    }

    public String getName() {
        return name;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
