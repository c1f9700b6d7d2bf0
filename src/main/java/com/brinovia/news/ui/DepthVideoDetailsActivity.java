/*
 * Plays one video from a list passed in the launching Intent, and shows that item's description
 * and a paged comment list below the player. onCreate reads the list and index, initView wires the
 * views and requests comment page 1, then playVideo prepares the VideoView and starts a one-second
 * Timer whose ticks go through mHandler to refresh the time label and seek bar. Touch drags on the
 * video seek, change volume or change screen brightness, while taps toggle the top and bottom
 * control bars, which hide again after HIDE_TIME. Favourite, like, comment paging and comment
 * posting each run on a new Thread and report through `handler`, whose message codes drive UI
 * updates on the main thread. These paths share position, mList, newsPage, Moredata and info.
 */
package com.brinovia.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brinovia.news.R;
import com.brinovia.news.adapter.DepthVideoCommentAdapter;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.domain.ShoppingCommentBean;
import com.brinovia.news.domain.ShoppingCommentsInfo;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.DensityUtil;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;
import com.brinovia.news.views.FullScreenVideoView;
import com.brinovia.news.views.FullScreenVideoView.PlayPauseListener;
import com.brinovia.news.views.LightnessController;
import com.brinovia.news.views.RefresListView;
import com.brinovia.news.views.VolumnController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 *深度视频详情界面
 */
public class DepthVideoDetailsActivity extends Activity implements
		OnClickListener{
	/**
	 * Message codes for `handler` during comment paging: LISTADD appends a fetched page, LASTPAGE
	 * marks the end of the list, and ADD_MORE_NET_ERROR rolls back a failed page request.
	 */
	private final int LISTADD=4;
	private final int LASTPAGE = 5;
	private final int REFRESH_SHUFFING = 6;
	private final int ADD_MORE_NET_ERROR = 7;
	/**
	 * 1-based comment page last requested. loadMoreData increments it on its worker thread,
	 * ADD_MORE_NET_ERROR decrements it, and a posted comment resets it to 1.
	 */
	private int newsPage = 1;
	/**
	 * Gates the automatic load when the list footer scrolls into view. It is cleared as soon as a
	 * load starts and when the last page is reached, and set again after a page that is not the
	 * last.
	 */
	private boolean Moredata=true;

	private FullScreenVideoView mVideo;
	private ImageView mPlay;
	private ImageView mExitPop;
	private ImageView mPublishPop;
	
	private TextView mPlayTime;
	private TextView mDurationTime;
	
	private TextView left_comment;
	private TextView right_comment;
	
	private View mAddCommentPop;
	private EditText mPopEdit;

	/**
	 * -1 means there is no position to restore. onPause stores the playback position here and
	 * onResume seeks back to it, then resets it to -1.
	 */
	private int mPositionWhenPaused = -1;
	private PopupWindow mPopupWindow;
	private SeekBar mSeekBar;
	private View mTopView;
	private View mBottomView;
	private ProgressBar progressbar;
	private RelativeLayout layout_retry;
	private ImageView img_retry;

	/**
	 * Previous touch point. It is updated only after a MOVE that passed the threshold, so deltas
	 * are measured from the last handled point. startX and startY keep the ACTION_DOWN point to
	 * tell a tap from a drag.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private static final int HIDE_TIME = 5000;
	private int startX;
	private int startY;
	/**
	 * Minimum per-axis movement, in pixels, before a MOVE counts as a gesture and before an UP
	 * counts as a drag rather than a tap.
	 */
	private int threshold;
	
	/**
	 * Set when playback completes. The play button then calls playVideo to prepare the video again
	 * instead of just resuming.
	 */
	private boolean isFinished=false;
	private ImageView switch_screen;
	private ImageView return_img;

	private VolumnController volumnController;
	private ImageView collectionBtn;
	private ImageView shareBtn;
	private ImageView praiseBtn;
	
	private RefresListView mlist;
	private TextView text_title;
	private TextView text_time;
	private TextView text_content;
	private SmartImageView video_icon;
	private TextView text_comment;
	private TextView text_introduce;
	private LinearLayout layout_left;//文字介绍布局
	private RelativeLayout layout_right;//评论布局
	
	private RelativeLayout layout_loading;//加载动画
	private TextView no_comment;//无评论

	/**
	 * Current screen size in pixels, used as the denominator that scales drag distances into seek
	 * time, volume steps and brightness.
	 */
	private float width, height;
	/**
	 * When non-zero, onPrepared seeks to this position in milliseconds right after starting
	 * playback.
	 */
	private int playTime;
	/**
	 * Replaced on every prepare and cancelled in onDestroy. Its thread only posts message 1 to
	 * mHandler and never touches views itself.
	 */
	private Timer mTimer;

	private Button moreView;
	private ProgressBar progressView;
	private View footerView;

	private List<NewsBean> mList;
	private LinearLayout layout_bottom;

	/**
	 * Holds the most recently parsed extra page until it is handed to `handler`.
	 */
	private List<ShoppingCommentBean> morList;
	/**
	 * The list that backs madapter. LISTADD appends pages to this same list, so
	 * notifyDataSetChanged is enough to show them.
	 */
	private List<ShoppingCommentBean> commentList;
	private DepthVideoCommentAdapter madapter;

	/**
	 * Index into mList of the video being shown, taken from the "position" extra and defaulting to
	 * 0.
	 */
	private int position;
	
	private AudioManager mAudioManager;//此类提供了访问音量和振铃模式的控制。
	/**
	 * Screen brightness read at start-up. onPause restores it, undoing any brightness gestures.
	 */
	private int orginalLight;

	/**
	 * Parsed first comment page. initCommentListData writes it on a worker thread and `handler`
	 * case 3 reads it on the main thread.
	 */
	private ShoppingCommentsInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depth_video_details_activity);
		// The launching Intent must carry a serializable List<NewsBean> under "newsList" and an
		// in-range "position". initView and playVideo index the list directly.
		position=getIntent().getIntExtra("position", 0);
		mList=(List<NewsBean>) getIntent().getSerializableExtra("newsList");
		//初始化界面控件
		initView();
		// Must run after initView, because it uses the player views and listeners that initView
		// looks up.
		playVideo();
		mVideo.setPlayPauseListener(new PlayPauseListener() {//设置视频播放和暂停监听事件
			
			@Override
			public void onPlay() {
				System.out.println("video is playing");
			}
			
			@Override
			public void onPause() {
				System.out.println("video is Pause");
			}
		});
	}
	//初始化界面控件
	private void initView() {
		return_img=(ImageView) findViewById(R.id.return_img);
		volumnController = new VolumnController(this);
		mVideo = (FullScreenVideoView) findViewById(R.id.videoview);

		mPlayTime = (TextView) findViewById(R.id.play_time);
		mDurationTime = (TextView) findViewById(R.id.total_time);
		
		mPlay = (ImageView) findViewById(R.id.play_btn);
		switch_screen = (ImageView) findViewById(R.id.switch_screen);

		mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		mTopView = findViewById(R.id.top_layout);
		mBottomView = findViewById(R.id.bottom_layout);
		layout_bottom=(LinearLayout) findViewById(R.id.layout_bottom);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);

		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		layout_retry=(RelativeLayout) findViewById(R.id.layout_retry);
		img_retry=(ImageView) findViewById(R.id.img_retry);
		
		// 获取屏幕宽高
		width = DensityUtil.getWidthInPx(this);
		// Screen size feeds gesture scaling. The threshold below is 18dp in pixels, about 36 px at
		// density 2.0, and the brightness read next is the value restored in onPause.
		height = DensityUtil.getHeightInPx(this);
		// 滑动的阈值
		threshold = DensityUtil.dip2px(this, 18);
		// 记录原始亮度
		orginalLight = LightnessController.getLightness(this);

		switch_screen.setOnClickListener(this);
		img_retry.setOnClickListener(this);
		return_img.setOnClickListener(this);
		mPlay.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

		video_icon=(SmartImageView) findViewById(R.id.video_icon);
		text_title=(TextView) findViewById(R.id.text_title);
		text_time=(TextView) findViewById(R.id.text_time);
		text_content=(TextView) findViewById(R.id.text_content);
		collectionBtn=(ImageView) findViewById(R.id.collectionBtn);
		shareBtn=(ImageView) findViewById(R.id.shareBtn);
		praiseBtn=(ImageView) findViewById(R.id.praiseBtn);
		mlist=(RefresListView) findViewById(R.id.mlist);
		text_comment=(TextView) findViewById(R.id.text_comment);
		text_introduce=(TextView) findViewById(R.id.text_introduce);
		layout_left=(LinearLayout) findViewById(R.id.layout_left);
		layout_right=(RelativeLayout) findViewById(R.id.layout_right);
		layout_loading=(RelativeLayout) findViewById(R.id.layout_loading);
		no_comment=(TextView) findViewById(R.id.no_comment);
		left_comment=(TextView) findViewById(R.id.left_comment);
		right_comment=(TextView) findViewById(R.id.right_comment);
		
		praiseBtn.setOnClickListener(this);
		collectionBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		text_introduce.setOnClickListener(this);
		text_comment.setOnClickListener(this);
		right_comment.setOnClickListener(this);
		left_comment.setOnClickListener(this);
		// Fills the description tab from the selected bean and requests comment page 1 (newsPage
		// starts at 1).
		if(mList.get(position)!=null){
			video_icon.setImageUrl(mList.get(position).getImageUrl());
			text_title.setText(mList.get(position).getTitle());
			text_time.setText(mList.get(position).getIssueTime());
			// The content text goes through Util.ToDBC and gets leading spaces as a first-line
			// indent.
			text_content.setText("          "+Util.ToDBC(mList.get(position).getC_Content()));
			initCommentListData(mList.get(position).getNewsID(), String.valueOf(newsPage));
		}
		footerView=this.getLayoutInflater().inflate(R.layout.listview_footer, null);
		moreView=(Button) footerView.findViewById(R.id.listview_foot_more);
		progressView=(ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		// The footer holds the "more" button and its progress bar. The scroll listener also
		// compares the footer's position with the last visible row.
		mlist.addFooterView(footerView);
		moreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadMoreData();
			}
		});
		// The button stays unclickable until a page load fails. ADD_MORE_NET_ERROR then makes it
		// clickable as a retry.
		moreView.setClickable(false);
		mlist.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwards the event to RefresListView so its own scroll handling still runs
				// alongside the paging check.
				mlist.onScrollStateChanged(view, scrollState);
				boolean scrollEnd=false;
				try {
					// Paging starts only when scrolling changes state, the footer is the last
					// visible row and Moredata is true. Any exception from the lookup leaves
					// scrollEnd false, so no load starts.
					if (view.getPositionForView(footerView)==view.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception localException) {
				}
				Logger.d("TAG", "==="+scrollEnd+"==="+Moredata);
				if (scrollEnd&&Moredata) {
					loadMoreData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mlist.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		// The comment popup content is inflated once and reused by every PopupWindow that
		// initPopupWindow creates, so typed text survives until a successful post clears it.
		mAddCommentPop = LayoutInflater.from(getApplicationContext()).inflate(R.layout.review_popup_view, null);
		mExitPop = (ImageView)mAddCommentPop.findViewById(R.id.add_comment_exit);
		mPublishPop = (ImageView)mAddCommentPop.findViewById(R.id.add_comment_sure);
		
		mPopEdit = (EditText)mAddCommentPop.findViewById(R.id.add_comment_edit);
		
		// An alpha of 0 makes the popup root's background fully transparent.
		mAddCommentPop.getBackground().setAlpha(0);
		
		mExitPop.setOnClickListener(this);
		mPublishPop.setOnClickListener(this);
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {//监听横竖屏切换
		// In landscape the two DensityUtil values are assigned swapped, and the description and
		// comment area is hidden so the player takes the screen. Portrait restores both.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏状态
			height = DensityUtil.getWidthInPx(this);
			width = DensityUtil.getHeightInPx(this);
			layout_bottom.setVisibility(View.GONE);//隐藏正文、推荐以及相关视频
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏状态
			width = DensityUtil.getWidthInPx(this);
			height = DensityUtil.getHeightInPx(this);
			layout_bottom.setVisibility(View.VISIBLE);//显示正文、推荐以及相关视频

		}
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * 快退
	 * */
	private void backward(float delataX) {
		int current = mVideo.getCurrentPosition();
		// Drag distance is scaled so one full screen width spans the whole duration. Example:
		// width 1080, duration 600000 ms, drag 54 px gives 54/1080*600000 = 30000 ms back.
		// Progress is then set as a percent of duration, the same 0–100 scale the tick handler and
		// seek listener use.
		int backwardTime = (int) (delataX / width * mVideo.getDuration());
		int currentTime = current - backwardTime;
		mVideo.seekTo(currentTime);
		mSeekBar.setProgress(currentTime * 100 / mVideo.getDuration());
		mPlayTime.setText(formatTime(currentTime));
	}

	/**
	 * 快进
	 * */
	private void forward(float delataX) {
		int current = mVideo.getCurrentPosition();
		// Mirror of backward. The same proportional time is added to the current position instead
		// of subtracted.
		int forwardTime = (int) (delataX / width * mVideo.getDuration());
		int currentTime = current + forwardTime;
		mVideo.seekTo(currentTime);
		mSeekBar.setProgress(currentTime * 100 / mVideo.getDuration());
		mPlayTime.setText(formatTime(currentTime));
	}

	/**
	 * 音量减
	 * */
	private void volumeDown(float delatY) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取系统最大音量
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
		// A drag over one third of the screen height spans the full volume range. Example: height
		// 1920, max 15, drag 64 px gives 64/1920*15*3 = 1.5, truncated to 1 step. The result is
		// clamped at 0 and shown as a percent of max.
		int down = (int) (delatY / height * max * 3);
		int volume = Math.max(current - down, 0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		int transformatVolume = (volume * 100) / max;
		volumnController.show(transformatVolume);
	}

	/**
	 * 音量加
	 * */
	private void volumeUp(float delatY) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取最大音量
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int up = (int) (delatY / height * max * 3);
		// Same scaling as volumeDown, but the new volume is clamped at the stream maximum instead
		// of 0.
		int volume = Math.min(current + up, max);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		int transformatVolume = (volume * 100) / max;
		volumnController.show(transformatVolume);
	}

	/**
	 * 亮度减
	 * */
	private void lightDown(float delatY) {
		// Uses the same three-times scaling on a 0–255 brightness range. Example: height 1920,
		// drag 64 px gives 64/1920*255*3 = 25 units. The value is passed to LightnessController
		// without clamping here.
		int down = (int) (delatY / height * 255 * 3);
		int transformatLight = LightnessController.getLightness(this) - down;
		Logger.d("aaa", "11====" + transformatLight + "======" + down);
		LightnessController.setLightness(this, transformatLight);
	}

	/**
	 * 亮度加
	 * */
	private void lightUp(float delatY) {
		int up = (int) (delatY / height * 255 * 3);
		int transformatLight = LightnessController.getLightness(this) + up;
		Logger.d("aaa", "22====" + transformatLight + "======" + up);
		LightnessController.setLightness(this, transformatLight);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/* Remove any and all of the callbacks and message. */
		if(mTimer!=null){
			// Cancelling the timer stops new ticks. Clearing mHandler then drops queued ticks, the
			// spinner timeout and hideRunnable, so none of them runs after destroy.
			mTimer.cancel();
		}
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 设置视频播放方式
	 */
	private void playVideo() {
		// Resets the player UI to the loading state: completion flag cleared, pause icon shown,
		// control bars and retry panel hidden, spinner shown.
		isFinished=false;
		mPlay.setImageResource(R.drawable.video_btn_on);
		mBottomView.setVisibility(View.GONE);
		mTopView.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		layout_retry.setVisibility(View.GONE);
		// Without a network connection nothing is prepared and the retry panel appears. Its
		// img_retry button calls playVideo again.
		if(!NetworkUtil.isNetworkAvailable(getApplicationContext())){
			progressbar.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "网络不可用，请检查后重试", Toast.LENGTH_SHORT).show();
			layout_retry.setVisibility(View.VISIBLE);
		}else{
			//指定视频源  
			mVideo.setVideoPath(mList.get(position).getURl());
			//获取焦点  
			mVideo.requestFocus();
			//播放  
			mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				// Called once the source is ready. It sizes the view, starts playback and shows
				// the total length, then (re)starts the one-second tick.
				public void onPrepared(MediaPlayer mp) {
					mVideo.setVideoWidth(mp.getVideoWidth());//设置播放器的宽度
					mVideo.setVideoHeight(mp.getVideoHeight());// 设置播放器的高度
					progressbar.setVisibility(View.GONE);
					mVideo.start();//开始播放

					// A playTime of 0 means start from the beginning, so no seek is made.
					if(playTime!=0){
						mVideo.seekTo(playTime);
					}
					mDurationTime.setText(formatTime(mVideo.getDuration()));//显示视频总长度

					// Cancelling the previous timer keeps a repeated prepare, for example after a
					// retry, from doubling the ticks.
					if(mTimer!=null){
						mTimer.cancel();
					}
					mTimer = new Timer();
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(1);
						}
					}, 0, 1000);
				}
			});
			// On completion the play button switches to its play icon and isFinished makes the
			// next tap re-prepare the video.
			mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Logger.d("aaa", "11111111111111");
					isFinished=true;
					mPlay.setImageResource(R.drawable.video_btn_down);
					mPlayTime.setText("00:00");
					mSeekBar.setProgress(0);
				}
			});
			mVideo.setOnErrorListener(new OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
					// Returning true marks the error as handled. Under the MediaPlayer contract
					// this stops the completion listener from firing, so isFinished stays false.
					progressbar.setVisibility(View.GONE);
					Logger.d("aaa", "00000000000000000000");
					return true;
				}
			});
			// After 10 s, message 3 hides the spinner if the video still is not playing.
			mHandler.sendEmptyMessageDelayed(3, 10000);
			mVideo.setOnTouchListener(mTouchListener);
		}
	}

	/**
	 * 格式化显示时间
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time) {
		// Formats milliseconds as minutes and seconds only, so values past an hour wrap. Example:
		// 95000 ms gives "01:35".
		DateFormat formatter = new SimpleDateFormat("mm:ss");
		return formatter.format(new Date(time));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			//收藏键
		case R.id.collectionBtn:
			// Favouriting needs a network connection and a login. Without a login it opens
			// LoginActivity, and the button is disabled until `handler` gets a reply.
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
				if(Constants.IS_LOGIN){
					addCollectionData(mList.get(position).getNewsID());
				}else{
					Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
				}
			}else{
				Toast.makeText(getApplicationContext(), "当前无网络连接，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
			break;
			//左上角的返回键
		case R.id.return_img:
			// In landscape the back arrow first returns to portrait. Only in portrait does it
			// close the activity.
			if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				switch_screen.setImageResource(R.drawable.gui_expand);
				System.out.println("1111111111");
			} else {
				finish();
				System.out.println("22222222222");
			}
			break;
			//播放暂停键
		case R.id.play_btn:
			//当视频播放完毕的时候，playVideo(),要判断这个时候是否有网络，有网络则播放，无网络
			// 不播放。
			if(isFinished){
				playVideo();
			}else{
				// If playback has not finished, the button toggles pause and resume. Resuming is
				// refused with a toast when there is no network.
				if(mVideo.isPlaying()){
					mVideo.pause();
					mPlay.setImageResource(R.drawable.video_btn_down);
				}else{
					if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
						mVideo.start();
						mPlay.setImageResource(R.drawable.video_btn_on);
					}else{
						Toast.makeText(getApplicationContext(), "网络不可用，请检查后重试", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
			//全屏播放键
		case R.id.switch_screen:
			//切换横竖屏
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Toggles the requested orientation and swaps the expand or shrink icon to match.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				switch_screen.setImageResource(R.drawable.gui_shrink);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				switch_screen.setImageResource(R.drawable.gui_expand);
			}
			break;
			//中间的重试按钮
		case R.id.layout_retry:
			playVideo();
			break;
			//中间重试按钮
		case R.id.img_retry:
			playVideo();
			break;
			//文字介绍
		case R.id.text_introduce:
			layout_left.setVisibility(View.VISIBLE);
			layout_right.setVisibility(View.GONE);
			text_comment.setTextColor(getResources().getColor(R.color.detial_text_color));
			text_introduce.setTextColor(getResources().getColor(R.color.blue));
			break;
			//评论
		case R.id.text_comment:
			layout_left.setVisibility(View.GONE);
			layout_right.setVisibility(View.VISIBLE);
			text_comment.setTextColor(getResources().getColor(R.color.blue));
			text_introduce.setTextColor(getResources().getColor(R.color.detial_text_color));
			break;
			//赞
		case R.id.praiseBtn:
			// A like is allowed once, judged by the local bean's zan flag, which `handler` case 8
			// sets to "1" on success.
			if("1".equals(mList.get(position).getZan())){
				Toast.makeText(getApplicationContext(), "您已经点过赞了", Toast.LENGTH_SHORT).show();
			}else{
				if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
					if(Constants.IS_LOGIN){
						praiseData(mList.get(position).getNewsID());
					}else{
						Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
					}
				}else{
					Toast.makeText(getApplicationContext(), "当前无网络连接，请检查您的网络", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			//分享按钮
		case R.id.shareBtn:
			String url=mList.get(position).getHttpURL();//设置的分享链接
			String imageUrl;
			// Falls back to a fixed share image when the bean's image URL is null or empty.
			if(mList.get(position).getImageUrl()!=null&&!"".equals(mList.get(position).getImageUrl())){
				imageUrl=mList.get(position).getImageUrl();//设置的分享图片路径
			}else{
				imageUrl="http://www.newsportal.example/bwjsh.png";
			}
			showShare(mList.get(position).getTitle(), url, imageUrl);
			break;
			//左侧新评论按钮
		case R.id.left_comment:
			// Posting a comment requires a login. Each tap builds a new popup around the shared
			// content view and shows it anchored at the bottom.
			if(Constants.IS_LOGIN){
				initPopupWindow();
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAtLocation(left_comment, Gravity.BOTTOM, 0, 0);
				}
			}else{
				Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
			//右侧新增评论
		case R.id.right_comment:
			if(Constants.IS_LOGIN){
				initPopupWindow();
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAtLocation(right_comment, Gravity.BOTTOM, 0, 0);
				}
			}else{
				Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
			//关闭评论弹窗
		case R.id.add_comment_exit:
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
			//发布评论
		case R.id.add_comment_sure:
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
				// Only an exactly empty string is rejected here before the post request is sent.
				if(!"".equals(mPopEdit.getText().toString())){
					publishComment(mPopEdit.getText().toString(), mList.get(position).getNewsID());
				}else{
					Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "当前无网络连接，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
	}

	/**
	 * True at the start of each touch. ACTION_UP clears it when the finger ended more than
	 * threshold away from the down point, then sets it back to true.
	 */
	private boolean isClick = true;

	/**
	 * Main-thread handler for player UI. Code 1 is the per-second tick, 2 toggles the control bars
	 * and 3 is the spinner timeout.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 如果视频已经播放
				if (mVideo.getCurrentPosition() > 0) {
					mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
					// Progress is a percent of duration. Example: 30000 ms into 120000 ms gives
					// 25.
					int progress = mVideo.getCurrentPosition() * 100
							/ mVideo.getDuration();
					mSeekBar.setProgress(progress);
					// In the last 100 ms the label and bar are reset, matching what the completion
					// listener shows.
					if (mVideo.getCurrentPosition() > mVideo.getDuration() - 100) {
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					}
				} else {
					// 视频还没开始播放

					mPlayTime.setText("00:00");
					mSeekBar.setProgress(0);
				}
				break;
			case 2:
				showOrHide();//顶部和底部界面的显示和隐藏
				break;
			case 3:
				// Fires 10 s after playVideo. The spinner is hidden only if playback never
				// started, which lets showOrHide work again.
				if(mVideo.isPlaying()==false){
					progressbar.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	private OnSeekBarChangeListener mSeekBarChangeListener = new OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags seek. Setting progress from code (ticks, gestures) reports fromUser
			// false, so it never seeks back. Example: progress 40 of 200000 ms seeks to 80000 ms.
			if (fromUser) {
				int time = mVideo.getDuration() * progress / 100;
				mVideo.seekTo(time);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// While the bar is being dragged the auto-hide is cancelled, and it is rescheduled for
			// HIDE_TIME on release.
			mHandler.removeCallbacks(hideRunnable);//移除待执行的隐藏任务
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}
	};
	//隐藏顶部和底部界面
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			showOrHide();//顶部和底部界面的显示和隐藏
		}
	};

	/**
	 * No-op listener base, so the anonymous subclasses in showOrHide override only onAnimationEnd.
	 */
	private class AnimationImp implements AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	//设置顶部和底部的显示和隐藏
	private void showOrHide() {
		// Does nothing while the loading spinner is visible. The visibility of the top bar decides
		// whether both bars are hidden or shown.
		if(progressbar.getVisibility()!=View.VISIBLE){
			Logger.d("aaa", "=="+progressbar.getVisibility());
			if (mTopView.getVisibility() == View.VISIBLE) {//顶部界面可见
				// 动画隐藏tab
				mTopView.clearAnimation();//清除动画
				Animation topAnimation = AnimationUtils.loadAnimation(this,
						R.anim.option_leave_from_top);
				// The bar is set GONE only when its exit animation ends, so it stays drawn while
				// it slides out.
				topAnimation.setAnimationListener(new AnimationImp() {
					@Override
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						mTopView.setVisibility(View.GONE);//顶部界面不可见
					}
				});
				mTopView.startAnimation(topAnimation);//开始动画
				//底部界面可见隐藏代码段

				// 动画隐藏tab
				mBottomView.clearAnimation();//动画
				Animation bottomAnimation = AnimationUtils.loadAnimation(this,
						R.anim.option_leave_from_bottom);
				bottomAnimation.setAnimationListener(new AnimationImp() {
					@Override
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						mBottomView.setVisibility(View.GONE);
					}
				});
				mBottomView.startAnimation(bottomAnimation);
				// A manual hide cancels the pending auto-hide so it cannot toggle the bars back
				// on.
				mHandler.removeCallbacks(hideRunnable);
			} else {//顶部和底部界面已隐藏
				//动画显示顶部界面
				mTopView.setVisibility(View.VISIBLE);
				// Views are made visible before the entry animations start, and an auto-hide is
				// queued for HIDE_TIME.
				mTopView.clearAnimation();
				Animation topAnimation = AnimationUtils.loadAnimation(this,
						R.anim.option_entry_from_top);
				mTopView.startAnimation(topAnimation);
				//动画显示底部界面
				mBottomView.setVisibility(View.VISIBLE);
				mBottomView.clearAnimation();
				Animation bottomAnimation = AnimationUtils.loadAnimation(this,
						R.anim.option_entry_from_bottom);
				mBottomView.startAnimation(bottomAnimation);
				//底部界面经过5秒钟后，再次隐藏
				mHandler.postDelayed(hideRunnable, HIDE_TIME);
			}
		}
	}

	private View.OnTouchListener mTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {//界面触摸事件
			float x = event.getX();
			float y = event.getY();
			// Classifies each move. If both axes pass the threshold the larger one wins, a
			// vertical move adjusts audio or brightness, and a horizontal move seeks. Example: dx
			// 10, dy 40, threshold 36 is vertical.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLastMotionX = x;
					mLastMotionY = y;
					startX = (int) x;
					startY = (int) y;
					break;
				case MotionEvent.ACTION_MOVE:

					float deltaX = x - mLastMotionX;
					float deltaY = y - mLastMotionY;
					float absDeltaX = Math.abs(deltaX);
					float absDeltaY = Math.abs(deltaY);
					boolean adjustAudio = false;
					// Moves under the threshold on both axes leave the last point unchanged, so
					// small moves add up until one axis passes it.
					if (absDeltaX > threshold && absDeltaY > threshold) {
						if (absDeltaX < absDeltaY) {
							adjustAudio = true;
						} else {
							adjustAudio = false;
						}
					} else if (absDeltaX < threshold && absDeltaY > threshold) {
						adjustAudio = true;
					} else if (absDeltaX > threshold && absDeltaY < threshold) {
						adjustAudio = false;
					} else {
						// 滑动距离未超过阈值，不处理
						break;
					}
					if (adjustAudio) {
						// The left half of the screen controls brightness and the right half
						// volume. Dragging down (positive deltaY) lowers either one.
						if (x < width / 2) {
							Logger.d("aaa", "11111111");
							if (deltaY > 0) {
								Logger.d("aaa", "222222222222");
								lightDown(absDeltaY);
							} else if (deltaY < 0) {
								Logger.d("aaa", "33333333");
								lightUp(absDeltaY);
							}
						} else {
							if (deltaY > 0) {
								volumeDown(absDeltaY);
							} else if (deltaY < 0) {
								volumeUp(absDeltaY);
							}
						}
					} else {
						// A right drag seeks forward and a left drag seeks back.
						if (deltaX > 0) {
							forward(absDeltaX);
						} else if (deltaX < 0) {
							backward(absDeltaX);
						}
					}
					// Later deltas are measured from this handled point, so every step adjusts by
					// its own distance.
					mLastMotionX = x;
					mLastMotionY = y;
					break;
				case MotionEvent.ACTION_UP:
					// A drag ending more than threshold from its start is not treated as a tap, so
					// the bars are left as they are.
					if (Math.abs(x - startX) > threshold
							|| Math.abs(y - startY) > threshold) {
						isClick = false;
					}
					mLastMotionX = 0;
					mLastMotionY = 0;
					startX = 0;
					if (isClick) {
						showOrHide();//顶部和底部界面的显示和隐藏
					}
					isClick = true;
			}
			// Consuming every event keeps the MOVE and UP events coming to this listener.
			return true;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn;
		// Back in landscape rotates to portrait instead of leaving. Back is consumed without
		// calling super, and only portrait finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				switch_screen.setImageResource(R.drawable.gui_expand);
				System.out.println("1111111111");
			} else {
				finish();
				System.out.println("22222222222");
			}
			rtn = false;
		} else {
			rtn = super.onKeyDown(keyCode, event);

		}

		return rtn;
	}
	
	/**
	 * Result handler for the network threads. Before any code is handled it re-enables the
	 * favourite and like buttons and hides the loading overlay.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			collectionBtn.setClickable(true);
			praiseBtn.setClickable(true);
			layout_loading.setVisibility(View.GONE);
			switch (msg.what) {
			//添加收藏获取数据
			case 1:
				if(String.valueOf(msg.obj)!=null){
					// Parsed favourite result: "0" means added and "1" failed, while "2" means
					// removed. The local bean's collection flag is updated so onResume shows the
					// matching icon.
					if("0".equals(String.valueOf(msg.obj))){
						collectionBtn.setImageResource(R.drawable.detail_botton_story_red);
						mList.get(position).setCollection("1");
						Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
					}else if("1".equals(String.valueOf(msg.obj))){
						Toast.makeText(getApplicationContext(), "收藏失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}else if("2".equals(String.valueOf(msg.obj))){
						collectionBtn.setImageResource(R.drawable.detail_botton_story_pressed);
						mList.get(position).setCollection("0");
						Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
					}else if("2".equals(String.valueOf(msg.obj))){
						Toast.makeText(getApplicationContext(), "取消收藏失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;
				//操作失败提示
			case 2:
				// Shows the failure text that the worker thread put in msg.obj.
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
				//根据获取的评论以及赋值显示
			case 3:
				// The first page builds a new adapter over info's list and shows the total count
				// on the comment tab.
				if(info!=null&&"true".equals(info.getStatus())){
					commentList = info.getCommentList();
					madapter = new DepthVideoCommentAdapter(getApplicationContext(), commentList);
					mlist.setAdapter(madapter);
					Logger.d("aaa", "bbbbbbbbbbb==="+commentList.size());
					text_comment.setText("评论("+info.getCommentsCount()+")");
					no_comment.setVisibility(View.GONE);
					// When getCommentsPage() is "1", the footer is hidden and automatic paging
					// stops.
					if("1".equals(info.getCommentsPage())){	
						moreView.setVisibility(View.INVISIBLE);
						progressView.setVisibility(View.INVISIBLE);
						Moredata = false;
					}
				}else{
					no_comment.setVisibility(View.VISIBLE);
					Logger.d("aaa", "aaaaaaaaaaaaaaaaa");
				}
				break;
			case LISTADD://加载更多成功
				// Appends the page to the adapter's list. Reaching Constants.NewsPage ends paging,
				// otherwise Moredata is restored for the next scroll.
				if(commentList!=null){
					commentList.addAll((List<ShoppingCommentBean>) msg.obj);
				}
				if(Constants.NewsPage==newsPage){
					moreView.setText("全部数据");
					Moredata = false;
					progressView.setVisibility(View.GONE);
				}else{
					Moredata = true;
				}
				if(madapter!=null){
					madapter.notifyDataSetChanged();
				}
				break;
			case LASTPAGE:	
				moreView.setText("全部数据");
				Moredata = false;
				progressView.setVisibility(View.GONE);
				if(madapter!=null){
					madapter.notifyDataSetChanged();
				}
				break;
			case ADD_MORE_NET_ERROR:
				moreView.setText("点击重新加载");
				moreView.setClickable(true);
				progressView.setVisibility(View.GONE);
				// Rolls the page counter back so a retry asks for the same page. Example: page 3
				// fails, newsPage drops to 2, and the next load increments it to 3 again.
				newsPage--;
				break;
				//点赞
			case 8:
				if(String.valueOf(msg.obj)!=null){
					// A "true" like result turns the icon red and marks the local bean so a second
					// like is blocked.
					if("true".equals(String.valueOf(msg.obj))){
						praiseBtn.setImageResource(R.drawable.zan_number_red);
						mList.get(position).setZan("1");
						Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_SHORT).show();
				}
				break;
				//评论发布成功
			case 9:
				// After a successful post, the popup closes and comments reload from page 1. The
				// input is then cleared and the comment tab is shown.
				if(mPopupWindow.isShowing())
					mPopupWindow.dismiss();
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				newsPage = 1;
				initCommentListData(mList.get(position).getNewsID(), String.valueOf(newsPage));
				mPopEdit.setText("");
				layout_left.setVisibility(View.GONE);
				layout_right.setVisibility(View.VISIBLE);
				break;
			}
		};
	};
	
	/**添加收藏网络获取数据**/
	private void addCollectionData(final String movieid) {
		// The button stays disabled until `handler` gets a reply. A response body goes to code 1
		// with the parsed result, and no body goes to code 2.
		collectionBtn.setClickable(false);
		new Thread(){
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("movieid", movieid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql201/AddMovieCollec.aspx", nameValuePair);
				Logger.d("test", "url==http://www.newsportal.example/InsertToSql201/AddMovieCollec.aspx"+nameValuePair.toString());
				if(sb!=null){
					Logger.d("aaa", sb.toString());
					String result = ResolveJson.addCollectionParse(sb.toString());
					Message msg = handler.obtainMessage(1, result);
					handler.sendMessage(msg);
				}else{
					Logger.d("aaa", "sb=null");
					Message msg = handler.obtainMessage(2, "添加失败，请稍后重试");
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**添加赞网络获取数据**/
	private void praiseData(final String movieid) {
		// Same pattern as addCollectionData, with the reply parsed by addCollectionParse and sent
		// as code 8.
		praiseBtn.setClickable(false);
		new Thread(){
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("movieid", movieid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql201/AddmovieZan.aspx", nameValuePair);
				Logger.d("test", "url==http://www.newsportal.example/InsertToSql201/AddmovieZan.aspx"+nameValuePair.toString());
				if(sb!=null){
					Logger.d("aaa", sb.toString());
					String result = ResolveJson.addCollectionParse(sb.toString());
					Message msg = handler.obtainMessage(8, result);
					handler.sendMessage(msg);
				}else{
					Logger.d("aaa", "sb=null");
					Message msg = handler.obtainMessage(2, "点赞失败");
					handler.sendMessage(msg);
				}
			};
		}.start();
		
	}
	/** 获取评论详情的网络数据 **/
	private void initCommentListData(final String movieid, final String page) {
		// The parsed page is stored in the field `info` rather than in the message. Code 3 carries
		// no payload and `handler` reads the field.
		layout_loading.setVisibility(View.VISIBLE);
		new Thread(){
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("movieid", movieid));
				nameValuePair.add(new BasicNameValuePair("page", page));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql201/Comments.aspx", nameValuePair);
				Logger.d("test", "url==http://www.newsportal.example/InsertToSql201/Comments.aspx"+nameValuePair.toString());
				if(sb!=null){
					Logger.d("aaa", "sb="+sb.toString());
					info = ResolveJson.videoCommentsListParse(sb.toString());
					Message msg = handler.obtainMessage(3);
					handler.sendMessage(msg);
				}else{
					Logger.d("aaa", "sb=null");
					Message msg = handler.obtainMessage(2, "评论加载失败，请稍后重试");
					handler.sendMessage(msg);
				}
			};

		}.start();
		
	}
	private void loadMoreData() {
		// Clearing Moredata first stops repeated scroll callbacks from starting more loads while
		// this one is running.
		Moredata = false;
		moreView.setText(this.getString(R.string.foot_more_load));
		moreView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The page number is advanced before the request. ADD_MORE_NET_ERROR undoes this
				// if no body comes back.
				newsPage++;
				
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("movieid", mList.get(position).getNewsID()));
				nameValuePair.add(new BasicNameValuePair("page", String.valueOf(newsPage)));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql201/Comments.aspx", nameValuePair);
				Logger.d("url", "===http://www.newsportal.example/InsertToSql201/Comments.aspx"+nameValuePair.toString());
				if(sb!=null){
					Logger.d("TAG", "sb=="+sb.toString());
					morList = ResolveJson.moreVideoCommentsListParse(sb.toString());
					// A non-empty list goes to LISTADD. An empty or unparsable page is treated as
					// the end and sent as LASTPAGE.
					if(morList!=null&&!morList.isEmpty()){
						Message msg = handler.obtainMessage(LISTADD, morList);
						// The message already holds the list, so clearing the field does not
						// affect what `handler` receives.
						morList = null;
						handler.sendMessage(msg);
					}else{
						Moredata = false;
						Message msg = handler.obtainMessage(LASTPAGE);
						handler.sendMessage(msg);
					}
				}else{
					Logger.d("TAG", "sb==null");
					Message msg = handler.obtainMessage(ADD_MORE_NET_ERROR);
					handler.sendMessage(msg);
				}
				
			}

		}).start();
	}
	private void publishComment(final String newsContent, final String movieid) {
		// Sends the text, movieid and uid. Only a parsed "true" sends code 9, and every other
		// outcome sends code 2.
		layout_loading.setVisibility(View.VISIBLE);
		new Thread(){
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("info", newsContent));
				nameValuePair.add(new BasicNameValuePair("movieid", movieid));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql201/AddMovieComm.aspx", nameValuePair);
				Logger.d("url", "url==http://www.newsportal.example/InsertToSql201/AddMovieComm.aspx"+nameValuePair.toString());
				if(sb!=null){
					Logger.d("ddd", "sb=="+sb.toString());
					String result=ResolveJson.publishCommentResultParse(sb.toString());
					if("true".equals(result)){
						Message msg=handler.obtainMessage(9, "评论成功");
						handler.sendMessage(msg);
					}else{
						Message msg=handler.obtainMessage(2, "评论失败，请稍后重试！");
						handler.sendMessage(msg);
					}
				}else{
					Logger.d("ddd", "sb==null");
					Message msg=handler.obtainMessage(2, "评论失败，请稍后重试！");
					handler.sendMessage(msg);
				}
				
				
			};
		}.start();
		
		
		
	}
	/**
	 * 显示shareSDK的分享
	 */
	private void showShare(String title,String webUrl,String imageUrl) {
		Logger.d("url", "title=="+title);
		Logger.d("url", "webUrl=="+webUrl);
		Logger.d("url", "imageUrl=="+imageUrl);
		// The SDK is initialised before the share dialog is built. The title, with the link and
		// app label appended, is used as both text and comment.
		ShareSDK.initSDK(getApplicationContext());
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
	
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		// 标题
		oks.setTitle(title);
		// 标题的网络链接
		oks.setTitleUrl(webUrl);
		// 分享文本
		oks.setText(title+",详情见网址"+webUrl+"【示例资讯移动客户端】");
		// 图片的网络路径
		oks.setImageUrl(imageUrl);
		// 分享链接
		oks.setUrl(webUrl);
		// 分享评论
		oks.setComment(title+",详情见网址"+webUrl+"【示例资讯移动客户端】");
		// 分享此内容的网站名称
		oks.setSite( getString(R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl(webUrl);
		// 启动分享GUI
		oks.show( getApplicationContext());
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Icons turn red only when the user is logged in and the bean's flag is "1". Otherwise
		// they are left as they are.
		if(Constants.IS_LOGIN){
			if("1".equals(mList.get(position).getCollection())){
				collectionBtn.setImageResource(R.drawable.detail_botton_story_red);
			}
		}
		if(Constants.IS_LOGIN){
			if("1".equals(mList.get(position).getZan())){
				praiseBtn.setImageResource(R.drawable.zan_number_red);
			}
		}
		// Seeks back to the position saved in onPause and clears it so later resumes do not seek
		// again.
		if (mPositionWhenPaused >= 0) {
			mVideo.seekTo(mPositionWhenPaused);
			mPositionWhenPaused = -1;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Restores the brightness read at start-up, so gesture changes last only while the screen
		// is in front.
		LightnessController.setLightness(this, orginalLight);

		// The position is saved before stopPlayback, which would otherwise lose it.
		mPositionWhenPaused = mVideo.getCurrentPosition();
		mVideo.stopPlayback();
	}
	/**
	 * 初始化评论弹窗
	 */
	private void initPopupWindow() {

		 // Creates a new window on every call, all sharing the single content view inflated in
		 // initView.
		 mPopupWindow = new PopupWindow(mAddCommentPop, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.PupopWindow);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Focusable so the EditText can receive input. Outside touches are allowed, and the width
		// is set to match the parent.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
