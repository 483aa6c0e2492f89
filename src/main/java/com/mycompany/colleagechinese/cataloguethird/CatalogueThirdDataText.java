/*
 * Immutable holder for one text row of a third-level catalogue list: its content and its page
 * label.
 */
package com.mycompany.colleagechinese.cataloguethird;

public class CatalogueThirdDataText {

    private String content;
    private String page;
    public CatalogueThirdDataText(String content, String page){
        this.content = content;
        this.page = page;
    }

    public String getContent(){
        return content;
    }
    public String getPage(){
        return page;
    }
}
