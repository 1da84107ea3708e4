package com.norvinor.sdk;

public class ArticleHtmlUtil {
    /**
     * 把文章内容包成适配手机屏幕的网页
     */
    public static String buildHtml(String content) {
        return "<html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;word-wrap:break-word;}</style></head><body>"
                + (content == null ? "" : content) + "</body></html>";
    }
}
