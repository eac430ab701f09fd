/*
 * Shows a web page in a full-screen dialog and links the page to the game through a JavaScript
 * bridge. setUrl must run before the dialog is shown, because onCreate reads mUrl once and wires
 * the web view only when it is non-empty. About 200 ms after creation, showWebHandler loads the
 * URL, or a local error page when there is no network. The close button, the page's enClose call,
 * the back key with no history left and the empty-URL timer all call setSQFolatStatus(true) on the
 * BelvaZo instance before the dialog closes.
 */
package com.belvazo.msdk.api.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvazo.msdk.BaseBelvaZoCore;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.views.ProgressWebView;
import com.sy37sdk.core.BelvaZo;
import com.sy37sdk.utils.Util;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoActivityWebDialog extends Dialog
{
	/**
	 * Local asset page that loadErrorHtml shows when there is no network connection.
	 */
	public static final String ERROR_URL = "file:///android_asset/37wan_net/nerworkError.html";

	/**
	 * Passed to JsObj, whose methods cast it to Activity, so this must be an Activity context for
	 * the bridge calls to work.
	 */
	private Context context;
	
	/**
	 * Assigned only in onCreate when mUrl is non-empty, so it stays null for an empty URL.
	 */
	private ProgressWebView containerWebView;

	private ImageButton closeBtn;
	private TextView titleTV;
	
	private View navLayout;
	
	private String mUrl;
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates the dialog,
	 * so dismiss runs on that thread.
	 */
	private Handler closeHandler=new Handler()
	{
		public void dispatchMessage(Message msg) 
		{
			super.dispatchMessage(msg);
			BelvaZo.getInstance().setSQFolatStatus(true);
			dismiss();
		};
	};
	
	/**
	 * If mUrl is empty, it shows a toast and closes the dialog through closeHandler after 1000 ms.
	 * Otherwise it loads mUrl, or ERROR_URL when Util reports no network.
	 */
	private Handler showWebHandler=new Handler()
	{
		public void dispatchMessage(Message msg) 
		{
			super.dispatchMessage(msg);
			if(TextUtils.isEmpty(mUrl))
			{
				Toast.makeText(context, "主人，网址是空的，即将为您关闭...", Toast.LENGTH_SHORT).show();
				closeHandler.sendEmptyMessageDelayed(0, 1000);
			}else {
				if (Util.isNetworkConnected(context)) 
			    {
					containerWebView.loadUrl(mUrl);
			    }else {
			    	loadErrorHtml(containerWebView);
				}
			}
		};
	};
	
	
	public VivoActivityWebDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context=context;
	}
	
	public VivoActivityWebDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;
	}
	
	public VivoActivityWebDialog(Context context) {
		// Looks up the theme by the resource name "Dialog" in the host app's package, so the
		// dialog works with the host's resources.
		this(context, Util.getIdByName("Dialog", "style", context.getPackageName(), context));
		this.context=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//设置窗口全屏
		Window dialogWindow = this.getWindow();
		// The decor padding and the FILL_PARENT size are set before super.onCreate so the window
		// fills the screen.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		dialogWindow.setAttributes(params); 
        
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext()
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(Util.getIdByName("sy37_m_web_container_dialog", "layout", context.getPackageName(), context), null);

		//顶侧导航栏---关闭按钮，标题
		navLayout=view.findViewById(Util.getIdByName("sy37_m_web_container_nav_ly", "id", context.getPackageName(), context));
		navLayout.setVisibility(View.GONE);
		closeBtn=view.findViewById(Util.getIdByName("sy37_m_web_container_close_imgbtn", "id", context.getPackageName(), context));
		titleTV=view.findViewById(Util.getIdByName("sy37_m_web_container_title_tv", "id", context.getPackageName(), context));
		
		// Without a URL, the web view, download listener, bridge and close button are left
		// unwired, but the inflated layout is still set as content.
		if(!TextUtils.isEmpty(mUrl))
		{
			//整体界面填充
			containerWebView = view.findViewById(Util.getIdByName("sy37_m_web_container_wv", "id", context.getPackageName(), context));
			// Setting the alpha to 0 makes the root background transparent behind the page.
			containerWebView.getRootView().getBackground().setAlpha(0);
			DownloadListener downloadListener = new DownloadListener() {
				
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					BaseBelvaZoCore.sendLog("SQWebContainerDialog收到web下载请求，url："+url);
					// Downloads are passed to another app through an ACTION_VIEW intent instead of
					// being fetched here.
					Uri uri = Uri.parse(url);  
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                    getContext().startActivity(intent);  
				}
			};
			containerWebView.setDownloadListener(downloadListener);
			// Page scripts reach JsObj under the name "fee", for example fee.enClose().
			containerWebView.addJavascriptInterface(new JsObj(context), "fee");

			//关闭点击
			closeBtn.setOnClickListener(new View.OnClickListener()
			{
						
				@Override
				public void onClick(View v)
				{
					BelvaZo.getInstance().setSQFolatStatus(true);
					dismiss();
				}
			});
			
			//加载web
			showWebHandler.sendEmptyMessageDelayed(0, 200);
		}
		
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	private void loadErrorHtml(WebView webview){
		navLayout.setVisibility(View.GONE);
    	webview.loadUrl(ERROR_URL);
    }
    
    /**
     * Has effect only when called before show(), because onCreate reads mUrl only once.
     */
    public void setUrl(String url)
    {
  		mUrl=url;
  		BelvaZoCore.sendLog("SQWebContainer mUrl --> "+mUrl);
      }
      
    public class JsObj {
		private Context context;

		public JsObj(Context context) {
			this.context = context;
		}
		
		@JavascriptInterface
		public void enClose() {
			BelvaZoCore.sendLog("wap 调用enClose");
			((Activity)context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					BelvaZo.getInstance().setSQFolatStatus(true);
					dismiss();
				}
			});
			
		}
		
      @JavascriptInterface
      public void enJumpVivoGameCenter() {
    	  BelvaZoCore.sendLog("wap 调用enJumpOppoGameCenter");
		  // Posts to the main looper directly and closes without calling setSQFolatStatus, unlike
		  // the other close paths.
		  new Handler(Looper.getMainLooper())
			.post(new Runnable() {

				@Override
				public void run() {
					Vivo.isGameOpenGameCenter = true;
					VivoUnionSDK.jumpGameCenter((Activity) context);
					dismiss();
				}
			});
      }
		
		
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    
    	boolean result = false;
		// Checking for a repeat count of 0 means holding the back key goes back at most one
		// history entry.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			// 网址为空时不会创建WebView
			if(containerWebView != null && containerWebView.canGoBack()){
				// Back goes through the web history first. Only when no history is left does the
				// default dialog back handling run.
				containerWebView.goBack();
			}else{
				BelvaZo.getInstance().setSQFolatStatus(true);
				result = super.onKeyDown(keyCode, event);
			}
			
		} else {
			result = super.onKeyDown(keyCode, event);
		}
    
    	return result;
    }
}
