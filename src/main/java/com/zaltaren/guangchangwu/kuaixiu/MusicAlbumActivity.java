package com.zaltaren.guangchangwu.kuaixiu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.duoduo.base.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.zaltaren.guangchangwu.AppConfig;
import com.zaltaren.guangchangwu.R;

import java.io.File;
import java.util.HashMap;

public class MusicAlbumActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MusicAlbumActivity";

	/**
	 * Package-private because the two dialog listeners read it to call the page or navigate back.
	 */
	WebView webView;
	private String url; // 要访问的URL
	private TextView headerText;

	private static final String MY_ALBUM_URL = "http://musicalbum.example/malbum/serv/myalbums.php?ddsrc=ring_ar";// 我的专辑的默认URL
	private static final String CREATE_ALBUM_URL = "http://musicalbum.example/malbum/serv/createalbum.php?ddsrc=ring_ar";// 创建专辑的默认URL
	private static final String RING_STORY_URL = "http://musicstory.example/mstory/serv/hotstory.php?ddsrc=ring_ar";
	private static final String CREATE_RING_STORY_URL = "http://musicalbum.example/mstory/serv/edit.php?local=1&ddsrc=upload_ring_ar";// 创建铃声故事URL

	public enum AlbumType {
		my_album, create_album, ring_story, create_ring_story
	}

	/**
	 * Stays create_album unless the intent carries a type; ring_story turns off the share prompt
	 * on back.
	 */
	private AlbumType albumType;

	// 如果本身就是创建铃声故事，则保存铃声描述
	private String description;
	/**
	 * Visible while a page loads; each onPageFinished hides it and shows the web view.
	 */
	View loadingView;

	private static final int REQUEST_CODE_FILE_CHOOSER = 102;
	/**
	 * Holds the page's pending upload callback from customOpenFileChooser until handleFileResult
	 * answers it and clears it.
	 */
	ValueCallback<Uri> fileCallback;
	boolean pageIsAlbum; // 是否是专辑页面
	/**
	 * Wall-clock milliseconds at the last onResume, which onPause uses to report time on screen.
	 */
	private long resumeTime = 0;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_album);

		findViewById(R.id.backButton).setOnClickListener(this);
		headerText = (TextView) findViewById(R.id.header_text);

		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);

		webView = (WebView) findViewById(R.id.webview_window);
		// The web view stays invisible until onPageFinished swaps it with the loading view.
		webView.setVisibility(View.INVISIBLE);

		String url = null;
		String musicId = "";
		albumType = AlbumType.create_album;
		Intent intent = getIntent();
		if (intent != null) {
			musicId = intent.getStringExtra("musicid");
			if (StringUtil.isEmpty(musicId)) {
				musicId = "";
			}
			// desc is read only when the type is create_ring_story.
			AlbumType type = (AlbumType) intent.getSerializableExtra("type");
			if (type != null) {
				albumType = type;
				if (albumType == AlbumType.create_ring_story) {
					description = intent.getStringExtra("desc");
				}
			}
			url = intent.getStringExtra("url");
			// A url extra takes precedence over the default that getAlbumUrl gives for the type.
			if (StringUtil.isEmpty(url)) {
				url = getAlbumUrl(albumType);
			}
			String title = intent.getStringExtra("title");
			if (!StringUtil.isEmpty(title)) {
				headerText.setText(title);
			}
		} else {
			url = getAlbumUrl(AlbumType.my_album);
		}
		// buildBillboardUrl fills the dddid parameter with AppConfig.ANDROID_ID; its result is
		// what is loaded at the end of onCreate.
		this.url = buildBillboardUrl(url, musicId);

		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for the javascript: calls jResume() and ddshare() to reach the
		// page.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(false);

		webView.requestFocus(View.FOCUS_DOWN);
		webView.setOnTouchListener(new MusicAlbumTouchListener(this));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every url means the WebView never navigates by itself:
				// ordinary links are loaded again in this view, and ddip links go to DdipUtils
				// without navigating.
				if (DdipUtils.isDdipUrl(url)) {
					DdipUtils.handleDdipUrl(MusicAlbumActivity.this, url);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A finished url such as ".../serv/album.php?id=1" sets pageIsAlbum; any other
				// page clears it.
				if (!TextUtils.isEmpty(url) && url.contains("/album.php")) {
					pageIsAlbum = true;
				} else {
					pageIsAlbum = false;
				}
				loadingView.setVisibility(View.INVISIBLE);
				webView.setVisibility(View.VISIBLE);

				// 通知页面 js 恢复
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript: jResume()");
					}
				});
			}
		});

		WebChromeClient webChromeClient = new WebChromeClient() {
			
			// WebView versions call these openFileChooser overloads by name, matched by signature,
			// so all three are kept; each sends its callback into customOpenFileChooser.
			public void openFileChooser(ValueCallback<Uri> uploadFile) {
				customOpenFileChooser(uploadFile);
			}
			
			protected void openFileChooser(ValueCallback uploadFile, String acceptType) {
				customOpenFileChooser(uploadFile);
			}

			public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
				customOpenFileChooser(uploadFile);
			}

			protected void customOpenFileChooser(ValueCallback<Uri> uploadFile) {
				// A new request replaces any earlier callback that was never answered.
				fileCallback = uploadFile;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				// Only images are offered, whatever accept type the page asked for.
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "选择文件"), REQUEST_CODE_FILE_CHOOSER);
			}
		};
		webView.setWebChromeClient(webChromeClient);

		// setMediaPlaybackRequiresUserGesture exists from API 17, hence the version guard; false
		// lets page media start without a tap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		webView.loadUrl(this.url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			// 如果是专辑页面，回退时提示是否是分享
			if (webView != null) {
				// On album pages, except when opened as ring_story, back becomes a prompt: confirm
				// runs the page's share and stays, cancel goes back or finishes.
				if (pageIsAlbum && !AlbumType.ring_story.equals(albumType)) {
					new AlertDialog.Builder(this).setMessage("是否将音乐相册分享给好友呢？").setPositiveButton("确定", new ConfirmShareClickListener(this))
							.setNegativeButton("取消", new CancelQuitClickListener(this)).create().show();
				} else {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				}
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		resumeTime = System.currentTimeMillis();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		long now = System.currentTimeMillis();
		// Reports whole seconds since onResume, truncated; 125400 ms reports 125.
		MobclickAgent.onEventValue(this, "EVENT_MUSIC_ALBUM", new HashMap<String, String>(), (int) ((now - resumeTime) / 1000));
	}

	/**
	 * 生成带设备ID的榜单地址
	 * 
	 * @param urlOrg
	 * @param musicId
	 * @return
	 */
	private String buildBillboardUrl(String urlOrg, String musicId) {
		return String.format("http://musicalbum.example/malbum/serv/billboard.php?create=1&ddsrc=oldboy_ar&dduid=&dddid=%s&needstory=1", AppConfig.ANDROID_ID);
	}

	/**
	 * 根据AlbumType获取相应的网址
	 * 
	 * @param type
	 * @return
	 */
	private String getAlbumUrl(AlbumType type) {
		String url = "";
		// Each type first asks MobclickAgent's online config for a url under its own key and falls
		// back to the matching constant when that value is empty.
		switch (type) {
		case create_album:
			url = MobclickAgent.getConfigParams(this, "create_music_album_url");
			if (TextUtils.isEmpty(url))
				url = CREATE_ALBUM_URL;
			break;
		case my_album:
			url = MobclickAgent.getConfigParams(this, "music_album_url");
			if (TextUtils.isEmpty(url))
				url = MY_ALBUM_URL;
			break;
		case ring_story:
			url = MobclickAgent.getConfigParams(this, "ring_story_url");
			if (TextUtils.isEmpty(url))
				url = RING_STORY_URL;
			break;
		case create_ring_story:
			url = MobclickAgent.getConfigParams(this, "create_ring_story_url");
			if (TextUtils.isEmpty(url))
				url = CREATE_RING_STORY_URL;
			break;
		}
		return url;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case REQUEST_CODE_FILE_CHOOSER:
			handleFileResult(resultCode, intent);
			break;
		}

	}

	private void handleFileResult(int resultCode, Intent intent) {
		// With no pending callback the result is ignored.
		if (fileCallback != null) {

			Uri uri = null;
			// A cancelled pick or a result without data leaves uri null, and null is still passed
			// back so the page's pending request is answered.
			if (intent != null && resultCode == RESULT_OK) {
				uri = intent.getData();
			}

			// 锤子手机上把内容 Uri 转为文件 Uri
			if ("smartisan".equals(Build.BRAND)) {
				String path = null;
				try {
					// Reads the DATA column of the first row; any exception, such as from a null
					// uri or an empty cursor, leaves path null and keeps the uri as it is.
					Cursor cursor = this.managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(columnIndex);
				} catch (Exception e) {

				}

				if (!StringUtil.isEmpty(path)) {
					try {
						uri = Uri.fromFile(new File(path));
					} catch (Exception e) {
						// ignore.
					}
				}
			}

			fileCallback.onReceiveValue(uri);
			// Clearing it makes any later result without a new request a no-op.
			fileCallback = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Replacing the page with a blank one stops its scripts and media after the activity is
		// gone.
		webView.loadUrl("about:blank");
	}

	/* 监听back键的处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the back button's click handler so both share the prompt and history
		// logic; returning true consumes the key so the default finish does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			findViewById(R.id.backButton).performClick();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
