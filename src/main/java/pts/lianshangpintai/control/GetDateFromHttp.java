package pts.lianshangpintai.control;

import android.content.Context;

import pts.lianshangpintai.HTTP.HttpClientHelp;

/**
 * 向服务器提交表单数据。要在后台线程调用。
 */
public class GetDateFromHttp {

	/** The request itself needs no context. */
	public GetDateFromHttp(Context context) {
	}

	/** data 为已编码的 key=value&... 文本；失败时返回 "" */
	public String obtainDataForPost(String url, String data) {
		// The result is passed through unchanged. ParseData turns the empty failure result into
		// null, because "" is not a JSON object.
		return HttpClientHelp.getHttpClient().PostResult(url, data);
	}
}
