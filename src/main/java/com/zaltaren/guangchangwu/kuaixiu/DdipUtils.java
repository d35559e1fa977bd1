package com.zaltaren.guangchangwu.kuaixiu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.duoduo.base.util.StringUtil;
import com.zaltaren.guangchangwu.thirdparty.umeng.ShareHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DdipUtils
{
  private static final String TAG = "DDIpUtils";

  private static void createStory(Activity activity, String params)
  {
  }

  /**
   * Starts WebViewActivity with the payload's link and title as the "url" and "title" extras;
   * {"title":"A","link":"L"} opens L under header A.
   */
  private static void openWebView(Activity activity, String params)
  {
    try
    {
      // A payload that is valid JSON but not an object fails the cast and ends in the silent
      // generic catch; an empty payload makes nextValue throw JSONException, which is printed.
      JSONObject json = (JSONObject)new JSONTokener(params).nextValue();
      String title = json.optString("title");
      String link = json.optString("link");
      Intent intent = new Intent(activity, WebViewActivity.class);
      intent.putExtra("url", link);
      intent.putExtra("title", title);
      activity.startActivity(intent);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      return;
    }
    catch (Exception e)
    {
    }
  }

  private static void setRing(String params)
  {
    try
    {
      JSONObject json = (JSONObject)new JSONTokener(params).nextValue();
      json.optString("id");
      json.optString("title");
      json.optString("artist");
      json.optString("url");
      // The duration is multiplied by 1000 and kept as text, so 30 becomes "30000".
      String duration = "" + json.optInt("duration") * 1000;
      TaskExecutor.execute(new EmptyRunnable());
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Hands the payload's title, desc, imgUrl and link to the ShareHelper singleton's share board,
   * shown over this activity.
   */
  private static void shareContent(Activity activity, String params)
  {
    try
    {
      JSONObject json = (JSONObject)new JSONTokener(params).nextValue();
      String title = json.optString("title");
      String desc = json.optString("desc");
      String imgUrl = json.optString("imgUrl");
      String link = json.optString("link");
      ShareHelper.getInstance().showShareBoard(activity, title, desc, imgUrl, link);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      return;
    }
    catch (Exception e)
    {
    }
  }

  // 解析 ddip://host/action?key=json 形式的地址并分发
  public static void handleDdipUrl(Activity activity, String url)
  {
    if (url.startsWith("ddip://"))
    {
      int schemeEnd = url.indexOf("//");
      int actionStart = url.indexOf("/", schemeEnd + 2);
      int queryStart = url.indexOf("?", actionStart + 1);
      if ((schemeEnd != -1) && (actionStart != -1) && (queryStart != -1))
      {
        String action = "";
        try
        {
          action = url.substring(actionStart + 1, queryStart);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        if (!TextUtils.isEmpty(action))
        {
          String params = "";
          // Only the text after the first "=" anywhere in the url is used, so any later key=value
          // pairs end up inside the payload; with no "=" the handler gets an empty string.
          if (url.indexOf("=") != -1)
          {
            String encoded = url.substring(url.indexOf("=") + 1);
            try
            {
              params = URLDecoder.decode(encoded, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
              e.printStackTrace();
            }
          }
          // An action name that matches none of these does nothing.
          if (action.equals("w2c_share"))
            shareContent(activity, params);
          else if (action.equals("w2c_setRing"))
            setRing(params);
          else if (action.equals("w2c_open_webview"))
            openWebView(activity, params);
          else if (action.equals("w2c_create_story"))
            createStory(activity, params);
        }
      }
    }
  }

  /**
   * Returns false for input that StringUtil.isEmpty rejects, so callers can test before calling
   * handleDdipUrl, which calls startsWith directly.
   */
  public static boolean isDdipUrl(String url)
  {
    if (!StringUtil.isEmpty(url))
      return url.startsWith("ddip://");
    return false;
  }

  public static String toStringValue(String value)
  {
    // String concatenation turns a null argument into the text "null" rather than throwing.
    return "" + value;
  }
}
