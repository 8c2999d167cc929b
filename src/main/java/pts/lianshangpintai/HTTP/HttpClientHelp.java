/*
 * Sends HTTP requests to a server and returns the response body as a single string, through one
 * shared instance obtained from getHttpClient. PostResult uses HttpURLConnection with a body the
 * caller has already form-encoded. The other methods build Apache HttpClient requests, add a
 * "token", "deviceId" or "plateform" header as needed, and send a URL-encoded form, a JSON string
 * or no body. Network and I/O failures are logged or printed and produce an empty string, so
 * callers cannot tell a failed call from an empty response. The instance has no fields, so calls
 * share no state and need no particular order.
 */
package pts.lianshangpintai.HTTP;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpClientHelp {
    /**
     * Created eagerly when the class loads; the class has no instance fields, so this object
     * carries no per-call state.
     */
    private static HttpClientHelp httpClient = new HttpClientHelp();

    /**
     * Returns the same eagerly created object every time; there is no lazy setup, so this never
     * returns null.
     */
    public static HttpClientHelp getHttpClient() {
        return httpClient;
    }

    /**
     * Sends data, already form-encoded by the caller (such as "a=1&b=2"), as the POST body. The
     * response lines are joined with no separator, so a body "x\ny" comes back as "xy". Only
     * IOException is caught; in that case the error is logged and "" is returned.
     */
    public String PostResult(String serurl, String data) {

        StringBuffer result = new StringBuffer();
        Log.e("TEST","serurl----"+serurl+"---data-----"+data);

        HttpURLConnection conn = null;
        try {
            URL dataurl = null;
            dataurl = new URL(serurl);

            if (dataurl != null) {
                // 获得网络访问对象

                conn = (HttpURLConnection) dataurl.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                // setDoOutput must be true before getOutputStream is called, otherwise
                // HttpURLConnection refuses to supply an output stream for the body.
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "UTF-8");

                // Both the connect and read limits are 30 seconds; a slow server raises
                // SocketTimeoutException, which is an IOException, so the method returns "".
                conn.setReadTimeout(30 * 1000);
                conn.setConnectTimeout(30 * 1000);

                // getOutputStream connects implicitly. data is written as UTF-8 bytes and must not
                // be null, because the NullPointerException from getBytes is not caught here and
                // reaches the caller.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.write(data.getBytes("utf-8"));
                wr.flush();
                wr.close();

                // For an HTTP error status, getInputStream throws an IOException, which lands in
                // the catch and yields "" instead of the error body.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream(), "utf-8"));
                String str;
                while ((str = reader.readLine()) != null) {
                    result.append(str);
                }
                reader.close();
                // The finally block still runs after this return, so the connection is
                // disconnected on both the success and failure paths.
                return result.toString();
            }

        } catch (IOException e1) {
            Log.e("GetDataFromHttp", e1.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only after a caught IOException.
        return "";
    }

    /**
     * Posts mparams as a UTF-8 URL-encoded form through a new DefaultHttpClient and returns the
     * body with each line ending in "\n". A null or empty map sends an empty form.
     */
    public String httpPost(String url, Map<String, Object> mparams) {
        HttpResponse httpRes;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BufferedReader reader = null;
        String resultStr = "";
        String urlString = "";
        if (mparams != null && !mparams.isEmpty()) {
            for (Map.Entry<String, Object> entry : mparams.entrySet()) {
                // Each value is cast to String before the try block, so a non-String value such as
                // an Integer throws ClassCastException to the caller instead of producing an empty
                // result.
                params.add(new BasicNameValuePair(entry.getKey(), (String) entry
                        .getValue()));
                // urlString is used only for the log line below and is not part of the request.
                urlString += entry.getKey() + "=" + entry.getValue();
            }
        }
        try {
            Log.i("url", url + "?" + urlString);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            HttpPost request = new HttpPost(url);
            request.setEntity(entity);
            // The status code is not inspected, so the body of a 404 or 500 response is returned
            // just like a success body.
            httpRes = new DefaultHttpClient().execute(request);
            // No charset is passed, so the body is decoded with the platform default charset,
            // whatever charset the server declares.
            reader = new BufferedReader(new InputStreamReader(httpRes.getEntity().getContent()));
            StringBuffer string = new StringBuffer("");
            String LineStr;
            while ((LineStr = reader.readLine()) != null) {
                // A "\n" is appended after every line, so a one-line body "ok" returns "ok\n";
                // callers comparing the text exactly must trim it.
                string.append(LineStr + "\n");
            }
            // Closing again in finally has no effect on an already closed BufferedReader; the
            // second close matters only when an exception skips this line.
            reader.close();
            resultStr = string.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultStr;
    }
    /**
     * Posts postParameters as a UTF-8 form with a "deviceId" header and returns the body. The
     * HttpPost is built before the try, so a url it cannot parse throws IllegalArgumentException
     * to the caller instead of returning "".
     */
    public String getJiHuo(String url,List<NameValuePair>postParameters,String deviceId) {
       Log.i("TEST","url-=-=-=->"+url);
        Log.i("TEST","postParameters-=-=-=->"+postParameters);
        Log.i("TEST","deviceId-=-=-=->"+deviceId);
        BufferedReader reader = null;
        String resultStr = "";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost request = new HttpPost(url);
        request.addHeader("deviceId",deviceId);
        try {
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters, "utf-8");
            request.setEntity(formEntity);
            HttpResponse response = client.execute(request);
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer string = new StringBuffer("");
            String LineStr;
            while ((LineStr = reader.readLine()) != null) {
                string.append(LineStr + "\n");
            }
            reader.close();
            resultStr = string.toString();
            Log.i("TEST","=-=-=-=>"+resultStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultStr;
    }
    /**
     * Builds the same form POST as getJiHuo but adds a "plateform" header. As there, the request
     * is built outside the try, so an unparsable url reaches the caller as an exception.
     */
    public String getLogin(String url,List<NameValuePair>postParameters,String deviceId,String plateform) {
        Log.i("TEST","url-=-=-=->"+url);
        Log.i("TEST","postParameters-=-=-=->"+postParameters);
        Log.i("TEST","deviceId-=-=-=->"+deviceId);
        BufferedReader reader = null;
        String resultStr = "";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost request = new HttpPost(url);
        request.addHeader("deviceId",deviceId);
        request.addHeader("plateform",plateform);

        try {
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters, "utf-8");
            request.setEntity(formEntity);
            HttpResponse response = client.execute(request);
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer string = new StringBuffer("");
            String LineStr;
            while ((LineStr = reader.readLine()) != null) {
                string.append(LineStr + "\n");
            }
            reader.close();
            resultStr = string.toString();
            Log.i("TEST","=-=-=-=>"+resultStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultStr;
    }
    /**
     * Posts with no entity at all, carrying only the "token" header, and returns the response
     * lines each ending in "\n".
     */
    public String getExit(String url,String token) {
        Log.i("TEST","url-=-=-=->"+url);
        BufferedReader reader = null;
        String resultStr = "";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost request = new HttpPost(url);
        request.addHeader("token",token);

        try {
            HttpResponse response = client.execute(request);
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer string = new StringBuffer("");
            String LineStr;
            while ((LineStr = reader.readLine()) != null) {
                string.append(LineStr + "\n");
            }
            reader.close();
            resultStr = string.toString();
            Log.i("TEST","=-=-=-=>"+resultStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultStr;
    }
    /**
     * Sends a GET with a "token" header. str is appended to url with no separator and no encoding,
     * so url "base/list?id=" with str "5" requests "base/list?id=5", and a null str requests url
     * unchanged.
     */
    public String getTable(String url,String str,String  token) {
        Log.i("TEST","url=-=-=-=>"+url);
        BufferedReader reader = null;
        String resultStr = "";
        String urlname ;
        if(str==null){
            urlname = url;
        }else {
            urlname = url+str;
        }
        // Built before the try, so characters in str that make an invalid URI throw
        // IllegalArgumentException to the caller.
        HttpGet httpGet = new HttpGet(urlname);
        httpGet.setHeader("token",token);
        try {
            HttpResponse response = new DefaultHttpClient().execute(httpGet);
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer string = new StringBuffer("");
            String LineStr;
            while ((LineStr = reader.readLine()) != null) {
                string.append(LineStr + "\n");
            }
            reader.close();
            resultStr = string.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultStr;
    }
    /**
     * Posts json with a "token" header to url+userId+"/"+table_id. url must supply its own
     * trailing separator: "base/" with userId "7" and table_id "3" gives "base/7/3".
     */
    public String getKey(String url,String userId,String token,String json,String table_id) {
        Log.i("TEST","url-=-=-=->"+url);
        Log.i("TEST","userId-=-=-=->"+userId);
        BufferedReader reader = null;
        String resultStr = "";
        DefaultHttpClient client = new DefaultHttpClient();
        String urlname = url+userId+"/"+table_id;
        Log.i("TEST","uri-=-=-=->"+urlname);
        HttpPost request = new HttpPost(urlname);
        request.addHeader("Content-Type","application/json");
        request.addHeader("token",token);

        try {
            // The explicit Content-Type header leaves the entity's own type unused.
            request.setEntity(new StringEntity(json, "utf-8"));
            HttpResponse response = client.execute(request);
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer string = new StringBuffer("");
            String LineStr;
            while ((LineStr = reader.readLine()) != null) {
                string.append(LineStr + "\n");
            }
            reader.close();
            resultStr = string.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultStr;
    }
    /**
     * Posts with no body to url+userId+"/"+tableName+"/"+key; "base/", "7", "orders", "k1" gives
     * "base/7/orders/k1".
     */
    public String getResult(String url,String token,String userId,String tableName , String key){
        BufferedReader reader = null;
        String resultStr = "";
        DefaultHttpClient client = new DefaultHttpClient();
        // The parts are joined without URL encoding, so a "/" inside key adds another path
        // segment, and a space makes the HttpPost constructor throw before the try.
        String urlname = url + userId + "/" + tableName + "/" + key;
        HttpPost request = new HttpPost(urlname);
        request.addHeader("token", token);
        try {
            HttpResponse response = client.execute(request);
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer string = new StringBuffer("");
            String LineStr;
            while ((LineStr = reader.readLine()) != null) {
                string.append(LineStr + "\n");
            }
            reader.close();
            resultStr = string.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultStr;
    }
    /**
     * Sends a GET to url exactly as given, with only a "token" header, and returns the lines each
     * ending in "\n", or "" on failure.
     */
    public String getTime(String url,String token){
        Log.i("TEST","url=-=-=-=>"+url);
        BufferedReader reader = null;
        String resultStr = "";
        HttpGet httpGet = new HttpGet(url);
        httpGet.setHeader("token",token);
        try {
            HttpResponse response = new DefaultHttpClient().execute(httpGet);
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer string = new StringBuffer("");
            String LineStr;
            while ((LineStr = reader.readLine()) != null) {
                string.append(LineStr + "\n");
            }
            reader.close();
            resultStr = string.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return resultStr;
    }
    /**
     * Posts json unchanged to url as application/json.
     */
    public String getMonetRes(String url,String token,String json) {
        BufferedReader reader = null;
        String resultStr = "";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost request = new HttpPost(url);
        request.addHeader("Content-Type","application/json");
        request.addHeader("token",token);
        try {
            // The JSON text is sent as UTF-8 bytes exactly as passed; nothing here checks that it
            // is valid JSON.
            request.setEntity(new StringEntity(json, "utf-8"));
            HttpResponse response = client.execute(request);
            // As in the other methods, the status is not checked and the reply is decoded with the
            // platform default charset.
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer string = new StringBuffer("");
            String LineStr;
            while((LineStr = reader.readLine()) != null) {
                string.append(LineStr + "\n");
            }
            reader.close();
            resultStr = string.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultStr;
    }
    /**
     * Posts postParameters as a UTF-8 form with a "token" header; unlike getJiHuo and getLogin, no
     * deviceId header is sent.
     */
    public String getState(String url,String token,List<NameValuePair> postParameters){
        Log.i("TEST","postParameters-=-=-=->"+postParameters);
        BufferedReader reader = null;
        String resultStr = "";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost request = new HttpPost(url);
        request.addHeader("token", token);
        try {
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters, "utf-8");
            request.setEntity(formEntity);
            HttpResponse response = client.execute(request);
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer string = new StringBuffer("");
            String LineStr;
            while ((LineStr = reader.readLine()) != null) {
                string.append(LineStr + "\n");
            }
            reader.close();
            resultStr = string.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultStr;
    }
    /**
     * Private, so outside code cannot create further instances and must go through getHttpClient.
     */
    private HttpClientHelp() {
    }


}
