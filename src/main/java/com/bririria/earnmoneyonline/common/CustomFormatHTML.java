package com.bririria.earnmoneyonline.common;

public class CustomFormatHTML {

    // wraps a details fragment as a page that fits a phone's web view
    public static String changeHTMLFormat(String html) {
        // The fragment is inserted as is, not escaped. max-width keeps images and frames within
        // the screen width.
        return "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{font-family:sans-serif;font-size:15px;color:#333333;margin:8px;}"
                + "img,iframe{max-width:100%;height:auto;}</style></head><body>"
                + html + "</body></html>";
    }
}
