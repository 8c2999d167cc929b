// Stand-in for the ShareSDK service (outside code that can't be had): shares through Android's chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private String title;
    private String text;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void disableSSOWhenAuthorize() {
    }

    /** 交给系统分享面板：标题、正文加链接 */
    public void show(Context context) {
        // Shares only title, text and URL through Android's chooser, unlike ShareSDK's own
        // platform panel; the image, title-URL and site setters are ignored.
        String body = text == null ? "" : text;
        if (url != null && url.length() > 0) {
            body = body.length() > 0 ? body + "\n" + url : url;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
