/*
 * Data holder for a list of menu entries, filled from JSON with keys matching field names. Each
 * entry gives an app code, menu id, name, page code, sort number and key value, all as Strings.
 * Menu is a non-static inner class, so each entry is bound to an enclosing Menus instance, and
 * code outside Menus must create one through that instance.
 */
package com.selroren.orienteering.bean;

import java.util.ArrayList;

public class Menus {

    /**
     * Stays null until set or filled from JSON; callers get this same list back, not a copy.
     */
    private ArrayList<Menu>menus;

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<Menu> menus) {
        this.menus = menus;
    }

    /**
     * Non-static, so each Menu holds a reference to its enclosing Menus.
     */
    public  class Menu{
        private String appCode;
        private String menuid;
        private String memuName;
        private String pageCode;
        private String sortnum;
        private String keyvalue;

        public String getAppCode() {
            return appCode;
        }

        public void setAppCode(String appCode) {
            this.appCode = appCode;
        }

        public String getMenuid() {
            return menuid;
        }

        public void setMenuid(String menuid) {
            this.menuid = menuid;
        }

        public String getMemuName() {
            return memuName;
        }

        public void setMemuName(String memuName) {
            this.memuName = memuName;
        }

        public String getPageCode() {
            return pageCode;
        }

        public void setPageCode(String pageCode) {
            this.pageCode = pageCode;
        }

        public String getSortnum() {
            return sortnum;
        }

        public void setSortnum(String sortnum) {
            this.sortnum = sortnum;
        }

        public String getKeyvalue() {
            return keyvalue;
        }

        public void setKeyvalue(String keyvalue) {
            this.keyvalue = keyvalue;
        }
    }
}
