/*
 * Fetches one ad from an HTTP ad server on a background thread and shows it as child views of this
 * RelativeLayout-based view. Its parts are used in this order: the constructor fills applyAdBean
 * and posts it as a query string; ResponseTask parses the JSON reply, keeps the first ad item and
 * has createBitmap load its images; handlerMsgs then builds the views for code 0 or reports a
 * failure for code 1. createBitmap stores textSize, which initLayout later reads. Impressions and
 * clicks go to tracking endpoints through ReportTask, and each failed report is retried 30 seconds
 * later. The endpoint strings and the retry counter map are static, so every instance shares them.
 */
package com.jalnotra.adfill.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdFill广告视图
 */
public class AdFillView extends KyAdBaseView implements View.OnClickListener{

	/**
	 * Sent as the ca parameter of a click report: 0 for a normal tap and 1 for a miss-touch.
	 */
	private final static int CLICKNORMAL = 0;
	private final static int CLICKERROR = 1;
	
	/**
	 * Compared against adsBean.a(), the at field of each parsed ad item, to pick the loading,
	 * layout and click behaviour.
	 */
	private final static int FULLIMAGE = 0;   // 广告位类型 全图
	private final static int INTERLINK = 1;   // 广告位类型  链图
	private final static int MIXED = 2;       // 广告位类型  混合
	
	
	private final static String adfillAddr = "http://adserver.example/ssp/getAd?";
	/**
	 * Not final: praseFromAds replaces both report endpoints whenever an ad item gives a non-empty
	 * a_4() base, and the change holds for all instances.
	 */
	private static String adfillAgent1 = "http://adserver.example/ssp/click?";
	private static String adfillAgent2 = "http://adserver.example/ssp/display?";
	
	/**
	 * 用于重试功能，保存Click和Impression上报的重试次数，达到3次后不再继续上报
	 * */
	private static HashMap reportMaps  = null; 

	/** 申请广告参数 */
	private b	applyAdBean;

	/** 从服务器返回的广告条目集合 */
	private ArrayList adsBeanList;

	/** 从服务器返回的广告条目，选取第一条 */
	private a adsBean;

	/** 从服务器获取的广告条目java对象 */
	private e retAdBean;

	/** 广告缓存区 */
	private Bitmap bitmap,secondBitmap,behavBitmap;
	/**
	 * Used to build the ImageView and TextView children and to read the package name and telephony
	 * service.
	 */
	private Context context;
	/**
	 * Delay in milliseconds before the mirrored second full-image bitmap is handed to
	 * applyRotation.
	 */
	private long refreashTime;
	/**
	 * Holds a bitmap height in pixels, not a font size; initLayout subtracts twice this value from
	 * adWidth to size the text columns.
	 */
	private int  textSize;
	/**
	 * Sent to the server as the app id.
	 */
	private String  keyAdView;

	/**
	 * 构造函数
	 * @param context
	 * @param keyAdView   应用的AppId
	 * @param isTestMode 是否测试模式
	 */
	public AdFillView(Context context, String keyAdView, boolean isTestMode, int adType) {
		super(context);
		applyAdBean = null;
		adsBeanList = null;
		adsBean     = null;
		retAdBean   = null;
		bitmap		= null;
		secondBitmap = null;
		behavBitmap = null;
		textSize    =0;
		this.context = context;
		this.keyAdView = keyAdView;
		
		// Must run before the request below, because getApplyInfoContent reads every field of
		// applyAdBean.
		initApplyBean(isTestMode);
		
		// The network call runs off the UI thread, and the constructor returns before any ad is
		// loaded.
		new Thread(new ResponseTask(getApplyInfoContent(applyAdBean), adfillAddr)).start(); // 获取广告
	}


	final class ResponseTask implements Runnable {
		private String url;
		private String content;
		private String result;

		public ResponseTask(String content, String url) {
			this.content = content;
			this.url     = url;
		}

		/**
		 * Passes code 1 with a reason string on each failure path and returns early, so
		 * createBitmap runs only when at least one ad item was parsed.
		 */
		public final void run() {
			
			result = getResponse(url,content);
			
			if (result != null) {
				retAdBean = praseFromJson(result);
				// A non-zero j() leads to parsing the ad array stored from the ad key; a zero j()
				// reports failure with the server's v() message.
				if(retAdBean.j()!=0){
					adsBeanList = praseFromAds(retAdBean.s());
				}else{
					notifyMsg(1,retAdBean.v());
				}
			} else {
				notifyMsg(1,"GET_AD_FAILED");
				return;
			}
			
			if (adsBeanList != null && !adsBeanList.isEmpty()) {
				// Only the first item is used, even when the server returns several.
				adsBean = (a) adsBeanList.get(0);
			} else {
				notifyMsg(1,"NO_FILL");
				return;
			}
			
			if(!createBitmap(adsBean)){
				notifyMsg(1,"CREATE_BITMAP_FAILED");
				return;
			}
			// Type 0 (full image) is left out here because createBitmap already sends the OK for
			// it once its images have loaded.
			if(adsBean.a()!=0){
			    notifyMsg(0,"OK");//加载完毕数据，由子View去请求绘制
			}
		}
	}
	
	/**
	 * 点击事件统一处理
	 * @param isMissTouch 误点处理
	 */
	private void clickEvent(int isMissTouch){
		// The content is built before the thread starts, so the report carries the timestamp of
		// the tap.
		String clickUrl = getContent(adsBean,applyAdBean,isMissTouch);
		new Thread(new AdFillView.ReportTask(clickUrl,adfillAgent1)).start();
		// The browser opens at once and does not wait for the click report.
		openWebBrowser(adsBean.d());
	}

	/**
	 * @return 申请时需要的内容,包括token,aid等
	 */
	private String getApplyInfoContent(b applyAdBean) {
		// Builds a query string such as bi=…&an=…&aid=…&re=720x1280&ro=0 from applyAdBean; the
		// server receives the token in to that initApplyBean stored.
		StringBuilder content = new StringBuilder();
		content.append("bi=").append(applyAdBean.o());
		content.append("&an=").append(applyAdBean.getAppName());
		content.append("&aid=").append(applyAdBean.getAppId());
		content.append("&sv=").append(applyAdBean.c());
		content.append("&cv=").append(applyAdBean.d());
		content.append("&sy=").append(applyAdBean.h());
		content.append("&st=").append(applyAdBean.f());
		content.append("&as=").append(applyAdBean.q());
		content.append("&ac=").append(applyAdBean.e());
		content.append("&tm=").append(applyAdBean.g());  // 测试模式
		content.append("&se=").append(applyAdBean.n());  //packageName
		content.append("&ti=").append(applyAdBean.getTime());//token的时候加上时间戳
		content.append("&ud=").append(applyAdBean.p());   // 广告尺寸 
		content.append("&to=").append(applyAdBean.m());  // 获取运营商信息
		content.append("&re=").append(applyAdBean.getResolution());  // 分辨率
		content.append("&ro=").append(applyAdBean.b());  //  横屏竖屏状态
		
		return content.toString();
	}

	/**
	 * @return 点击和显示的统计需要的内容,包括adi，ai等
	 */
	private String getContent(a adsBean,b applyAdBean,int isMissTouch) {
		StringBuilder content = new StringBuilder();
		// Seconds since the epoch. The value is stored on applyAdBean before getMd5Token is
		// called, so the token is computed from the bean while it holds the same time that goes
		// out as ti.
		long timeStamp =  System.currentTimeMillis()/1000;
		applyAdBean.setTime(String.valueOf(timeStamp));
		content.append("adi=").append(adsBean.b());
		content.append("&ai=").append(adsBean.g());
		content.append("&bi=").append(applyAdBean.o());
		content.append("&sv=").append(applyAdBean.c());
		content.append("&st=").append(applyAdBean.f());
		content.append("&cv=").append(applyAdBean.d());
		content.append("&aid=").append(applyAdBean.getAppId());
		content.append("&sy=").append(applyAdBean.h());
		content.append("&as=").append(applyAdBean.q());
		content.append("&tm=").append(applyAdBean.g());
		content.append("&se=").append(applyAdBean.n());
		content.append("&ud=").append(applyAdBean.p()); // 广告尺寸 
		content.append("&ti=").append(timeStamp);
		content.append("&ca=").append(isMissTouch); 
		content.append("&to=").append(getMd5Token(applyAdBean));
		content.append("&ro=").append(applyAdBean.b());
		return content.toString();
	}
        
	/** 解析广告条目json，返回广告条目集合 **/
	private ArrayList praseFromAds(String adStr) {
		// Returns null when adStr is null. If a parse error happens partway, the exception is
		// swallowed and the list keeps the items added before the failing element.
		ArrayList adsList = null;
		if (adStr != null) {
			adsList = new ArrayList();
			try {
				JSONArray adsArray = new JSONArray(adStr);
				for (int i = 0; i < adsArray.length(); ++i) {
					JSONObject jObject    = adsArray.getJSONObject(i);
					a adBean = new a();
					adBean.h(jObject.optString("aic", null));//广告图标
					adBean.g(jObject.optString("ai", null));//广告ID
					adBean.c(jObject.optString("api", null));// 广告图片
					adBean.d(jObject.optString("al", null)); // 跳转url
					adBean.j(jObject.optString("abi", null));// 文字颜色
					adBean.i(jObject.optString("abc", null));// 背景色
					adBean.setAdTextColor(jObject.optString("atc", null)); // 文字颜色
					adBean.e(jObject.optString("ast", null));
					adBean.f(jObject.optString("ati", null));// 标题文字
					adBean.a(jObject.optInt("at", 0));   // 广告类型
					adBean.b(jObject.optString("adi", null));  // 广告标识
					adBean.setAdText(jObject.optString("ate", null)); // 广告文字
					adBean.a_5(jObject.optString("su", null)); 
					adBean.k(jObject.optString("giu", null)); // 图标链接
					// When several items carry a base, the last one processed sets the endpoints.
					if(adBean.a_4()!=null && !adBean.a_4().equals("")){
						adfillAgent1 = adBean.a_4()+"/ssp/click?";
						adfillAgent2 = adBean.a_4()+"/ssp/display?";
					}
					
					if(adBean.c()!=null && !adBean.c().equals("")){
						// Turns a JSON-like list such as ["a.jpg","b.jpg"] into a.jpg,b.jpg, which
						// createBitmap then splits on commas.
						String imgAddress = adBean.c().replace("\"", "");
						imgAddress = imgAddress.replace("[", "");
						imgAddress = imgAddress.replace("]", "");
						adBean.c(imgAddress);
					}
					
					if(adBean.i()!=null && !adBean.i().equals("")){
						// A value such as "ff0000" becomes #ff0000, the form initLayout passes to
						// Color.parseColor.
						String backgroundColor = "#" + adBean.i().replace("\"", "");// 背景色
						adBean.i(backgroundColor);
					}
					
					if(adBean.j()!=null && !adBean.j().equals("")){
						String textBackgroundColor =  "#" + adBean.j().replace("\"", "");// 文字颜色
						adBean.j(textBackgroundColor);
					}

					adsList.add(adBean);
				}
			} catch (Exception e) {
			}
		}
		return adsList;
	}

	/** 解析json串，返回待解析的Java对象 **/
	private e praseFromJson(String jsonStr) {
		// A malformed reply is swallowed, and the bean is returned with only the fields set before
		// the error.
		e retAdBean = new e();

		try {
			JSONObject jObject = new JSONObject(jsonStr);
			int result = jObject.optInt("res", 0);
			retAdBean.setResult(result);
			// A res of 1 stores the ad array string. Any other value stores the mg message. The co
			// and la values are read but not stored.
			if (result == 1) {
				jObject.optInt("co", 0);
				retAdBean.q(jObject.optString("ad", null));
				jObject.optString("la", null);
			} else {
				retAdBean.t(jObject.optString("mg", null));
			}
		} catch (JSONException e) {
		}

		return retAdBean;
	}

	
	/**
	 * 创建Bitmap对象
	 * @param object
	 * @return
	 */
	public boolean createBitmap(Object object) {
		// The argument is ignored, and the adsBean field is used instead. The result is true only
		// when the main bitmap field is non-null; any exception is printed and the same test
		// decides the result.
		try {  
			switch (adsBean.a()) {
				case FULLIMAGE://全图模式
					if (adsBean.c() != null && !adsBean.c().trim().equals("")) {
						String url = adsBean.c();
						String[] imgAdd = url.split(",");
						 // Each image path is adsBean.l() joined to a file name, resolved through
						 // the utility class before download. Only the first name of a full-image
						 // ad becomes the main bitmap.
						 bitmap = getBitmap(com.jalnotra.adfill.a.e.a(context,(adsBean.l()+imgAdd[0])),imgAdd[0].contains(".gif"),false);
						if(bitmap==null){ return false; }else{
						 // Stretched to exactly adWidth by adHeight, ignoring aspect ratio.
						 bitmap = Bitmap.createScaledBitmap(bitmap, adWidth, adHeight, false);	 
						}
						
						// A second image is loaded only when the first is not a GIF and the list
						// has at least two names.
						if(!imgAdd[0].contains(".gif") && imgAdd.length>1){
							 secondBitmap = getBitmap(com.jalnotra.adfill.a.e.a(context,(adsBean.l()+imgAdd[1])),imgAdd[0].contains(".gif"),true);
							 if(secondBitmap!=null && !imgAdd[1].contentEquals(".gif")){
								 Matrix matrix = new Matrix();
								 matrix.reset();
								 matrix.postScale(-1, 1);// 镜像水平翻转
								 // The image is scaled to the same size as the first, and the
								 // matrix then mirrors it about the vertical axis, since
								 // postScale(-1, 1) negates x.
								 secondBitmap =  Bitmap.createScaledBitmap(secondBitmap, adWidth, adHeight, false);
								 secondBitmap = Bitmap.createBitmap(secondBitmap, 0, 0, secondBitmap.getWidth(), secondBitmap.getHeight(), matrix, true);
							 }
						}
						// The UI is told only once both images are loaded, so the flip has its second one.
						notifyMsg(0,"OK");
					}
					break;
				case INTERLINK:
	
					if(adsBean.h()!=null && !adsBean.h().trim().equals("")){
						// Link-image ads load the icon named by h() as the main bitmap.
						bitmap = getBitmap(com.jalnotra.adfill.a.e.a(context,(adsBean.l()+adsBean.h())),adsBean.h().contains(".gif"),false);
					}
					
					// The right-hand icon from k() is loaded only after the main icon succeeds,
					// because its size comes from that bitmap.
					if(bitmap!=null && adsBean.k()!=null && !adsBean.k().trim().equals("")){
						behavBitmap = getBitmap(com.jalnotra.adfill.a.e.a(context,(adsBean.l()+adsBean.k())), adsBean.k().contains(".gif"),false);
						if(behavBitmap!=null){
							// Scaled to a square whose side is the main icon's height; for
							// example, an 80-pixel-high icon gives an 80x80 right icon.
							behavBitmap =Bitmap.createScaledBitmap(behavBitmap, bitmap.getHeight(), bitmap.getHeight(), false) ;
						}
						// Set only when k() is non-empty. Otherwise textSize stays 0 and
						// initLayout gives the text columns the full adWidth.
						textSize = bitmap.getHeight();
					}
					break;
				case MIXED:
					if(adsBean.h()!=null && !adsBean.h().trim().equals("")){
						bitmap = getBitmap(com.jalnotra.adfill.a.e.a(context,(adsBean.l()+adsBean.h())),adsBean.h().contains(".gif"),false);
					}
					
					if(bitmap!=null && adsBean.k()!=null && !adsBean.k().trim().equals("")){
						behavBitmap = getBitmap(com.jalnotra.adfill.a.e.a(context,(adsBean.l()+adsBean.k())), adsBean.k().contains(".gif"),false);
						if(behavBitmap!=null){
							behavBitmap =Bitmap.createScaledBitmap(behavBitmap, bitmap.getHeight(), bitmap.getHeight(), false) ;
						}
						textSize = bitmap.getHeight();
					}
					
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap!=null;
	}


	public void reportImpression(){
		 // Reports use the display endpoint with ca set to 0, and the content carries a fresh
		 // timestamp and token.
		 new Thread(new ReportTask( getContent(adsBean,applyAdBean,CLICKNORMAL) , adfillAgent2)).start();
	}
	
	
	
	/**
	 * 监测点击和显示
	 */
	final class ReportTask implements Runnable {
		private String url;
		private String content;
		
		ReportTask(String content,String url) {
			this.url     = url;
			this.content = content;
		}
		
		/**
		 * Counts attempts in the static map, keyed by the full content string, so a retry reuses
		 * the same content. Tracing one report that always fails: the first run stores 0, and
		 * later runs store 1, 2 and 3, each sending again. The run after that finds 3, removes the
		 * key and stops, so at most four requests are sent. A successful send leaves its key in
		 * the map.
		 */
		public final void run() {
			  try {
				  if(content!=null){
					  if(reportMaps==null){
						  reportMaps = new HashMap();  
					  }
					  
					  // An empty map and a missing key are handled the same way, by starting the
					  // count at 0.
					  if(reportMaps.isEmpty()){
						  reportMaps.put(content, 0);
					  }else{
						  if(reportMaps.containsKey(content)){ 
							  // The count is stored boxed, so it goes through String.valueOf
							  // before parsing back to an int.
							  int count = Integer.parseInt(String.valueOf(reportMaps.get(content))); 
							   if(count!=3)
								  reportMaps.put(content, count+1);
							   else{
								  reportMaps.remove(content); 
								  return ;
							  }
						  }else{
							  reportMaps.put(content, 0);
						  }
					  }
					  
                      String result = getResponse(url,content);
                      // A null response and a reply whose res is 0 both count as failures and
                      // schedule the same retry.
                      if(result==null){
                    	  // The retry runs on a new thread again, as network I/O may not run on the
                    	  // main looper that the handler posts to.
                    	  if(handler==null)
                    	  handler = new Handler(Looper.getMainLooper());
                    	  // The handler field is created on demand on the main looper, and the
                    	  // delay is 30 seconds.
                    	  handler.postDelayed(new Thread(this)::start, 30000L);
                      }else{
            		      // A reply that is not JSON throws JSONException, which is swallowed with
            		      // no retry scheduled.
            		      JSONObject jObject   = new JSONObject(result);
            		      int sign = jObject.optInt("res", 0);
            		      if(sign==0){
                    	      if(handler==null)
                    	      handler = new Handler(Looper.getMainLooper());
                    	      handler.postDelayed(new Thread(this)::start, 30000L);
            		   }
                      }
				  }
                       
		      }catch (JSONException e) {
		      } 
			}
		}
	

	/**
	 * Runs initLayout for every message, and each call adds a new set of child views with ids
	 * 10001 to 10004. The views are then fetched by those ids. Code 0 fills them, code 1 forwards
	 * an error and code 3 shows a GIF frame.
	 */
	@Override
	public void handlerMsgs(Message msg) {
		 
		initLayout(adsBean);
		String title = null, content = null;
		ImageView image = (ImageView)getView(10001);
		AdTextView titleText  = (AdTextView)getView(10002);
		AdTextView contentText  = (AdTextView)getView(10003);
		ImageView behavIcon = (ImageView)getView(10004);
		switch (msg.what) {
		case 0:
			switch (adsBean.a()) {
			case FULLIMAGE:
				// Only non-GIF full-image ads schedule the second bitmap. A null second bitmap
				// makes the runnable do nothing.
				if(!adsBean.c().contains(".gif")) {
					postDelayed(new BitmapRunnable(secondBitmap),refreashTime);     
				}
				break;
			case INTERLINK:
				title   = adsBean.f();
				content = adsBean.e();
				if(behavBitmap!=null) { 
					behavIcon.setImageBitmap(behavBitmap);
					behavIcon.setOnClickListener(this);
				}
				break;
			case MIXED:
				content = adsBean.getAdText();
				break;
			}
			
			// Set for every ad type. A MIXED ad shows only its text beside this image.
			image.setImageBitmap(bitmap); 
			
			if(title!=null) titleText.setText(title);
			if(content!=null) contentText.setText(content);
			
			if (onAdListener != null) {
				onAdListener.onReceivedAd(this); // 广告准备好，播放
			}
			break;
		case 1:
		    String errorMessage = "";
			try{
			  // A null obj becomes the text "null", so only an empty string is turned into
			  // UNKNOW_ERROR. The finally block makes sure the listener is called even if
			  // conversion throws.
			  errorMessage = String.valueOf(msg.obj);
			  if(errorMessage.equals("")) errorMessage="UNKNOW_ERROR";
			}catch(Exception e){
			}finally{
			  if (onAdListener != null) {
			    onAdListener.onConnectFailed(this,errorMessage);
			  }
			}
			
			break;
		case 3:
			// The frame is taken from mGifFrame, and the image is updated only when a frame was
			// returned.
			bitmap = mGifFrame.b();
			mGifFrame.a();
			
			if(bitmap!=null)
			image.setImageBitmap(bitmap);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 动态布局
	 * @param object
	 */
	public void initLayout(Object object) {
		// Does nothing when the ad is null. Text colour and background come from the j() and i()
		// strings, and a malformed colour makes Color.parseColor throw.
		a adsBean = (a)object;
		if(adsBean!=null){
		RelativeLayout.LayoutParams vp1 = null, vp2 = null, vp3= null, vp4 = null;		
		
		// Doubling textSize reserves room for the left icon and the right icon. For example,
		// adWidth 640 with textSize 100 leaves 440 pixels; 0 or less falls back to wrap-content.
		int width = adWidth - (textSize<<1);
		if(width<=0) width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    vp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        vp2 = new RelativeLayout.LayoutParams(width,RelativeLayout.LayoutParams.WRAP_CONTENT);
        vp3 = new RelativeLayout.LayoutParams(width,RelativeLayout.LayoutParams.WRAP_CONTENT);
        vp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);        
		                 
        vp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView image = new ImageView(context);
        AdTextView mtitleText = new AdTextView(context);
        AdTextView contentText = new AdTextView(context);
        ImageView behavIcon = new ImageView(context);
        
        image.setId(10001); mtitleText.setId(10002); 
        contentText.setId(10003);  behavIcon.setId(10004);
        
        mtitleText.setTextSize(16.0F);
        contentText.setTextSize(14.0F);

        if(adsBean.j()!=null && !adsBean.j().equals("")){
    	  mtitleText.setTextColor(Color.parseColor(adsBean.j()));
    	  contentText.setTextColor(Color.parseColor(adsBean.j()));
        }
        
        if(adsBean.i()!=null && !adsBean.i().equals("")){
      	  setBackgroundColor(Color.parseColor(adsBean.i()));
        }
        
        switch (adsBean.a()) {
	    case FULLIMAGE:
		  vp1.addRule(RelativeLayout.CENTER_IN_PARENT);
	      addView(image, vp1);
		break;
	    case INTERLINK:
	      // Link-image ads fall back to this brown background when the server sent no colour.
	      if(adsBean.i()==null || adsBean.i().equals("")){
	      	  setBackgroundColor(Color.parseColor("#945305"));
	        }
	      
	      vp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    	  vp2.addRule(RelativeLayout.RIGHT_OF,image.getId());
    	  // Left margins scale with screen width, for example 720/24 = 30 pixels for the title and
    	  // 720/21 = 34 pixels for the content.
    	  vp2.setMargins(screenWidth/24, 0, 0, 0);

    	  vp3.addRule(RelativeLayout.RIGHT_OF,image.getId());
    	  vp3.addRule(RelativeLayout.BELOW,mtitleText.getId());
    	  vp3.setMargins(screenWidth/21, 0, 0, 0);
    	  
    	  // The marquee needs single-line mode, and AdTextView reports itself focused so the
    	  // scrolling runs without real focus.
    	  contentText.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯效果  
    	  contentText.setSingleLine(true);  
    	  contentText.setMarqueeRepeatLimit(-1);

    	  addView(image, vp1);
    	  addView(mtitleText, vp2);
    	  addView(contentText, vp3);
    	  
    	  // 右侧图标设置
    	  vp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	  vp4.addRule(RelativeLayout.CENTER_VERTICAL);
    	  addView(behavIcon, vp4); 
    	  behavIcon.setOnClickListener(this);
		break;
	   case MIXED:
		  vp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	  vp3.addRule(RelativeLayout.RIGHT_OF,image.getId());
    	  vp3.addRule(RelativeLayout.CENTER_VERTICAL);
    	  vp3.setMargins(screenWidth/20, 0, 0, 0);
    	  contentText.setMaxLines(3);
    	  addView(image, vp1);
    	  addView(contentText, vp3); 
		break;
		}
        
        // A tap anywhere on the ad view reaches onClick, which acts only for link-image ads.
        this.setOnClickListener(this);
		
		}
	}
	
	
	
	
	/**
	 * For link-image ads, a tap on the right icon (10004) reports a normal click, and a tap
	 * anywhere else reports a miss-touch. Both open the ad link.
	 */
	@Override
	public void onClick(View v) {
		
		switch(adsBean.a()){
		  case INTERLINK:
			 switch (v.getId()) {
			    case 10004:
				 clickEvent(CLICKNORMAL);
			    break;
			    default:
				 clickEvent(CLICKERROR);
				break;
			}
		   break;
		}
		 
	}
	
	/** 非链图广告的点击处理 **/
	public void onAdClick(int cancelTimes) {
	   // For the other ad types, the caller's value is sent unchanged as the ca parameter.
	   if(adsBean.a()!=INTERLINK) clickEvent(cancelTimes);
	}
	
	
	 final class AdTextView extends TextView {
		 public AdTextView(Context context){
			 super(context);
		 }
		 
		  /**
		   * Always returning true lets the marquee text scroll while the view has no focus.
		   */
		  public final boolean isFocused(){
				  return true;
		   }
	   }
	 
	 final class BitmapRunnable implements Runnable {
		 private AdFillView owner = AdFillView.this;;
		 private Bitmap bitmap;
		 BitmapRunnable(Bitmap bitmap) {
			 this.bitmap = bitmap;
		 } 
		 
		public final void run() {
			if(bitmap!=null){
				// The second image is passed to applyRotation with angles 0 and 90.
				owner.applyRotation(owner,0, 90, bitmap);
			}
		  }
      }
	 
	 
	 /**
	  * 申请广告初始化
	  */
	  public void initApplyBean(boolean isTestMode) {
			// Every field is set before the token is computed at the end, so the token uses the
			// final bean values. The timestamp is in seconds.
			long timeStamp =  System.currentTimeMillis()/1000;
			applyAdBean = new b();
			applyAdBean.setAppId(keyAdView);
			applyAdBean.e(1);
			applyAdBean.f(0);
			applyAdBean.h(0); 
			applyAdBean.d(0);
			applyAdBean.c(200); 
			applyAdBean.setAppName(com.jalnotra.adfill.a.e.b(context));// 应用名称
			applyAdBean.n(context.getPackageName());
			applyAdBean.o(com.jalnotra.adfill.a.e.a(context));
			// SIM卡就绪时取运营商代码，否则为null
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = null;
			// The operator code is read only when the SIM state is ready. An empty code is treated
			// as absent and stored as null.
			if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				simOperator = telephonyManager.getSimOperator();
				if (simOperator == null || simOperator.length() <= 0) {
					simOperator = null;
				}
			}
			applyAdBean.m(simOperator);
			applyAdBean.setTime(String.valueOf(timeStamp));
			applyAdBean.b(0);
			// Test mode is sent as tm=1, and normal mode as tm=0.
			if(!isTestMode){
				applyAdBean.g(0); // 非测试模式
			}else{
				applyAdBean.g(1); // 测试模式
			}
			
			// Produces strings such as 640x100 for the ad size and 720x1280 for the screen, from
			// the inherited size fields.
			applyAdBean.p(new StringBuilder().append(adWidth).append("x").append(adHeight).toString());
			applyAdBean.setResolution(new StringBuilder().append(screenWidth).append("x").append(screenHeight).toString());// 分辨率
			applyAdBean.l(getMd5Token(applyAdBean));
		}
}
