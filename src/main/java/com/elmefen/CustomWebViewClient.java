package com.elmefen;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomWebViewClient extends WebViewClient
{
  /**
   * Supplies the tracker URLs for click logging. The constructor replaces this default instance,
   * and shouldOverrideUrlLoading dereferences its tracker, so the ad passed in must carry a
   * non-null tracker.
   */
  private CommonXMLHandler.AdRoot adItem = new CommonXMLHandler.AdRoot();
  private Context                 context;
  private Commons.Language        language;
  private AdControl.OnDialogCreateListener onDialogCreateListener;
  /**
   * Receives pmvoiceclick: and pmselfie: URLs. While it is null, those URLs are still reported as
   * handled but nothing acts on them.
   */
  private OnUnHandlePMCommandListener onUnHandlePMCommandListener = null;
  
  public CustomWebViewClient(Context context, Commons.Language language, CommonXMLHandler.AdRoot ai, AdControl.OnDialogCreateListener onDialogCreateListener)
  {
    this.adItem = ai;
    this.context = context;
    this.language = language;
    this.onDialogCreateListener = onDialogCreateListener;
  }
  
  private String updatePreCacheURL(String pageUrl, String url){
    String targetUrl = url;
    
    if(pageUrl.indexOf("file://")==0){
      String parentPath = "";
      String [] file = (pageUrl.indexOf("?")>0)?pageUrl.split("\\?")[0].split("/"):pageUrl.split("/");
      parentPath = pageUrl.split(file[file.length-1])[0];
      String fileurl = parentPath+PreCacheHandler.getFileNameFromURL(url);
      if(new File(fileurl.replace("file://", "")).exists()){
        Config.LogDebug("CustomWebViewClient", "Cached File Exist");
        targetUrl = fileurl;
      }
    }
    
    return targetUrl;
  }
  
  public void setOnUnHandlePMCommandListener(OnUnHandlePMCommandListener onUnHandlePMCommandListener) {
    this.onUnHandlePMCommandListener = onUnHandlePMCommandListener;
  }
  
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // True tells the WebView this client handled the navigation. Only the final fallback branch
    // without a stripped tracking prefix returns false, letting the WebView load the URL itself.
    boolean isHandleOverrideUrl = true;
    // set when the url carried a pm tracking prefix; such urls are loaded in the view
    boolean loadInView = false;
    // Used when the ad has no third-party URL, because an empty prefix would make every url pass
    // the startsWith check below.
    String thirdparty_url = "NA";
    if ((this.adItem.tracker.thirdparty_url != null) && (!this.adItem.tracker.thirdparty_url.equals(""))) {
      thirdparty_url = this.adItem.tracker.thirdparty_url;
    }
    Config.LogDebug("CustomWebViewClient", "shouldOverrideUrlLoading: " + url);
    CommonXMLHandler.AdRoot ai = new CommonXMLHandler.AdRoot();
    ai.tracker = new CommonXMLHandler.AdRoot.Tracker();
    ai.expended_content = new CommonXMLHandler.AdRoot.ExpendedContent();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    if (url.matches("(.*)(pmactlog)(\\d+)(:)(.*)"))
    {
      int recentDay = Integer.parseInt(url.replaceAll("(.*)(pmactlog)(\\d+)(:)(.*)", "$3"));
      ai.tracker.click_tracker_url = (this.adItem.tracker.activity_tracker_url + recentDay + "/" + sdf.format(new Date()));
      url = url.replaceAll("(pmactlog)(\\d+)(:)", "");
      loadInView = true;
    }
    // If pmactlog already built a tracker, the ad's own click tracker is logged immediately.
    // Otherwise it is copied into ai for onAdClick.
    if (url.indexOf("pmclicktrack:") > -1)
    {
      if (ai.tracker.click_tracker_url != null) {
        Commons.logAdEvent(this.adItem.tracker.click_tracker_url, "Click Tracker");
      } else {
        ai.tracker.click_tracker_url = this.adItem.tracker.click_tracker_url;
      }
      url = url.replaceAll("pmclicktrack:", "");
      loadInView = true;
    }
    url = url.replaceAll("pmappstore:", "");
    // Branches are tested in order, so the third-party prefix takes precedence over every scheme
    // and extension. Its target opens internally with an empty click tracker.
    if (url.startsWith(thirdparty_url))
    {
      ai.expended_content.expended_content_type = "internal";
      ai.expended_content.expended_content_url = url;
      ai.tracker.click_tracker_url = "";
      Commons.onAdClick(this.context, ai, this.language, null, this.onDialogCreateListener);
    }
    else if (url.startsWith("pmvoiceclick:"))
    {
      if( onUnHandlePMCommandListener!=null )
      {
        onUnHandlePMCommandListener.onUnHandlePMCommand(url, language);
      }
    }
    else if (url.startsWith("pmselfie:"))
    {
      if( onUnHandlePMCommandListener!=null )
      {
        onUnHandlePMCommandListener.onUnHandlePMCommand(url, language);
      }
    } 
    else if (url.startsWith("pmpopinternal:"))
    {
      url = url.replaceAll("pmpopinternal:", "");
      ai.expended_content.expended_content_type = "internal";
      ai.expended_content.expended_content_url = updatePreCacheURL(view.getUrl(), url);
      Commons.onAdClick(this.context, ai, this.language, null, this.onDialogCreateListener);
    }
    else if ((url.startsWith("market://")) || (url.startsWith("pmpopexternal:")))
    {
      url = url.replaceAll("pmpopexternal:", "");
      ai.expended_content.expended_content_type = "external";
      ai.expended_content.expended_content_url = updatePreCacheURL(view.getUrl(), url);
      Commons.onAdClick(this.context, ai, this.language, null, this.onDialogCreateListener);
    }
    else if ((url.startsWith("pmcall:")) || (url.startsWith("tel:")))
    {
      ai.expended_content.expended_content_type = "phonelink";
      ai.expended_content.expended_content_url = url.replaceAll("pmcall:", "");
      // Accepts both pmcall:0123 and tel:0123 and normalizes either to tel:0123.
      ai.expended_content.expended_content_url = (ai.expended_content.expended_content_url.indexOf("tel:") > -1 ? ai.expended_content.expended_content_url : "tel:" + ai.expended_content.expended_content_url);
      Commons.onAdClick(this.context, ai, this.language, null, this.onDialogCreateListener);
    }
    else if (url.startsWith("mailto:"))
    {  
      // Extracts recipients, subject, body and cc from the mailto: URI to build an email intent.
      MailTo mt = MailTo.parse(url);
      Intent i = Commons.newEmailIntent(context, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
      context.startActivity(i);
    }
    else if (url.endsWith(".mp3"))
    {
      ai.expended_content.expended_content_type = "audio";
      ai.expended_content.expended_content_url = updatePreCacheURL(view.getUrl(), url);
      Commons.onAdClick(this.context, ai, this.language, null, this.onDialogCreateListener);
    }
    else if ((url.endsWith(".mp4")) || (url.endsWith(".3gp")))
    {
      url = updatePreCacheURL(view.getUrl(), url);
      
      if ( url.startsWith("file://") ) {
        ai.expended_content.expended_content_type = "media";
        ai.expended_content.expended_content_url = url;
        Commons.onAdClick(this.context, ai, this.language, null, this.onDialogCreateListener);
      } else {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(url), "video/*");
        view.getContext().startActivity(intent);
      }
    }
    else
    {
      // Any other URL still counts as an ad click with empty content. It is loaded here only when
      // a prefix was stripped, because returning false would make the WebView load the original,
      // still-prefixed URL.
      ai.expended_content.expended_content_type = "";
      ai.expended_content.expended_content_url = "";
      Commons.onAdClick(this.context, ai, this.language, null, this.onDialogCreateListener);
      if (loadInView) {
        view.loadUrl(url);
      } else {
        isHandleOverrideUrl = false;
      }
    }
    return isHandleOverrideUrl;
  }

  /**
   * Implemented by the host to act on pm commands this client does not process itself. It receives
   * the full URL and the ad's language.
   */
  public interface OnUnHandlePMCommandListener {
    void onUnHandlePMCommand(String cmd, Commons.Language language);
  }
}
