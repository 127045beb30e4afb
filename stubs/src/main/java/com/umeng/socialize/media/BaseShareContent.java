/* Stand-in for the Umeng social share SDK (4.x): see UMSocialService. */
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {
    private String content;
    private UMImage image;
    private String title;
    private String targetUrl;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setShareMedia(UMImage image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + title + ", " + content + ", " + targetUrl + ", " + image + "}";
    }
}
