package com.jalnotra.adfill.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 
 * @ClassName: KyAdBaseView
 * @Description: 这个类实现引擎的所有数据请求的操作
 */
public abstract class KyAdBaseView extends RelativeLayout {

	/**
	 * 构造函数，进行参数的初始化
	 * 
	 * @param context
	 */
	public KyAdBaseView(Context context) {
		super(context);
		this.context = context;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		this.density = metrics.density; // 得到密度
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;

		// This must run after density and screenWidth are set, because calcAdSize reads both.
		calcAdSize(metrics.densityDpi);

	}

	/**
	 * 根据屏幕的密度计算广告的大小
	 */
	private void calcAdSize(int densityDpi) {
		if (densityDpi <= 320) {
			adHeight = 50;
			adWidth = 320;
		} else if (densityDpi <= 480) {
			adHeight = 75;
			adWidth = 480;
		} else if (densityDpi > 480) {
			adHeight = 108;
			adWidth = 720;
		} else {
			// No density reaches this branch; it would give zero height and width before
			// scaling.
			adHeight = 0;
			adWidth = 0;
		}

		// adHeight and adWidth hold dip values from the branch above and become pixels here; for
		// example 50 dip at density 2.0 gives 100 pixels.
		this.adHeight = convertToScreenPixels(adHeight, density);
		this.adWidth = convertToScreenPixels(adWidth, density);

		// Whatever width the density branch produced is overwritten here, so the ad always spans
		// the full screen width in pixels; only adHeight keeps the density-based value.
		adWidth = this.screenWidth;
	}

	/**
	 * 
	 * @Title: getContentString
	 * @Description: 将传输数据流转化为字符串
	 * @param inputStream 数据流
	 * @return String 字符串
	 * @throws IOException
	 */
	public static String getContentString(InputStream inputStream)
			throws IOException {
		// Line breaks are dropped while reading, so a body of several lines comes back as a single
		// joined string.
		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(
				inputStream, "utf-8"));
		String line = br.readLine();
		while (line != null) {
			sb.append(line);
			line = br.readLine();
		}
		return sb.toString();
	}

	/**
	 * 
	 * @Title: convertToScreenPixels
	 * @Description: dip到屏幕像素的转化
	 * @param dip 以dip为单位的尺寸
	 * @param backingFactor 屏幕密度
	 * @return int
	 */
	public static int convertToScreenPixels(int dip, double backingFactor) {
		// A zero or negative density leaves the value unscaled instead of collapsing it to zero;
		// the int cast truncates, so 50 dip at 1.5 gives 75 and 75 dip at 1.33 gives 99.
		if (backingFactor > 0)
			return (int) (dip * backingFactor);
		else
			return (int) (dip);
	}

	/**
	 * 
	 * @Title: createBitmap
	 * @Description: 生成bitmap
	 * @param o 根据传入的bitmap生成具体的位图空间
	 * @return boolean
	 */
	public abstract boolean createBitmap(Object o);

	/**
	 * 
	 * @Title: getBitmap
	 * @Description: 获取位图空间
	 * @param is
	 * @param isGIF 是否GIF位图
	 * @param isAd
	 * @return Bitmap
	 */
	public Bitmap getBitmap(InputStream is, boolean isGIF, boolean isAd) {
		Bitmap bitmap = null;
		if (is != null) {
			try {

				if (isGIF) {
					mGifFrame = com.jalnotra.adfill.a.b.a(
							com.jalnotra.adfill.a.e.a(is), adWidth, adHeight);
					// Any running refresh thread is stopped before a new one may be started, so at
					// most one thread drives the GIF frames.
					if (mGifThread != null) {
						mGifThread.interrupt();
						mGifThread = null;
					}
					// An empty frame list falls back to decoding the stream as a plain image,
					// reading from wherever the frame reader left the stream.
					if (mGifFrame.size() == 0) {
						bitmap = BitmapFactory.decodeStream(is);
					} else {
						bitmap = mGifFrame.b();
						mGifFrame.a();
					}
					// The refresh thread is started only when there is more than one frame, since
					// a single frame never needs redrawing.
					if (mGifFrame.size() > 1) {
						mGifThread = new RefreshThread();
						mGifThread.start();
					}
				} else {
					bitmap = BitmapFactory.decodeStream(is);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On a decode failure the stream is returned without being closed.
				return bitmap;
			}
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 
	 * @Title: getMd5Token
	 * @Description: md5token的加密请求
	 * @param aBean
	 * @return String
	 */
	public String getMd5Token(b aBean) {
		String md5 = "";
		// The token hashes five request fields and a fixed suffix joined in this order; changing
		// the order changes the token.
		StringBuilder sb = new StringBuilder(32);
		sb.append(aBean.o());
		sb.append(aBean.getAppId());
		sb.append(aBean.q());
		sb.append(aBean.p());
		sb.append(aBean.getTime());
		sb.append("YOUR_TOKEN_SALT");
		md5 = com.jalnotra.adfill.a.c.b(sb.toString());
		return md5;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mGifThread != null) {
			mGifThread.interrupt();
			mGifThread = null;
		}
		// After detach the handler is null, so any later notifyMsg call, including one from a
		// refresh thread still finishing its loop, sends nothing.
		handler = null;
	}

	/**
	 * 
	 * @Title: getResponse
	 * @Description: 以get方式发送请求
	 * @param curl
	 * @param cparam
	 * @return String
	 */
	public String getResponse(String curl, String cparam) {

		HttpURLConnection conn = null;
		String result = null;
		try {
			// The parameter string is appended to the URL exactly as given, so the caller must
			// supply the separator and any encoding.
			URL url = new URL(curl + cparam);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod(METHODGET);
			conn.setUseCaches(false);
			// Connect and read each time out after 25 seconds.
			conn.setConnectTimeout(25 * 1000);
			conn.setReadTimeout(25 * 1000);

			// Any status other than 200 returns null, the same as a network failure.
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				result = getContentString(conn.getInputStream());
			}
		} catch (Exception e) {
			com.jalnotra.adfill.a.e.a("", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * 
	 * @Title: getView
	 * @Description: 根据视图ID得到具体的视图空间
	 * @param id 视图ID
	 * @return View 视图
	 */
	public View getView(int id) {
		View view = null;
		// Only direct children are searched, and the first match wins when ids repeat.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getId() == id) {
				view = getChildAt(i);
				break;
			}
		}
		return view;
	}

	/**
	 * 
	 * @Title: handlerMsgs
	 * @Description: 处理句柄
	 * @param msg
	 * @return void
	 */
	public abstract void handlerMsgs(Message msg);

	/**
	 * 
	 * @Title: initApplyBean
	 * @Description: 初始化应用追加实体
	 * @param isGet
	 * @return void
	 */
	public abstract void initApplyBean(boolean isGet);

	/**
	 * 
	 * @Title: initLayout
	 * @Description: 初始化视图
	 * @param obj
	 * @return void
	 */
	public abstract void initLayout(Object obj);

	/**
	 * 
	 * @Title: notifyMsg
	 * @Description: 句柄发送
	 * @param what
	 * @param obj
	 * @return void
	 */
	public void notifyMsg(int what, String obj) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = what;
		// onDetachedFromWindow clears the handler; the message is dropped when it is null.
		Handler h = handler;
		if (h != null) {
			h.sendMessage(msg);
		}
	}

	/**
	 * 
	 * @Title: onAdClick
	 * @Description: 监听器获取类型
	 * @param type 监听器的类型
	 * @return void
	 */
	public abstract void onAdClick(int type);

	/**
	 * 
	 * @Title: openWebBrowser
	 * @Description: 打开网页
	 * @param url 网址
	 * @return void
	 */
	public void openWebBrowser(String url) {
		Bundle bundle;

		// URLs shorter than four characters, or not starting with lowercase "http", are ignored
		// and nothing opens.
		if (url.length() >= 4) {
			if (url.substring(0, 4).compareTo(new String("http")) == 0) {
				Context context = this.context;
				// Links ending in ".apk" in any letter case go to the download service, and all
				// others open in the in-app web view activity.
				if (url.toLowerCase().endsWith(".apk")) {
					Intent intent = new Intent();
					intent.setClassName(context, "com.kyview.DownloadService");
					intent.putExtra("adview_url", url);
					context.startService(intent);
				} else {
					Intent intent = new Intent();
					intent.setClassName(context, "com.kyview.AdviewWebView");
					bundle = new Bundle();
					bundle.putString("adviewurl", url);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		}
	}

	/**
	 * 
	 * @Title: postResponse
	 * @Description: 以post方式发送请求
	 * @param curl
	 * @param cparam
	 * @return String
	 */
	public String postResponse(String curl, String cparam) {
		HttpPost post = new HttpPost(curl);
		String result = null;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The whole parameter string is sent as one form field named "name".
		pairs.add(new BasicNameValuePair("name", cparam));
		HttpClient client = new DefaultHttpClient();
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
			HttpResponse httpResponse = client.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF_8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The client is shut down after every call, so no connection is reused between
			// requests.
			client.getConnectionManager().shutdown();
		}

		return result;

	}

	/**
	 * 
	 * @ClassName: RefreshThread
	 * @Description: 每200毫秒通知刷新一次GIF画面，直到被中断
	 */
	public final class RefreshThread extends Thread {
		private KyAdBaseView adView = KyAdBaseView.this;

		@Override
		public final void run() {
			super.run();
			// The loop ends only through interruption; an InterruptedException during sleep clears
			// the flag, so it is set again to let the loop test see it.
			while (!this.currentThread().isInterrupted()) {
				try {
					sleep(200);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				// One more refresh message is sent after an interrupt that arrives during sleep,
				// before the loop stops.
				adView.notifyMsg(3, null);
			}
		}

	}

	/**
	 * 
	 * @Title: setAnimRotated
	 * @Description: 设置子视图渐显的布局动画
	 * @return void
	 */
	public void setAnimRotated() {
		final AnimationSet set = new AnimationSet(true);

		final Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(1000);
		set.addAnimation(animation);

		final LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);
		setLayoutAnimation(controller);
	}

	/**
	 * 
	 * @Title: setOnAdListener
	 * @Description: 监听器设置
	 * @param onAdListener
	 * @return void
	 */
	public void setOnAdListener(OnAdListener onAdListener) {
		this.onAdListener = onAdListener;
	}

	/**
	 * 
	 * @Title: applyRotation
	 * @Description: 角度转变
	 * @param container
	 *            布局容器
	 * @param start
	 *            开始角度
	 * @param end
	 *            结束角度
	 * @param bitmap
	 *            终止位图
	 */
	public void applyRotation(ViewGroup container, float start, float end,
			Bitmap bitmap) {
		// 计算中心点
		final float centerX = getWidth() / 2.0f;
		final float centerY = getHeight() / 2.0f;
		final com.jalnotra.adfill.a.d rotation = new com.jalnotra.adfill.a.d(
				start, end, centerX, centerY, 410.0f, true);
		rotation.setDuration(400);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new com.jalnotra.adfill.a.d.a(this, bitmap));
		startAnimation(rotation);
	}

	/**
	 * 传输客户端的重要参数
	 */
	public int adHeight = 50, adWidth = 320;
	/**
	 * 适用于GIF图片的帧技术
	 */
	public com.jalnotra.adfill.a.b mGifFrame = null;
	/**
	 * 屏幕的宽度
	 */
	public int screenWidth = 320;
	/**
	 * 屏幕的高度
	 */
	public int screenHeight = 480;
	/**
	 * GIF图片刷新线程
	 */
	public Thread mGifThread = null;
	/**
	 * 上下文对象
	 */
	private Context context = null;
	/**
	 * 手机的密度
	 */
	private double density;
	/**
	 * 监听器
	 */
	public OnAdListener onAdListener = null;

	/**
	 * GET请求方式
	 */
	public static final String METHODGET = "GET";
	/**
	 * POST请求方式
	 */
	public static final String METHODPOST = "POST";

	/**
	 * 将位图空间装载入广告空间成功
	 */
	public static final int NOTIFYRECEIVEADOK = 0;
	/**
	 * 没有正确请求到广告源
	 */
	public static final int NOTIFYRECEIVEADERROR = 1;
	/**
	 * 没有连接成功
	 */
	public static final int NOTIFYCONNCETFAIL = 2;
	/**
	 * 刷新GIF画面
	 */
	public static final int NOTIFYREFRESHGIF = 3;
	/**
	 * 广告图片ID
	 */
	public static final int ICONID = 10001;
	/**
	 * 广告标题ID
	 */
	public static final int TITLEID = 10002;
	/**
	 * 广告内容ID
	 */
	public static final int SUBTITLEID = 10003;
	/**
	 * 广告行为图片ID
	 */
	public static final int BEHAVICONID = 10004;

	/**
	 * 句柄操作
	 */

	Handler handler = new c(this);

}
