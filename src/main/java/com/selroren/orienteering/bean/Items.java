package com.selroren.orienteering.bean;

/**
 * One item of a group as the server returns it: up to nine titles, an image path and the item's
 * key, all strings, filled by Gson.
 */
public class Items {
    private String title1;
    private String title2;
    private String title3;
    private String title4;
    private String title5;
    private String title6;
    private String title7;
    private String title8;
    private String title9;
    private String src1;
    private String keyvalue;

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getTitle4() {
        return title4;
    }

    public String getTitle5() {
        return title5;
    }

    public String getTitle6() {
        return title6;
    }

    public String getTitle7() {
        return title7;
    }

    public String getTitle8() {
        return title8;
    }

    public String getTitle9() {
        return title9;
    }

    public String getSrc1() {
        return src1;
    }

    public String getKeyvalue() {
        return keyvalue;
    }
}
