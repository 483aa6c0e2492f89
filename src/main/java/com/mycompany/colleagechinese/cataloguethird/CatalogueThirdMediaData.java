/*
 * Data for one row of the media list: a type, which the adapter matches against the four TYPE_
 * constants to decide how to show the row, plus text content and a sound resource id that play-one
 * rows pass to MediaPlayer.create.
 */
package com.mycompany.colleagechinese.cataloguethird;

public class CatalogueThirdMediaData {

    public static final String TYPE_PLAYALL = "CatalogueThirdMediaData_playall";
    public static final String TYPE_PLAYONE = "CatalogueThirdMediaData_playone";
    public static final String TYPE_EXAMPLE = "CatalogueThirdMediaData_example";
    public static final String TYPE_INFORMATION = "CatalogueThirdMediaData_infomation";
    private String type;
    private String content;
    private int musicId;
    public int v_label;

    public CatalogueThirdMediaData(String type,String content, int musicId){
        this.type = type;
        this.content = content;
        this.musicId = musicId;
    }

    public String getType(){
        return type;
    }

    public String getContent(){
        return content;
    }
    public int musicId(){
        return musicId;
    }
}
