/*
 * Opens the ShareSDK one-key share sheet for a title, text, image URL and link, filling in
 * defaults first. showShare stores the arguments in fields. It falls back to the app name for an
 * empty title and to the image URL for an empty link. Then share() reads those fields to configure
 * OnekeyShare.
 */
package pts.lianshangpintai.utils;

import android.app.Activity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import pts.LianShang.cyw1728.R;

public class ShareUtils {
	private String title;
	private String imgPath;
	private String imgUrl;
	private String content;
	private String url;

	private static final String FILE_NAME = "/icon.jpg";
	private Activity context;
	
	/**
	 * 需要分享的信息
	 * @param context
	 * @param title
	 * @param imgUrl 图片的地址
	 * @param content
	 * @param url 如果url为空则分享图片的地址
	 */
	public void showShare(Activity context, String title,String imgUrl,
			String content,String url) {
		this.context = context;
		this.title = title;
		this.imgUrl = imgUrl;
		this.content = content;
		this.url = url;
		
		if (StringUtils.isEmpty(title)) {
			this.title = context.getResources().getString(R.string.app_name);
		}
		// The same link feeds setTitleUrl, setUrl and setSiteUrl in share(), so this fallback
		// makes all three point at the image.
		if (StringUtils.isEmpty(url)) {
			this.url = imgUrl;
		}
		
		share();
	}

	/**
	 * 初始化SDK，设置分享内容，调用分享界面
	 */
	private void share() {
		// The SDK is initialised on every share, before OnekeyShare is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(title);
		// titleUrl标题跳转链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(content);
		// imagePath是图片的本地路径
		oks.setImagePath(imgPath);
		// url链接
		oks.setUrl(url);
		oks.setImageUrl(imgUrl);
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(context);
	}
}
