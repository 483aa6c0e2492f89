/*
 * A plain value object whose two strings are read back through getters; nothing checks them, so a
 * null is stored and returned as given.
 */
package com.mycompany.colleagechinese;

/**
 * Holds one catalogue row's title and its page label. Both are set once in the constructor.
 */
public class CatalogueSecondData {

    private String title;
    private String page;
    public CatalogueSecondData(String title, String page){
        this.title = title;
        this.page = page;
    }

    public String getTitle(){
        return title;
    }
    public String getPage(){
        return page;
    }
}
