/*
 * Plays a course lesson video in a VideoView, either from a downloaded file or from a remote URL,
 * with overlay controls that hide 5 seconds after use, a progress bar, volume control by seekbar
 * and by vertical swipes, and a lesson list. onCreate sets up audio, screen metrics, listeners and
 * one receiver for connectivity and volume broadcasts, then calls loadIntentData. loadIntentData
 * picks the file or URL and the next lesson, and playVideo attaches the prepared, completion and
 * error listeners. Auto-advance, picking a lesson in the list and recovery after a network drop
 * all write extras into the activity's own intent and call recreate, so the new instance reads
 * them in loadIntentData. The shared progressHandler runs the once-a-second progress loop and the
 * delayed hiding of controls and volume bar.
 */
package com.valvotro.ewt360.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.valvotro.base.BaseActivity;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.download.DownloadItem;
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.DownloadState;
import com.valvotro.ewt360.entity.CourseDetailEntity;
import com.valvotro.ewt360.utils.DensityUtil;
import com.valvotro.ewt360.utils.FileUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.utils.UrlRecorder;
import com.valvotro.ewt360.services.ApolloService;
import com.valvotro.ewt360.ui.adapter.CommentStatusAdapter.DownloadRow;
import com.valvotro.ewt360.ui.adapter.DownloadRowAdapter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_player)
public class PlayerActivity extends BaseActivity {
	@ViewInject(R.id.top_layout)
	View topLayout;
	@ViewInject(R.id.bottom_layout)
	View bottomLayout;
	@ViewInject(R.id.subject_name)
	TextView subjectName;
	@ViewInject(R.id.videoview)
	VideoView videoView;
	@ViewInject(R.id.listView)
	ListView listView;
	@ViewInject(R.id.play_time)
	TextView playTime;
	@ViewInject(R.id.total_time)
	TextView totalTime;
	@ViewInject(R.id.play_btn)
	ImageView playButton;
	@ViewInject(R.id.seekbar)
	SeekBar progressSeekBar;
	@ViewInject(R.id.mySeekBar)
	SeekBar volumeSeekBar;
	@ViewInject(R.id.loading)
	View loadingView;
	@ViewInject(R.id.imageView)
	View rotatingImage;
	@ViewInject(R.id.btn_download)
	View downloadButton;
	@ViewInject(R.id.btn_voice)
	ImageView voiceButton;
	@ViewInject(R.id.overTextView)
	TextView overTextView;

	/**
	 * Set in onCreate before the receiver is registered, because the receiver, the volume seekbar
	 * and the swipe handlers all read it.
	 */
	AudioManager audioManager;
	private float screenWidth;
	private float screenHeight;
	/**
	 * The 18 dp slop converted to pixels; swipes and taps are judged against it.
	 */
	private int touchSlop;
	private CourseDetailEntity courseDetail;
	/**
	 * The first lesson in the course list whose parsed sort number exceeds the current one; it
	 * stays null when none does, and completion then shows the end state.
	 */
	private CourseDetailEntity.LessonItem nextLesson;
	private DownloadManager downloadDao;
	/**
	 * The course's downloads in stored order; the entry after the current lesson becomes the next
	 * local lesson.
	 */
	private List<DownloadItem> localLessons;
	private String nextLessonId, lessonId;
	/**
	 * Set when connectivity is lost and never cleared in this instance; a recreate yields a fresh
	 * instance with false.
	 */
	boolean networkLost = false;
	private boolean isResumed = false;
	private boolean isLocal = false;
	/**
	 * Non-null only once UrlRecorder.prepareFile succeeded; it marks local playback for the
	 * receiver and is released in onDestroy.
	 */
	String localPath = null;
	/**
	 * Last playback position in ms, refreshed on each progress tick and handed to the next
	 * instance as SEEK_TO after a network drop.
	 */
	int seekPosition = 0;
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A volume broadcast switches between the mute icon at volume 0 and the normal icon.
			if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
				int value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (value == 0) {
					voiceButton.setImageResource(R.mipmap.play_voice_icon_2);
				} else {
					voiceButton.setImageResource(R.mipmap.play_voice_icon_1);
				}
			} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					// Restarts only if a drop was seen earlier and playback had advanced, and only
					// for streamed video, since an empty localPath means no local file is playing.
					if (networkLost && seekPosition > 0) {
						if(TextUtils.isEmpty(localPath)) {
							// loadIntentData in the recreated instance reads SEEK_TO, and
							// onPrepared seeks there, so playback resumes where it stopped.
							getIntent().putExtra("SEEK_TO", seekPosition);
							restart();
						}
					}
				} else {
					networkLost = true;
				}
			}

		}
	};

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Releasing either seekbar schedules the controls to hide again after 5 seconds.
			progressHandler.postDelayed(hideControlsRunnable, 5000L);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Dragging a seekbar cancels the pending hide so the controls stay up while the user
			// adjusts.
			progressHandler.removeCallbacks(hideControlsRunnable);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				if (seekBar == progressSeekBar) {
					// Progress is a percentage of the duration, e.g. progress 25 on a 600000 ms
					// video seeks to 150000 ms.
					int msec = videoView.getDuration() * progress / 100;
					videoView.seekTo(msec);
					// Seeking after playback ended clears the end text and shows the pause icon.
					if (overTextView.getVisibility() == View.VISIBLE) {
						overTextView.setVisibility(View.GONE);
						playButton.setImageResource(R.mipmap.play_stop_bth);
					}
				} else if (seekBar == volumeSeekBar) {
					int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					// Maps a percentage onto the stream's steps, e.g. max 15 and progress 40 gives
					// volume 6.
					int streamVolume = max * progress / 100;
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
				}
			}
		}
	};
	@SuppressLint("SimpleDateFormat")
	private String formatTime(long mesc) {
		// Whole minutes and seconds, so 3725000 ms formats as 62:05.
		long totalSeconds = mesc / 1000;
		return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
	}

	/**
	 * Posted 5 seconds after a swipe volume change, and cancelled and reposted on each further
	 * change.
	 */
	private Runnable hideVolumeRunnable = new Runnable() {
		@Override
		public void run() {
			volumeSeekBar.setVisibility(View.INVISIBLE);
		}
	};
	/**
	 * call this handler to update progress if the video is playing
	 */
	@SuppressLint("HandlerLeak")
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Message 1 is sent each second by progressTask.
				case 1:
					seekPosition = videoView.getCurrentPosition();
					if (seekPosition > 0) {
						playTime.setText(formatTime(seekPosition));
						// Position as a percentage, e.g. 30000 ms of 120000 ms gives 25.
						int pos = seekPosition * 100 / videoView.getDuration();
						progressSeekBar.setProgress(pos);
						// Within the last 100 ms the display resets to 00:00 and 0, ahead of
						// completion.
						if (seekPosition > videoView.getDuration() - 100) {
							playTime.setText("00:00");
							progressSeekBar.setProgress(0);
						}
						// VideoView reports buffering as a percentage, the same 0 to 100 scale the
						// seekbar uses.
						progressSeekBar.setSecondaryProgress(videoView.getBufferPercentage());
					} else {
						playTime.setText("00:00");
						progressSeekBar.setProgress(0);
					}
					break;
			}
		}
	};
	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			// Once onPause clears isResumed, this run neither reposts nor updates, which ends the
			// loop.
			if (isResumed) {
				// The next tick is scheduled before the update message is sent, so ticks stay
				// about 1000 ms apart.
				progressHandler.postDelayed(this, 1000);
				progressHandler.sendEmptyMessage(1);
			}
		}
	};
	private Runnable hideControlsRunnable = new Runnable() {
		@Override
		public void run() {
			toggleControls(false);
		}
	};
	/**
	 * Cleared when the finger ends farther than the slop from where it went down, so a drag is not
	 * taken as a tap; reset after every ACTION_UP.
	 */
	private boolean tapValid = true;

	/**
	 * Set on the VideoView by playVideo; it returns true, so it consumes every touch on the video.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		private float downX;
		private float downY;

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					downX = x;
					downY = y;
					// tapX and tapY keep the down point for the tap test, while downX and downY
					// move with each step of a drag.
					tapX = (int) x;
					tapY = (int) y;

					break;
				case MotionEvent.ACTION_MOVE:
					float gap = x - downX;
					float distance_y = y - downY;
					// 0 means a horizontal seek gesture and 1 a vertical brightness or volume
					// gesture.
					int direction = 0;
					float gap_x = Math.abs(gap);
					float gap_y = Math.abs(distance_y);
					// When both axes pass the slop the larger one wins, e.g. slop 30, gap_x 40 and
					// gap_y 60 make it vertical.
					if (gap_x > touchSlop && gap_y > touchSlop) {
						if (gap_x < gap_y) {
							direction = 1;
						}
					} else if (gap_x < touchSlop && gap_y > touchSlop) {
						direction = 1;
					} else if (!(gap_x > touchSlop && gap_y < touchSlop)) {
						// the move is still within the touch slop
						break;
					}
					if (direction != 0) {
						// Vertical drags on the left half go to brightness and those on the right
						// half to volume; moving down lowers and moving up raises.
						if (x < (screenWidth / 2)) {
							if (distance_y > 0) {
								lowerBrightness(gap_y);
							} else if (distance_y < 0) {
								raiseBrightness(gap_y);
							}
						} else {
							if (distance_y > 0) {
								decreaseVolume(gap_y);
							} else if (distance_y < 0) {
								increaseVolume(gap_y);
							}
						}
					} else {
						// Horizontal drags go to seekForward or seekBackward by the sign of the x
						// change.
						if (gap > 0) {
							seekForward(gap_x);
						} else if (gap < 0) {
							seekBackward(gap_x);
						}
					}
					// Re-anchoring makes each later move report only the change since the previous
					// handled move, so effects add up step by step.
					downX = x;
					downY = y;
					break;
				case MotionEvent.ACTION_UP:
					// The tap test measures from the down point, not from the last move anchor.
					if (Math.abs(x - tapX) > touchSlop || Math.abs(y - tapY) > touchSlop)
						tapValid = false;
					downX = 0;
					downY = 0;
					tapX = 0;
					if (tapValid) {
						// A real tap toggles the controls: toggleControls(false) hides them if
						// shown and shows them otherwise.
						toggleControls(false);
					}
					tapValid = true;
					break;

			}
			return true;
		}
	};
	private void seekForward(float f) {
	}

	private void seekBackward(float gap_x) {
	}

	private void lowerBrightness(float distanceY) {
	}

	private void raiseBrightness(float distanceY) {
	}

	/**
	 * The step scales the drag against the screen height, three full ranges per screen, e.g.
	 * height 1080, max 15 and a 36 px drag give step 1; the result is clamped at 0 and mirrored on
	 * the volume bar, which is shown and set to hide 5 seconds later.
	 */
	private void decreaseVolume(float distanceY) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int step = (int) (distanceY / screenHeight * max * 3);
		int streamVolume = Math.max(currentVolume - step, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
		int index = streamVolume * 100 / max;
		if (volumeSeekBar.getVisibility() != View.VISIBLE) {
			volumeSeekBar.setVisibility(View.VISIBLE);
		}
		volumeSeekBar.setProgress(index);
		progressHandler.removeCallbacks(hideVolumeRunnable);
		progressHandler.postDelayed(hideVolumeRunnable, 5000L);
	}

	/**
	 * Same scaling as decreaseVolume, but the new volume is clamped at the stream maximum.
	 */
	private void increaseVolume(float distanceY) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int step = (int) (distanceY / screenHeight * max * 3);
		int streamVolume = Math.min(currentVolume + step, max);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
		int index = streamVolume * 100 / max;
		if (volumeSeekBar.getVisibility() != View.VISIBLE) {
			volumeSeekBar.setVisibility(View.VISIBLE);
		}
		volumeSeekBar.setProgress(index);
		progressHandler.removeCallbacks(hideVolumeRunnable);
		progressHandler.postDelayed(hideVolumeRunnable, 5000L);
	}

	private int tapX;
	private int tapY;
	/**
	 * Restarts the delay for hiding the controls while the lesson list is being moved.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener controlsTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				progressHandler.removeCallbacks(hideControlsRunnable);
				progressHandler.postDelayed(hideControlsRunnable, 5000L);
			}
			// Returning false leaves the event to the list, so scrolling and item clicks still
			// work.
			return false;
		}
	};

	/**
	 * A no-op listener, so anonymous subclasses only need to override onAnimationEnd.
	 */
	class EmptyAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * The ITEM and DATA extras use the keys that loadIntentData reads in its streaming branch.
	 */
	private static void startArcPlayer(Context context, CourseDetailEntity.LessonItem item,
			Bundle data) {
		Intent intent = new Intent(context, ArcVideoPlayerActivity.class);
		intent.putExtra("ITEM", item);
		intent.putExtra("DATA", data);
		context.startActivity(intent);
	}

	/**
	 * Sets IS_LOCAL with the course and lesson ids, the keys of loadIntentData's local branch;
	 * unlike start, it does no network check.
	 */
	public static void startLocal(Context context, String courseId, String lessonId) {
		Intent intent = new Intent(context, ArcVideoPlayerActivity.class);
		intent.putExtra("COURSEID", courseId);
		intent.putExtra("LESSONID", lessonId);
		intent.putExtra("IS_LOCAL", true);
		context.startActivity(intent);
	}

	private static void startMstPlayer(Context context, CourseDetailEntity.LessonItem item,
			Bundle data) {
		Intent intent = new Intent(context, MstVideoPlayerActivity.class);
		intent.putExtra("ITEM", item);
		intent.putExtra("DATA", data);
		context.startActivity(intent);
	}

	/**
	 * @param context
	 * @param playerType
	 *            select which type video player would play a video
	 */
	public static void start(Context context, CourseDetailEntity.LessonItem item, Bundle data,
			int playerType) {
		// Without a network only a toast is shown and no activity starts; a player type other than
		// 1 or 2 also starts nothing.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtils.show(context, R.string.invalid_network);
			return;
		}
		switch (playerType) {
		case 1:
			startArcPlayer(context, item, data);
			break;
		case 2:
			startMstPlayer(context, item, data);
			break;
		}
	}

	/**
	 * With forceHide true the hide branch is skipped, so the controls are shown and no auto-hide
	 * is scheduled; showPlaybackEnded uses this to keep them on screen.
	 */
	private void toggleControls(boolean forceHide) {
		if (topLayout.getVisibility() == View.VISIBLE && !forceHide) {
			progressHandler.removeCallbacks(hideControlsRunnable);
			// Clearing cancels any running animation on the layout before the new one starts.
			topLayout.clearAnimation();
			Animation top_leave_from_top = AnimationUtils.loadAnimation(this,
					R.anim.option_leave_from_top);
			top_leave_from_top.setAnimationListener(new EmptyAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					// The layout becomes GONE only when its slide-out ends, so it stays drawn
					// during the animation.
					topLayout.setVisibility(View.GONE);
				}
			});
			topLayout.startAnimation(top_leave_from_top);
			bottomLayout.clearAnimation();
			Animation bottom_leave_from_bottom = AnimationUtils.loadAnimation(this,
					R.anim.option_leave_from_bottom);
			bottom_leave_from_bottom.setAnimationListener(new EmptyAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					bottomLayout.setVisibility(View.GONE);
				}
			});
			bottomLayout.startAnimation(bottom_leave_from_bottom);
			// The volume bar and lesson list disappear at once, without animation.
			volumeSeekBar.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			// The layout must be visible before its entry animation starts, or nothing would be
			// drawn.
			topLayout.setVisibility(View.VISIBLE);
			topLayout.clearAnimation();
			Animation entry_from_top = AnimationUtils.loadAnimation(this,
					R.anim.option_entry_from_top);
			topLayout.startAnimation(entry_from_top);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.clearAnimation();
			Animation entry_from_bottom = AnimationUtils.loadAnimation(this,
					R.anim.option_entry_from_bottom);
			bottomLayout.startAnimation(entry_from_bottom);
			if (!forceHide) {
				progressHandler.removeCallbacks(hideControlsRunnable);
				progressHandler.postDelayed(hideControlsRunnable, 5000L);
			}
		}
	}

	/**
	 * Reads the intent, chooses the source, finds the next lesson and calls playVideo; every error
	 * path shows a toast and returns without starting playback.
	 */
	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			String videoUrl = null;
			isLocal = intent.getBooleanExtra("IS_LOCAL", false);
			// SEEK_TO defaults to the current position and is removed at once, so a later recreate
			// for another lesson does not reuse it.
			seekPosition = intent.getIntExtra("SEEK_TO", seekPosition);
			intent.removeExtra("SEEK_TO");
			downloadDao = DownloadManager.getInstance();
			if (isLocal) {
				String courseId = intent.getStringExtra("COURSEID");
				lessonId = intent.getStringExtra("LESSONID");
				// A null list means there are no downloads to play, so no playback is attempted.
				localLessons = downloadDao.getDownloadsByCourse(courseId);
				if (localLessons == null) {
					ToastUtils.show(PlayerActivity.this, R.string.file_not_exist);
					return;
				}

				// index counts items up to and including the match, so after the break it points
				// at the following item, e.g. a match at position 2 leaves index 3; with no match
				// it equals the size.
				int index = 0;
				for (DownloadItem item : localLessons) {
					index++;
					if (item.getLessonId().equals(lessonId)) {
						videoUrl = item.getFileSavePath();
						subjectName.setText(item.getLessonTitle());
						// A record whose file is gone is deleted from the download store before
						// returning.
						if (!FileUtils.exists(videoUrl)) {
							try {
								downloadDao.delete(item);
							} catch (DbException e) {
								e.printStackTrace();
							}
							ToastUtils.show(PlayerActivity.this, R.string.file_not_exist);
							return;
						} else {
							try {
								// localPath is set only if prepareFile does not throw, so
								// onDestroy releases only a prepared file.
								UrlRecorder.prepareFile(this, videoUrl);
								localPath = videoUrl;
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						break;
					}
				}
				if (index < localLessons.size()) {
					nextLessonId = localLessons.get(index).getLessonId();
				}
				// videoUrl is still null only if no download matched lessonId.
				if (videoUrl == null) {
					ToastUtils.show(PlayerActivity.this, R.string.file_not_exist);
					return;
				}
				downloadButton.setVisibility(View.GONE);
			} else {
				CourseDetailEntity.LessonItem item = (CourseDetailEntity.LessonItem) intent
						.getSerializableExtra("ITEM");
				Bundle extras = intent.getBundleExtra("DATA");

				// Looks up a download for this lesson and video; only a finished one with an
				// existing file is played locally.
				DownloadItem downloadItem = downloadDao.findDownload(item.id, item.videoID);
				if (downloadItem != null) {
					if (downloadItem.getState() == DownloadState.FINISHED) {
						videoUrl = downloadItem.getFileSavePath();
						// A finished download whose file is missing falls back to the remote URL
						// and drops the stale record.
						if (!FileUtils.exists(videoUrl)) {
							videoUrl = item.videoUrl;
							try {
								downloadDao.delete(downloadItem);
							} catch (DbException e) {
								e.printStackTrace();
							}
						} else {
							try {
								UrlRecorder.prepareFile(this, videoUrl);
								localPath = videoUrl;
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// The download button is hidden only when the local file is the one
							// being played.
							downloadButton.setVisibility(View.GONE);
						}
					} else
						videoUrl = item.videoUrl;
				} else {
					videoUrl = item.videoUrl;
				}

				// The DATA bundle must carry the course detail under "detail"; its lesson list
				// supplies the next lesson and the lesson list rows.
				courseDetail = (CourseDetailEntity) extras.getSerializable("detail");
				// The sort name without its first and last characters is parsed as a number for
				// ordering.
				int block = NetworkUtil.toInt(item.sortName.substring(1, item.sortName.length() - 1));
				for (CourseDetailEntity.LessonItem lesson : courseDetail.lessonItems) {
					int netLesson = NetworkUtil.toInt(lesson.sortName.substring(1, lesson.sortName
							.length() - 1));
					// Takes the first lesson in list order with a larger number, which is the
					// smallest larger one only if the list is sorted.
					if (netLesson > block) {
						nextLesson = lesson;
						break;
					}
				}

				subjectName.setText(item.title);
				// The tag keeps the lesson id so toggleLessonList can mark the current row.
				subjectName.setTag(item.id);
			}
			playVideo(videoUrl);
		} else {
			// With no intent there is nothing to play, so the activity closes.
			finish();
			return;
		}
	}

	private void playVideo(final String url) {
		videoView.setVideoPath(url);
		videoView.requestFocus();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				loadingView.setVisibility(View.GONE);
				videoView.start();
				// Seeks after start to seekPosition, which is 0 for a fresh lesson or the SEEK_TO
				// value after a network restart.
				videoView.seekTo(seekPosition);

				progressHandler.removeCallbacks(hideControlsRunnable);
				progressHandler.postDelayed(hideControlsRunnable, 5000L);
				totalTime.setText(formatTime(videoView.getDuration()));
				// This loop reposts itself every 1000 ms and sends message 1 while the activity is
				// resumed. It ends at the first tick after onPause, and onPrepared or onResume starts it.
				progressHandler.removeCallbacks(progressTask);
				progressHandler.post(progressTask);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Local playback advances by nextLessonId and streaming by nextLesson; when
				// neither exists, the end state is shown.
				if (isLocal) {
					if (!TextUtils.isEmpty(nextLessonId)) {
						getIntent().putExtra("LESSONID", nextLessonId);
						restart();
						return;
					}
				} else if (nextLesson != null) {
					getIntent().putExtra("ITEM", nextLesson);
					restart();
					return;
				}
				showPlaybackEnded();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				loadingView.setVisibility(View.VISIBLE);
				// Returning true marks the error handled, so MediaPlayer does not go on to call
				// the completion listener; only the loading view is shown.
				return true;
			}
		});
		videoView.setOnTouchListener(touchListener);
	}

	/**
	 * Resets the progress display, shows the end text and keeps the controls visible with no
	 * auto-hide.
	 */
	private void showPlaybackEnded(){
		playButton.setImageResource(R.mipmap.play_start_bth);
		playTime.setText("00:00");
		progressSeekBar.setProgress(0);
		loadingView.setVisibility(View.GONE);
		overTextView.setVisibility(View.VISIBLE);
		toggleControls(true);
	}
	/**
	 * Callers put new extras on getIntent() first, and the recreated instance reads them in
	 * loadIntentData.
	 */
	final void restart() {
		recreate();
	}

	/**
	 * Showing the bar this way cancels its pending hide, so it stays until tapped again or the
	 * controls hide.
	 */
	private void toggleVolumeBar() {
		if (volumeSeekBar.getVisibility() == View.VISIBLE) {
			volumeSeekBar.setVisibility(View.INVISIBLE);
		} else {
			progressHandler.removeCallbacks(hideVolumeRunnable);
			volumeSeekBar.setVisibility(View.VISIBLE);
		}
	}

	private void toggleLessonList() {
		/**
		 * The lesson list is built on first use only.
		 */
		if (listView.getTag() == null) {
			ArrayList<DownloadRow> items = new ArrayList<>();
			if (isLocal) {
				for (DownloadItem downloadItem : localLessons) {
					DownloadRow row = new DownloadRow(downloadItem);
					items.add(row);
					// Marks the row for the lesson now playing in local mode.
					if (downloadItem.getLessonId().equals(lessonId))
						row.selected = true;
				}
			} else {
				for (CourseDetailEntity.LessonItem item : courseDetail.lessonItems) {
					DownloadRow row = new DownloadRow(item);
					items.add(row);
					// Compares with the lesson id stored as the title's tag in loadIntentData.
					if (item.id.equals(subjectName.getTag()))
						row.selected = true;
				}
			}
			listView.setBackgroundResource(R.color.dark_black);
			listView.setDividerHeight(0);
			listView.setSelector(R.drawable.blank_drawable);
			listView.setAdapter(new DownloadRowAdapter(items));
			// moving on the lesson list postpones hiding the controls.
			listView.setOnTouchListener(controlsTouchListener);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DownloadRow row = (DownloadRow) parent.getItemAtPosition(position);
					// Tapping the current lesson only toggles the controls instead of reloading
					// it.
					if (row.selected) {
						toggleControls(false);
						return;
					}
					Intent intent = getIntent();
					if (isLocal) {
						// Local rows switch by lesson id; streamed rows are put whole as the ITEM
						// extra before recreate.
						intent.putExtra("LESSONID", row.id);
					} else {
						intent.putExtra("ITEM", row);
					}
					restart();
				}
			});
			// Any non-null tag marks the list as built, so later calls only toggle its visibility.
			listView.setTag(0);
		}
		if (listView.getVisibility() == View.VISIBLE) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shuts down the running ApolloService instance, if any, before the player starts.
		if (ApolloService.instance != null) {
			ApolloService.instance.shutdown(this);
		}
		listView.setVisibility(View.GONE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		screenWidth = DensityUtil.getScreenWidth(this);
		screenHeight = DensityUtil.getScreenHeight(this);
		touchSlop = DensityUtil.dip2px(this, 18.0F);

		progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
		volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);

		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		// One receiver handles both actions; onDestroy unregisters it.
		registerReceiver(networkReceiver, filter);
		/* initialize the volume bar */
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Seeds the volume bar as a percentage, e.g. 7 of 15 gives 46.
		int index = currentVolume * 100 / max;
		volumeSeekBar.setProgress(index);
		if (currentVolume == 0)
			voiceButton.setImageResource(R.mipmap.play_voice_icon_2);

		// The loading image spins around its center, one full turn per second, without end.
		Animation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(1000);
		anim.setInterpolator(new LinearInterpolator());
		rotatingImage.startAnimation(anim);

		// Runs last, once views, audio and listeners are ready, because it can start playback.
		loadIntentData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the progress loop and pending hide runnables so none touch the views after
		// destroy.
		progressHandler.removeCallbacksAndMessages(null);
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			// Nulling the field after unregistering keeps a second pass from unregistering it
			// again.
			networkReceiver = null;
		}
		if(!TextUtils.isEmpty(localPath)) {
			try {
				UrlRecorder.releaseFile(this, localPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the progress loop at its next tick; onResume restarts it.
		isResumed = false;
		if (videoView.isPlaying()) {
			videoView.pause();
		}
		// Page tracking calls, paired with those in onResume.
		NetworkUtil.onPageEnd(PlayerActivity.class.getSimpleName());
		NetworkUtil.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		// A video that is still prepared gets no new onPrepared, so the loading view is hidden and
		// the progress loop restarted here. Otherwise onPrepared hides the loading view.
		if (videoView.getDuration() > 0) {
			loadingView.setVisibility(View.GONE);
			progressHandler.removeCallbacks(progressTask);
			progressHandler.post(progressTask);
		} else {
			loadingView.setVisibility(View.VISIBLE);
		}
		NetworkUtil.onPageStart(PlayerActivity.class.getSimpleName());
		NetworkUtil.onResume(this);
	}

	/**
	 * xUtils binds clicks on these four ids to this method.
	 */
	@Event(value = { R.id.btn_download, R.id.play_btn, R.id.menu, R.id.btn_voice }, type = View.OnClickListener.class)
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_voice:
			toggleVolumeBar();
			break;
		case R.id.play_btn:
			// Pausing cancels the auto-hide so the controls stay up; resuming schedules it again.
			if (videoView.isPlaying()) {
				videoView.pause();
				progressHandler.removeCallbacks(hideControlsRunnable);
				playButton.setImageResource(R.mipmap.play_start_bth);
			} else {
				videoView.start();
				progressHandler.postDelayed(hideControlsRunnable, 5000L);
				playButton.setImageResource(R.mipmap.play_stop_bth);
			}
			// After playback ended, the play button restarts the lesson from the beginning.
			if (overTextView.getVisibility() == View.VISIBLE) {
				overTextView.setVisibility(View.GONE);
				playButton.setImageResource(R.mipmap.play_stop_bth);
				videoView.seekTo(0);
			}
			break;
		case R.id.menu:
			toggleLessonList();
			break;
		default:
			break;
		}
	}
}
