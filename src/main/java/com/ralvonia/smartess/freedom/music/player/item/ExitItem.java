/*
 * Keeps app entries, each a name, package and icon string, in two static lists shared by all
 * callers.
 */
package com.ralvonia.smartess.freedom.music.player.item;

import java.util.ArrayList;

public class ExitItem {
    public static class AllLinkData {
        /**
         * The getters return this live list, so an add made through one caller shows up for every
         * other reader.
         */
        public static ArrayList<AllLinkData> front_link_data = new ArrayList<>();
        public static ArrayList<AllLinkData> Exit_link_data = new ArrayList<>();
        /**
         * Starts empty, so each getter returns an empty string, not null, unless a setter was
         * given null.
         */
        String AppName = "";
        String PkgName = "";
        String AppIcon = "";

        public static ArrayList<AllLinkData> getLinkData() {
            return front_link_data;
        }

        public static ArrayList<AllLinkData> getAllLinkData() {
            return Exit_link_data;
        }

        public static void setLinkData(ArrayList<AllLinkData> linkData) {
            // Keeps the caller's own list reference, so the caller's later edits show through
            // getLinkData.
            front_link_data = linkData;
        }

        public static void setAllLinkData(ArrayList<AllLinkData> linkData) {
            Exit_link_data = linkData;
        }

        public String getAppIcon() {
            return this.AppIcon;
        }

        public String getAppName() {
            return this.AppName;
        }

        public String getPkgName() {
            return this.PkgName;
        }

        public void setAppIcon(String appIcon) {
            this.AppIcon = appIcon;
        }

        public void setAppName(String appName) {
            this.AppName = appName;
        }

        public void setPkgName(String pkgName) {
            this.PkgName = pkgName;
        }
    }
}
